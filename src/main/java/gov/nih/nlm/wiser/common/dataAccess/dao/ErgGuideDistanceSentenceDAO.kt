/*
 * Builds ErgGuideDistanceSentence objects from rows of the erg_guide_distance_sentence table. Each
 * sentence is tagged with a locale the caller supplies, not one read from the row. The inherited
 * one-argument mapper is disabled. Lookups go through retrieve(id, locale), which filters on both
 * id and locale and maps rows with the two-argument mapper.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuideDistanceSentence

/**
 * Reads localized distance sentences for ERG guides.
 * Sentences are always read for a given locale.
 */
class ErgGuideDistanceSentenceDAO: AbstractDAO<ErgGuideDistanceSentence>() {

    override val tableName: String
        get() = TABLE

    override val pkName: String
        get() = ID

    override val columnNames: Array<String>
        get() = arrayOf(ID, TEXT, LOCALE_ID)

    override fun cursorToObject(cursor: Cursor): ErgGuideDistanceSentence {
        // A caller that maps rows through this one-argument form gets this exception, so no
        // sentence is built without a locale.
        throw UnsupportedOperationException("Use cursorToObject(Cursor, UfLocale) to retrieve distance sentences")
    }

    /**
     * The locale is not read from the cursor, so pass the same locale that the query filtered on.
     * Only the ID and TEXT columns are read, by name.
     */
    fun cursorToObject(cursor: Cursor, locale: UfLocale): ErgGuideDistanceSentence {
        return ErgGuideDistanceSentence(
            cursor.getInt(cursor.getColumnIndex(ID)),
            cursor.getString(cursor.getColumnIndex(TEXT)),
            locale
        )

    }

    /**
     * With the default argument, the sentence is looked up in UfLocale.preferred.
     */
    fun retrieve(id: Int, locale: UfLocale = UfLocale.preferred): ErgGuideDistanceSentence? {

        UtilityQueryBuilder(tableName, columnNames).apply {
            addParameter(ID, id)
            addParameter(LOCALE_ID, locale.dbId)

            // A lambda is passed so each row is tagged with the same locale used in the LOCALE_ID
            // filter.
            return retrieve(this) { cursor ->
                cursorToObject(cursor, locale)
            }
        }

    }

    companion object {
        private const val TABLE = "erg_guide_distance_sentence"
        private const val ID = "erg_guide_distance_sentence_id"
        private const val TEXT = "text"
        private const val LOCALE_ID = "locale_id"
    }

}
