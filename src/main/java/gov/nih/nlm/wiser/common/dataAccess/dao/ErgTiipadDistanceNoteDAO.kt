/*
 * Reads localized TIIPAD distance notes by id and locale. It attaches the caller's locale to each
 * note, because the row's locale column serves only as a query filter.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistanceNote

class ErgTiipadDistanceNoteDAO : AbstractDAO<ErgTiipadDistanceNote>() {

    companion object {
        private const val TABLE_NAME = "erg_tiipad_distance_note"
        private const val COL_ID = "erg_tiipad_distance_note_id"
        private const val COL_LOCALE_ID = "locale_id"
        private const val COL_TEXT = "text"
    }

    override val tableName = TABLE_NAME
    override val pkName = COL_ID
    override val columnNames = arrayOf(COL_ID, COL_LOCALE_ID, COL_TEXT)

    override fun cursorToObject(cursor: Cursor): ErgTiipadDistanceNote {
        // Every call to this generic path throws, because a note cannot be built without a locale;
        // callers must go through retrieve with a locale instead.
        throw UnsupportedOperationException("Use locale-specific methods to retrieve note objects")
    }

    /**
     * Reads only id and text; the locale comes from the argument, so it must be the one the query
     * filtered on, as retrieve ensures.
     */
    fun cursorToObject(cursor: Cursor, locale: UfLocale): ErgTiipadDistanceNote {
        val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val text = cursor.getString(cursor.getColumnIndex(COL_TEXT))
        return ErgTiipadDistanceNote(id, text, locale)
    }

    /**
     * Retrieve a TIIPAD Distance Note from the database.
     *
     * @return The matching ErgTiipadDistanceNote.
     */
    fun retrieve(
        id: Int,
        locale: UfLocale = UfLocale.preferred
    ): ErgTiipadDistanceNote? {
        // Filtering on both id and locale id picks the text row for the requested locale; a note
        // id with no row in that locale matches nothing.
        val q = UtilityQueryBuilder(tableName, columnNames)
        q.addParameter(COL_ID, id)
        q.addParameter(COL_LOCALE_ID, locale.dbId)
        return super.retrieve(q) { cursorToObject(it, locale) }
    }
}
