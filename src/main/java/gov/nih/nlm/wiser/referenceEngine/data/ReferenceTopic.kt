package gov.nih.nlm.wiser.referenceEngine.data

import com.google.gson.Gson
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.referenceEngine.dao.ReferenceTopicDAO

/**
 * An entry of a reference topic tree: either a folder of child topics or a link to a document.
 * Root topics have no parent; what's new topics carry the date they are listed by.
 */
data class ReferenceTopic(
    val referenceTopicId: Int,
    val topicType: ReferenceTopicType,
    val parentTopicId: Int?,
    val refDoc: ReferenceDocument?,
    val topicTitle: String,
    val oId: String?,
    val iconResourceName: String?,
    val topicDate: String?
) {
    val displayTitle: String
        get() = topicTitle

    /**
     * This loads the full child list just to test for emptiness, with the base-locale fallback
     * when the preferred locale has none.
     */
    val hasChildren: Boolean
        get() = getChildren().isNotEmpty()

    /**
     * Not cached: every call queries again.
     */
    fun getChildren(): List<ReferenceTopic> = dao.findChildren(this)

    /**
     * The nested document and type are written too. The document's content and images are not,
     * since they are getters.
     */
    fun serialize(): String = Gson().toJson(this)

    companion object {
        private val dao = ReferenceTopicDAO()

        fun retrieve(referenceTopicId: Int, locale: UfLocale = UfLocale.preferred): ReferenceTopic? =
            dao.retrieve(referenceTopicId, locale)

        fun retrieve(topicType: ReferenceTopicType, title: String): ReferenceTopic? =
            dao.findByTitle(topicType, title)

        fun retrieveByOid(oid: String): ReferenceTopic? = dao.findByOid(oid)

        // A null type name, an unknown type or a null title returns null before any title query
        // runs.
        fun findByTypeAndTitle(topicTypeName: String?, title: String?): ReferenceTopic? =
            ReferenceTopicType.find(topicTypeName)?.let { type -> title?.let { dao.findByTitle(type, it) } }

        // @JvmOverloads gives Java callers a one-argument form that uses the preferred locale.
        @JvmOverloads
        fun findRootTopicsByType(topicType: ReferenceTopicType, locale: UfLocale = UfLocale.preferred): List<ReferenceTopic> =
            dao.findRootTopics(topicType, locale, false)

        // Newest first, always in the preferred locale, falling back to the base locale when it
        // has none.
        fun findRootTopicsOrderByDate(topicType: ReferenceTopicType): List<ReferenceTopic> =
            dao.findRootTopics(topicType, UfLocale.preferred, true)

        /**
         * Rebuilds a topic from [serialize]'s text; with [reload] it is read again from the
         * database, in the preferred locale, when it is still there.
         */
        @JvmOverloads
        fun deserialize(serialized: String?, reload: Boolean = false): ReferenceTopic? {
            val topic = Gson().fromJson(serialized, ReferenceTopic::class.java)
            // Gson gives null for null text, so reload is skipped. A topic since removed from the
            // database keeps its deserialized copy.
            return if (reload && topic != null) retrieve(topic.referenceTopicId) ?: topic else topic
        }
    }
}
