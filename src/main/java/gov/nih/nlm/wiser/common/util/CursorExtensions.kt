package gov.nih.nlm.wiser.common.util

import android.database.Cursor

/**
 * DB extensions of cursor for easy integer fetching
 */
fun Cursor.getInt(columnName: String): Int =
        getInt(getColumnIndex(columnName))

/**
 * DB extensions of cursor for easy nullable integer fetching
 */
fun Cursor.getNullableInt(columnName: String): Int? {
    // getColumnIndex returns -1 for an unknown column, so a misspelled name fails on the read
    // below rather than returning null.
    val columnIndex = getColumnIndex(columnName)
    // Zero and negative values are treated the same as SQL NULL, so a stored 0 comes back as null.
    if (!isNull(columnIndex) && getInt(columnIndex) > 0) {
        return getInt(columnIndex)
    }
    return null
}

/**
 * DB extensions of cursor for easy double fetching
 */
fun Cursor.getDouble(columnName: String): Double =
        getDouble(getColumnIndex(columnName))

/**
 * DB extensions of cursor for easy nullable double fetching
 */
fun Cursor.getNullableDouble(columnName: String): Double? {
    // A column name the cursor does not have yields index -1 and the read fails instead of
    // returning null.
    val columnIndex = getColumnIndex(columnName)
    if (!isNull(columnIndex)) {
        return getDouble(columnIndex)
    }
    return null
}

/**
 * DB extensions of cursor for easy String fetching
 */
fun Cursor.getString(columnName: String): String =
        getString(getColumnIndex(columnName))

/**
 * DB extensions of cursor for easy nullable String fetching
 */
fun Cursor.getNullableString(columnName: String): String? {
    val columnIndex = getColumnIndex(columnName)
    // Only SQL NULL maps to null here; an empty string is returned as is.
    if (!isNull(columnIndex)) {
        return getString(columnIndex)
    }
    return null
}

/**
 * DB extensions of cursor for easy boolean fetching
 */
fun Cursor.getBoolean(columnName: String): Boolean =
        (getInt(getColumnIndex(columnName)) > 0)
