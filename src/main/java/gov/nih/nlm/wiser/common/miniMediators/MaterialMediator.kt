/*
 * Mediator contract for material navigation: showing a material or guide page, opening or running
 * a search with an optional error message, and showing a protective distance map with an optional
 * app link.
 */
package gov.nih.nlm.wiser.common.miniMediators

import android.content.Context
import android.net.Uri

import gov.nih.nlm.utility.miniMediators.MiniMediator
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

interface MaterialMediator : MiniMediator {
    fun showErgMaterial(context: Context, material: ErgMaterial)
    fun showGuidePage(context: Context, guidePage: ErgGuidePage)
    fun showSearch(context: Context, errorMessage: String?)
    fun search(context: Context, searchString: String, errorMessage: String?)
    fun showProtectiveDistanceMap(context: Context, material: ErgMaterial, appLink: Uri?)
}
