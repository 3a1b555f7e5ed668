/*
 * Supplies the link and chooser title that ShareHandler hands to the mediator's share call.
 */
package gov.nih.nlm.wiser.common.link

import android.net.Uri

interface ShareDelegate {
    val appLink: Uri
    val chooserTitle: String
}
