/*
 * Maps rows of the aegl_stage table to AeglStage objects for the inherited AbstractDAO, which
 * queries with the table, key and columns declared here.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao

import android.database.Cursor
import gov.nih.nlm.wiser.common.dataAccess.data.AeglStage
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO

class AeglStageDAO: AbstractDAO<AeglStage>() {
    override val tableName = TABLE_AEGL_STAGE
    override val pkName = COL_STAGE_ID
    override val columnNames = COLUMNS

    /**
     * Columns are looked up by name. The selected stage id is not passed on, so the object holds
     * only the name and the content tag.
     */
    protected override fun cursorToObject(cursor: Cursor) : AeglStage {
        val name = cursor.getString(cursor.getColumnIndex(COL_NAME))
        val contentTag = cursor.getString(cursor.getColumnIndex(COL_CONTENT_TAG))
        return AeglStage(name, contentTag)
    }

    companion object {
        private const val COL_STAGE_ID = "aegl_stage_id"
        private const val COL_NAME = "name"
        private const val COL_CONTENT_TAG = "content_tag"
        private const val TABLE_AEGL_STAGE = "aegl_stage"
        private val COLUMNS = arrayOf(
            COL_STAGE_ID,
            COL_NAME,
            COL_CONTENT_TAG
        )
    }
}
