package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage
import gov.nih.nlm.wiser.common.dataAccess.data.ErgSentence

/**
 * Encapsulates SQL queries to retrieve data about [ErgSentence] objects.
 *
 * @see ErgSentence
 * @see AbstractDAO
 */
class ErgSentenceDAO : AbstractDAO<ErgSentence>()
{
    override val tableName = TABLE_SENTENCE
    override val pkName = COL_SENTENCE_ID
    override fun cursorToObject(cursor: Cursor): ErgSentence {
        // Unlike the other DAOs, columns are looked up with getColumnIndex; the result columns
        // must keep their names from COLUMNS.
        val id = cursor.getInt(cursor.getColumnIndex(COL_SENTENCE_ID))
        val value: String = cursor.getString(cursor.getColumnIndex(COL_VALUE))
        val code = cursor.getInt(cursor.getColumnIndex(COL_CODE))

        return ErgSentence(id, value, code)
    }
    override val columnNames = COLUMNS

    /**
     * Finds the sentences associated with the page from the ERG.
     * @param guidePage [ErgGuidePage] the page for which we are looking for sentences.
     * @param locale UfLocale the locale which the user wants the sentences in. Default is preferred.
     * @return [List]<[ErgSentence]> the list of sentences on that page.
     */
    fun findByGuidePage(guidePage: ErgGuidePage, locale: UfLocale = UfLocale.preferred): List<ErgSentence> {
        // Queries the joined TABLES rather than tableName, since page and display order come from
        // erg_guide_page.
        val builder = UtilityQueryBuilder(TABLES, COLUMNS)
        builder.addParameter(COL_PAGE, guidePage.guidePageNumber)
        builder.addParameter(COL_LOCALE_ID, locale.dbId)
        // Sentences come back in the guide page's display order, not in id order.
        builder.setSortOrder(COL_DISPLAY_ORDER)
        return find(builder)
    }

    companion object {
        private const val COL_SENTENCE_ID = "erg_sentence_id"
        private const val COL_PAGE = "page"
        private const val COL_CODE = "code"
        private const val COL_VALUE = "value"
        private const val COL_LOCALE_ID = "locale_id"
        private const val COL_GUIDE_PAGE_ID = "erg_guide_page_id"
        private const val COL_DISPLAY_ORDER = "display_order"
        /**
         * tableName includes the alias "s", so any query built from tableName must keep the alias
         * valid in its from clause.
         */
        private const val TABLE_SENTENCE = "erg_sentence s"
        private const val TABLE_SENTENCE_ALIAS = "s."
        private const val GUIDE_TABLE_ALIAS = "p"
        private const val TABLES = "$TABLE_SENTENCE inner join erg_guide_page " +
                "$GUIDE_TABLE_ALIAS on $TABLE_SENTENCE_ALIAS$COL_SENTENCE_ID = " +
                "$GUIDE_TABLE_ALIAS.$COL_SENTENCE_ID"

        /**
         * display_order is selected so it is available to the sort order even though
         * cursorToObject ignores it.
         */
        private val COLUMNS = arrayOf(
            TABLE_SENTENCE_ALIAS + COL_SENTENCE_ID,
            TABLE_SENTENCE_ALIAS + COL_VALUE,
            TABLE_SENTENCE_ALIAS + COL_CODE,
            GUIDE_TABLE_ALIAS + "." + COL_DISPLAY_ORDER
        )
    }
}
