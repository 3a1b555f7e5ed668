/*
 * Reads ERG guide page numbers and wraps each one in an ErgGuidePage, with a false flag and a
 * locale. Table queries select "distinct page" from erg_guide_page within the preferred locale, so
 * each page number is listed once. findBySubstance takes page numbers from a join of erg_material
 * and substance_erg_material_key instead. It aliases guide_number to page, so the same private
 * mapper can read either result.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage

class ErgGuidePageDAO: AbstractDAO<ErgGuidePage>() {

    override val tableName: String
        get() = TABLE_ERG_GUIDE_PAGE

    override val pkName: String
        get() = COL_ID

    override val columnNames: Array<String>
        get() = COLUMNS

    override fun cursorToObject(cursor: Cursor): ErgGuidePage {
        // The inherited find and retrieve used by findAll and findByGuide come through here, so
        // their pages are always tagged with UfLocale.preferred.
        return cursorToObject(cursor, UfLocale.preferred)
    }

    /**
     * Only the page column is read; the second ErgGuidePage argument is always false.
     */
    private fun cursorToObject(cursor: Cursor, locale: UfLocale): ErgGuidePage {
        return ErgGuidePage(
            cursor.getInt(cursor.getColumnIndex(COL_PAGE)), false, locale
        )
    }

    override fun findAll(): List<ErgGuidePage> {
        UtilityQueryBuilder(tableName, COLUMNS).apply {
            // The filter keeps only rows in the preferred locale, and "distinct page" folds
            // repeated page numbers into one result.
            addParameter(COL_LOCALE_ID, UfLocale.preferred.dbId)
            return find(this)
        }
    }

    fun findBySubstance(substanceId: Int, locale: UfLocale = UfLocale.preferred): List<ErgGuidePage> {
        // guide_number is aliased to page so that cursorToObject finds it under COL_PAGE. Distinct
        // drops repeats when several of a substance's materials share a guide.
        UtilityQueryBuilder(
            "erg_material mat inner join substance_erg_material_key sem on sem.erg_material_id = mat.erg_material_id",
            arrayOf("distinct guide_number as page")
        ).apply {
            addParameter("sem.substance_id", substanceId)
            // Materials are filtered by the base locale's id; the locale argument only tags the
            // returned pages.
            addParameter(COL_LOCALE_ID, UfLocale.base.dbId)

            return find(this){ cursor ->
                cursorToObject(cursor, locale)
            }
        }
    }

    /**
     * Looks up one page number within the preferred locale.
     */
    fun findByGuide(guidePageNumber: Int): ErgGuidePage? {
        UtilityQueryBuilder(tableName, COLUMNS).apply {
            addParameter(COL_PAGE, guidePageNumber)
            addParameter(COL_LOCALE_ID, UfLocale.preferred.dbId)

            return retrieve(this)
        }
    }

    companion object {
        private const val TABLE_ERG_GUIDE_PAGE = "erg_guide_page"
        private const val COL_ID = "erg_guide_page_id"
        private const val COL_LOCALE_ID = "locale_id"
        private const val COL_PAGE = "page"
        private val COLUMNS = arrayOf("distinct page")
    }
}
