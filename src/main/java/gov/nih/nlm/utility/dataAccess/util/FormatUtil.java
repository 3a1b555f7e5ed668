package gov.nih.nlm.utility.dataAccess.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class for functions related to formatting.  Includes convenience methods for date parsing.
 *
 */
public class FormatUtil {

    private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One shared SimpleDateFormat; it is not thread-safe, so parsing from several threads at once
     * can give wrong dates.
     */
    private static DateFormat sIso8601Format = new SimpleDateFormat(ISO8601_DATE_FORMAT);

    /**
     * Parses a date String into a Date object.
     *
     * @param dateStr
     * @return the parsed date, or null if the string is null or cannot be parsed
     */
    public static Date formatDate(String dateStr) {
        Date date = null;

        if (dateStr != null) {
            try {
                // Parses in the device's default time zone, for example "2020-01-31 13:05:00".
                date = sIso8601Format.parse(dateStr);
            } catch (ParseException e) {
                Log.e(FormatUtil.class.getName(), "Parsing SQLite date failed.", e);
            }
        }

        return date;
    }
}
