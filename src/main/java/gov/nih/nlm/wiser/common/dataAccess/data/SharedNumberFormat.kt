package gov.nih.nlm.wiser.common.dataAccess.data

import java.math.RoundingMode
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * All instances share one formatter held in the companion. The java.text formatter is not
 * thread-safe, so concurrent use needs outside synchronization.
 */
class SharedNumberFormat {

    /**
     *
     * This method formats a double value to string using shared number format.
     *
     * @param doubleVal double value to format.
     * @return formatted string value.
     */
    fun format(doubleVal: Double): String {
        return numberFormat.format(doubleVal)
    }

    /**
     *
     * This method formats an integer value to string using shared number format.
     *
     * @param intVal integer value to format.
     * @return formatted string value.
     */
    fun format(intVal: Int): String {
        return numberFormat.format(intVal)
    }

    /**
     *
     * This method parses a string value to double using shared number format.
     *
     * @param doubleStr string to parse.
     * @return parsed value, or null.
     */
    @Throws(ParseException::class)
    fun parseDouble(doubleStr: String): Double? {
        // Parsing stops at the first character it cannot read, so trailing text is ignored; a
        // string with no leading number throws ParseException.
        val number: Number? = numberFormat.parse(doubleStr)
        return if (number == null) null else number!!.toDouble()
    }

    /**
     *
     * This method parses a string value to integer using shared number format.
     *
     * @param intStr string to parse.
     * @return parsed value, or null.
     */
    @Throws(ParseException::class)
    fun parseInt(intStr: String): Int? {
        val number: Number? = numberFormat.parse(intStr)
        // toInt truncates any fractional part, so "3.9" parses to 3.
        return if (number == null) null else number!!.toInt()
    }

    /**
     * This exposes the shared formatter itself, so any change made through it affects every other
     * user.
     */
    val standardFormat: NumberFormat get() = numberFormat

    companion object {

        // The actual format will be wrapped in the SharedNumberFormat class.  This is to
        // guarantee the handling of decimals and commas.
        private var numberFormat: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
        // Set format up to how we expect it
        init {
            // Set accuracy to what we expect.  When
            // rounding, halves are always rounded up.
            numberFormat.roundingMode = RoundingMode.HALF_UP

            // Grouping is turned off so output has no thousands separators and parses back as the
            // same number, for example 1234.5 gives "1234.5" and not "1,234.5".
            numberFormat.isGroupingUsed = false
        }

    }

}
