/*
 * Maps reference_topic rows to ReferenceTopic objects and runs each lookup first in one locale,
 * then falls back to the base locale. Each public finder hands a builder block to query, which
 * adds that block's filters plus a locale filter. If nothing comes back, query re-runs the same
 * block against the base locale. cursorToObject resolves the topic type by id and loads the linked
 * document in the row's own locale, so reading a topic that has a document costs extra queries.
 */
package gov.nih.nlm.wiser.referenceEngine.dao

import android.database.Cursor
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableInt
import gov.nih.nlm.utility.dataAccess.ext.getNullableString
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

/**
 * Reads reference_topic; like the documents, a topic missing in the preferred locale is looked up
 * in the base locale.
 */
class ReferenceTopicDAO : AbstractDAO<ReferenceTopic>() {

    /**
     * Names the table, primary key and column set, which every UtilityQueryBuilder in this class
     * selects.
     */
    override val tableName = TABLE
    override val pkName = COL_ID
    override val columnNames = arrayOf(COL_ID, COL_TYPE_ID, COL_PARENT_ID, COL_DOC_ID, COL_TITLE, COL_OID, COL_ICON, COL_DATE, COL_LOCALE_ID)

    override fun cursorToObject(cursor: Cursor): ReferenceTopic {
        // The document is read in the row's locale, so a topic found only through the base-locale
        // fallback also gets its base-locale document.
        val locale = UfLocale.valueOf(cursor.getInt(COL_LOCALE_ID))
        // A type id with no matching reference_topic_type row makes the !! throw, so no topic is
        // returned for that row.
        return ReferenceTopic(
            cursor.getInt(COL_ID),
            ReferenceTopicType.find(cursor.getInt(COL_TYPE_ID))!!,
            cursor.getNullableInt(COL_PARENT_ID),
            cursor.getNullableInt(COL_DOC_ID)?.let { ReferenceDocumentDAO().retrieve(it, locale) },
            cursor.getString(COL_TITLE),
            cursor.getNullableString(COL_OID),
            cursor.getNullableString(COL_ICON),
            cursor.getNullableString(COL_DATE)
        )
    }

    /**
     * The block is taken as a lambda rather than a finished builder so that the fallback can apply
     * the same filters to a fresh builder for the base locale.
     */
    private fun query(locale: UfLocale, build: UtilityQueryBuilder.() -> Unit): List<ReferenceTopic> {
        val qb = UtilityQueryBuilder(tableName, columnNames)
        qb.build()
        // The locale filter is added after the caller's filters, so every lookup is scoped to
        // exactly one locale.
        qb.addParameter(COL_LOCALE_ID, locale.dbId)
        val found = find(qb)
        // The fallback is all or nothing: if the preferred locale has even one match, base-locale
        // rows are not merged in. The recursion stops at the base locale, which is never retried.
        // For example, retrieve(7, some locale) with no row there runs again with UfLocale.base
        // and returns its result, or null.
        return if (found.isEmpty() && locale != UfLocale.base) query(UfLocale.base, build) else found
    }

    /**
     * When several rows match, firstOrNull keeps the first in query order.
     */
    fun retrieve(id: Int, locale: UfLocale): ReferenceTopic? = query(locale) { addParameter(COL_ID, id) }.firstOrNull()

    fun findByOid(oid: String): ReferenceTopic? = query(UfLocale.preferred) { addParameter(COL_OID, oid) }.firstOrNull()

    fun findByTitle(type: ReferenceTopicType, title: String): ReferenceTopic? = query(UfLocale.preferred) {
        addParameter(COL_TYPE_ID, type.referenceTopicTypeId)
        addParameter(COL_TITLE, title)
    }.firstOrNull()

    /**
     * Children come back in display_order within a single locale, chosen by the fallback rule in
     * query.
     */
    fun findChildren(topic: ReferenceTopic): List<ReferenceTopic> = query(UfLocale.preferred) {
        addParameter(COL_PARENT_ID, topic.referenceTopicId)
        setSortOrder(COL_ORDER)
    }

    fun findRootTopics(type: ReferenceTopicType, locale: UfLocale, byDate: Boolean): List<ReferenceTopic> = query(locale) {
        addParameter(COL_TYPE_ID, type.referenceTopicTypeId)
        // Root topics are the ones whose parent column holds no value; the cast gives null a
        // String? type for the addParameter call.
        addParameter(COL_PARENT_ID, null as String?)
        // With byDate, the newest topic_date comes first; otherwise the stored display order is
        // used.
        setSortOrder(if (byDate) "$COL_DATE desc" else COL_ORDER)
    }

    companion object {
        private const val TABLE = "reference_topic"
        private const val COL_ID = "reference_topic_id"
        private const val COL_TYPE_ID = "reference_topic_type_id"
        private const val COL_PARENT_ID = "parent_topic_id"
        private const val COL_DOC_ID = "reference_document_id"
        private const val COL_TITLE = "title"
        private const val COL_OID = "oid"
        private const val COL_ICON = "icon_resource_name"
        private const val COL_DATE = "topic_date"
        private const val COL_ORDER = "display_order"
        private const val COL_LOCALE_ID = "locale_id"
    }
}
