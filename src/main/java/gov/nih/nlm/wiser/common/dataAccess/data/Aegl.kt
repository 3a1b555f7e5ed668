package gov.nih.nlm.wiser.common.dataAccess.data

import android.content.res.Resources
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.dao.AeglDAO
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import java.util.Date

/**
 * This class is a Kotlin data class representing the AEGL table
 * @property unit: UfUnit - The unit associated with the AEGL data
 * @property stage: AeglStage - The AeglStage associated with the AEGL data
 * @property date: Date? - The date of the AEGL data
 * @property levels: List<AeglLevel> - The list of AeglLevel associated with the AEGL data
 * @property notes: String?  - Notes associated with the AEGL data
 */
data class Aegl(val unit: UfUnit,
           val stage: AeglStage,
           val date: Date?,
           val levels: List<AeglLevel>,
           val notes: String?) {
    /**
     * This method checks whether the AEGL data contains the NR indicator in any of its limits.
     * @param resources: Resources - The resources object.
     * @return Boolean - True if NR is contained, false otherwise.
     */
    fun containsNR(resources: Resources): Boolean{
        // The marker text comes from string resources, so the check follows the app's localized
        // indicator rather than a fixed literal.
        val nrIndicator = resources.getString(R.string.Aegl_NR_indicator)
        // Substring match, not equality: a limit such as "NR" with extra text still counts. An
        // empty levels list yields false.
        return levels.any{
            it.limit10Min.contains(nrIndicator) ||
                    it.limit30Min.contains(nrIndicator) ||
                    it.limit60Min.contains(nrIndicator) ||
                    it.limit4Hr.contains(nrIndicator) ||
                    it.limit8Hr.contains(nrIndicator)
        }
    }
    /**
     * Each call builds a new DAO; no instance is cached between lookups.
     */
    companion object {
        /**
         * This method retrieves an Aegl object by its substance id.
         * @param substanceId: Int - The substanceId of the Aegl object to retrieve.
         * @return Aegl - The retrieved Aegl object.
         */
        @Throws(DataAccessException::class)
        fun retrieveBySubstance(substanceId: Int): Aegl?{
            // Returns null when no AEGL row exists for the substance; DataAccessException
            // propagates to the caller.
            return AeglDAO().retrieveBySubstance(substanceId)
        }
    }
}
