/*
 * Maps erg_guide_distance rows, joined to the units table through the isolation unit, into
 * ErgGuideDistance objects, and finds the row for a guide page number in one unit system. Because
 * tableName is the join itself, inherited queries also read units.units_system_id. That value is
 * what the single-argument mapper uses to decide the unit system before it hands off to the
 * two-argument mapper.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.ext.getBoolean
import gov.nih.nlm.utility.dataAccess.ext.getDouble
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableDouble
import gov.nih.nlm.utility.dataAccess.ext.getNullableInt
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuideDistance

class ErgGuideDistanceDAO : AbstractDAO<ErgGuideDistance>() {
    /**
     * tableName holds the whole join instead of a single table name, so any query built from
     * tableName and columnNames can resolve the qualified units.units_system_id column.
     */
    override val tableName: String = TABLES
    override val pkName: String = COL_ID
    override val columnNames = COLUMNS

    /**
     * Derives the unit system from the joined units row, which relies on COLUMNS selecting
     * units.units_system_id.
     */
    override fun cursorToObject(cursor: Cursor): ErgGuideDistance {
        val unitSystem = UnitSystem.valueOf(cursor.getInt("units.units_system_id"))

        return cursorToObject(cursor, unitSystem)
    }

    /**
     * Only the isolation distance and its unit are always read as non-null values. The evacuation
     * and fire distances, their unit ids and the fire sentence id may each be null, and a null
     * unit id yields a null unit rather than calling UfUnit.getUnit.
     */
    fun cursorToObject(cursor: Cursor, unitSystem: UnitSystem): ErgGuideDistance {
        // nulls are acceptable
        val evacUnit = cursor.getNullableInt(COL_EVACUATION_UNITS_ID)?.let(UfUnit::getUnit)
        val fireIsoUnit = cursor.getNullableInt(COL_FIRE_ISO_UNITS_ID)
            ?.let(UfUnit::getUnit)
        val fireEvacUnit = cursor.getNullableInt(COL_FIRE_EVAC_UNITS_ID)
            ?.let(UfUnit::getUnit)

        return ErgGuideDistance(
            cursor.getInt(COL_ID),
            cursor.getInt(COL_GUIDE_NUMBER),
            cursor.getDouble(COL_ISOLATION_DISTANCE),
            cursor.getDouble(COL_ISOLATION_DISTANCE_SOLID),
            UfUnit.getUnit(cursor.getInt(COL_ISOLATION_UNITS_ID)),
            cursor.getNullableDouble(COL_EVACUATION_DISTANCE),
            evacUnit,
            cursor.getBoolean(COL_EVACUATION_IS_DOWNWIND),
            cursor.getBoolean(COL_EVACUATION_IS_FOR_LARGE_SPILL),
            cursor.getNullableDouble(COL_FIRE_ISO),
            fireIsoUnit,
            cursor.getNullableDouble(COL_FIRE_EVAC),
            fireEvacUnit,
            cursor.getNullableInt(COL_FIRE_SENTENCE_ID),
            unitSystem
        )
    }

    /**
     * Filters on the guide number and on the system of the isolation unit. The caller's unitSystem
     * is passed straight to the mapper instead of being read from the row, and the result is null
     * when no row matches.
     */
    fun findByGuidePage(guidePageNumber: Int, unitSystem: UnitSystem): ErgGuideDistance? {
        return UtilityQueryBuilder(tableName, columnNames)
            .apply {
                addParameter(COL_GUIDE_NUMBER, guidePageNumber)
                addParameter("units.units_system_id", unitSystem.dbId)
            }
            .let {  retrieve(it) { cursorToObject(it, unitSystem) } }
    }

    companion object {
        private const val BASE_TABLE = "erg_guide_distance"
        /**
         * The join uses only iso_units_id, so a row's unit system is decided by its isolation
         * unit, and the evacuation and fire units are not checked against the requested system.
         */
        private val TABLES = """$BASE_TABLE 
    inner join units
        on ${COL_ISOLATION_UNITS_ID} = units.units_id"""

        private const val COL_ID = "erg_guide_distance_id"
        private const val COL_GUIDE_NUMBER = "guide_number"
        private const val COL_ISOLATION_DISTANCE = "iso"
        private const val COL_ISOLATION_DISTANCE_SOLID = "iso_solid"
        private const val COL_ISOLATION_UNITS_ID = "iso_units_id"
        private const val COL_EVACUATION_DISTANCE = "evac"
        private const val COL_EVACUATION_UNITS_ID = "evac_units_id"
        private const val COL_EVACUATION_IS_DOWNWIND = "evac_is_downwind"
        private const val COL_EVACUATION_IS_FOR_LARGE_SPILL = "evac_for_large_spill"
        private const val COL_FIRE_ISO = "fire_iso"
        private const val COL_FIRE_ISO_UNITS_ID = "fire_iso_units_id"
        private const val COL_FIRE_EVAC = "fire_evac"
        private const val COL_FIRE_EVAC_UNITS_ID = "fire_evac_units_id"
        private const val COL_FIRE_SENTENCE_ID = "fire_sentence_id"
        /**
         * The final qualified units column comes from the join and is needed by the
         * single-argument cursorToObject.
         */
        private val COLUMNS = arrayOf(
            COL_ID,
            COL_GUIDE_NUMBER,
            COL_ISOLATION_DISTANCE,
            COL_ISOLATION_DISTANCE_SOLID,
            COL_ISOLATION_UNITS_ID,
            COL_EVACUATION_DISTANCE,
            COL_EVACUATION_UNITS_ID,
            COL_EVACUATION_IS_DOWNWIND,
            COL_EVACUATION_IS_FOR_LARGE_SPILL,
            COL_FIRE_ISO,
            COL_FIRE_ISO_UNITS_ID,
            COL_FIRE_EVAC,
            COL_FIRE_EVAC_UNITS_ID,
            COL_FIRE_SENTENCE_ID,
            "units.units_system_id"
        )
    }

}
