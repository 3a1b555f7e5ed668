/*
 * Turns the numeric fields of a Bleve record into unit-labelled strings and fills them into an
 * HTML table template. Each accessor pairs one value with its matching unit field and defers to
 * the inherited UnitFormatter.format. formatHtml calls all eleven accessors and passes their
 * results in a fixed order to String.format. That order must match the positional placeholders in
 * the Erg_Bleve_Table resource.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve

class BleveFormatter : UnitFormatter() {

    fun capacity(context: Context, bleve: Bleve): String {
        return format(context, bleve.capacity, bleve.capacityUnit)
    }

    /**
     * Diameter, length, fireball radius and the three distance accessors all share the record's
     * single distanceUnit.
     */
    fun diameter(context: Context, bleve: Bleve): String {
        return format(context, bleve.diameter, bleve.distanceUnit)
    }

    fun length(context: Context, bleve: Bleve): String {
        return format(context, bleve.length, bleve.distanceUnit)
    }

    fun propaneMass(context: Context, bleve: Bleve): String {
        return format(context, bleve.propaneMass, bleve.massUnit)
    }

    /**
     * Minimum time to failure and approximate time to empty share the record's timeUnit.
     */
    fun minimumTimeToFailure(context: Context, bleve: Bleve): String {
        return format(context, bleve.minimumTimeToFailure, bleve.timeUnit)
    }

    fun approximateTimeToEmpty(context: Context, bleve: Bleve): String {
        return format(context, bleve.approximateTimeToEmpty, bleve.timeUnit)
    }

    fun fireballRadius(context: Context, bleve: Bleve): String {
        return format(context, bleve.fireballRadius, bleve.distanceUnit)
    }

    fun emergencyResponseDistance(context: Context, bleve: Bleve): String {
        return format(context, bleve.emergencyResponseDistance, bleve.distanceUnit)
    }

    fun minimumEvacuationDistance(context: Context, bleve: Bleve): String {
        return format(context, bleve.minimumEvacuationDistance, bleve.distanceUnit)
    }

    fun preferredEvacuationDistance(context: Context, bleve: Bleve): String {
        return format(context, bleve.preferredEvacuationDistance, bleve.distanceUnit)
    }

    fun coolingWaterFlowRate(context: Context, bleve: Bleve): String {
        return format(context, bleve.coolingWaterFlowRate, bleve.flowRateUnit)
    }

    /**
     * Adding or reordering a field means changing both this argument list and the resource string.
     * String.format ignores surplus arguments but throws when a placeholder has no matching
     * argument.
     */
    fun formatHtml(context: Context, bleve: Bleve): String {
        val resources = context.resources

        return String.format(
            resources.getString(R.string.Erg_Bleve_Table),
            capacity(context, bleve),
            diameter(context, bleve),
            length(context, bleve),
            propaneMass(context, bleve),
            minimumTimeToFailure(context, bleve),
            approximateTimeToEmpty(context, bleve),
            fireballRadius(context, bleve),
            emergencyResponseDistance(context, bleve),
            minimumEvacuationDistance(context, bleve),
            preferredEvacuationDistance(context, bleve),
            coolingWaterFlowRate(context, bleve)
        )
    }
}
