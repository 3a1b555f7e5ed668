/*
 * Holds one localized sentence row and fetches the sentences for a guide page through a new DAO on
 * each call. Two instances are equal, and hash alike, when their ergSentenceId values match,
 * whatever their text or code.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgSentenceDAO

class ErgSentence (
    val ergSentenceId: Int,
    val stringValue: String,
    val code: Int,
) {
    companion object {
        fun findByGuidePage(guidePage: ErgGuidePage, locale: UfLocale = UfLocale.preferred): List<ErgSentence> {
            return ErgSentenceDAO().findByGuidePage(guidePage, locale)
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherSentence = other as? ErgSentence
        return otherSentence != null && (ergSentenceId == otherSentence.ergSentenceId)
    }

    override fun hashCode(): Int {
        return ergSentenceId.hashCode()
    }

}
