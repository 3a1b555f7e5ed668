/*
 * Formats the mass numerator and denominator, fireball diameter and safe distance of an
 * ErgIedStandoffLpg, then fills them with the threat description into the Erg_IedLpg_Table
 * template. The numerator and denominator each carry their own mass unit, while fireball diameter
 * and safe distance share distanceUnit.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg

class ErgIedLpgFormatter : UnitFormatter() {

    fun massNumerator(context: Context, ied: ErgIedStandoffLpg): String {
        return format(context, ied.massNumerator, ied.massNumeratorUnit)
    }

    fun massDenominator(context: Context, ied: ErgIedStandoffLpg): String {
        return format(context, ied.massDenominator, ied.massDenominatorUnit)
    }

    fun fireballDiameter(context: Context, ied: ErgIedStandoffLpg): String {
        return format(context, ied.fireballDiameter, ied.distanceUnit)
    }

    fun safeDistance(context: Context, ied: ErgIedStandoffLpg): String {
        return format(context, ied.safeDistance, ied.distanceUnit)
    }

    /**
     * Argument order must match the positional placeholders in Erg_IedLpg_Table. The threat
     * description is passed unformatted.
     */
    fun formatHtml(context: Context, iedLpg: ErgIedStandoffLpg): String {
        val resources = context.resources

        return String.format(
            resources.getString(R.string.Erg_IedLpg_Table),
            iedLpg.threatDescription,
            massNumerator(context, iedLpg),
            massDenominator(context, iedLpg),
            fireballDiameter(context, iedLpg),
            safeDistance(context, iedLpg)
        )
    }

}
