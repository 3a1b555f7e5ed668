/*
 * Draws an emergency response zone around a spill point on a GoogleMap and then moves the camera
 * to show it. drawShape resets the shared boundPoints list and draws an isolation circle. For the
 * protective action distance it then draws either a downwind square plus wedge or a second circle,
 * then an optional dashed fire circle, and finally a marker. The circle and square helpers add
 * outline points to boundPoints as they draw, and setCenterNZoomLevelAt adds four more before
 * fitting the camera to all of them. Every geographic offset comes from the spherical destination
 * formula in GetLatLongOnCircleAt.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Arrays;

public class ProtectiveDistanceShape {

    /**
     * Mean Earth radius in meters; a distance in meters divided by it gives an angle in radians.
     */
    private static final double RADIUS_OF_EARTH_METERS = 6371009;
    /**
     * Pixel padding left around the fitted bounds when the camera animates.
     */
    private static final int BOUND_PADDING = 50;
    private GoogleMap mMap;
    private Context mContext;
    /**
     * Points collected while drawing, used to fit the camera and by getSpillBoundsBuilder;
     * initializeBounds clears them at the start of each drawShape.
     */
    private ArrayList<LatLng> boundPoints;
    private LatLngBounds.Builder mBuilder;

    public static final float DEFAULT_ZOOM_LEVEL = 12;

    /**
     * A zero width draws the filled shapes without an outline.
     */
    private final float mStrokeWidth = 0f;
    private final float mFireStrokeWidth = 3f;
    private int mFillColor = Color.RED;
    private static final int DIRECTION_0 = 0;
    private static final int DIRECTION_45 = 45;
    private static final int DIRECTION_90 = 90;
    private static final int DIRECTION_135 = 135;
    private static final int DIRECTION_180 = 180;
    private static final int DIRECTION_225 = 225;
    private static final int DIRECTION_270 = 270;
    private static final int DIRECTION_315 = 315;

    /**
     * homeActivity supplies the display metrics used to size the camera update.
     */
    public ProtectiveDistanceShape(GoogleMap map, Context homeActivity) {
        mMap = map;
        mBuilder = new LatLngBounds.Builder();
        boundPoints = new ArrayList<LatLng>();
        mContext = homeActivity;
    }

    private void initializeBounds() {
        mBuilder = new LatLngBounds.Builder();
        boundPoints = new ArrayList<LatLng>();
    }

    /**
     * Does nothing when canBeDrawn is false, so boundPoints keep their previous state. The
     * protective action area is drawn only when its distance is nonzero and larger than the
     * isolation radius. For example, isolation 100 m with action 800 m draws it, while 100 m with
     * 60 m leaves only the isolation circle.
     */
    public void drawShape(ErgProtectiveZone protectiveZone, boolean useWindFFdata, String toolTipTitle, String toolTipDesc){
        if (!protectiveZone.canBeDrawn()) {
            return;
        }

        // Starts a fresh bounds set so the camera fits only this zone.
        initializeBounds();
        drawInitialIsolationCircleAt(protectiveZone.getLocation().getLatitude(),
                protectiveZone.getLocation().getLongitude(),
                protectiveZone.getDistance().getIsolationZoneRadius());

        if (protectiveZone.getDistance().getProtActionDistance() != 0 &&
                protectiveZone.getDistance().getProtActionDistance() > protectiveZone.getDistance().getIsolationZoneRadius()) {
            if(useWindFFdata) {
                drawZoneDownWindAt(protectiveZone.getLocation().getLatitude(),
                        protectiveZone.getLocation().getLongitude(),
                        protectiveZone.getDistance().getIsolationZoneRadius(),
                        protectiveZone.getDistance().getProtActionDistance(),
                        protectiveZone.getWindDirection());
            } else {
                drawZoneConcentricAt(protectiveZone.getLocation().getLatitude(),
                        protectiveZone.getLocation().getLongitude(),
                        protectiveZone.getDistance().getProtActionDistance());
            }

        }

        if(protectiveZone.getShouldDisplayFireDistances() == FireDistanceDisplayOptions.show) {
            addFireProtectionBoundary(protectiveZone);
        }

        // The camera fit uses the protective action distance even when that area was skipped. With
        // a distance of 0 the four added points sit on the center, and the isolation circle's
        // points decide the view.
        setCenterNZoomLevelAt(protectiveZone.getLocation().getLatitude(),
                protectiveZone.getLocation().getLongitude(),
                protectiveZone.getDistance().getProtActionDistance(),
                toolTipTitle, toolTipDesc);


    }

    /**
     * Adds the points at radius to the north, east, south and west, builds bounds from everything
     * collected, and drops a marker at the center with its info window open. It then animates the
     * camera to those bounds.
     */
    private void setCenterNZoomLevelAt(double latitude, double longitude, double radius, String toolTipTitle, String toolTipDesc) {
        LatLng mMarkerLatLng = new LatLng(latitude, longitude);

        boundPoints.add(GetLatLongOnCircleAt(latitude, longitude, radius, DIRECTION_0));
        boundPoints.add(GetLatLongOnCircleAt(latitude, longitude, radius, DIRECTION_90));
        boundPoints.add(GetLatLongOnCircleAt(latitude, longitude, radius, DIRECTION_180));
        boundPoints.add(GetLatLongOnCircleAt(latitude, longitude, radius, DIRECTION_270));

        for (LatLng bPoint : boundPoints) {
            mBuilder.include(bPoint);
        }

        LatLngBounds bounds = mBuilder.build();

        Marker tempMarker = mMap.addMarker(new MarkerOptions()
                .position(mMarkerLatLng)
                .title(toolTipTitle)
                .draggable(false)
                .visible(true)
                .snippet(toolTipDesc));
        tempMarker.showInfoWindow();
        mMap.animateCamera(createNewLatLongBounds(bounds));
    }


    /**
     * Sizes the viewport from the full display width and height in pixels, not from the map view's
     * size.
     */
    private CameraUpdate createNewLatLongBounds(LatLngBounds bounds) {
        return CameraUpdateFactory.newLatLngBounds(bounds, mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels, BOUND_PADDING);
    }

    /**
     * Returns a new builder on each call, so callers can add their own points without touching
     * mBuilder. The builder holds no points before the first drawn zone.
     */
    public LatLngBounds.Builder getSpillBoundsBuilder() {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng bPoint : boundPoints) {
                builder.include(bPoint);
            }
            return builder;
    }

    /**
     * True once a drawShape call has collected points.
     */
    public boolean isReadyToMap() {
        return !boundPoints.isEmpty();
    }

    /**
     * Draws the protective action distance as one circle in the isolation circle's style, which
     * also records its outline points.
     */
    private void drawZoneConcentricAt(double latitude, double longitude, double radius) {

        drawInitialIsolationCircleAt(latitude, longitude, radius);
    }

    private void drawInitialIsolationCircleAt(double latitude, double longitude, double radius) {
            LatLng center = new LatLng(latitude, longitude);
            mMap.addCircle(buildCircleContributingToBounds(
                    center, radius)
                    .fillColor(getFillColor())
                    .strokeWidth(mStrokeWidth));
    }

    /**
     * The wedge spans 60 degrees starting 150 degrees past the wind direction, so it is centered
     * on wind + 180. With wind 90 it sweeps bearings 240 to 300.
     */
    private void drawZoneDownWindAt(double latitude, double longitude, double isoRadius, double protActionDistance, int USWindDirection) {

        addSquareProtectionZoneAt(latitude, longitude, protActionDistance, USWindDirection);

        int windSweepStartAngleDegrees = USWindDirection + 150;
        int windSweepAngleDegrees = 60;

        createProtectiveDistanceAt(latitude, longitude, isoRadius, protActionDistance, windSweepStartAngleDegrees, windSweepAngleDegrees,USWindDirection);

    }

    /**
     * Builds the wedge polygon in this order: the isolation-radius point at wind + 90, the arc
     * start, then one point per whole degree from the start bearing through start + sweep
     * inclusive, at the protective action distance. A 60-degree sweep gives 61 arc points. The
     * isolation-radius point at wind + 270 closes the polygon, and none of the wedge points are
     * added to boundPoints.
     */
    private void createProtectiveDistanceAt(double latitude, double longitude, double isoRadius, double protActionDistance,
                                            int windSweepStartAngleDegrees, int windSweepAngleDegrees, int US_Wind_Direction) {


        double lat1 = Math.toRadians(latitude);
        double lng1 = Math.toRadians(longitude);
        double angularDistance = protActionDistance / RADIUS_OF_EARTH_METERS;

        // Angles past 360 need no wrapping, because a bearing only passes through sin and cos.
        int perpendicular_angle = US_Wind_Direction + 90;
        int otherEdge_perpendicular_angle = perpendicular_angle + 180;

        ArrayList<LatLng> polypoints = new ArrayList<LatLng>();
        LatLng perpendicularLatLng = GetLatLongOnCircleAt(latitude, longitude, isoRadius, perpendicular_angle);
        LatLng otherEdge_perpendicularLatLng = GetLatLongOnCircleAt(latitude, longitude, isoRadius, otherEdge_perpendicular_angle);
        LatLng startAngleLatLng = GetLatLongOnCircleAt(latitude, longitude, protActionDistance, windSweepStartAngleDegrees);
        polypoints.add(perpendicularLatLng);
        polypoints.add(startAngleLatLng);

        for (int i = windSweepStartAngleDegrees; i<=windSweepStartAngleDegrees + windSweepAngleDegrees; i++) {


            double bearing = Math.toRadians(i);

            // Same destination formula as GetLatLongOnCircleAt, inlined so that lat1, lng1 and
            // angularDistance are computed once for the whole arc.
            double lat2 = Math.asin(Math.sin(lat1)*Math.cos(angularDistance) +
                    Math.cos(lat1)*Math.sin(angularDistance) * Math.cos(bearing));
            double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat1),
                    Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2) );

            polypoints.add(new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2)));
        }

        polypoints.add(otherEdge_perpendicularLatLng);

        // geodesic makes the polygon edges follow great circles.
        mMap.addPolygon(new PolygonOptions()
                .addAll(polypoints)
                .fillColor(getFillColor())
                .geodesic(true)
                .strokeWidth(mStrokeWidth));


    }

    /**
     * Draws a square whose side D is protActionDistance. One edge runs through the spill point,
     * from D/2 at wind + 90 to D/2 at wind + 270, and the square extends D along wind + 180. With
     * wind 0 and D of 1000 m, the corners lie 500 m east, then 1000 m south of that, then 1000 m
     * west of that, then 500 m west of the center. All four corners join boundPoints.
     */
    private void addSquareProtectionZoneAt(double latitude, double longitude, double protActionDistance, int US_Wind_Direction) {
        double halfShort = protActionDistance/2;
        int upDirectionWindDegree = US_Wind_Direction + 90;

        LatLng centerOfEdgeNearestSource = GetLatLongOnCircleAt(latitude, longitude, halfShort, upDirectionWindDegree);
        int rightDirectionWindDegree = US_Wind_Direction + 180;
        LatLng cornerOfRight = GetLatLongOnCircleAt(centerOfEdgeNearestSource.latitude, centerOfEdgeNearestSource.longitude,
                protActionDistance, rightDirectionWindDegree);

        int downDirectionWindDegree = US_Wind_Direction + 270;
        LatLng centerOfEdgeFarthestSource = GetLatLongOnCircleAt(cornerOfRight.latitude, cornerOfRight.longitude,
                protActionDistance, downDirectionWindDegree);
        LatLng cornerOfLeft = GetLatLongOnCircleAt(latitude, longitude, halfShort, downDirectionWindDegree);
        ArrayList<LatLng> latLngs = new ArrayList<>();
        latLngs.add(centerOfEdgeNearestSource);
        latLngs.add(cornerOfRight);
        latLngs.add(centerOfEdgeFarthestSource);
        latLngs.add(cornerOfLeft);

        boundPoints.add(centerOfEdgeNearestSource);
        boundPoints.add(cornerOfRight);
        boundPoints.add(centerOfEdgeFarthestSource);
        boundPoints.add(cornerOfLeft);


        mMap.addPolygon(new PolygonOptions()
                .addAll(latLngs)
                .fillColor(getFillColor())
                .strokeWidth(mStrokeWidth));
    }

    /**
     * Skipped when the fire distance is null. Otherwise the red dashed ring (10 px dash, 5 px gap)
     * sits at z-index 1000, so it draws above the filled zones, and its outline points join
     * boundPoints.
     */
    private void addFireProtectionBoundary(ErgProtectiveZone protectiveZone) {
        if(protectiveZone.getDistance().getFireDistance() != null) {
            mMap.addCircle(buildCircleContributingToBounds(
                    new LatLng(protectiveZone.getLocation().getLatitude(), protectiveZone.getLocation().getLongitude()),
                    protectiveZone.getDistance().getFireDistance())
                    .strokeColor(Color.RED)
                    .strokePattern(Arrays.<PatternItem>asList(new Dash(10), new Gap(5)))
                    .strokeWidth(mFireStrokeWidth)
                    .zIndex(1000f));
        }
    }

    /**
     * Records eight points, one every 45 degrees on the circle, so the camera bounds enclose it.
     * It returns options with only center and radius set, and callers add color and stroke.
     */
    private CircleOptions buildCircleContributingToBounds(LatLng center, double radius) {

        LatLng latLong0 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_0);
        LatLng latLong45 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_45);
        LatLng latLong90 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_90);
        LatLng latLong135 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_135);
        LatLng latLong180 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_180);
        LatLng latLong225 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_225);
        LatLng latLong270 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_270);
        LatLng latLong315 = GetLatLongOnCircleAt(center.latitude, center.longitude, radius, DIRECTION_315);

        boundPoints.add(latLong0);
        boundPoints.add(latLong45);
        boundPoints.add(latLong90);
        boundPoints.add(latLong135);
        boundPoints.add(latLong180);
        boundPoints.add(latLong225);
        boundPoints.add(latLong270);
        boundPoints.add(latLong315);

        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(radius);
        return circleOptions;
    }

    /**
     * Returns the point reached by traveling distance meters from the start along bearing angle
     * degrees (0 north, 90 east) on a sphere of RADIUS_OF_EARTH_METERS. From (0, 0) with 1000 m at
     * angle 0, the angular distance is about 0.000157 rad, so the result is about (0.00899, 0).
     */
    static LatLng GetLatLongOnCircleAt(double latitude, double longitude, double distance, int angle) {
        double lat1 = Math.toRadians(latitude);
        double lng1 = Math.toRadians(longitude);
        double angularDistance = distance / RADIUS_OF_EARTH_METERS;

        double bearing = Math.toRadians(angle);

        double lat2 = Math.asin(Math.sin(lat1)*Math.cos(angularDistance) +
                Math.cos(lat1)*Math.sin(angularDistance) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));

        lat2 = Math.toDegrees(lat2);
        lng2 = Math.toDegrees(lng2);

        LatLng nePoint = new LatLng(lat2, lng2);
        return nePoint;
    }

    /**
     * Fill color shared by the isolation circle, concentric circle, square and wedge; setFillColor
     * affects only shapes drawn after it.
     */
    private int getFillColor() {
        return mFillColor;

    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
