package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.ext.getBoolean
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableInt
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.utility.dataAccess.util.SearchStringUtil
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial.MatIdentifierType

/**
 * DAO providing access to the erg_sorted_material table via queries.
 * @see AbstractDAO
 * @see ErgMaterial
 */
class ErgSortedMaterialDAO : AbstractDAO<ErgMaterial>() {
    override val tableName = "erg_sorted_material"
    override val pkName = COL_SORTED_ID
    override val columnNames = COLUMNS
    /**
     * Builds the material from the sorted-table row, which carries identifier, identifier type and
     * green-page flag instead of the TIIPAD flags used by ErgMaterialDAO.
     */
    override fun cursorToObject(cursor: Cursor) = ErgMaterial(
        cursor.getInt(COL_MATERIAL_ID), UfLocale.valueOf(cursor.getInt(COL_LOCALE_ID)),
        cursor.getString(COL_NAME), cursor.getNullableInt(COL_UN), cursor.getInt(COL_GUIDE_NUMBER),
        cursor.getBoolean(COL_MAY_POLYMERIZE), cursor.getString(COL_IDENT),
        MatIdentifierType.valueOf(cursor.getInt(COL_IDENT_TYPE_ID)), cursor.getBoolean(COL_HAS_GREEN_DATA)
    )

    companion object {
        private const val COL_SORTED_ID = "erg_sorted_material_id"
        private const val COL_MATERIAL_ID = "erg_material_id"
        private const val COL_IDENT = "identifier"
        private const val COL_IDENT_TYPE_ID = "material_identifier_type_id"
        private const val COL_GUIDE_NUMBER = "guide_num"
        private const val COL_NAME = "material_name"
        private const val COL_UN = "un_number"
        private const val COL_MAY_POLYMERIZE = "may_polymerize"
        private const val COL_SEARCH_IDENT = "search_identifier"
        private const val COL_LOCALE_ID = "locale_id"
        private const val COL_HAS_GREEN_DATA = "has_green_page_data"

        private const val TABLE_SORTED = "erg_sorted_material"

        // COL_HAS_GREEN_DATA is listed twice; the duplicate selects the same column again.
        private val COLUMNS = arrayOf(
            COL_IDENT,
            COL_IDENT_TYPE_ID,
            COL_MATERIAL_ID,
            COL_NAME,
            COL_UN,
            COL_GUIDE_NUMBER,
            COL_MAY_POLYMERIZE,
            COL_HAS_GREEN_DATA,
            COL_HAS_GREEN_DATA,
            COL_LOCALE_ID
        )
    }

    /**
     * Finds names of materials that match the search string. Compares both material names and their identifiers.
     * Also extracts unique materials by extracting grouping on identifier, identifier type id, name and un number.
     * Identifiers starting with the search string come first, followed by those containing it anywhere.
     * @param searchString String the partial name OR the value of the ID to which we are trying to match. Treated with wildcards
     * @param locale UfLocale the locale that we want to receive
     * @return List<ErgMaterial> the list of converted objects.
     */
    fun findDisplayMaterials(searchString: String, locale: UfLocale = UfLocale.preferred): List<ErgMaterial> {
        // Arguments bind in order to the four placeholders: prefix match and locale for the first
        // branch, contains match and locale for the second.
        val selectionArgs = arrayOf(SearchStringUtil.prepareWithEndingWildcard(searchString), locale.dbId.toString(),
            SearchStringUtil.prepareWithWrappedWildcard(searchString), locale.dbId.toString())
        // The prefix branch comes first in the union all, so identifiers starting with the search
        // string precede those containing it; select distinct removes rows that appear in both
        // branches.
        val queryString =
                "    select distinct erg_material_id, identifier, material_identifier_type_id, material_name,\n" +
                "        un_number, guide_num, may_polymerize, has_green_page_data,\n" +
                "        locale_id \n" +
                "    from (\n" +
                "        select * from (\n" +
                "            select * from $TABLE_SORTED ergSM1\n" +
                "            where ergSM1.$COL_SEARCH_IDENT like ? and ergSM1.$COL_LOCALE_ID = ?\n" +
                "            group by ergSM1.$COL_IDENT, $COL_IDENT_TYPE_ID, $COL_NAME, $COL_UN\n" +
                "            order by upper(ergSM1.$COL_SEARCH_IDENT)\n" +
                "    )\n\n" +
                "    union all\n\n" +
                "    select * from $TABLE_SORTED ergSM2\n" +
                "    where ergSM2.$COL_SEARCH_IDENT like ? and $COL_LOCALE_ID = ?\n" +
                "    group by ergSM2.$COL_IDENT, $COL_IDENT_TYPE_ID, $COL_NAME, $COL_UN\n" +
                ")"

        // The cursor is closed after reading, and results are built from every row in the order
        // returned.
        val cursor = DatabaseHelper.getInstance().GetConnection().rawQuery(queryString, selectionArgs)
        val results = mutableListOf<ErgMaterial>()
        cursor.use {
            while (cursor.moveToNext())
                results.add(cursorToObject(cursor))
        }
        return results
    }

