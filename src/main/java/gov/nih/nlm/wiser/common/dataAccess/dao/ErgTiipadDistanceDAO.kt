/*
 * Loads TIIPAD distance rows for a material into ErgTiipadDistance objects, joining each row to
 * the units row of its isolation unit so results can be filtered by unit system. retrieve narrows
 * to one spill surface through the water-reactive flag, while find returns every row for the
 * material. Both hand the caller's material to the two-argument cursorToObject. Building each
 * object also triggers a note lookup through ErgTiipadDistanceNote in the material's locale.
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
import gov.nih.nlm.utility.dataAccess.ext.getNullableString
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistance
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistanceNote
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

open class ErgTiipadDistanceDAO : AbstractDAO<ErgTiipadDistance>() {
    /**
     *  Most of the SQL used by this class can be found here.
     */
    companion object {
        const val BASE_TABLE = "erg_tiipad_distance"
        const val COL_MATERIAL_ID = "erg_material_id"
        const val COL_ID = "erg_tiipad_distance_id"

        private const val COL_SMALL_ISO = "small_iso"
        private const val COL_SMALL_PROTD_DAY = "small_protd_day"
        private const val COL_SMALL_PROTD_NIGHT = "small_protd_night"
        private const val COL_LARGE_ISO = "large_iso"
        private const val COL_LARGE_PROTD_DAY = "large_protd_day"
        private const val COL_LARGE_PROTD_DAY_SUF = "large_protd_day_suffix"
        private const val COL_LARGE_PROTD_NIGHT = "large_protd_night"
        private const val COL_LARGE_PROTD_NIGHT_SUF = "large_protd_night_suffix"
        private const val COL_IS_WATER_REACTIVE = "is_water_reactive"
        private const val COL_ISO_UNITS_ID = "iso_units_id"
        private const val COL_PROTD_UNITS_ID = "protd_units_id"
        private const val COL_NOTE_ID = "erg_tiipad_distance_note_id"

        /**
         * The single inner join drops distance rows whose isolation unit id has no units row. The
         * protection unit is not joined, so the unit system filter follows the isolation unit
         * only.
         */
        private const val TABLES = """
                 $BASE_TABLE
                    inner join units on 
                        $BASE_TABLE.$COL_ISO_UNITS_ID = units.units_id
            """

        private val COLUMNS = arrayOf(COL_ID, COL_MATERIAL_ID, COL_SMALL_ISO, COL_SMALL_PROTD_DAY,
            COL_SMALL_PROTD_NIGHT, COL_LARGE_ISO, COL_LARGE_PROTD_DAY, COL_LARGE_PROTD_DAY_SUF,
            COL_LARGE_PROTD_NIGHT, COL_LARGE_PROTD_NIGHT_SUF, COL_IS_WATER_REACTIVE,
            COL_ISO_UNITS_ID, COL_PROTD_UNITS_ID, COL_NOTE_ID,
            "units.units_system_id"
        )
    }

    override val tableName = TABLES

    override val pkName = COL_ID
    override val columnNames get() = COLUMNS

    override fun cursorToObject(cursor: Cursor): ErgTiipadDistance {
        // !! throws when the row's material id has no ErgMaterial; this override serves callers
        // that do not already hold the material.
        val material = ErgMaterial.retrieve(cursor.getInt(COL_MATERIAL_ID))!!

        return cursorToObject(cursor, material)
    }

    /**
     * Small-spill distances are read with getDouble, while the large-spill distances and both
     * suffixes use nullable getters, so large-spill values can be absent. The note is retrieved in
     * material.locale, since no locale is passed to this DAO.
     */
    fun cursorToObject(cursor: Cursor, material: ErgMaterial) =
        ErgTiipadDistance(
            cursor.getInt(COL_ID),
            material,
            cursor.getDouble(COL_SMALL_ISO),
            cursor.getDouble(COL_SMALL_PROTD_DAY),
            cursor.getDouble(COL_SMALL_PROTD_NIGHT),
            cursor.getNullableDouble(COL_LARGE_ISO),
            cursor.getNullableDouble(COL_LARGE_PROTD_DAY),
            cursor.getNullableString(COL_LARGE_PROTD_DAY_SUF),
            cursor.getNullableDouble(COL_LARGE_PROTD_NIGHT),
            cursor.getNullableString(COL_LARGE_PROTD_NIGHT_SUF),
            cursor.getBoolean(COL_IS_WATER_REACTIVE),
            UfUnit.getUnit(cursor.getInt(COL_ISO_UNITS_ID)),
            UfUnit.getUnit(cursor.getInt(COL_PROTD_UNITS_ID)),
            UnitSystem.valueOf(cursor.getInt("units_system_id")),
            ErgTiipadDistanceNote.retrieve(cursor.getInt(COL_NOTE_ID), material.locale)
        )

    /**
     * Retrieve a specific TIIPAD distance.
     *
     * @return ErgTiipadDistance object.
     */
    fun retrieve(material: ErgMaterial, surface: TiipadOptions.WhereSpilled, unitSystem: UnitSystem): ErgTiipadDistance? {
        val q = UtilityQueryBuilder(TABLES, COLUMNS)
        q.addParameter(COL_MATERIAL_ID, material.materialId)
        // The column is matched against 1 only for WhereSpilled.water; any other WhereSpilled
        // value selects rows stored with 0.
        q.addParameter(COL_IS_WATER_REACTIVE, if (surface == TiipadOptions.WhereSpilled.water) 1 else 0)

        val fullName = "units.units_system_id"
        // Keeps only distances whose isolation unit is in the requested unit system.
        q.addParameter(fullName, unitSystem.dbId)

        return super.retrieve(q) { cursorToObject(it, material)
        }
    }

    /**
     * Find all TIIPAD distances for a specific material
     * @param material The material in question.
     * @return List of ErgTiipadDistance for specific material.
     */
    fun find(material: ErgMaterial, unitSystem: UnitSystem): List<ErgTiipadDistance> {

        // Without the water-reactive filter, rows with both 0 and 1 for the material come back.
        // Each is built with the caller's material and its own note lookup.
        val q = UtilityQueryBuilder(TABLES, COLUMNS)
        q.addParameter(COL_MATERIAL_ID, material.materialId)

        val fullName = "units.units_system_id"
        q.addParameter(fullName, unitSystem.dbId)

        return super.find(q) { cursorToObject(it, material) }
    }
}
