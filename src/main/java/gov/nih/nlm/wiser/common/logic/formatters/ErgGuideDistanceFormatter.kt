/*
 * Formats the isolation, evacuation and fire distances of an ErgGuideDistance. Its format override
 * renders values close to one third or one half as fractions instead of decimals. The isolation
 * distance is always formatted. The evacuation and fire distances return null when either their
 * value or their unit is missing, so callers can leave those entries out.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context

import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.util.almostEqual
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuideDistance

class ErgGuideDistanceFormatter : UnitFormatter() {

    fun isolationDistance(context: Context, distance: ErgGuideDistance): String {
        return format(context, distance.isolationDistance, distance.isolationUnit)
    }

    /**
     * Returns null if either evacuationDistance or evacuationUnit is null; a value without a unit
     * is never formatted.
     */
    fun evacuationDistance(context: Context, distance: ErgGuideDistance): String? {
        val value = distance.evacuationDistance
        val unit = distance.evacuationUnit

        return if (value != null && unit != null) {
            format(context, value, unit)
        } else null
    }

    fun fireDistance(context: Context, distance: ErgGuideDistance): String? {
        val value = distance.fireDistance
        val unit = distance.fireDistanceUnit

        return if (value != null && unit != null) {
            format(context, value, unit)
        } else null
    }

    /**
     * Because this overrides format, every accessor above gets the fraction handling. For example,
     * 0.5 goes to formatFraction(context, 1, 2, unit), while 0.75 falls through to super.format.
     * Prefix and suffix are dropped whenever a fraction is returned.
     */
    override fun format(
        context: Context, value: Double, unit: UfUnit, prefix: String?, suffix: String?
    ): String {
        // One third and one half are shown as fractions
        var fractional: String? = null

        if (value.almostEqual(0.3333333333333333)) {
            fractional = formatFraction(context, 1, 3, unit)
        }

        if (value.almostEqual(0.5)) {
            fractional = formatFraction(context, 1, 2, unit)
        }

        return fractional ?: super.format(context, value, unit, prefix, suffix)
    }
}
