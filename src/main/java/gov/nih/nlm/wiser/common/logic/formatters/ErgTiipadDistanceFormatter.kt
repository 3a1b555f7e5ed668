/*
 * Turns an ErgTiipadDistance's isolation and protective-action distances into display strings
 * through the inherited format. Each method returns null when the tiipad has no distance for the
 * chosen spill size, or time of day and spill size.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context
import gov.nih.nlm.wiser.common.dataAccess.data.ErgTiipadDistance
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

class ErgTiipadDistanceFormatter : UnitFormatter() {
    fun isolationDistance(
        context: Context,
        tiipad: ErgTiipadDistance,
        spillSize: TiipadOptions.SpillSize
    ): String? {
        val distance = tiipad.isolation(spillSize)
        distance?.let {
            val isolationDistance = format(context, it, tiipad.isolationUnit)
            return isolationDistance
        }
        return null
    }

    fun protectionDistance(
        context: Context,
        tiipad: ErgTiipadDistance,
        timeOfDay: TiipadOptions.TimeOfDay,
        spillSize: TiipadOptions.SpillSize
    ): String? {
        val distance = tiipad.protection(timeOfDay, spillSize)
        distance?.let {
            // Unlike isolation, protection also passes a suffix chosen by the same time of day and
            // spill size, with null in the fourth argument.
            val protectionDistance = format(
                context,
                it,
                tiipad.protectionUnit,
                null,
                tiipad.protectionSuffix(timeOfDay, spillSize)
            )
            return protectionDistance
        }
        return null
    }

}
