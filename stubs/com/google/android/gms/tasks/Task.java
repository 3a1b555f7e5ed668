/* Stand-in for Google Play services, which needs the Play services app that this host lacks: only the members the app calls. */
package com.google.android.gms.tasks;

/** A task that has already completed with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs at once on the calling thread; Play services posts it to the main thread.
        listener.onSuccess(result);
        return this;
    }
}
