package gov.nih.nlm.utility.util

/**
 * Converts a string to a [Boolean] value using the strings "true" and "false".
 * If the string is neither, null is returned.
 */
fun String.toBooleanOrNull(): Boolean? {
    // Matching is exact and case-sensitive, so "True" or " true" yields null.
    return when {
        this == "true" -> true
        this == "false" -> false
        else -> null
    }
}
