/* Stand-in for the Google Maps model classes (Play services, which this host lacks): only the members the app calls. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }
    /**
     * This and visible drop their argument, while Google Maps keeps both.
     */
    public MarkerOptions draggable(boolean draggable) { return this; }
    public MarkerOptions visible(boolean visible) { return this; }
    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
}
