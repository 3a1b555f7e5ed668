package gov.nih.nlm.utility;

import android.util.Base64;

/**
 * Base64 encoding for the images inlined in reference documents; android.util.Base64 does the work.
 */
public final class Base64Import {

    /**
     * Not instantiable; the one static method is the whole API.
     */
    private Base64Import() {
    }

    /**
     * The flags are those of android.util.Base64, e.g. NO_WRAP keeps the output on one line.
     */
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
