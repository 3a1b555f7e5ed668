/*
 * Turns an incoming IED link into a screen. open stores the link and reads its threat query
 * parameter. A link with no query parameters shows the general IED screen. Otherwise the threat is
 * matched first against high-explosive standoff entries, then against LPG entries, in the user's
 * unit system. A missing or unmatched threat records an error message and sends the user home with
 * it.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg
import gov.nih.nlm.wiser.common.miniMediators.IedMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.IedMediated

/**
 * Handles opening of IED threat details. If the threat query parameter exists for an IED, the
 * corresponding ErgIedStandoffHiExp or ErgIedStandoffLpg entry is found and shown.
 */
class IedLinkHandler internal constructor(): AbstractLinkHandler(), IedMediated {

    private lateinit var mLink: Uri

    override var iedMediator: IedMediator? = null

    companion object {

        /**
         * Build the link to accompany display of an IED threat. Contains the base path and the
         * threat as a query parameter.
         */
        @JvmStatic
        fun buildLink(ied: ErgIed): Uri {
            // The threat description goes under THREAT, the same parameter open reads back for
            // findMatch.
            val builder = AbstractLinkHandler.getBaseUriBuilder(PATH)
            builder.appendQueryParameter(THREAT, ied.threatDescription)
            return builder.build()
        }

        /**
         * Build the link to accompany display of an IED threat. Base path only, no query parameter.
         */
        @JvmStatic
        fun buildLink(): Uri {
            return AbstractLinkHandler.getBaseUriBuilder(PATH).build()
        }

        const val THREAT = "threat"
        private const val PATH = "ied"
    }

    @Throws(DataAccessException::class)
    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        // Stored first because the threat getter and both lookup helpers read mLink, which is
        // unset before the first open.
        mLink = link
        if(iedMediator == null) {
            // No mediator means no screen can be shown, so the link fails without adding an error
            // message.
            return LinkHandler.LinkHandledState.Failed
        }

        // A link whose only query parameters are not threat skips this branch and fails below with
        // ThreatMissing.
        if (mLink.queryParameterNames.isEmpty()) {
            iedMediator?.showIed(context)
            return LinkHandler.LinkHandledState.Handled
        }

        // This becomes Failed only in the two error branches. For example, a threat that matches
        // no high-explosive entry but does match an LPG entry stays Handled.
        var openState = LinkHandler.LinkHandledState.Handled

        // check high exp first.
        if (this.threat != null) {
            val highExp = getHighExplosives(context)
            if (highExp != null && iedMediator != null) {
                iedMediator?.showHighExplosiveIed(context, highExp)
            } else {
                val lpg = getLpg(context)
                if (lpg != null && iedMediator != null) {
                    iedMediator?.showLpgIed(context, lpg)
                } else {
                    errorMessages.add(LinkParsingMessage.ThreatInvalid)
                    openState = LinkHandler.LinkHandledState.Failed
                }
            }
        } else {
            errorMessages.add(LinkParsingMessage.ThreatMissing)
            openState = LinkHandler.LinkHandledState.Failed
        }
        // Only a failure goes home, carrying the text getDisplayMessage builds.
        if (openState == LinkHandler.LinkHandledState.Failed) {
            iedMediator?.goHome(context, getDisplayMessage(context))
        }
        return openState
    }

    /**
     * Read again from mLink on each access, so it follows the link from the latest open.
     */
    private val threat: String?
        get() = mLink.getQueryParameter(THREAT)

    private fun getHighExplosives(context: Context): ErgIedStandoffHiExp? {
        val threat = this.threat ?: return null
        val unitSystem = UniversalApplication.getMediator(context).getSettings(context).unitSystem
        return ErgIedStandoffHiExp.findMatch(associatedDescription = threat, unitSystem = unitSystem)
    }

    private fun getLpg(context: Context): ErgIedStandoffLpg? {
        val threat = this.threat ?: return null
        val unitSystem = UniversalApplication.getMediator(context).getSettings(context).unitSystem
        return ErgIedStandoffLpg.findMatch(associatedDescription = threat, unitSystem = unitSystem)
    }

}
