/*
 * Represents an ERG guide page identified by its number, whose sentences and distances are loaded
 * through DAOs on demand. Sentences are fetched once per instance for the page's locale. The
 * hazard header and the blank-page flag are derived from that list's size and its second element.
 * Distances are cached for the last requested unit system in two private fields that distance()
 * keeps.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgGuideDistanceDAO
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgGuidePageDAO

class ErgGuidePage(val guidePageNumber: Int,
                   var mayPolymerize: Boolean = false,
                   val locale: UfLocale = UfLocale.preferred) {
    companion object {
        /**
         * The hazard header is the second sentence in the list.
         */
        private const val HAZARD_HEADER_INDEX = 1
        private const val NUM_INTENTIONALLY_LEFT_BLANK = 1

        fun findAll(): List<ErgGuidePage> {
            return ErgGuidePageDAO().findAll()
        }

        @Throws(DataAccessException::class)
        fun findBySubstance(substanceId: Int): List<ErgGuidePage> {
            return ErgGuidePageDAO().findBySubstance(substanceId)
        }

        @Throws(DataAccessException::class)
        fun findByGuide(guidePageNumber: Int): ErgGuidePage? {
            return ErgGuidePageDAO().findByGuide(guidePageNumber)
        }
    }

    private var mCachedDistance: ErgGuideDistance? = null
    /**
     * False until the first lookup, so a cached null cannot be mistaken for a completed lookup on
     * the first call.
     */
    private var mRetrievedDistance: Boolean = false

    val ergSentences: List<ErgSentence> by lazy {
        ErgSentence.findByGuidePage(this, locale)
    }

    val hazardHeader: String? by lazy {
        // A page with zero or one sentence has no header and yields null.
        if (ergSentences.size > HAZARD_HEADER_INDEX) {
            ergSentences[HAZARD_HEADER_INDEX].stringValue
        } else {
            null
        }
    }

    /**
     *  True when the guide page consists of a single sentence only.
     */
    val intentionallyLeftBlank: Boolean by lazy {
        ergSentences.size == NUM_INTENTIONALLY_LEFT_BLANK
    }

    fun distance(unitSystem: UnitSystem): ErgGuideDistance? {
        // A lookup runs on the first call and again whenever the requested unit system differs
        // from the cached one; a null result is looked up again on the next call.
        if ((mCachedDistance?.unitSystem != unitSystem) ||
                (!mRetrievedDistance)) {
            // Each lookup builds a new DAO and replaces the cache, so alternating unit systems
            // query every time.
            mCachedDistance = ErgGuideDistanceDAO().findByGuidePage(guidePageNumber, unitSystem)
            mRetrievedDistance = true
        }
        return mCachedDistance
    }

    override fun equals(other: Any?): Boolean {
        // Compares only the page number, ignoring locale and mayPolymerize, which matches
        // hashCode.
        return ((other != null) && (other is ErgGuidePage) && (this.guidePageNumber == other.guidePageNumber))
    }

    override fun hashCode(): Int {
        return guidePageNumber.hashCode()
    }

}
