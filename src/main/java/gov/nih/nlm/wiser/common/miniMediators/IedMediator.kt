/*
 * Mediator contract for IED screens: a general entry point plus separate display calls for
 * high-explosive and LPG standoff records.
 */
package gov.nih.nlm.wiser.common.miniMediators

import android.content.Context

import gov.nih.nlm.utility.miniMediators.MiniMediator
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg

interface IedMediator : MiniMediator {
    fun showIed(context: Context)
    fun showHighExplosiveIed(context: Context, ied: ErgIedStandoffHiExp)
    fun showLpgIed(context: Context, ied: ErgIedStandoffLpg)
}
