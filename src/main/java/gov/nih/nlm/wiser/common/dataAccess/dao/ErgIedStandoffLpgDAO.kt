/*
 * Reads LPG stand-off rows by joining a base table, a per-locale table and the units table, and
 * turns each result row into an ErgIedStandoffLpg through cursorToObject, which the inherited
 * retrieve and find methods call. Every query method builds a UtilityQueryBuilder over the same
 * TABLES and COLUMNS and adds equality filters for unit system, locale, id or threat description.
 * The unit system filter applies to the units row joined through the mass numerator units id, so
 * the denominator and distance unit ids are not checked against it. findMatch chains two queries
 * to map a description found in any locale onto the row for a chosen locale.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.ext.getDouble
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg

class ErgIedStandoffLpgDAO : AbstractDAO<ErgIedStandoffLpg>() {

    override val tableName = TABLES

    override val pkName = COL_ID

    override val columnNames = COLUMNS

    /**
     * Reads each column by name. The three unit ids are forced non-null with !! and mapped through
     * UfUnit.getUnit, so a row with a null unit id throws instead of producing an object.
     */
    override fun cursorToObject(cursor: Cursor): ErgIedStandoffLpg {
        return ErgIedStandoffLpg(
            cursor.getInt(COL_ID),
            cursor.getDouble(MASS_NUMERATOR),
            UfUnit.getUnit(cursor.getInt(MASS_NUMERATOR_UNITS_ID)!!),
            cursor.getDouble(MASS_DENOMINATOR),
            UfUnit.getUnit(cursor.getInt(MASS_DENOMINATOR_UNITS_ID)!!),
            cursor.getDouble(FIREBALL_DIAMETER),
            cursor.getDouble(SAFE_DISTANCE),
            UfUnit.getUnit(cursor.getInt(DISTANCE_UNITS_ID)!!),
            cursor.getString(THREAT_DESCRIPTION)
        )
    }

    /**
     * Looks up one row by primary key, limited to the given unit system and to text in the
     * preferred locale. The key is qualified with the base table because the localized table has
     * the same column.
     */
    fun retrieve(id: Int, unitSystem: UnitSystem): ErgIedStandoffLpg? {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter("$BASE_TABLE.$COL_ID", id)
        queryBuilder.addParameter("units.units_system_id", unitSystem.dbId)
        queryBuilder.addParameter(LOCALE_ID, UfLocale.preferred.dbId)
        return retrieve(queryBuilder)
    }

    /**
     * Finds the row whose threat description equals associatedDescription in any locale, then
     * reads that same entry again in the requested locale. Returns null when the description
     * matches nothing.
     */
    @Throws(DataAccessException::class)
    fun findMatch(
        locale: UfLocale = UfLocale.preferred,
        associatedDescription: String,
        unitSystem: UnitSystem
    ): ErgIedStandoffLpg? {

        val matchingDescription = retrieve(
            associatedDescription,
            unitSystem
        )

        // Inside run, id is the id of the first result. The join keeps the localized id equal to
        // the base id, so filtering the localized table on it selects the same stand-off entry in
        // the other locale.
        return matchingDescription?.run {
            val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
            queryBuilder.addParameter("units.units_system_id", unitSystem.dbId)
            queryBuilder.addParameter(LOCALE_ID, locale.dbId)
            queryBuilder.addParameter("$LOCALIZED_TABLE.${COL_ID}", id)
            retrieve(queryBuilder)
        }
    }

    /**
     * This query has no locale filter, so the description can match text stored for any locale.
     * findMatch relies on this for its first step.
     */
    @Throws(DataAccessException::class)
    fun retrieve(
        threatDescription: String,
        unitSystem: UnitSystem
    ): ErgIedStandoffLpg? {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter(
            THREAT_DESCRIPTION,
            threatDescription
        )
        queryBuilder.addParameter("units.units_system_id", unitSystem.dbId)
        return retrieve(queryBuilder)
    }

    /**
     * Returns every stand-off row for the unit system, with text in the preferred locale.
     */
    fun findAll(unitSystem: UnitSystem): List<ErgIedStandoffLpg> {
        val queryBuilder = UtilityQueryBuilder(TABLES, COLUMNS)
        queryBuilder.addParameter("units.units_system_id", unitSystem.dbId)
        queryBuilder.addParameter(LOCALE_ID, UfLocale.preferred.dbId)
        return find(queryBuilder)
    }

    companion object {
        private const val BASE_TABLE = "erg_ied_standoff_lpg"

        private const val LOCALIZED_TABLE = "erg_ied_standoff_lpg_locale"


        private const val COL_ID = "erg_ied_standoff_lpg_id"

        private const val LOCALE_ID = "locale_id"

        /**
         * value of container mass numerator
         */
        private const val MASS_NUMERATOR = "lpg_mass_numer"

        /**
         * db PK of units to go with value variable
         */
        private const val MASS_NUMERATOR_UNITS_ID = "lpg_mass_numer_units_id"

        /**
         * value of container mass denominator
         */
        private const val MASS_DENOMINATOR = "lpg_mass_denom"

        /**
         * db PK of units to go with value variable
         */
        private const val MASS_DENOMINATOR_UNITS_ID = "lpg_mass_denom_units_id"

        /**
         * diameter of resulting fireball
         */
        private const val FIREBALL_DIAMETER = "fireball_diameter"

        /**
         * resulting stand-off distance
         */
        private const val SAFE_DISTANCE = "safe_distance"

        /**
         * db PK of units to go with value variable
         */
        private const val DISTANCE_UNITS_ID = "distance_units_id"

        /**
         * description of threat listed next to ERG stand-off, i.e. a
         * propane or butane tank truck or trailer
         */
        private const val THREAT_DESCRIPTION = "threat_desc"

        /**
         * The id is table-qualified because it exists in both joined tables, so a bare name would
         * be ambiguous. The other columns are selected by bare name, and cursorToObject reads the
         * id back by its bare name.
         */
        private val COLUMNS = arrayOf(
            "$BASE_TABLE.$COL_ID",
            MASS_NUMERATOR,
            MASS_NUMERATOR_UNITS_ID,
            MASS_DENOMINATOR,
            MASS_DENOMINATOR_UNITS_ID,
            FIREBALL_DIAMETER,
            SAFE_DISTANCE,
            DISTANCE_UNITS_ID,
            THREAT_DESCRIPTION
        )
        /**
         * Because these are inner joins, a base row with no localized row, or with no units row
         * for its mass numerator unit id, never appears in any query result.
         */
        private const val TABLES = """
                $BASE_TABLE
                    inner join $LOCALIZED_TABLE on $BASE_TABLE.$COL_ID = $LOCALIZED_TABLE.$COL_ID
                    inner join units on $BASE_TABLE.$MASS_NUMERATOR_UNITS_ID = units.units_id
            """
    }
}
