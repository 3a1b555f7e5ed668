/*
 * Turns numbers and units into localized display strings, each method filling a string-resource
 * template with values from one shared NumberFormat. The unit label is the unit's name when
 * showUnitName is true and its abbreviation otherwise.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.wiser.common.R
import java.math.RoundingMode
import java.text.NumberFormat

open class UnitFormatter {
    private var numberFormat: NumberFormat = NumberFormat.getNumberInstance()
        set(value) {
            field = value
            value.roundingMode = RoundingMode.HALF_UP
            field.isGroupingUsed = true
        }

    var showUnitName = false

    init {
        // The property initializer bypasses the setter, so this call is what first applies
        // rounding and grouping.
        refreshLocale()
    }

    public fun refreshLocale() {
        numberFormat = NumberFormat.getNumberInstance()
    }

    /**
     * Null prefix or suffix becomes empty text; the label is chosen inline, so getUnitLabel
     * overrides do not affect this method.
     */
    public open fun format(context: Context, value: Double, unit: UfUnit, prefix: String? = null, suffix: String? = null): String {
        val format = context.resources.getString(R.string.UnitFormatter_DisplayNumber_Full)
        return String.format(
            format,
            prefix ?: "",
            numberFormat.format(value),
            suffix ?: "",
            if (showUnitName) unit.name else unit.abbreviation
        )
    }

    public open fun formatRange(context: Context, lowValue: Double, highValue: Double, unit: UfUnit): String {
        val format = context.resources.getString(R.string.UnitFormatter_DisplayNumber_Range)
        return String.format(
            format,
            numberFormat.format(lowValue),
            numberFormat.format(highValue),
            getUnitLabel(unit)
        )
    }

    public fun formatFraction(context: Context, numerator: Int, denominator: Int, unit: UfUnit): String {
        val format = context.resources.getString(R.string.UnitFormatter_DisplayNumber_Fraction)
        return String.format(
            format,
            numberFormat.format(numerator),
            numberFormat.format(denominator),
            getUnitLabel(unit)
        )
    }

    protected open fun getUnitLabel(unit: UfUnit): String {
        return if (showUnitName) unit.name else unit.abbreviation
    }
}
