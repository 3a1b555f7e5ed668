/*
 * Converts a dp value to whole pixels using the display density.
 */
package gov.nih.nlm.utility;

import android.content.Context;

public class GuiUtil {

    public static int dpToPixel(Context context, int dp) {
        return (int)( dp * Float.valueOf(context.getResources().getDisplayMetrics().density) );
    }
}
