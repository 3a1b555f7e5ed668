/*
 * Represents one row of isolation and day and night protection distances for a material, split
 * into small and large spills, in one unit system. Each row also has a water-reactive flag and an
 * optional note. The lookup methods select a value by spill size and time of day. Large-spill
 * values and their suffixes are nullable, while small-spill values are not. Rows are loaded
 * through the DAO, identity rests on id, and distanceEquals compares the figures alone.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgTiipadDistanceDAO

class ErgTiipadDistance(
    val id: Int,
    val material: ErgMaterial,
    val smallIsolation: Double,
    val smallProtectionDay: Double,
    val smallProtectionNight: Double,
    val largeIsolation: Double?,
    val largeProtectionDay: Double?,
    val largeProtectionDaySuffix: String?,
    val largeProtectionNight: Double?,
    val largeProtectionNightSuffix: String?,
    val isWaterReactive: Boolean,
    val isolationUnit: UfUnit,
    val protectionUnit: UfUnit,
    val unitSystem: UnitSystem,
    val note: ErgTiipadDistanceNote?,
)
{
    /**
     * Small spills return the non-null smallIsolation. Large spills return largeIsolation, which
     * may be null.
     */
    fun isolation(spillSize: TiipadOptions.SpillSize): Double? {
        return when (spillSize) {
            TiipadOptions.SpillSize.small -> this.smallIsolation
            TiipadOptions.SpillSize.large -> this.largeIsolation
        }
    }

    fun protection(timeOfDay: TiipadOptions.TimeOfDay, spillSize: TiipadOptions.SpillSize): Double? {
        return when (spillSize) {
            TiipadOptions.SpillSize.small -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.smallProtectionDay
                TiipadOptions.TimeOfDay.night -> this.smallProtectionNight
            }
            TiipadOptions.SpillSize.large -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.largeProtectionDay
                TiipadOptions.TimeOfDay.night -> this.largeProtectionNight
            }
        }
    }

    /**
     * Only large spills carry suffixes, so small spills always yield null.
     */
    fun protectionSuffix(timeOfDay: TiipadOptions.TimeOfDay, spillSize: TiipadOptions.SpillSize): String? {
        return when (spillSize) {
            TiipadOptions.SpillSize.small -> null
            TiipadOptions.SpillSize.large -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.largeProtectionDaySuffix
                TiipadOptions.TimeOfDay.night -> this.largeProtectionNightSuffix
            }
        }
    }

    companion object {
        fun find(material: ErgMaterial, unitSystem: UnitSystem): List<ErgTiipadDistance> {
            return ErgTiipadDistanceDAO().find(material, unitSystem)
        }

        /**
         * Static form of distanceEquals, which compares values rather than ids.
         */
        fun areDistancesEqual(d1: ErgTiipadDistance, d2: ErgTiipadDistance): Boolean {
            return d1.distanceEquals(d2)
        }
    }

    /**
     * The annotation targets the lazy delegate's backing field, so Java serialization skips the
     * cached metric row.
     */
    @delegate:Transient
    val metricDistance by lazy {
        // A metric row is its own metric form. Otherwise the metric row is retrieved by material,
        // using water if isWaterReactive is set and land if not. The !! throws if no such row
        // exists.
        when (this.unitSystem) {
            UnitSystem.Metric -> this
            else -> ErgTiipadDistanceDAO().retrieve(material, if (this.isWaterReactive) TiipadOptions.WhereSpilled.water else TiipadOptions.WhereSpilled.land, UnitSystem.Metric)!!
        }
    }

    /**
     * Compares spill figures, suffixes, units and unitSystem, but not id, material,
     * isWaterReactive or note.
     */
    fun distanceEquals(other: ErgTiipadDistance) : Boolean {
        return this.smallIsolation == other.smallIsolation
            && this.smallProtectionDay == other.smallProtectionDay
            && this.smallProtectionNight == other.smallProtectionNight
            && this.largeIsolation == other.largeIsolation
            && this.largeProtectionDay == other.largeProtectionDay
            && this.largeProtectionDaySuffix == other.largeProtectionDaySuffix
            && this.largeProtectionNight == other.largeProtectionNight
            && this.largeProtectionNightSuffix == other.largeProtectionNightSuffix
            && this.isolationUnit == other.isolationUnit
            && this.protectionUnit == other.protectionUnit
            && this.unitSystem == other.unitSystem
    }

    /**
     * Identity is the id alone, so two rows with the same figures but different ids are unequal.
     * hashCode uses the same id.
     */
    override fun equals(other: Any?): Boolean {
        val otherDistance = other as? ErgTiipadDistance
        return otherDistance != null && (this.id == otherDistance.id)
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
