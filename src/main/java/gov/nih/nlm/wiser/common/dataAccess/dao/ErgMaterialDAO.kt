package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.ext.elementsEqual
import gov.nih.nlm.utility.dataAccess.ext.getBoolean
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableString
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistance

/**
 * Data Access Object class that encapsulates database queries that target the [ErgMaterial] object type and its
 * data in the database.
 *
 * @see ErgMaterial
 * @see AbstractDAO
 */
open class ErgMaterialDAO : AbstractDAO<ErgMaterial>()
{
    override val tableName = "erg_material"
    override val pkName = COL_ERG_MATERIAL_ID
    /**
     * Column lookups are by name, so the order of COLUMNS does not matter here, but every column
     * read below must appear in COLUMNS or the lookup fails.
     */
    override fun cursorToObject(cursor: Cursor)
        = ErgMaterial(cursor.getInt(COL_ERG_MATERIAL_ID), UfLocale.valueOf(cursor.getInt(COL_LOCALE_ID)),
            cursor.getString(COL_NAME), cursor.getNullableInt(COL_UN_NUMBER), cursor.getInt(COL_GUIDE_NUMBER),
            cursor.getBoolean(COL_MAY_POLYMERIZE), cursor.getNullableString(COL_FORMULA),
            cursor.getBoolean(COL_IS_WATER_REACTIVE), cursor.getBoolean(COL_IS_TIH), cursor.getBoolean(COL_IS_CHEM_WEAPON))
    override val columnNames = COLUMNS

    companion object {
        const val COL_ERG_MATERIAL_ID = "erg_material_id"
        const val COL_LOCALE_ID = "locale_id"
        const val TABLE_ERG_MATERIAL = "erg_material"

        private const val COL_NAME = "name"
        private const val COL_GUIDE_NUMBER = "guide_number"
        private const val COL_UN_NUMBER = "un_number"
        private const val COL_TIIPAD_DISTANCES_ID = "erg_tiipad_distance_id"
        private const val TABLE_ERG_GASES = "erg_toxic_gases_key"
        private const val COL_MAY_POLYMERIZE = "may_polymerize"
        private const val COL_IS_WATER_REACTIVE = "is_water_reactive"
        private const val COL_IS_TIH = "is_tih"
        private const val COL_IS_CHEM_WEAPON = "is_chem_weapon"
        private const val COL_FORMULA = "formula"
        private const val TABLE_T3_KEY = "erg_table3_material_key"

        /**
         * The id and locale columns are qualified with the table name because joined queries such
         * as findTihGases also pull tables that carry erg_material_id; an unqualified name there
         * would be ambiguous.
         */
        private val COLUMNS = arrayOf("$TABLE_ERG_MATERIAL.$COL_ERG_MATERIAL_ID", "$TABLE_ERG_MATERIAL.$COL_LOCALE_ID",
            COL_NAME, COL_GUIDE_NUMBER, COL_MAY_POLYMERIZE, COL_FORMULA, COL_UN_NUMBER, COL_IS_WATER_REACTIVE,
            COL_IS_TIH, COL_IS_CHEM_WEAPON)
    }

    /**
     * Retrieves an erg material with the provided values from the database.
     * @param unNumber int? the UN number to search by.
     * @param name String the name of the material to search by.
     * @param locale [UfLocale] the locale to search by.
     * @return [ErgMaterial]? the material if it was in the database, null otherwise.
     * @see ErgMaterial
     */
    fun retrieve(unNumber: Int?, name: String, locale: UfLocale = UfLocale.preferred)
    : ErgMaterial? {
        val builder = UtilityQueryBuilder(tableName, columnNames)
        // A null UN number is passed straight through; how the builder treats a null value is up
        // to UtilityQueryBuilder.
        builder.addParameter(COL_UN_NUMBER, unNumber?.toString())
        builder.addParameter(COL_NAME, name)
        builder.addParameter(COL_LOCALE_ID, locale.dbId)
        // Delegates to the builder-based retrieve in AbstractDAO, which is expected to yield at
        // most one row for a given UN number, name and locale.
        return retrieve(builder)
    }

    /**
     * Retrieves possible erg materials by the provided values.
     * @param unNumber int?
     * @param name String
     * @return [List]<[ErgMaterial]>
     * @see ErgMaterial
     */
    @Throws(DataAccessException::class)
    fun find(unNumber: Int?, name: String): List<ErgMaterial> {
        // No locale filter is applied, so results may span every locale;
        // ErgSortedMaterialDAO.lookup relies on this to pick among locales.
        val builder = UtilityQueryBuilder(tableName, columnNames)
        builder.addParameter(COL_UN_NUMBER, unNumber?.toString())
        builder.addParameter(COL_NAME, name)
        return find(builder)
    }

