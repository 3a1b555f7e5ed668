/*
 * Formats the explosives capacity, evacuation distances and shelter-in-place range of an
 * ErgIedStandoffHiExp. It then fills these, along with the threat description and icon resource
 * name, into the Erg_IedHiExp_Table template. All distances use the record's distanceUnit, and
 * capacity uses its own unit.
 */
package gov.nih.nlm.wiser.common.logic.formatters

import android.content.Context

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp

class ErgIedHighExplosiveFormatter : UnitFormatter() {
    fun explosivesCapacity(context: Context, ied: ErgIedStandoffHiExp): String {
        return format(context, ied.explosivesCapacity, ied.explosivesCapacityUnit)
    }

    fun mandatoryEvacuationDistance(context: Context, ied: ErgIedStandoffHiExp): String {
        return format(context, ied.mandatoryEvacuationDistance, ied.distanceUnit)
    }

    /**
     * The shelter-in-place zone is a low-to-high range, formatted through the inherited
     * formatRange with one shared distanceUnit.
     */
    fun shelterInPlaceZone(context: Context, ied: ErgIedStandoffHiExp): String {
        return formatRange(context, ied.shelterInPlaceZoneLow, ied.shelterInPlaceZoneHigh, ied.distanceUnit)
    }

    /**
     * Only this distance takes a prefix, which is read from the record and passed as format's
     * prefix argument.
     */
    fun preferredEvacuationDistance(context: Context, ied: ErgIedStandoffHiExp): String {
        return format(
            context,
            ied.preferredEvacuationDistance,
            ied.distanceUnit,
            ied.preferredEvacuationDistancePrefix
        )
    }

    /**
     * The threat description and icon resource name are inserted as they are, without unit
     * formatting. The argument order must match the placeholders in Erg_IedHiExp_Table.
     */
    fun formatHtml(context: Context, iedHighExplosive: ErgIedStandoffHiExp): String {
        val resources = context.resources

        return String.format(
            resources.getString(R.string.Erg_IedHiExp_Table),
            iedHighExplosive.threatDescription,
            iedHighExplosive.iconResourceName,
            explosivesCapacity(context, iedHighExplosive),
            mandatoryEvacuationDistance(context, iedHighExplosive),
            shelterInPlaceZone(context, iedHighExplosive),
            preferredEvacuationDistance(context, iedHighExplosive)
        )
    }

}
