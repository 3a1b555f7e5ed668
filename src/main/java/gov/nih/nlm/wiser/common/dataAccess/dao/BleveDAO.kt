/*
 * Maps rows of erg_bleve, joined to the units table through the capacity unit, into Bleve objects,
 * and looks them up by id, by capacity, or all at once for one unit system. Every query is built
 * on the TABLES join so that the units.units_system_id filter can keep only the rows whose
 * capacity unit belongs to the requested system. Capacity lookups always search the Imperial rows
 * first and, when another system is asked for, query again by the id that was found.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.ext.getDouble
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve

/**
 * Responsible for loading/storing Bleve objects.
 */
class BleveDAO : AbstractDAO<Bleve>() {
    override val tableName: String = TABLE
    override val pkName: String = ID
    override val columnNames: Array<String> = COLUMNS


    /**
     * Reads each column by a literal name that repeats a companion constant, so a renamed column
     * must be changed in both places; the five unit id columns become UfUnit values through
     * UfUnit.getUnit.
     */
    override fun cursorToObject(cursor: Cursor): Bleve {
        return Bleve(
            cursor.getInt("erg_bleve_id"),
            cursor.getDouble("capacity"),
            cursor.getDouble("diameter"),
            cursor.getDouble("length"),
            cursor.getDouble("propane_mass"),
            cursor.getDouble("min_time_to_failure_severe"),
            cursor.getDouble("approx_time_to_empty"),
            cursor.getDouble("fireball_radius"),
            cursor.getDouble("emergency_resp_dist"),
            cursor.getDouble("min_evac_dist"),
            cursor.getDouble("pref_evac_dist"),
            cursor.getDouble("cooling_water_flow_rate"),
            UfUnit.getUnit(cursor.getInt(CAPACITY_UNITS_ID)),
            UfUnit.getUnit(cursor.getInt(DISTANCE_UNITS_ID)),
            UfUnit.getUnit(cursor.getInt(MASS_UNITS_ID)),
            UfUnit.getUnit(cursor.getInt(TIME_UNITS_ID)),
            UfUnit.getUnit(cursor.getInt(FLOW_RATE_UNITS_ID))
        )
    }

    /**
     * Filters on both the primary key and the system of the joined capacity unit, so the result is
     * null when no row has that id in that system.
     */
    fun retrieve(id: Int, unitSystem: UnitSystem): Bleve? {
        return UtilityQueryBuilder(TABLES, COLUMNS)
            .apply {
                addParameter(ID, id)
                addParameter("units.units_system_id", unitSystem.dbId)
            }
            .let { retrieve(it) }
    }

    /**
     * Matches the capacity only among Imperial rows, with 0.01 handed to the builder together with
     * the capacity value, then, for any other system, looks up the found erg_bleve_id in that
     * system. For example, capacity 500.0 with Metric first finds an Imperial row, say id 7, and
     * then returns retrieve(7, Metric), which is null if no row with id 7 is in the Metric system.
     */
    @Throws(DataAccessException::class)
    fun retrieve(imperialCapacity: Double, unitSystem: UnitSystem): Bleve? {
        return UtilityQueryBuilder(TABLES, COLUMNS)
            .apply {
                addParameter(CAPACITY, imperialCapacity, 0.01)
                addParameter("units.units_system_id", UnitSystem.Imperial.dbId)
            }
            .let { retrieve(it) }
            ?.let {
                if (unitSystem != UnitSystem.Imperial) {
                    retrieve(it.id, unitSystem)
                } else {
                    it
                }
            }
    }

    /**
     * Returns every row whose capacity unit belongs to unitSystem, loaded through the inherited
     * find.
     */
    fun findAll(unitSystem: UnitSystem): List<Bleve> {
        return UtilityQueryBuilder(TABLES, COLUMNS)
            .apply {
                addParameter("units.units_system_id", unitSystem.dbId)
            }
            .let { find(it) }
    }

    companion object {
        private const val TABLE = "erg_bleve"

        private const val ID = "erg_bleve_id"
        private const val CAPACITY = "capacity"
        private const val DIAMETER = "diameter"
        private const val LENGTH = "length"
        private const val PROPANE_MASS = "propane_mass"
        private const val MINIMUM_FAILURE_TIME = "min_time_to_failure_severe"
        private const val APPROXIMATE_EMPTY_TIME = "approx_time_to_empty"
        private const val FIREBALL_RADIUS = "fireball_radius"
        private const val EMERGENCY_RESPONSE_DISTANCE = "emergency_resp_dist"
        private const val MINIMUM_EVACUATION_DISTANCE = "min_evac_dist"
        private const val PREFERRED_EVACUATION_DISTANCE = "pref_evac_dist"
        private const val COOLING_WATER_FLOW_RATE = "cooling_water_flow_rate"
        private const val CAPACITY_UNITS_ID = "capacity_units_id"
        private const val DISTANCE_UNITS_ID = "distance_units_id"
        private const val MASS_UNITS_ID = "mass_units_id"
        private const val TIME_UNITS_ID = "time_units_id"
        private const val FLOW_RATE_UNITS_ID = "flow_rate_units_id"
        /**
         * These are the columns that every query here selects, and cursorToObject reads each of
         * them back by name.
         */
        private val COLUMNS = arrayOf(
            ID, CAPACITY, DIAMETER, LENGTH, PROPANE_MASS, MINIMUM_FAILURE_TIME,
            APPROXIMATE_EMPTY_TIME, FIREBALL_RADIUS, EMERGENCY_RESPONSE_DISTANCE, MINIMUM_EVACUATION_DISTANCE,
            PREFERRED_EVACUATION_DISTANCE, COOLING_WATER_FLOW_RATE, CAPACITY_UNITS_ID, DISTANCE_UNITS_ID,
            MASS_UNITS_ID, TIME_UNITS_ID, FLOW_RATE_UNITS_ID
        )
        /**
         * The join uses only the capacity unit, so a row's unit system is decided by
         * capacity_units_id alone, and the other unit columns are never checked against the
         * requested system.
         */
        private const val TABLES = """
                $TABLE 
                    inner join units on 
                        units.units_id = $TABLE.$CAPACITY_UNITS_ID
            """
    }
}
