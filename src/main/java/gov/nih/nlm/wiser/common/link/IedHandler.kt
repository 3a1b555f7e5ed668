/*
 * Builds and opens "ied" links that name a threat by its description. The companion encodes an
 * ErgIed's threatDescription under the threat parameter. open reads it back and resolves it
 * against the high explosive standoff table first and the LPG table second, both in the unit
 * system from the user's settings. A link with no query opens the general IED view. A missing
 * threat, or a description that matches neither table, records a parsing message, returns Failed
 * and sends the user home with the display message.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg
import gov.nih.nlm.wiser.common.miniMediators.IedMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.IedMediated
import kotlin.jvm.JvmStatic

class IedHandler() : AbstractLinkHandler(), IedMediated {

    companion object {
        private const val PATH = "ied"
        const val THREAT = "threat"

        @JvmStatic
        fun buildLink(): Uri {
            return getBaseUriBuilder(PATH).build()
        }

        @JvmStatic
        fun buildLink(ied: ErgIed): Uri {
            val builder: Uri.Builder = getBaseUriBuilder(PATH)
            builder.appendQueryParameter(THREAT, ied.threatDescription)

            return builder.build()
        }
    }

    override var iedMediator: IedMediator? = null

    private lateinit var mLink: Uri

    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        // The link is stored before the mediator check, so getThreat and both lookups always read
        // the link passed to this call.
        mLink = link
        if (iedMediator == null) return LinkHandler.LinkHandledState.Failed

        var result = LinkHandler.LinkHandledState.Handled

        if (mLink.queryParameterNames.isEmpty()) iedMediator?.showIed(context)
        else {
            // Any query without a threat parameter, such as one with only an unrelated key, falls
            // through to ThreatMissing.
            if (this.getThreat() != null) {
                val hiExp = getHighExplosives(context)
                if (hiExp != null && iedMediator != null) {
                    iedMediator?.showHighExplosiveIed(context, hiExp)
                } else {
                    // Only look for an LPG match when no high explosive match could be shown
                    val lpg = getLpg(context)
                    if (lpg != null && iedMediator != null) {
                        iedMediator?.showLpgIed(context, lpg)
                    } else {
                        errorMessages.add(LinkParsingMessage.ThreatInvalid)
                        result = LinkHandler.LinkHandledState.Failed
                    }
                }
            } else {
                errorMessages.add(LinkParsingMessage.ThreatMissing)
                result = LinkHandler.LinkHandledState.Failed
            }

            // Only the query path can fail, so going home happens once, after either error branch
            // has recorded its message.
            if (result == LinkHandler.LinkHandledState.Failed) iedMediator?.goHome(context,
                this.getDisplayMessage(context))
        }
        return result
    }

    private fun getThreat(): String? {
        return mLink.getQueryParameter(THREAT)
    }

    private fun getHighExplosives(context: Context): ErgIedStandoffHiExp? {
        val threat = getThreat()
        if (threat != null) {
            val unitSystem =
                UniversalApplication.getMediator(context).getSettings(context).unitSystem
            // The match is looked up in whichever unit system the settings hold when the link
            // opens, not one taken from the link.
            return ErgIedStandoffHiExp.findMatch(associatedDescription = threat, unitSystem = unitSystem)
        }

        return null
    }

    private fun getLpg(context: Context): ErgIedStandoffLpg? {
        val threat = getThreat()
        if (threat != null) {
            val unitSystem =
                UniversalApplication.getMediator(context).getSettings(context).unitSystem
            return ErgIedStandoffLpg.findMatch(associatedDescription = threat, unitSystem = unitSystem)
        }

        return null
    }
}
