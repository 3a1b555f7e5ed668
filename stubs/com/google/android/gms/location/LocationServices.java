/* Stand-in for Google Play services, which needs the Play services app that this host lacks: only the members the app calls. */
package com.google.android.gms.location;

import android.app.Activity;
import android.location.Location;

/** The device's location is the one a run sets with setLocation, or none. */
public class LocationServices {
    private static Location location;

    public static void setLocation(Location newLocation) {
        location = newLocation;
    }

    static Location getLocation() {
        return location;
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient();
    }
}
