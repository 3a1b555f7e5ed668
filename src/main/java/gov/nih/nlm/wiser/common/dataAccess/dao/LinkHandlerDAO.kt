package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.wiser.common.dataAccess.data.LinkHandlerDataRow
import org.apache.commons.lang3.ArrayUtils

/**
 * A data access object for working with link handlers.
 */
class LinkHandlerDAO : AbstractDAO<LinkHandlerDataRow>() {

    override val tableName: String = TABLE_LINK_HANDLER

    override val pkName: String = COL_ID

    override val columnNames: Array<String> = COLUMNS

    /**
     * Retrieves a [LinkHandlerDataRow]. This function is used by AbstractDAO to
     * create an instance of the [LinkHandlerDataRow] class from a database
     * cursor.
     *
     * @param cursor
     *  A database cursor
     * @return
     *  A populated object.
     */
    protected override fun cursorToObject(cursor: Cursor): LinkHandlerDataRow {

        // Get the different parts of the Row
        val id : Int = cursor.getInt(cursor.getColumnIndex(COL_ID))
        // getString yields null for a NULL column; assigning it to a non-null String then throws,
        // so path and handler_class are treated as required.
        val path : String = cursor.getString(cursor.getColumnIndex(COL_PATH))
        val handlerClass : String = cursor.getString(cursor.getColumnIndex(COL_HANDLER_CLASS))

        // Construct and return the object
        return LinkHandlerDataRow(id, path, handlerClass)
    }

    /**
     * Returns the name of the handler class registered for [path], or null if
     * there is none.
     */
    fun findHandlerClassName(path : String?) : String? {
        // Matches on exact equality of the path column; the single bound argument keeps the path
        // out of the SQL text. Returns the handler class of whichever row retrieve yields, or null
        // when no row matches.
        val row = retrieve(UtilityQueryBuilder(TABLE_LINK_HANDLER, null, "$COL_PATH = ?", ArrayUtils.toArray(path), null, null, null))
        return row?.handlerClass
    }

    companion object {
        const val TABLE_LINK_HANDLER = "link_handler"
        const val COL_ID = "id"
        const val COL_PATH = "path"
        const val COL_HANDLER_CLASS = "handler_class"
        /**
         * Order here sets the projection order handed to AbstractDAO; cursorToObject looks columns
         * up by name, so it does not depend on this order.
         */
        val COLUMNS = arrayOf(COL_ID, COL_PATH, COL_HANDLER_CLASS)
    }
}
