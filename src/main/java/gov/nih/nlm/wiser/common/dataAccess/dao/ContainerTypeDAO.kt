/*
 * Loads container type names from erg_table3_container_type, always for an explicit locale that is
 * passed on to each ContainerType. Lookups by id or by exact name go through UtilityQueryBuilder
 * with a locale_id filter. findMatch instead runs raw SQL that starts from a material, and it
 * returns the container type linked to it whose id matches a given name.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.wiser.common.dataAccess.data.ContainerType
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

class ContainerTypeDAO : AbstractDAO<ContainerType>() {
    override val tableName: String = TABLE_CONTAINER_TYPE
    override val pkName: String = COL_ID
    override val columnNames: Array<String> = COLUMNS

    /**
     * The inherited single-argument mapper has no locale, so any caller that reaches it gets an
     * UnsupportedOperationException. Every lookup here supplies its own mapper lambda instead.
     */
    override fun cursorToObject(cursor: Cursor): ContainerType {
        throw UnsupportedOperationException("Use locale specific methods to retrieve container objects")
    }

    /**
     * Reads only the id and name columns. The locale comes from the caller because locale_id is
     * filtered on but is not among the selected COLUMNS.
     */
    fun cursorToObject(cursor: Cursor, locale: UfLocale): ContainerType {
        val id = cursor.getInt(cursor.getColumnIndex(COL_ID))
        val containerType = cursor.getString(cursor.getColumnIndex(COL_CONTAINER_TYPE))

        return ContainerType(id, containerType, locale)
    }

    /**
     * Matches the id within one locale and returns null when that locale has no row for it.
     */
    fun retrieve(id: Int,
                 locale: UfLocale = UfLocale.preferred): ContainerType? {
        return UtilityQueryBuilder(tableName, columnNames)
            .apply {
                addParameter(COL_ID, id)
                addParameter(COL_LOCALE_ID, locale.dbId)
            }
            .let { retrieve(it) { cursorToObject(it, locale) } }
    }

    /**
     * Looks for an exact name match within the given locale, which defaults to UfLocale.preferred.
     */
    @Throws(DataAccessException::class)
    fun find(name: String,
             locale: UfLocale = UfLocale.preferred): ContainerType? {
        return UtilityQueryBuilder(tableName, columnNames)
            .apply {
                addParameter(COL_CONTAINER_TYPE, name)
                addParameter(COL_LOCALE_ID, locale.dbId)
            }
            .let { retrieve(it) { cursorToObject(it, locale) } }
    }

    /**
     * Walks from the material through erg_table3_material_key and erg_table3 to its container
     * types, and keeps the one in the material's locale whose id equals that of a row named
     * associatedName. The subquery has no locale filter, so the name may come from any locale
     * while the result comes back in the material's locale. If the name occurs in several rows,
     * SQLite compares against the first id that the subquery yields.
     */
    fun findMatch(associatedName: String, material: ErgMaterial): ContainerType? {
        val sql = """SELECT ect1.erg_table3_container_type_id, ect1.container_type
FROM erg_material em
INNER JOIN erg_table3_material_key etmk
    ON em.erg_material_id
        = etmk.erg_material_id
INNER JOIN erg_table3 et3
    ON et3.erg_table3_id = etmk.erg_table3_id
INNER JOIN erg_table3_container_type ect1
    ON ect1.erg_table3_container_type_id = et3.erg_table3_container_type_id
WHERE em.erg_material_id = ? AND ect1.locale_id = ? AND ect1.erg_table3_container_type_id = (
    SELECT ect2.erg_table3_container_type_id
    FROM erg_table3_container_type ect2
    WHERE ect2.container_type = ?
)"""
        // The bound arguments must stay in the same order as the three placeholders: material id,
        // locale id, name.
        val statement = DatabaseHelper.getInstance().GetConnection().rawQuery(sql,
            arrayOf(
                material.materialId.toString(),
                material.locale.dbId.toString(),
                associatedName
            )
        )

        // Maps only the first result row, and use closes the cursor on every path, including when
        // mapping throws.
        return statement.use {
            if (statement.moveToFirst()) {
                cursorToObject(statement, material.locale)
            } else {
                null
            }
        }
    }

    companion object {
        private const val TABLE_CONTAINER_TYPE = "erg_table3_container_type"
        private const val COL_ID = "erg_table3_container_type_id"
        private const val COL_CONTAINER_TYPE = "container_type"
        private const val COL_LOCALE_ID = "locale_id"
        private val COLUMNS = arrayOf(COL_ID, COL_CONTAINER_TYPE)
    }
}
