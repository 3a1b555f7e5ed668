/*
 * Formats a Table 3 isolation distance and a protection distance whose value depends on the chosen
 * time of day and wind speed.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context

import gov.nih.nlm.wiser.common.dataAccess.data.ErgTable3Distance
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

class ErgTable3DistanceFormatter: UnitFormatter() {

    fun isolationDistance(context: Context, table3Distance: ErgTable3Distance): String {
        return format(context, table3Distance.isolationDistance, table3Distance.isolationUnit)
    }

    /**
     * The same timeOfDay and windSpeed pair selects both the protection value and its suffix from
     * the record, so the two always match. No prefix is passed, and the single protectionUnit
     * applies to every pair.
     */
    fun protectionDistance(
        context: Context,
        table3Distance: ErgTable3Distance,
        timeOfDay: TiipadOptions.TimeOfDay,
        windSpeed: Table3Options.WindSpeed
    ): String {
        return format(
            context,
            table3Distance.protection(timeOfDay, windSpeed),
            table3Distance.protectionUnit,
            null,
            suffix = table3Distance.protectionSuffix(timeOfDay, windSpeed)
        )
    }

}
