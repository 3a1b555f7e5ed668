package gov.nih.nlm.utility.dataAccess.ext

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.util.ZipUtil

/*
 * Many of these extension functions can be used to "get" the fields needed to instantiate an object
 * called with names, instead of column indexes, which is although a little slower might make the
 * resulting code easier to read or follow.  There are also "nullable" versions of some of these
 * extension functions.
 *
 * There is also an extension for "unzipping and converting to String" which is specifically used
 *  when reading zipped content from the database.
 */
fun Cursor.getInt(columnName: String): Int {
    // Looks the column up by name on every call. An unknown name gives index -1 from
    // getColumnIndex.
    return getInt(this.getColumnIndex(columnName))
}

fun Cursor.getNullableInt(columnName: String): Int? {
    val col = getColumnIndex(columnName)

    // Zero and negative values count as absent. A stored 0 or -1 returns null, and only values of
    // 1 and above come back.
    return if (isNull(col) || (getInt(col) <= 0)) {
        null
    } else {
        getInt(col)
    }
}

fun Cursor.getDouble(columnName: String): Double {
    return getDouble(this.getColumnIndex(columnName))
}

fun Cursor.getNullableDouble(columnName: String): Double? {
    val col = getColumnIndex(columnName)

    return if (isNull(col)) {
        null
    } else {
        getDouble(col)
    }
}

fun Cursor.getString(columnName: String): String {
    return getString(this.getColumnIndex(columnName))
}

fun Cursor.getNullableString(columnName: String): String? {
    val col = getColumnIndex(columnName)

    return if (isNull(col)) {
        null
    } else {
        getString(col)
    }
}

/**
 * Any positive value reads as true, so 0 and negative values both read as false.
 */
fun Cursor.getBoolean(columnName: String): Boolean {
    //
    //  0 is false
    //  1 is true
    //
    return (0 < getInt(this.getColumnIndex(columnName)))
}

fun Cursor.getUnzippedString(columnName: String): String {
    // The column is read as a blob and decompressed to text, so it must hold compressed content
    // rather than a plain string.
    return ZipUtil.decompressString(getBlob(getColumnIndex(columnName)))
}