    /**
     * Attempts to find identical erg materials to the provided erg material. Equality is tested by ensuring that the
     * un and guide numbers are equal, as well as the boolean flags of tiipad data and child object equality of the
     * tiipad data.
     * @param locale UfLocale the locale for which to get the material.
     * @param associatedMaterial [ErgMaterial] the material to search for.
     * @return [List]<[ErgMaterial]>
     */
    @Throws(DataAccessException::class)
    fun findMatches(locale: UfLocale = UfLocale.preferred, associatedMaterial: ErgMaterial)
    : List<ErgMaterial> {
        val builder = UtilityQueryBuilder(tableName, columnNames)
        builder.addParameter(COL_UN_NUMBER, associatedMaterial.unNumber?.toString())
        // Candidates must share the UN number, guide page and requested locale before the TIIPAD
        // comparison below is applied.
        builder.addParameter(COL_GUIDE_NUMBER, associatedMaterial.guidePageNum)
        builder.addParameter(COL_LOCALE_ID, locale.dbId)

        return find(builder).filter {
            // Both sides must agree on having TIIPAD data; only when they do have it are the
            // metric distance lists compared element by element. Materials without TIIPAD data
            // match on the query columns alone.
            it.hasTiipadData == associatedMaterial.hasTiipadData &&
                    (!associatedMaterial.hasTiipadData ||
                    it.tiipads(UnitSystem.Metric).elementsEqual(associatedMaterial.tiipads(UnitSystem.Metric),
                        ErgTiipadDistance.Companion::areDistancesEqual))
        }
    }

    /**
     * Finds whether or not the material should be evaluated to be inside the given container, according to the
     * ERG tables.
     * @param dbId int the id of the material in the database.
     * @param containerName String the container to test.
     * @return Boolean true if the material can be in this container, false otherwise.
     */
    fun hasContainer(dbId: Int, containerName: String): Boolean {
        // Only the count of joined rows is selected, so the result answers whether any container
        // row exists, not which one.
        val columns = arrayOf("count($tableName.$pkName)")
        val table = "$TABLE_ERG_MATERIAL\n" +
                "    inner join $TABLE_T3_KEY \n" +
                "        on $TABLE_ERG_MATERIAL.$COL_ERG_MATERIAL_ID = $TABLE_T3_KEY.$COL_ERG_MATERIAL_ID\n" +
                "    inner join erg_table3 \n" +
                "        on erg_table3.erg_table3_id = $TABLE_T3_KEY.erg_table3_id\n" +
                "    inner join erg_table3_container_type \n" +
                "        on erg_table3.erg_table3_container_type_id\n" +
                "            = erg_table3_container_type.erg_table3_container_type_id"

        // The joined table string is handed to the builder in place of a table name, so the
        // builder must place it verbatim in the from clause.
        val builder = UtilityQueryBuilder(table, columns)
        builder.addParameter("$TABLE_ERG_MATERIAL.$COL_ERG_MATERIAL_ID", dbId)
        builder.addParameter("erg_table3_container_type.container_type", containerName)
        // A count of zero, including a material with no table 3 rows at all, yields false.
        return resultCount(builder) > 0
    }

    /**
     * Finds all toxic inhalation gases associated with the given [ErgTiipadDistance]'s id
     * @param tiipadDistancesId int the id to match with the ERG tiipad distances table
     * @return [List]<[ErgMaterial]> the list of tih gases.
     */
    fun findTihGases(tiipadDistancesId: Int): List<ErgMaterial> {
        // The key table links materials to a TIIPAD distance row; its erg_tiipad_distance_id
        // column is the filter below.
        val tables = "$TABLE_ERG_MATERIAL\n" +
                "    inner join $TABLE_ERG_GASES\n" +
                "        on $TABLE_ERG_MATERIAL.${ErgMaterialDAO.COL_ERG_MATERIAL_ID} = " +
                "$TABLE_ERG_GASES.${ErgMaterialDAO.COL_ERG_MATERIAL_ID}"
        val builder = UtilityQueryBuilder(tables, columnNames)
        builder.addParameter(COL_TIIPAD_DISTANCES_ID, tiipadDistancesId)
        // Sorts by UN number, then name.
        builder.setSortOrder("$COL_UN_NUMBER, $COL_NAME")
        return find(builder)
    }
}
