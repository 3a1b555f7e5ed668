/*
 * Loads ERG Table 3 distance rows from SQLite into ErgTable3Distance objects. It joins the
 * distance table with its container type, material key and units tables. The retrieve and
 * findDistances methods build a filtered query over the shared TABLES join and COLUMNS list. They
 * pass each cursor row to the two-argument cursorToObject along with the caller's material, so the
 * material is not looked up again. The one-argument cursorToObject override looks the material up
 * from the row instead. The unit system filter works through the units row joined on the isolation
 * unit.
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
import gov.nih.nlm.wiser.common.dataAccess.data.ContainerType
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTable3Distance

/**
 * Erg Table 3 Distance Data Access Object
 *
 * This object can perform CRUD operations on Erg Table 3 distance data in the database
 */

class ErgTable3DistanceDAO : AbstractDAO<ErgTable3Distance>() {
    /**
     *  Most of the SQL used by this class can be found here.
     */
    companion object {
        const val BASE_TABLE = "erg_table3"
        const val TABLE_CONTAIN = "erg_table3_container_type"
        const val TABLE_MAT_KEY = "erg_table3_material_key"
        const val COL_ID = "erg_table3_id"
        const val COL_MAT_KEY_MATERIAL_ID = "erg_material_id"
        private const val COL_CONTAINER_TYPE_ID = "erg_table3_container_type_id"
        const val COL_CONTAIN_LOCALE_ID = "locale_id"
        const val COL_CONTAIN_TYPE = "container_type"
        private const val COL_ISOLATION_UNIT_ID = "iso_units_id"
        private const val COL_PROTECTION_UNIT_ID = "prot_units_id"
        private const val COL_ISOLATION_DISTANCE = "isolate_dist"
        private const val COL_PROTECTION_DAY_LOW = "prot_day_low"
        private const val COL_PROTECTION_DAY_LOW_SUFFIX = "prot_day_low_suffix"
        private const val COL_PROTECTION_DAY_MODERATE = "prot_day_mod"
        private const val COL_PROTECTION_DAY_MODERATE_SUFFIX = "prot_day_mod_suffix"
        private const val COL_PROTECTION_DAY_HIGH = "prot_day_high"
        private const val COL_PROTECTION_NIGHT_LOW = "prot_night_low"
        private const val COL_PROTECTION_NIGHT_LOW_SUFFIX = "prot_night_low_suffix"
        private const val COL_PROTECTION_NIGHT_MODERATE = "prot_night_mod"
        private const val COL_PROTECTION_NIGHT_MODERATE_SUFFIX = "prot_night_mod_suffix"
        private const val COL_PROTECTION_NIGHT_HIGH = "prot_night_high"
        const val COL_CONTAIN_TYPE_ID = "erg_table3_container_type_id"

        /**
         * All three joins are inner joins, so a distance row with no matching container type,
         * material key or isolation units row is left out of every result. Because the material
         * key table is joined on erg_table3_id, a distance shared by several materials yields one
         * row per material. units_system_id comes from the isolation unit's units row, never from
         * the protection unit.
         */
        private val TABLES = """$BASE_TABLE
    inner join $TABLE_CONTAIN on
        $BASE_TABLE.$COL_CONTAINER_TYPE_ID = $TABLE_CONTAIN.$COL_CONTAINER_TYPE_ID
    inner join $TABLE_MAT_KEY on
        $BASE_TABLE.$COL_ID = $TABLE_MAT_KEY.$COL_ID
    inner join units on 
        $BASE_TABLE.$COL_ISOLATION_UNIT_ID = units.units_id            """
        /**
         * The container type id is qualified with the base table because the join condition shows
         * that column exists in both erg_table3 and the container type table, so an unqualified
         * name would be ambiguous in SQL.
         */
        private val COLUMNS = arrayOf("$TABLE_MAT_KEY.$COL_MAT_KEY_MATERIAL_ID",
            "$BASE_TABLE.$COL_CONTAIN_TYPE_ID",
            COL_CONTAIN_TYPE, COL_CONTAIN_LOCALE_ID,
            COL_ISOLATION_DISTANCE, COL_ISOLATION_UNIT_ID,
            COL_PROTECTION_DAY_LOW, COL_PROTECTION_DAY_LOW_SUFFIX,
            COL_PROTECTION_DAY_MODERATE, COL_PROTECTION_DAY_MODERATE_SUFFIX,
            COL_PROTECTION_DAY_HIGH,
            COL_PROTECTION_NIGHT_LOW, COL_PROTECTION_NIGHT_LOW_SUFFIX,
            COL_PROTECTION_NIGHT_MODERATE, COL_PROTECTION_NIGHT_MODERATE_SUFFIX,
            COL_PROTECTION_NIGHT_HIGH, COL_PROTECTION_UNIT_ID,
            "units.units_system_id"
        )
    }

