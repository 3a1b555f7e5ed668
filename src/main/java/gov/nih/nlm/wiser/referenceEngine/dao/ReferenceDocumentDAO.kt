/*
 * Maps rows of the reference_document table to ReferenceDocument objects and looks documents up by
 * id, by file name plus topic type, or by oid. Each lookup filters on a locale. When the requested
 * locale yields no row and is not the base locale, the lookup repeats itself once with the base
 * locale. The content column is left out of the normal column list and is fetched separately as an
 * unzipped string for a document's own locale.
 */
package gov.nih.nlm.wiser.referenceEngine.dao

import android.database.Cursor

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.ext.getInt
import gov.nih.nlm.utility.dataAccess.ext.getString
import gov.nih.nlm.utility.dataAccess.ext.getUnzippedString
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

class ReferenceDocumentDAO : AbstractDAO<ReferenceDocument>() {

    override val tableName = TABLE_REFERENCE_DOCUMENT
    override val pkName = COL_REFERENCE_DOCUMENT_ID
    override val columnNames = COLUMNS

    override fun cursorToObject(cursor: Cursor): ReferenceDocument {
        val referenceDocumentId = cursor.getInt(COL_REFERENCE_DOCUMENT_ID)
        val fileName = cursor.getString(COL_FILE_NAME)
        val referenceTopicTypeId = cursor.getInt(COL_TOPIC_TYPE_ID)
        // The !! makes an unknown topic type id throw an exception rather than produce a document
        // without a type.
        val topicType = ReferenceTopicType.find(referenceTopicTypeId)!!
        val title = cursor.getString(COL_TITLE)
        val oid = cursor.getString(COL_OID)
        val localeId = cursor.getInt(COL_LOCALE_ID)
        val locale = UfLocale.valueOf(localeId)

        return ReferenceDocument(referenceDocumentId, fileName, topicType, title, oid, locale)
    }

    // Falls back to the base locale when nothing is found for the requested one
    fun retrieve(referenceDocumentId: Int, locale: UfLocale = UfLocale.preferred): ReferenceDocument? {
        val qb: UtilityQueryBuilder =
            UtilityQueryBuilder(tableName, columnNames)
        qb.addParameter(pkName, referenceDocumentId)
        qb.addParameter(COL_LOCALE_ID, locale.dbId)
        var object1 = retrieve(qb)
        // The recursion runs at most once, because the second call passes UfLocale.base and this
        // condition is false there. E.g. a preferred-locale miss for id 5 retries id 5 in the base
        // locale and returns null if that also misses.
        if (object1 == null && locale != UfLocale.base) {
            object1 = retrieve(referenceDocumentId, UfLocale.base)
        }
        return object1
    }

    // Finds a Reference doc based on file_name and topic type
    fun findRefDoc(fileName: String?, topicType: ReferenceTopicType, locale: UfLocale = UfLocale.preferred): ReferenceDocument? {
        val qb: UtilityQueryBuilder =
            UtilityQueryBuilder(tableName, columnNames)

        qb.addParameter(COL_FILE_NAME, fileName)
        qb.addParameter(COL_TOPIC_TYPE_ID, topicType.referenceTopicTypeId)
        qb.addParameter(COL_LOCALE_ID, locale.dbId)

        var object1 = retrieve(qb)
        if (object1 == null && locale != UfLocale.base) {
            object1 = findRefDoc(fileName, topicType, UfLocale.base)
        }
        return object1
    }

    /**
     * Queries only the content column and matches the document's own locale rather than the
     * preferred one, so no base-locale fallback applies here; a document found through fallback
     * already carries the base locale.
     */
    fun findContentForDocument(document: ReferenceDocument) : String? {
        val qb: UtilityQueryBuilder =
            UtilityQueryBuilder(tableName, arrayOf(COL_CONTENT))
        qb.addParameter(COL_REFERENCE_DOCUMENT_ID, document.referenceDocumentId)
        qb.addParameter(COL_LOCALE_ID, document.locale.dbId)
        return AbstractDAO.retrieveCustom(qb) {
                cursor -> cursor.getUnzippedString(COL_CONTENT)
        }
    }

    /**
     * Applies the same single base-locale retry as retrieve, keyed by oid.
     */
    @Throws(DataAccessException::class)
    fun findByOid(oId: String, locale: UfLocale = UfLocale.preferred): ReferenceDocument? {
        val qb: UtilityQueryBuilder =
            UtilityQueryBuilder(tableName, columnNames)

        qb.addParameter(COL_OID, oId)
        qb.addParameter(COL_LOCALE_ID, locale.dbId)

        var object1 = retrieve(qb)
        if (object1 == null && locale != UfLocale.base) {
            object1 = findByOid(oId, UfLocale.base)
        }
        return object1
    }

    companion object {
        private const val TABLE_REFERENCE_DOCUMENT = "reference_document"

        private const val COL_REFERENCE_DOCUMENT_ID = "reference_document_id"
        private const val COL_FILE_NAME = "file_name"
        private const val COL_TITLE = "title"
        private const val COL_TOPIC_TYPE_ID = "reference_topic_type_id"
        private const val COL_CONTENT = "content"
        private const val COL_OID = "oid"
        private const val COL_LOCALE_ID = "locale_id"

        /**
         * COLUMNS omits content, so cursorToObject never reads the zipped text;
         * findContentForDocument fetches it on demand.
         */
        private val COLUMNS =
                arrayOf(COL_REFERENCE_DOCUMENT_ID, COL_TITLE, COL_FILE_NAME, COL_TOPIC_TYPE_ID, COL_OID, COL_LOCALE_ID)
    }
}
