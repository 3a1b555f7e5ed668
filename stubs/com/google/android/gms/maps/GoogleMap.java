/* Stand-in for the Google Maps renderer, which needs the Play services app that this host lacks: it draws nothing and keeps what the app adds, so the zone can be read back. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private CameraUpdate camera;

    public UiSettings getUiSettings() { return uiSettings; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    /**
     * Both listeners are ignored here, unlike the Maps library, which calls them on a marker drag
     * or a long press on the map.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { }

    /** The stand-in has nothing to load, so the map is loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) callback.onMapLoaded();
    }

    public void moveCamera(CameraUpdate update) { camera = update; }
    /**
     * The update is stored at once, without the animation the Maps library gives.
     */
    public void animateCamera(CameraUpdate update) { camera = update; }
    public CameraUpdate getCamera() { return camera; }

    public void clear() {
        circles.clear();
        polygons.clear();
        markers.clear();
    }

    public Circle addCircle(CircleOptions options) {
        circles.add(options);
        return new Circle();
    }

    public Polygon addPolygon(PolygonOptions options) {
        polygons.add(options);
        return new Polygon();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker(options.getPosition());
    }

    public List<CircleOptions> getCircles() { return circles; }
    public List<PolygonOptions> getPolygons() { return polygons; }
    public List<MarkerOptions> getMarkers() { return markers; }
}
