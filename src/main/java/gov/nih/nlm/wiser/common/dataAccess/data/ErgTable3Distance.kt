/*
 * Represents one row of distances for a material and container type in a single unit system. Each
 * row has an isolation distance plus day and night protection distances for low, moderate and high
 * wind, some with a text suffix. The lookup methods pick one of the six protection values by wind
 * speed and time of day. The companion loads rows through the DAO, and a lazily loaded metric
 * counterpart gives non-metric rows access to their metric figures. Equality combines material
 * with a field-by-field comparison of the distance values.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgTable3DistanceDAO
import org.apache.commons.lang3.builder.HashCodeBuilder

class ErgTable3Distance (
    val material: ErgMaterial,

    val containerType: ContainerType,

    val isolationDistance: Double,
    val isolationUnit: UfUnit,

    val dayProtectionDistanceLowWind: Double,
    val dayProtectionDistanceLowWindSuffix: String?,
    val dayProtectionDistanceModerateWind: Double,
    val dayProtectionDistanceModerateWindSuffix: String?,
    val dayProtectionDistanceHighWind: Double,
    val nightProtectionDistanceLowWind: Double,
    val nightProtectionDistanceLowWindSuffix: String?,
    val nightProtectionDistanceModerateWind: Double,
    val nightProtectionDistanceModerateWindSuffix: String?,
    val nightProtectionDistanceHighWind: Double,
    val protectionUnit: UfUnit,
    val unitSystem: UnitSystem,
)
{
    /**
     * Both enums are matched exhaustively, so a new wind speed or time of day will not compile
     * until a branch is added here. For example, moderate wind at night returns
     * nightProtectionDistanceModerateWind.
     */
    fun protection(timeOfDay: TiipadOptions.TimeOfDay, windSpeed: Table3Options.WindSpeed): Double {
        return when (windSpeed) {
            Table3Options.WindSpeed.low -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.dayProtectionDistanceLowWind
                TiipadOptions.TimeOfDay.night -> this.nightProtectionDistanceLowWind
            }
            Table3Options.WindSpeed.moderate -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.dayProtectionDistanceModerateWind
                TiipadOptions.TimeOfDay.night -> this.nightProtectionDistanceModerateWind
            }
            Table3Options.WindSpeed.high -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.dayProtectionDistanceHighWind
                TiipadOptions.TimeOfDay.night -> this.nightProtectionDistanceHighWind
            }
        }
    }

    /**
     * High wind has no suffix fields, so that case returns null for either time of day. Low and
     * moderate wind return the matching nullable suffix.
     */
    fun protectionSuffix(timeOfDay: TiipadOptions.TimeOfDay, windSpeed: Table3Options.WindSpeed): String? {
        return when (windSpeed) {
            Table3Options.WindSpeed.low -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.dayProtectionDistanceLowWindSuffix
                TiipadOptions.TimeOfDay.night -> this.nightProtectionDistanceLowWindSuffix
            }
            Table3Options.WindSpeed.moderate -> when (timeOfDay) {
                TiipadOptions.TimeOfDay.day -> this.dayProtectionDistanceModerateWindSuffix
                TiipadOptions.TimeOfDay.night -> this.nightProtectionDistanceModerateWindSuffix
            }
            Table3Options.WindSpeed.high -> null
        }
    }

    companion object {
        /**
         * A new DAO is created on each call. Locale has a default but the later unitSystem does
         * not, so a call that leaves out locale must pass unitSystem by name.
         */
        fun findDistances(material: ErgMaterial, locale: UfLocale = UfLocale.preferred, unitSystem: UnitSystem): List<ErgTable3Distance> {
            return ErgTable3DistanceDAO().findDistances(material, locale, unitSystem)
        }
    }

    // The metric version of this distance; loaded from the database only when this one isn't metric
    val metricDistance by lazy {
        // A metric row returns itself without a query. Otherwise the metric row with the same
        // material and container type is retrieved using the preferred locale. If no such row
        // exists, the !! throws a NullPointerException on first access.
        when (this.unitSystem) {
            UnitSystem.Metric -> this
            else -> ErgTable3DistanceDAO().retrieve(material, containerType, UfLocale.preferred, UnitSystem.Metric)!!
        }
    }

    /**
     * Compares container type and every distance, unit and suffix field, but not material or
     * unitSystem. Rows for different materials with identical figures therefore compare true.
     */
    fun distanceEquals(other: ErgTable3Distance) : Boolean {
        return this.containerType == other.containerType
            && this.isolationDistance == other.isolationDistance
            && this.isolationUnit == other.isolationUnit
            && this.dayProtectionDistanceLowWind == other.dayProtectionDistanceLowWind
            && this.dayProtectionDistanceLowWindSuffix == other.dayProtectionDistanceLowWindSuffix
            && this.dayProtectionDistanceModerateWind == other.dayProtectionDistanceModerateWind
            && this.dayProtectionDistanceModerateWindSuffix == other.dayProtectionDistanceModerateWindSuffix
            && this.dayProtectionDistanceHighWind == other.dayProtectionDistanceHighWind
            && this.nightProtectionDistanceLowWind == other.nightProtectionDistanceLowWind
            && this.nightProtectionDistanceLowWindSuffix == other.nightProtectionDistanceLowWindSuffix
            && this.nightProtectionDistanceModerateWind == other.nightProtectionDistanceModerateWind
            && this.nightProtectionDistanceModerateWindSuffix == other.nightProtectionDistanceModerateWindSuffix
            && this.nightProtectionDistanceHighWind == other.nightProtectionDistanceHighWind
            && this.protectionUnit == other.protectionUnit
    }

    /**
     * Adds the material check to distanceEquals, which checks container type again. unitSystem is
     * not compared here.
     */
    override fun equals(other: Any?): Boolean {
        val otherDistance = other as? ErgTable3Distance
        return otherDistance != null
            && (this.material == otherDistance.material)
            && (this.containerType == otherDistance.containerType)
            && this.distanceEquals(otherDistance)
    }

    /**
     * Hashes only fields that equals also compares, so equal rows produce equal hashes.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(this.material)
            .append(this.containerType)
            .append(this.isolationDistance)
            .append(this.isolationUnit)
            .append(this.dayProtectionDistanceLowWind)
            .append(this.dayProtectionDistanceLowWindSuffix)
            .append(this.dayProtectionDistanceModerateWind)
            .append(this.dayProtectionDistanceModerateWindSuffix)
            .append(this.dayProtectionDistanceHighWind)
            .append(this.nightProtectionDistanceLowWind)
            .append(this.nightProtectionDistanceLowWindSuffix)
            .append(this.nightProtectionDistanceModerateWind)
            .append(this.nightProtectionDistanceModerateWindSuffix)
            .append(this.nightProtectionDistanceHighWind)
            .append(this.nightProtectionDistanceHighWind)
            .append(this.protectionUnit)
            .toHashCode()
    }
}
