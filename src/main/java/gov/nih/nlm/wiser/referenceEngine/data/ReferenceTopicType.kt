package gov.nih.nlm.wiser.referenceEngine.data

import gov.nih.nlm.wiser.referenceEngine.dao.ReferenceTopicTypeDAO

/**
 * A kind of reference topic (for example the ERG documents or the what's new notices), one row of
 * reference_topic_type.
 */
data class ReferenceTopicType(val referenceTopicTypeId: Int, val name: String, val title: String) {

    companion object {
        private val dao = ReferenceTopicTypeDAO()

        /**
         * Not cached: each call queries reference_topic_type.
         */
        fun find(name: String?): ReferenceTopicType? = dao.findByName(name)

        /**
         * ReferenceTopicDAO calls this for every topic row it reads, so each topic costs one extra
         * type query.
         */
        fun find(referenceTopicTypeId: Int): ReferenceTopicType? = dao.retrieve(referenceTopicTypeId)
    }
}
