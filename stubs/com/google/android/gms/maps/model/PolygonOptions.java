/* Stand-in for the Google Maps model classes (Play services, which this host lacks): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;

    public PolygonOptions addAll(Iterable<LatLng> newPoints) {
        for (LatLng point : newPoints) points.add(point);
        return this;
    }

    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    /**
     * This and strokeWidth drop their argument, while Google Maps keeps them.
     */
    public PolygonOptions geodesic(boolean geodesic) { return this; }
    public PolygonOptions strokeWidth(float width) { return this; }
    public List<LatLng> getPoints() { return points; }
    public int getFillColor() { return fillColor; }
}