    /**
     * Finds a material that matches the given parameters. Uses the DAO for erg_material to find
     * possibly different names for the same material, then tries to find a translated identifier for those names.
     * @param materialUn int the un number of the material.
     * @param materialName String the name of the material.
     * @param locale UfLocale? the locale which should match the results.
     * @return [ErgMaterial]? the first material that is found. If no material, null.
     */
    @Throws(DataAccessException::class)
    fun lookup(materialUn: Int, materialName: String, locale: UfLocale? = null): ErgMaterial? {
        // get an exhaustive list of possible materials with the given un and name
        val result = filterMatches(ErgMaterialDAO().find(materialUn, materialName),
                locale ?: UfLocale.preferred)
        if (result != null)
            return result

        // Falls back to the sorted table, matching the UN number and a name-type identifier like
        // the prepared name.
        val queryBuilder = UtilityQueryBuilder(TABLE_SORTED, COLUMNS)
        queryBuilder.addParameter(COL_UN, materialUn)
        queryBuilder.addLikeParameter(COL_SEARCH_IDENT, SearchStringUtil.prepare(materialName))
        queryBuilder.addParameter(COL_IDENT_TYPE_ID, MatIdentifierType.Name.dbId)
        // With no locale, every locale is searched and filterMatches picks one.
        if (locale != null) {
            queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)
        }
        // Grouping on the identifier collapses rows that share it into one result per identifier.
        queryBuilder.setGroupBy(COL_IDENT)

        // Uses the default priority locale from filterMatches, not the locale argument.
        return filterMatches(find(queryBuilder))
    }

    /**
     * Looks for an identifier for an erg material with exactly the provided identifier.
     * @param identifier String the identifier to search for
     * @param locale UfLocale? the locale to use, if specified.
     * @return [ErgMaterial]
     */
    @Throws(DataAccessException::class)
    fun findExactMatch(identifier: String, locale: UfLocale? = null): ErgMaterial? {
        val queryBuilder = UtilityQueryBuilder(TABLE_SORTED, COLUMNS)
        queryBuilder.addParameter(COL_IDENT, identifier)
        if (locale != null) {
            queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)
        }

        queryBuilder.setGroupBy(COL_IDENT)
        // Delegates to findExact in AbstractDAO with the exact identifier, filtered by locale only
        // when one was given.
        return findExact(queryBuilder)
    }

    /**
     * Groups the possible materials by locale. If the priority locale has exactly one match, returns that one,
     * otherwise returns the match of any locale that has exactly one match.
     * @param results List<ErgMaterial>? the list of results that where found
     * @param priorityLocale UfLocale the locale that should be evaluated first.
     * @return ErgMaterial? the one result that has the correct locale, if one exists. Otherwise null.
     */
    private fun filterMatches(results: List<ErgMaterial>?, priorityLocale: UfLocale? = UfLocale.preferred): ErgMaterial? {
        // A null list gives null; an empty list also ends in null because no locale group exists.
        if (results == null)
            return null
        val resultMap = HashMap<UfLocale, ArrayList<ErgMaterial>>()
        for (mat in results) {
            if (resultMap[mat.locale] != null) {
                resultMap[mat.locale]?.add(mat)
            }
            else {
                resultMap[mat.locale] = arrayListOf(mat)
            }
        }

        // if the preferred locale has only one value, return it.
        if (resultMap[priorityLocale]?.size == 1)
            return resultMap[priorityLocale]?.first()

        // if the locale does not have one value, default to finding any language that does have one value.
        return resultMap.values.firstOrNull { it.size == 1 }?.first()
    }
}
