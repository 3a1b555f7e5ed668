/* Stand-in for the Google Maps model classes (Play services, which this host lacks): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

public class CircleOptions {
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int color) { fillColor = color; return this; }
    public CircleOptions strokeColor(int color) { strokeColor = color; return this; }
    /**
     * Width, pattern and z-index are dropped here, whereas the Maps library keeps them in the
     * options.
     */
    public CircleOptions strokeWidth(float width) { return this; }
    public CircleOptions strokePattern(List<PatternItem> pattern) { return this; }
    public CircleOptions zIndex(float zIndex) { return this; }
    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
}
