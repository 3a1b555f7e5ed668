/*
 * Builds and opens "guide" links that name an ERG guide page by number. open stores the link,
 * resolves the page through getGuidePage and shows it via the mediator. Otherwise it sends the
 * user home with the display message and reports Failed. Stored parsing messages are logged after
 * either outcome.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.MaterialMediated
import kotlin.jvm.JvmStatic

class GuidePageHandler : AbstractLinkHandler(), MaterialMediated {
    override var materialMediator: MaterialMediator? = null

    companion object {
        private const val PATH = "guide"
        const val GUIDE_NUMBER = "number"

        @JvmStatic
        fun buildLink(guidePageNumber: Int): Uri {
            val builder: Uri.Builder = getBaseUriBuilder(PATH)
            builder.appendQueryParameter(GUIDE_NUMBER, guidePageNumber.toString())

            return builder.build()
        }
    }

    private lateinit var mLink: Uri

    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        if (materialMediator == null) return LinkHandler.LinkHandledState.Failed
        mLink = link

        var result = LinkHandler.LinkHandledState.Handled
        val guidePage = getGuidePage()
        if(guidePage != null && materialMediator != null) materialMediator?.showGuidePage(context, guidePage)
        else {
            materialMediator?.goHome(context, this.getDisplayMessage(context))
            result = LinkHandler.LinkHandledState.Failed
        }
        logStoredErrorMessages(context)
        return result
    }

    private fun getGuidePage(): ErgGuidePage? {
        val rawGuideNumber = mLink.getQueryParameter(GUIDE_NUMBER)
        if (rawGuideNumber != null) {
            // A non-integer value such as "12a" makes toInt throw; the catch records
            // GuideNumberInvalid and returns null from getGuidePage straight away.
            val guideNumber = try {
                rawGuideNumber.toInt()
            } catch (ex: NumberFormatException) {
                errorMessages.add((LinkParsingMessage.GuideNumberInvalid))
                return null
            }

            // A well-formed number with no matching page is also reported as invalid, which keeps
            // it distinct from a missing parameter.
            val guidePage = ErgGuidePage.findByGuide(guideNumber)
            if (guidePage != null) return guidePage
            else errorMessages.add((LinkParsingMessage.GuideNumberInvalid))
        } else errorMessages.add((LinkParsingMessage.GuideNumberMissing))

        return null
    }
}
