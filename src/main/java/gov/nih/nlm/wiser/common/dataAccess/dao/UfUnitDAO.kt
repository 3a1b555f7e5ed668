package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.wiser.common.dataAccess.data.UfUnit
import gov.nih.nlm.wiser.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.wiser.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.wiser.utility.dataAccess.data.UfLocale

class UfUnitDAO: AbstractDAO<UfUnit>() {
    private val tableName = TABLES
    private val pkName = COL_UNITS_ID
    private val columnNames = COLUMNS

    override fun getTableName(): String {
        return tableName
    }

    override fun getPkName(): String {
        return pkName
    }

    override fun getColumnNames(): Array<String> {
        return columnNames
    }

    /**
     * The id comes from units.units_id, the only qualified column; abbr, name and html_name are
     * taken from the joined locale row.
     */
    override fun cursorToObject(cursor: Cursor) : UfUnit {
        return UfUnit(
            cursor.getInt(cursor.getColumnIndex(COL_UNITS_ID)),
            cursor.getString(cursor.getColumnIndex(COL_ABBR)),
            cursor.getString(cursor.getColumnIndex(COL_NAME)),
            cursor.getString(cursor.getColumnIndex(COL_HTML_NAME))
        )
    }

    /**
     * Retrieve all units, indexed by their database id.
     * Units not found in the specified locale are given their base-locale names.
     *
     * @param locale the locale we prefer to use; defaults to the preferred one
     */
    fun findAllAsIndexedMap(
        locale: UfLocale = UfLocale.preferred
    ): Map<Int, UfUnit> {
        // Get all the units with the specified locale, if possible
        var qb = UtilityQueryBuilder(
            TABLES,
            columnNames
        )
        // Only units that have a row for the requested locale are returned by this first query.
        qb.addParameter(COL_LOCALE_ID, locale.dbId)
        var list = find(qb)

        // Mark which units we've found
        val map = list.associateBy { it.dbId }.toMutableMap()

        // Get all the units with the base locale
        qb = UtilityQueryBuilder(
            TABLES,
            columnNames
        )
        // The second query uses the base locale to pick up units that the requested locale lacks.
        qb.addParameter(COL_LOCALE_ID, UfLocale.base.dbId)
        list = find(qb)

        // Add in any still-missing units as units with base names
        list.forEach {
            // Units already found in the requested locale keep their localized names; base-locale
            // entries fill only the gaps. If the requested locale is the base locale, nothing new
            // is added. A unit with no row in either locale is missing from the map.
            if (!map.containsKey(it.dbId) ) {
                map[it.dbId] = it
            }
        }

        return map
    }

    companion object {
        public const val BASE_TABLE = "units"
        private const val TABLE_UNITS_LOC = "units_locale"
        /**
         * The join means each unit appears once per locale row, which is why every query adds a
         * locale_id filter.
         */
        private const val TABLES = "\n" +
                "                $BASE_TABLE \n" +
                "                    inner join $TABLE_UNITS_LOC on $BASE_TABLE.$COL_UNITS_ID = $TABLE_UNITS_LOC.$COL_UNITS_ID\n" +
                "            "

        public const val COL_UNITS_ID = "units_id"
        public const val COL_UNIT_SYSTEM_ID = "units_system_id"
        private const val COL_LOCALE_ID = "locale_id"
        private const val COL_ABBR = "abbr"
        private const val COL_NAME = "name"
        private const val COL_HTML_NAME = "html_name"
        /**
         * units_id is qualified with the base table because both joined tables have that column
         * and an unqualified name would be ambiguous.
         */
        private val COLUMNS = arrayOf(
            "$BASE_TABLE.$COL_UNITS_ID",
            COL_ABBR,
            COL_NAME,
            COL_HTML_NAME
        )
    }
}
