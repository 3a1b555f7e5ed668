/*
 * Chooses an HTML formatter by the runtime type of an ErgIed; an ied of neither standoff type
 * yields an empty string.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg

class IedFormatter {
    companion object {
        fun formatHtml(context: Context, ied: ErgIed): String {
            var message = ""
            val iedHighEx = ied as? ErgIedStandoffHiExp

            iedHighEx?.let {
                message = ErgIedHighExplosiveFormatter().formatHtml(context, iedHighEx)
            }

            // Checked after the high-explosive case, so an object matching both types ends with
            // the LPG text.
            val iedLPG = ied as? ErgIedStandoffLpg
            iedLPG?.let {
                message = ErgIedLpgFormatter().formatHtml(context, it)
            }
            return message
        }
    }
}
