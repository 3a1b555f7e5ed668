/*
 * Turns "bleve" links into screens and back: the companion builds either a bare link or one
 * carrying a bleve's capacity, and open reads such a link and hands the result to the injected
 * mediator. open stores the link first so that getBleve can read its capacity parameter. A link
 * with no query opens the general bleve view. A capacity that is missing, unparsable or unmatched
 * records a parsing message, sends the user home with the display message and reports Failed.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.dataAccess.data.SharedNumberFormat
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.miniMediators.BleveMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.BleveMediated

class BleveHandler : AbstractLinkHandler(), BleveMediated {

    companion object {
        private const val PATH = "bleve"
        const val CAPACITY = "capacity"

        fun buildLink(): Uri {
            return getBaseUriBuilder(PATH).build()
        }

        fun buildLink(bleve: Bleve): Uri {
            val builder: Uri.Builder = getBaseUriBuilder(PATH)
            val format = SharedNumberFormat()
            // Looks the bleve up again by id in imperial units, so the link always carries the
            // imperial capacity; the !! throws if no imperial record exists for that id.
            val imperialBleve = Bleve.retrieve(bleve.id, UnitSystem.Imperial)!!
            builder.appendQueryParameter(CAPACITY, format.format(imperialBleve.capacity))

            return builder.build()
        }
    }

    override var bleveMediator: BleveMediator? = null

    private lateinit var mLink: Uri

    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        // Without a mediator nothing can be shown, so the link fails before it is even stored.
        if (bleveMediator == null) return LinkHandler.LinkHandledState.Failed
        mLink = link

        var result = LinkHandler.LinkHandledState.Handled

        if (mLink.queryParameterNames.isEmpty()) bleveMediator?.showBleve(context)
        else {
            val bleve = getBleve()
            if (bleve != null && bleveMediator != null)  bleveMediator?.showBleve(context, bleve)
            else {
                bleveMediator?.goHome(context, this.getDisplayMessage(context))
                result = LinkHandler.LinkHandledState.Failed
            }
        }

        return result
    }

    private fun getBleve(): Bleve? {
        val rawCapacity = mLink.getQueryParameter(CAPACITY)
        if (rawCapacity != null) {
            val capacity = SharedNumberFormat().parseDouble(rawCapacity)
            if (capacity != null) {
                val bleve = Bleve.retrieve(capacity, UnitSystem.Metric)
                if (bleve != null) return bleve
                else errorMessages.add(LinkParsingMessage.CapacityInvalid)
            } else errorMessages.add(LinkParsingMessage.CapacityInvalid)
        } else errorMessages.add(LinkParsingMessage.CapacityMissing)

        return null
    }
}
