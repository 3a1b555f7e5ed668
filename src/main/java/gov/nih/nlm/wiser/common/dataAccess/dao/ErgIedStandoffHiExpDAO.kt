/*
 * Reads IED standoff distance records from a three-way join. The base table is joined to its
 * localized table by id and to the units table through the explosives capacity unit. That join
 * lets every query pick rows for one unit system through units.units_system_id. cursorToObject
 * reads the columns by name and turns the two unit ids into UfUnit values. findMatch is a two-step
 * lookup: it first resolves a threat description to an id without a locale filter, then fetches
 * that id again in the requested locale.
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
import gov.nih.nlm.utility.dataAccess.ext.getNullableString
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp

class ErgIedStandoffHiExpDAO : AbstractDAO<ErgIedStandoffHiExp>() {

    override val tableName: String
        get() = TABLES

    override val pkName: String
        get() = COL_ID

    override val columnNames: Array<String>
        get() = COLUMNS

    /**
     * Unit columns hold ids that UfUnit.getUnit turns into unit objects. The evacuation distance
     * prefix is the only value read as nullable.
     */
    override fun cursorToObject(cursor: Cursor): ErgIedStandoffHiExp {
        return ErgIedStandoffHiExp(
            cursor.getInt(COL_ID),
            cursor.getDouble(EXPLOSIVES_CAPACITY),
            UfUnit.getUnit(cursor.getInt(EXPLOSIVES_CAPACITY_UNITS_ID)),
            cursor.getDouble(MANDATORY_EVACUATION_DISTANCE),
            cursor.getDouble(SHELTER_IN_PLACE_ZONE_LOW),
            cursor.getDouble(SHELTER_IN_PLACE_ZONE_HIGH),
            cursor.getDouble(PREFERRED_EVACUATION_DISTANCE),
            UfUnit.getUnit(cursor.getInt(DISTANCE_UNITS_ID)),
            cursor.getString(ICON_RESOURCE_NAME),
            cursor.getNullableString(PREFERRED_EVACUATION_DISTANCE_PREFIX),
            cursor.getString(THREAT_DESCRIPTION)
        )
    }

    /**
     * The id is qualified with the base table because both joined tables have a column of that
     * name. The row returned is in the preferred locale and in the requested unit system.
     */
    fun retrieve(
        id: Int,
        unitSystem: UnitSystem
    ): ErgIedStandoffHiExp? {

        UtilityQueryBuilder(TABLES, COLUMNS).apply {
            addParameter("$BASE_TABLE.$COL_ID", id)
            addParameter("units.units_system_id", unitSystem.dbId)
            addParameter(LOCALE_ID, UfLocale.preferred.dbId)

            return retrieve(this)
        }
    }

    /**
     * No locale filter is added, so a description written in any locale can match; findMatch
     * relies on this to find the record's id.
     */
    fun retrieve(threatDescription: String, unitSystem: UnitSystem): ErgIedStandoffHiExp? {
        UtilityQueryBuilder(TABLES, COLUMNS).apply {
            addParameter(THREAT_DESCRIPTION, threatDescription)
            addParameter("units.units_system_id", unitSystem.dbId)
            return retrieve(this)
        }
    }

    fun findMatch(
        locale: UfLocale = UfLocale.preferred,
        associatedDescription: String,
        unitSystem: UnitSystem
    ): ErgIedStandoffHiExp? {
        // Step one resolves the description to an id, whatever locale its text is in.
        val temp = retrieve(associatedDescription, unitSystem)
        temp?.let { tmp ->
            UtilityQueryBuilder(TABLES, COLUMNS).apply {
                addParameter("units.units_system_id", unitSystem.dbId)
                addParameter(LOCALE_ID, locale.dbId)
                // Step two fetches the same record in the requested locale. The join makes the
                // localized id equal to the base id, so filtering on the localized table's id
                // selects the same record.
                addParameter("erg_ied_standoff_hiexp_locale.$COL_ID", tmp.id)
                return retrieve(this)
            }
        }
        // Reached only when step one found nothing.
        return null
    }

    /**
     * Returns every record for the unit system, in the preferred locale.
     */
    fun findAll(unitSystem: UnitSystem): List<ErgIedStandoffHiExp> {
        UtilityQueryBuilder(TABLES, COLUMNS).apply {
            addParameter("units.units_system_id", unitSystem.dbId)
            addParameter(LOCALE_ID, UfLocale.preferred.dbId)

            return find(this)
        }
    }

    companion object {
        private const val BASE_TABLE = "erg_ied_standoff_hiexp"
        private const val LOCALIZED_TABLE = "erg_ied_standoff_hiexp_locale"
        private const val COL_ID = "erg_ied_standoff_hiexp_id"
        private const val LOCALE_ID = "locale_id"
        private const val EXPLOSIVES_CAPACITY = "explosives_capacity"
        private const val EXPLOSIVES_CAPACITY_UNITS_ID = "explosives_capacity_units_id"
        private const val DISTANCE_UNITS_ID = "distance_units_id"
        private const val SHELTER_IN_PLACE_ZONE_LOW = "shelter_in_place_zone_low"
        private const val SHELTER_IN_PLACE_ZONE_HIGH = "shelter_in_place_zone_high"
        private const val PREFERRED_EVACUATION_DISTANCE = "preferred_evac_dist"
        private const val PREFERRED_EVACUATION_DISTANCE_PREFIX = "preferred_evac_dist_prefix"
        private const val MANDATORY_EVACUATION_DISTANCE = "mandatory_evac_dist"
        private const val ICON_RESOURCE_NAME = "icon_resource_name"

        private const val THREAT_DESCRIPTION = "threat_desc"

        /**
         * The units table is joined on the explosives capacity unit, so a units_system_id filter
         * tests that unit's system, not the system of DISTANCE_UNITS_ID.
         */
        private val TABLES: String = """
                $BASE_TABLE
                    inner join $LOCALIZED_TABLE on $BASE_TABLE.$COL_ID = $LOCALIZED_TABLE.$COL_ID
                    inner join units on $BASE_TABLE.$EXPLOSIVES_CAPACITY_UNITS_ID = units.units_id
            """
        /**
         * Only the id is qualified, since it is the one selected column that exists in both the
         * base and the localized table.
         */
        private val COLUMNS: Array<String> = arrayOf(
            "$BASE_TABLE.$COL_ID",
            EXPLOSIVES_CAPACITY,
            EXPLOSIVES_CAPACITY_UNITS_ID,
            MANDATORY_EVACUATION_DISTANCE,
            SHELTER_IN_PLACE_ZONE_LOW,
            SHELTER_IN_PLACE_ZONE_HIGH,
            PREFERRED_EVACUATION_DISTANCE,
            DISTANCE_UNITS_ID,
            ICON_RESOURCE_NAME,
            PREFERRED_EVACUATION_DISTANCE_PREFIX,
            THREAT_DESCRIPTION
        )
    }
}
