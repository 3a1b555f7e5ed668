package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map;

/**
 * Angle helpers shared by the wind direction screens.
 */
public final class MapUtilities {

    // Sixteen compass points; "N" again at the end covers the last half sector below 360.
    private static final String[] CARDINAL_POINTS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
    /**
     * 360 / 16 = 22.5 degrees per compass point.
     */
    private static final double ANGLE_DIVISOR = 360.0 / (CARDINAL_POINTS.length - 1);

    private MapUtilities() {
    }

    /**
     * @return the same direction as a whole number of degrees from 0 to 359, e.g. -90 gives 270
     */
    public static int translateAngle360(int degrees) {
        // Java's % keeps the sign of the dividend, so 360 is added before the second %, e.g. -450
        // gives -90, then 270.
        return ((degrees % 360) + 360) % 360;
    }

    /**
     * @return the compass point nearest to the direction, e.g. 350 gives "N" and 100 gives "E"
     */
    public static String convertWindDirection(int degrees) {
        // Adding half a sector centers each point on its direction, e.g. 11.25 is the first degree
        // of NNE, and 348.75 and up give index 16, the second N.
        return CARDINAL_POINTS[(int) Math.floor((translateAngle360(degrees) + ANGLE_DIVISOR / 2) / ANGLE_DIVISOR)];
    }
}
