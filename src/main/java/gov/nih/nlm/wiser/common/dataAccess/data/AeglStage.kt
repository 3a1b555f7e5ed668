package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.wiser.common.dataAccess.dao.AeglStageDAO

/**
 * This class is a Kotlin data class representing the AeglStage table
 * @property name: String  - The name of the AeglStage
 * @property contentTag: String? - The content tag associated with the AeglStage
 */
data class AeglStage(val name: String, val contentTag: String?){
    /**
     * Lookup goes straight to the DAO each time, with no caching.
     */
    companion object {
        /**
         * This method retrieves an AeglStage object by its id.
         * @param id: Int - The id of the AeglStage object to retrieve.
         * @return AeglStage - The retrieved AeglStage object.
         */
        fun retrieve(id: Int): AeglStage?{
            // Null means no stage row matched the id.
            return AeglStageDAO().retrieve(id)
        }
    }
}
