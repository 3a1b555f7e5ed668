package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.wiser.utility.dataAccess.data.UfLocale

/**
 * Provides mapping to the unitSystem table. Only Imperial
 * and Metric exist.
 *
 * @property   dbId   The row id in the unitSystem table.
 */
enum class UnitSystem(val dbId: Int){
    /**
     * These dbId values must match the rows of the unitSystem table.
     */
    Imperial(dbId = 1),
    Metric(dbId = 2);

    companion object {
        // The stored value is ignored; the system is derived from the preferred locale.
        var defaultByLocale: UnitSystem = Imperial
            get() {
                // For users using the current base locale, default to Imperial.
                return if (UfLocale.preferred == UfLocale.base) Imperial else Metric
            }

        /**
         * Throws NoSuchElementException for an id other than 1 or 2.
         */
        fun valueOf(dbId: Int): UnitSystem = values().first { it.dbId == dbId }
    }
}
