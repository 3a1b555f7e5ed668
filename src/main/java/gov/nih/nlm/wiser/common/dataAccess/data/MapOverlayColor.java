package gov.nih.nlm.wiser.common.dataAccess.data;

import gov.nih.nlm.wiser.common.R;

/**
 * This enum is used to represent the available overlay colors.
 */
public enum MapOverlayColor {
    ORANGE  (0),
    RED     (1),
    BLUE    (2),
    GREEN   (3),
    GRAY    (4),
    BLACK   (5);

    private int code;

    MapOverlayColor(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Codes outside 0 to 5 fall back to ORANGE instead of throwing an exception.
     */
    public static MapOverlayColor getEnum(int code) {

        // Declare our return value
        MapOverlayColor value;

        // The cases here must match the codes passed to the constants above.
        switch (code) {
            case 0:
                value = ORANGE;
                break;
            case 1:
                value = RED;
                break;
            case 2:
                value = BLUE;
                break;
            case 3:
                value = GREEN;
                break;
            case 4:
                value = GRAY;
                break;
            case 5:
                value = BLACK;
                break;
            default:
                value = ORANGE;
        }

        return value;
    }

    /**
     * This method gets the color value for the specified enum.
     *
     * @param color The color in the form of an enum.
     *
     * @return the color value.
     */
    public static int getColorValue(MapOverlayColor color) {

        // Make a default for the color
        int value = R.color.Orange;

        // This returns a color resource id, not an ARGB value; resolve it through Resources. A
        // null color throws NullPointerException at the switch.
        switch (color) {
            case ORANGE:
                value = R.color.Orange;
                break;
            case RED:
                value = R.color.Red;
                break;
            case BLUE:
                value = R.color.Blue;
                break;
            case GREEN:
                value = R.color.Green;
                break;
            case GRAY:
                value = R.color.Gray;
                break;
            case BLACK:
                value = R.color.Black;
                break;
        }

        return value;
    }

    /**
     * This method gets the color value for the specified code.
     *
     * @param color The color in the form of a code.
     *
     * @return the color value.
     */
    public static int getColorValue(int color) {

        // Make a default for the color
        int value = R.color.Orange;

        // Codes outside 0 to 5 return the Orange resource, the same as getEnum.
        switch (color) {
            case 0:
                value = R.color.Orange;
                break;
            case 1:
                value = R.color.Red;
                break;
            case 2:
                value = R.color.Blue;
                break;
            case 3:
                value = R.color.Green;
                break;
            case 4:
                value = R.color.Gray;
                break;
            case 5:
                value = R.color.Black;
                break;
        }

        return value;
    }
}
