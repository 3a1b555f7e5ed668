/* Stand-in for Google Play services, which needs the Play services app that this host lacks: only the members the app calls. */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationProviderClient {
    private final List<LocationCallback> callbacks = new ArrayList<>();

    public Task<Location> getLastLocation() {
        return new Task<>(LocationServices.getLocation());
    }

    /** Delivers the current location, when there is one, on the looper given. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        callbacks.add(callback);
        // Delivers at most once and ignores the request; the real client keeps delivering.
        new Handler(looper).post(() -> {
            Location location = LocationServices.getLocation();
            if (location != null && callbacks.contains(callback)) {
                callback.onLocationResult(new LocationResult(location));
            }
        });
        return new Task<>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        callbacks.remove(callback);
        return new Task<>(null);
    }
}
