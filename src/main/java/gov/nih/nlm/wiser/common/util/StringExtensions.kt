package gov.nih.nlm.wiser.common.util

/**
 * String extension which returns a nullable Boolean.
 */
fun String.toBooleanOrNull(): Boolean? {
    // The match is case-sensitive and exact: "True" or " true" gives null.
    return when (this) {
        "true" -> true
        "false" -> false
        else -> null
    }
}