    override val tableName = TABLES
    override val pkName = COL_ID
    override val columnNames get() = COLUMNS

    override fun cursorToObject(cursor: Cursor): ErgTable3Distance {
        // !! throws a NullPointerException when the row's material id has no matching ErgMaterial;
        // retrieve and findDistances avoid this lookup by passing their material in.
        val material = ErgMaterial.retrieve(cursor.getInt("$TABLE_MAT_KEY.$COL_MAT_KEY_MATERIAL_ID"))!!
        return cursorToObject(cursor, material)
    }

    /**
     * Builds the object from the cursor's current row, so the caller must already have moved the
     * cursor onto a row. The four suffix columns are read with the nullable string getter and the
     * distances with getDouble. The isolation and protection units are resolved separately from
     * their own ids, and the unit system comes from the joined units row.
     */
    fun cursorToObject(cursor: Cursor, material: ErgMaterial): ErgTable3Distance {
        return ErgTable3Distance(
            material,
            ContainerType(
                cursor.getInt(COL_CONTAIN_TYPE_ID),
                cursor.getString(COL_CONTAIN_TYPE),
                UfLocale.valueOf(cursor.getInt(COL_CONTAIN_LOCALE_ID))
            ),
            cursor.getDouble(COL_ISOLATION_DISTANCE),
            UfUnit.getUnit(cursor.getInt(COL_ISOLATION_UNIT_ID)),
            cursor.getDouble(COL_PROTECTION_DAY_LOW),
            cursor.getNullableString(COL_PROTECTION_DAY_LOW_SUFFIX),
            cursor.getDouble(COL_PROTECTION_DAY_MODERATE),
            cursor.getNullableString(COL_PROTECTION_DAY_MODERATE_SUFFIX),
            cursor.getDouble(COL_PROTECTION_DAY_HIGH),
            cursor.getDouble(COL_PROTECTION_NIGHT_LOW),
            cursor.getNullableString(COL_PROTECTION_NIGHT_LOW_SUFFIX),
            cursor.getDouble(COL_PROTECTION_NIGHT_MODERATE),
            cursor.getNullableString(COL_PROTECTION_NIGHT_MODERATE_SUFFIX),
            cursor.getDouble(COL_PROTECTION_NIGHT_HIGH),
            UfUnit.getUnit(cursor.getInt(COL_PROTECTION_UNIT_ID)),
            UnitSystem.valueOf(cursor.getInt("units_system_id"))
        )
    }

    /**
     * Retrieve a specific Table 3 distance.
     *
     * @return  ErgTable3Distance object.
     */
    fun retrieve(
        material: ErgMaterial,
        containerType: ContainerType,
        locale: UfLocale = UfLocale.preferred,
        unitSystem: UnitSystem
    ): ErgTable3Distance? {
        // Because unitSystem follows the defaulted locale, a caller that keeps the preferred
        // locale must pass unitSystem by name. Material id, container type name and locale id are
        // filtered together, so a ContainerType whose name belongs to another locale finds no row.
        val q = UtilityQueryBuilder(TABLES, COLUMNS)
        q.addParameter("$TABLE_MAT_KEY.$COL_MAT_KEY_MATERIAL_ID", material.materialId)
        q.addParameter("$TABLE_CONTAIN.$COL_CONTAIN_TYPE", containerType.name)
        q.addParameter("$TABLE_CONTAIN.$COL_CONTAIN_LOCALE_ID", locale.dbId)

        val fullName = "units.units_system_id"
        // Keeps only rows whose isolation unit belongs to the requested unit system.
        q.addParameter(fullName, unitSystem.dbId)

        return super.retrieve(q) {
            cursorToObject(it, material)
        }
    }

    /**
     * Find all Table 3 Distances for a specific material
     * @param material The material in question.
     * @return List<ErgTable3Distance> with all distances for a specific material
     */
    fun findDistances(
        material: ErgMaterial,
        locale: UfLocale = UfLocale.preferred,
        unitSystem: UnitSystem
    ): List<ErgTable3Distance> {
        // Applies the same filters as retrieve except the container type. The list therefore holds
        // one entry per container type and material key row for this material in the given locale
        // and unit system.
        val q = UtilityQueryBuilder(TABLES, COLUMNS)
        q.addParameter("$TABLE_MAT_KEY.$COL_MAT_KEY_MATERIAL_ID", material.materialId)
        q.addParameter("$TABLE_CONTAIN.$COL_CONTAIN_LOCALE_ID", locale.dbId)
        val fullName = "units.units_system_id"
        q.addParameter(fullName, unitSystem.dbId)
        return super.find(q) { cursorToObject(it, material) }
    }
}
