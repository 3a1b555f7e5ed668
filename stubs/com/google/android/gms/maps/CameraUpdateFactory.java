/* Stand-in for the Google Maps renderer, which needs the Play services app that this host lacks: it draws nothing and keeps what the app adds, so the zone can be read back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // Drops size and padding, which Maps uses.
        return new CameraUpdate(null, 0f, bounds);
    }
}
