/*
 * Mediator contract for showing Bleve screens, generally or for one given Bleve record.
 */
package gov.nih.nlm.wiser.common.miniMediators

import android.content.Context

import gov.nih.nlm.utility.miniMediators.MiniMediator
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve

interface BleveMediator : MiniMediator {
    fun showBleve(context: Context)
    fun showBleve(context: Context, bleve: Bleve)
}
