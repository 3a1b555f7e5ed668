/*
 * Opens bleve links. A link with no query parameters just shows the bleve screen, while one with a
 * capacity parameter looks up the matching Bleve and shows it. If that fails, the user is sent
 * home with the first display message. bleveMediator must be set before open is called. buildLink
 * produces these links, writing the capacity in imperial units.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri

import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.dataAccess.data.SharedNumberFormat
import gov.nih.nlm.wiser.common.link.LinkHandler.LinkHandledState.Failed
import gov.nih.nlm.wiser.common.link.LinkHandler.LinkHandledState.Handled
import gov.nih.nlm.wiser.common.link.LinkParsingMessage.CapacityInvalid
import gov.nih.nlm.wiser.common.link.LinkParsingMessage.CapacityMissing
import gov.nih.nlm.wiser.common.miniMediators.BleveMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.BleveMediated

import java.text.ParseException

class BleveLinkHandler : AbstractLinkHandler(), BleveMediated {
    /**
     * When this is null, open returns Failed at once, before storing the link.
     */
    override var bleveMediator: BleveMediator? = null
    /**
     * This is assigned at the start of each open call before getBleve reads it.
     */
    private lateinit var mLink: Uri

    @Throws(DataAccessException::class, ParseException::class)
    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        if (bleveMediator == null) return Failed
        mLink = link

        return when {
            // Any query parameter at all, even an unrelated one, routes to the capacity lookup.
            mLink.queryParameterNames.isEmpty() -> {
                bleveMediator?.showBleve(context)
                Handled
            }
            else -> {
                // If bleveMediator is null here, the inner let yields null, so the run branch runs
                // and returns Failed.
                getBleve()
                    ?.let { bleve ->
                        bleveMediator?.let {
                            it.showBleve(context, bleve)
                            Handled
                        }
                    }
                    ?: run {
                        bleveMediator?.goHome(context, getDisplayMessage(context))
                        Failed
                    }
            }
        }
    }

    /**
     * Returns null in three cases: capacity is absent (CapacityMissing), it does not parse as a
     * number (CapacityInvalid), or no bleve matches (CapacityInvalid). Each return inside the run
     * blocks exits getBleve itself.
     */
    @Throws(DataAccessException::class, ParseException::class)
    private fun getBleve(): Bleve? {
        val capacity = mLink.getQueryParameter(CAPACITY)
            ?: run {
                errorMessages.add(CapacityMissing)
                return null
            }

        // The same SharedNumberFormat that buildLink uses to format is used here to parse.
        val capacityValue = SharedNumberFormat().parseDouble(capacity)
            ?: run {
                errorMessages.add(CapacityInvalid)
                return null
            }

        // The incoming capacity is the imperial one that buildLink writes; the bleve found for it
        // comes back in metric units.
        return Bleve.retrieve(capacityValue, UnitSystem.Metric) ?: run {
            errorMessages.add(CapacityInvalid)
            null
        }
    }

    companion object {
        private const val PATH = "bleve"
        const val CAPACITY = "capacity"


        /**
         * This link has no parameters, so open answers it by showing the bleve screen without a
         * chosen bleve.
         */
        fun buildLink(): Uri {
            val builder = AbstractLinkHandler
                .getBaseUriBuilder(PATH)

            return builder.build()
        }

        fun buildLink(bleve: Bleve): Uri {
            val builder = AbstractLinkHandler
                .getBaseUriBuilder(PATH)

            SharedNumberFormat().run {
                builder.appendQueryParameter(
                    CAPACITY,
                    format(Bleve.retrieve(bleve.id, UnitSystem.Imperial)!!.capacity))
            }

            return builder.build()
        }
    }
}
