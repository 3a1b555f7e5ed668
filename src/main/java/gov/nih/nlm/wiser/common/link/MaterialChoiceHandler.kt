/*
 * Callbacks for when several materials could replace a parsed one, and for the translated result.
 */
package gov.nih.nlm.wiser.common.link

import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

interface MaterialChoiceHandler {
    fun materialChoiceRequired(parsedMaterial: ErgMaterial, choices: List<ErgMaterial>)
    fun materialChoiceReceived(translatedMaterial: ErgMaterial)
}
