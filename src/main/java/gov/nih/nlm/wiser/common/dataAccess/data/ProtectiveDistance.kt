package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.util.convert

/**
 *
 *
 * This class contains all of the information necessary
 * to display the information on the Recommendations page(s).
 *
 */
class ProtectiveDistance {
    /**********************************************************************************************
     *                              INSTANCE FIELDS
     */
    // Isolation and Protection distances.
    /**
     * Gets the Isolation Zone Radius.
     *
     * @return  The value of the radius.
     */
    var isolationZoneRadius = 0.0
        /**
         * Only the unit-converting setters write this, so the stored value is always in meters.
         */
        private set
    /**
     * Gets the Protection Action Distance.
     *
     * @return  The distance value.
     */
    var protActionDistance = 0.0
        private set
    /**
     * Gets the Fire Distance.
     *
     * @return  The Fire Distance value.
     */
    var fireDistance: Double? = null
        /**
         * This stays null until setFireDistance succeeds, because a missing value or unit throws
         * instead of clearing it.
         */
        private set

    // Labels for the following values.
    var protActionDistanceLabel: String? = null
    var isolationRadiusLabel: String? = null
    var fireDistanceLabel: String? = null
    var isWaterReactive = false

    /**
     * Gets the public environment downwind calculation suitability.  true means that a Downwind
     * Evacuation Table can be generated for the chemical.
     */
    var isDownwindEvac = false

    /**
     * If the ERG material identified table3Available, then true is returned; otherwise false
     * is returned.  This flag is simply set at the time that determination is made [e.g. spill and container choice]
     */
    var isTable3DataAvailable: Boolean = false

    /**
     * Gets the fire distance static sentence.
     */
    var fireDistanceSentence: String? = null

    /**
     * The units used by the class to represent distances.
     * @return  Returns the units to access/extract data from the class.
     */
    val distanceUnits: UfUnit by lazy {
        // This is resolved once on first use, and every setter converts into this unit.
        UfUnit.getUnit(DISTANCE_UNIT_ID)
    }

    /**
     * A list to store the container types used in Table 3.
     */
    var table3ContainerArr: List<ContainerType>? = null

    /**********************************************************************************************
     *                              PUBLIC METHODS
     */
    /**
     * Sets the value of the Isolation Distance, converted to the units used by the class.
     *
     * @param value The value of the new distance.
     * @param unit  The units used by the value parameter.
     * @throws java.lang.IllegalArgumentException When unable to convert the units.
     */
    fun setIsolationDistance(value: Double, unit: UfUnit) {
        // The conversion returns null when no path exists between the units; that case throws so a
        // distance in the wrong unit is never stored.
        val distance = value.convert(unit, distanceUnits)
        if (distance == null)
            throw IllegalArgumentException("The isolation distance unit cannot be converted to meters.")
        else
            isolationZoneRadius = distance!!
    }

    /**
     * Sets the Protective Action Distance value, converted to the units used by the class.
     *
     * @param value The new value.
     * @param unit  The units used by the value parameter.
     */
    fun setProtectionDistance(value: Double, unit: UfUnit) {
        val distance = value.convert(unit, distanceUnits)
        if (distance == null)
            throw java.lang.IllegalArgumentException("The protection action distance unit cannot be converted to meters.")
        else
            protActionDistance = distance!!
    }

    /**
     * Sets the Fire Distance value, converted to the units used by the class.
     *
     * @param value  The new value.
     * @param units The unit type used by the value parameter.
     */
    fun setFireDistance(value: Double?, units: UfUnit?) {
        // A null value or null unit is treated the same as a failed conversion and throws, so this
        // setter cannot clear the fire distance.
        val distance = if (value != null && units != null) value.convert(units, distanceUnits) else null
        if (distance == null)
            throw IllegalArgumentException("The fire distance unit cannot be converted to meters.")
        else
            fireDistance = distance!!
    }

    /**
     * DISTANCE_UNIT_ID is internal, so other code in the module can rely on distances being in
     * meters.
     */
    companion object {

        /************************************************************************************************
         *                                  CLASS FIELDS
         */// Unit type that will be used in this class.
        internal val DISTANCE_UNIT_ID = UfUnit.UfUnitId.Meters

        /**
         * Compares the protective action and isolation zone distances between two ProtectiveDistance instances
         *
         * @param lhs  The left hand side value.
         * @param rhs The right hand side value.
         * @return true if the distance values are equal, false otherwise.
         */
        fun distancesEqual(lhs: ProtectiveDistance, rhs: ProtectiveDistance): Boolean {
            // Fire distance and the labels are ignored, so two instances that differ only there
            // still compare equal. The exact double comparison relies on both sides having gone
            // through the same conversion.
            return ((lhs.protActionDistance == rhs.protActionDistance)
                    && (lhs.isolationZoneRadius == rhs.isolationZoneRadius))
        }
    }
} /* ProtectiveDistance */
