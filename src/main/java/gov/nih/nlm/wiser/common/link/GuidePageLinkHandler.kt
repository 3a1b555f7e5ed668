/*
 * Opens guide-page links. It reads the integer number parameter, finds the ErgGuidePage for it,
 * and shows that page through materialMediator. When the number is missing, not an integer, or
 * matches no page, the user is sent home with the first display message and open returns Failed.
 * Stored errors are logged after either outcome. buildLink produces matching links.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri

import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage
import gov.nih.nlm.wiser.common.link.LinkHandler.LinkHandledState.Failed
import gov.nih.nlm.wiser.common.link.LinkHandler.LinkHandledState.Handled
import gov.nih.nlm.wiser.common.link.LinkParsingMessage.GuideNumberInvalid
import gov.nih.nlm.wiser.common.link.LinkParsingMessage.GuideNumberMissing
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.MaterialMediated

class GuidePageLinkHandler : AbstractLinkHandler(), MaterialMediated {
    override var materialMediator: MaterialMediator? = null
    private lateinit var mLink: Uri

    @Throws(DataAccessException::class)
    override fun open(
        context: Context,
        link: Uri
    ): LinkHandler.LinkHandledState {
        // Without a mediator, open returns Failed before reading the link.
        if (materialMediator == null) return Failed
        mLink = link
        var linkHandledState: LinkHandler.LinkHandledState = Handled

        getGuidePage()
            ?.let { materialMediator?.showGuidePage(context, it) }
            ?: run {
                materialMediator?.goHome(context, getDisplayMessage(context))
                linkHandledState = Failed
            }

        // Logging runs on success too, and it includes messages left over from earlier open calls
        // on this instance.
        logStoredErrorMessages(context)

        return linkHandledState
    }

    @Throws(DataAccessException::class)
    private fun getGuidePage(): ErgGuidePage? {
        // This first read only checks that the parameter is present.
        mLink.getQueryParameter(GUIDE_NUMBER)
            ?: run {
                errorMessages.add(GuideNumberMissing)
                return null
            }
        // A non-integer such as "abc" records GuideNumberInvalid, and the return in the catch
        // exits getGuidePage. A valid integer that findByGuide cannot match also records
        // GuideNumberInvalid.
        return try {
            mLink
                .getQueryParameter(GUIDE_NUMBER)!!
                .toInt()
        } catch (e: NumberFormatException) {
            errorMessages.add(GuideNumberInvalid)
            return null
        }.let {
            ErgGuidePage.findByGuide(it) ?: run {
                errorMessages.add(GuideNumberInvalid)
                null
            }
        }
    }

    companion object {
        private const val PATH = "guide"
        const val GUIDE_NUMBER = "number"

        @JvmStatic
        fun buildLink(guidePageNumber: Int): Uri {
            val builder = AbstractLinkHandler
                .getBaseUriBuilder(PATH)

            builder.appendQueryParameter(GUIDE_NUMBER, guidePageNumber.toString())

            return builder.build()
        }
    }
}
