/*
 * Maps reference_topic_type rows to ReferenceTopicType objects. The class adds a lookup by name,
 * built with UtilityQueryBuilder and returned through the inherited single-result retrieve.
 * ReferenceTopicType's companion calls this lookup by name and the inherited retrieve by id.
 */
package gov.nih.nlm.wiser.referenceEngine.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

class ReferenceTopicTypeDAO : AbstractDAO<ReferenceTopicType>() {

    override val tableName = TABLE
    override val pkName = COL_ID
    /**
     * The column list is both what the queries select and what cursorToObject reads back.
     */
    override val columnNames = arrayOf(COL_ID, COL_NAME, COL_TITLE)

    override fun cursorToObject(cursor: Cursor) =
        ReferenceTopicType(cursor.getInt(COL_ID), cursor.getString(COL_NAME), cursor.getString(COL_TITLE))

    /**
     * A null name is passed on as the filter value unchanged.
     */
    fun findByName(name: String?): ReferenceTopicType? {
        val qb = UtilityQueryBuilder(tableName, columnNames)
        qb.addParameter(COL_NAME, name)
        return retrieve(qb)
    }

    companion object {
        private const val TABLE = "reference_topic_type"
        private const val COL_ID = "reference_topic_type_id"
        private const val COL_NAME = "name"
        private const val COL_TITLE = "title"
    }
}
