package gov.nih.nlm.wiser.referenceEngine.data

import com.google.gson.Gson
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.referenceEngine.dao.ReferenceDocumentDAO
import gov.nih.nlm.wiser.referenceEngine.dao.ReferenceDocumentImageDAO

/**
 * A reference document; its HTML content and images are read from the database when asked for,
 * so they are neither kept nor serialized with it.
 */
data class ReferenceDocument(
    val referenceDocumentId: Int,
    val fileName: String,
    val topicType: ReferenceTopicType,
    val title: String,
    val oid: String?,
    val locale: UfLocale
) {
    /**
     * Each read runs a database query. Keep the value in a local when it is needed more than once.
     */
    val content: String?
        get() = dao.findContentForDocument(this)

    /**
     * Each read builds a DAO and queries again, so the same document returns a fresh collection
     * every time.
     */
    val images: Collection<ReferenceDocumentImage>
        get() = ReferenceDocumentImageDAO().findByDoc(this)

    /**
     * The JSON holds the constructor fields, including the nested topic type and locale.
     */
    fun serialize(): String = Gson().toJson(this)

    companion object {
        private val dao = ReferenceDocumentDAO()

        // A null topic type returns null without a query. A null file name is passed to the DAO.
        fun find(fileName: String?, topicType: ReferenceTopicType?): ReferenceDocument? =
            topicType?.let { dao.findRefDoc(fileName, it) }

        fun findByOid(oid: String): ReferenceDocument? = dao.findByOid(oid)

        // Gson returns null for a null string, so a missing value gives a null document.
        fun deserialize(serialized: String?): ReferenceDocument? =
            Gson().fromJson(serialized, ReferenceDocument::class.java)
    }
}
