/* Stand-in for Google Play services, which needs the Play services app that this host lacks: only the members the app calls. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
