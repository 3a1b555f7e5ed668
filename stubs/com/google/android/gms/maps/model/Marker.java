/* Stand-in for the Google Maps model classes (Play services, which this host lacks): only the members the app calls. */
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() { return position; }

    /**
     * Does nothing here, while Google Maps shows the window.
     */
    public void showInfoWindow() { }
}
