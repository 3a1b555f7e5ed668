package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.net.Uri

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.util.appendQueryItems
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgProtectiveZone
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.MaterialMediated

/**
 * This class handles deep links that indicate a material. A link of this type has a path of "material". Either
 * the material name is given as a query parameter, the UN number is given as a query parameter, or both.
 *
 * It is an error if the material specified isn't found, although this app should at least be able to
 * load a list search containing the same text.
 *
 * After parsing, if a material is found, it is passed to the materialMediator.showErgMaterial method, or to
 * materialMediator.showProtectiveDistanceMap if the "showMap" parameter is set.
 */
class MaterialLinkHandler : ProtectiveDistanceLinkHandler(), MaterialMediated, MaterialChoiceHandled {
    override var materialMediator :MaterialMediator? = null
    override var materialChoiceHandler: MaterialChoiceHandler? = null
    override val path = PATH

    companion object {
        private const val PATH = "material"


        @JvmStatic
        fun buildLink(material: ErgMaterial): Uri {
            // Both query parameters are written, so open can resolve by name, by UN number, or
            // both.
            val linkBuilder = AbstractLinkHandler.getBaseUriBuilder(PATH)
            linkBuilder.appendQueryParameter("materialName", material.name)
            material.unNumber?.let {
                linkBuilder.appendQueryParameter("materialUn", it.toString())
            }
            return linkBuilder.build()
        }
    }

    override fun buildLink(zone: ErgProtectiveZone): Uri {
        val linkBuilder = AbstractLinkHandler.getBaseUriBuilder(path)
        // When the zone's mappable is not an ErgMaterial, the link carries only the base path with
        // no query items.
        val material = zone.mappable as? ErgMaterial
        material?.let { mat ->
            linkBuilder.appendQueryParameter("materialName", mat.name)
            mat.unNumber?.let {
                linkBuilder.appendQueryParameter("materialUn", it.toString())
            }
            // Map parameters are appended only when a material exists, since the map needs one to
            // resolve.
            linkBuilder.appendQueryItems(getMapParameters(zone))
        }
        return linkBuilder.build()
    }

    @Throws(DataAccessException::class)
    override fun open(context: Context, link: Uri): LinkHandler.LinkHandledState {
        mLink = link

        // A link without any query parameters opens a plain search rather than reporting a parse
        // error.
        if (mLink.queryParameterNames.size == 0) {
            materialMediator?.showSearch(context, null)
            return LinkHandler.LinkHandledState.Handled
        }

        parseMaterial()?.let { material ->
            // either forward on, if material found and in preferred language, or get material with same UN number
            // and translate
            val handled = if (material.locale != UfLocale.preferred) {
                // A material in another locale is resolved to its equivalents in the preferred
                // locale; the count decides the path.
                val alternateMaterials = ErgMaterial.findMatches(associatedMaterial = material)
                when (alternateMaterials.size) {
                    0 -> showSearchWithMaterialTranslationError(context)
                    1 -> {
                        forwardMaterial(context, alternateMaterials.first())
                        // Makes this branch yield non-null so the check below treats the link as
                        // handled.
                        Unit
                    }
                    else -> {
                        materialChoiceHandler?.let {
                            it.materialChoiceRequired(material, alternateMaterials)
                            // Waiting tells the caller the result will come later through
                            // materialChoiceHandler.
                            return LinkHandler.LinkHandledState.Waiting
                        }
                        showSearchWithMaterialTranslationError(context)
                    }
                }
            } else {
                forwardMaterial(context, material)
            }
            // A null result means no mediator was present, so the fallbacks below still run.
            if (handled != null) {
                return LinkHandler.LinkHandledState.Handled
            }
        }

        // if the material could not be resolved, fall back to
        // search with the most accurate
        // application specific error we can.

        // backup plan one... see if the material name is specified...
        getSearchText()?.let { searchText ->
            materialMediator?.search(context, searchText, null)?.let {
                // Reached only when the mediator exists and its search returns non-null.
                return LinkHandler.LinkHandledState.Handled
            }
        }

        // backup plan two... convert all our messages into a display string, and use
        // the old fall back display open plan.
        logStoredErrorMessages(context)
        // Stored parse messages are logged first, then shown combined as the search screen
        // message.
        materialMediator?.showSearch(context, getDisplayMessage(context))
        return LinkHandler.LinkHandledState.Handled

    }

    fun forwardMaterial(context: Context, material: ErgMaterial) {
        // A missing or invalid showMap value yields false and opens the material page; an invalid
        // one also records BooleanParameterInvalid.
        if (parseBooleanParam(mLink, "showMap", LinkParsingMessage.BooleanParameterInvalid)) {
            materialMediator?.showProtectiveDistanceMap(context, material, mLink)
        } else {
            materialMediator?.showErgMaterial(context, material)
        }
    }

    @Throws(DataAccessException::class)
    private fun getSearchText(): String? {
        // parseMaterial runs again here, so any failures it records may be stored twice.
        return if (parseMaterial() == null) {
            // The raw value is used as search text only when the link holds at most one parameter;
            // for example, "materialUn=1005" alone searches for "1005", while adding "showMap"
            // gives no search text.
            if (mLink.queryParameterNames.size <= 1) {
                materialNameParameterValue ?: materialUnParameterValue
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Returns null when there is no mediator, which makes open fall through to the search
     * fallbacks.
     */
    private fun showSearchWithMaterialTranslationError(context: Context): Unit? {
        return materialMediator?.let {
            it.showSearch(
                context,
                LinkParsingMessage.MaterialAssociationFailure.displayMessageResId?.let { context.getString(it) }
            )
        }
    }
}
