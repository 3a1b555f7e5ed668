package gov.nih.nlm.utility.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UfUnit

class UfUnitDAO : AbstractDAO<UfUnit>() {
    override fun cursorToObject(cursor: Cursor): UfUnit {
        return UfUnit(
            cursor.getInt(cursor.getColumnIndex(COL_UNITS_ID)),
            cursor.getString(cursor.getColumnIndex(COL_ABBR)),
            cursor.getString(cursor.getColumnIndex(COL_SINGULAR_FORM)),
            cursor.getString(cursor.getColumnIndex(COL_PLURAL_FORM)),
            cursor.getString(cursor.getColumnIndex(COL_HTML_NAME))
        )
    }

    override val columnNames = COLUMNS
    override val pkName: String?
        get() = COL_UNITS_ID
    override val tableName = TABLES

    /**
     * Matches on abbreviation and locale together; no fallback to the base locale here, unlike
     * findAllAsIndexedMap.
     */
    fun retrieveByAbbreviation(
        abbreviation: String,
        locale: UfLocale = UfLocale.Companion.preferred,
    ): UfUnit? {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(COL_ABBR, abbreviation)
        queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)

        return retrieve(queryBuilder)
    }

    /**
     * Return the full map of units for the given locale. If not all units have overrides, fall back to the base locale variants for those units.
     * The resulting list of UfUnits will be indexed by id, not by their position in the list.
     */
    fun findAllAsIndexedMap(locale: UfLocale = UfLocale.Companion.preferred): Map<Int, UfUnit> {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(COL_LOCALE_ID, locale.dbId)

        // associateBy keeps the last unit per id if the locale query returns duplicates.
        var result = find(queryBuilder).associateBy { it.dbId }.toMutableMap()
        //fall back to the base locale where necessary
        val fallbackQueryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        fallbackQueryBuilder.addParameter(COL_LOCALE_ID, UfLocale.base.dbId)

        //add base locale items where other ones haven't been added
        result =  find(fallbackQueryBuilder)
                .fold(result) { myMap, item ->
                    if(!myMap.containsKey(item.dbId))
                        // Preferred-locale entries win; base-locale rows only fill ids still
                        // missing. For example, preferred ids {1,2} and base ids {1,2,3} give 1
                        // and 2 from preferred, 3 from base.
                        myMap[item.dbId] = item
                    myMap
                }
        return result
    }

    companion object {
        const val BASE_TABLE = "units"
        const val COL_UNITS_ID = "units_id"
        private const val COL_ABBR = "abbr"
        private const val COL_SINGULAR_FORM = "singular_form"
        private const val COL_PLURAL_FORM = "plural_form"
        private const val COL_HTML_NAME = "html_name"
        /**
         * units_id is table-qualified because both joined tables have that column; a bare name
         * would be ambiguous.
         */
        private val COLUMNS = arrayOf(
                "$BASE_TABLE.$COL_UNITS_ID",
            COL_ABBR,
            COL_SINGULAR_FORM,
            COL_PLURAL_FORM,
            COL_HTML_NAME
        )

        const val COL_UNIT_SYSTEM_ID = "units_system_id"
        private const val TABLE_UNITS_LOC="units_locale"
        private const val COL_LOCALE_ID="locale_id"
        /**
         * Joins units to units_locale so each unit row carries its locale; a unit without a locale
         * row is dropped by the inner join.
         */
        private const val TABLES = """
                $BASE_TABLE 
                    inner join $TABLE_UNITS_LOC on $BASE_TABLE.$COL_UNITS_ID = $TABLE_UNITS_LOC.$COL_UNITS_ID
            """
    }
}
