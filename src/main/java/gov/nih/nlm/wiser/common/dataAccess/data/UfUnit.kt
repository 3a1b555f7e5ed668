package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.wiser.common.dataAccess.dao.UfUnitDAO
import gov.nih.nlm.wiser.utility.dataAccess.data.UfLocale

/**
 * All of the available units in the standardized unit table. Each unit
 * is localized by name and abbreviation.
 *
 * @property   dbId   The row id in the unit table.
 * @property   unitId One of the standardized units as an enum, granting
 *                    more convenient mapping between definition and actual
 *                    units where needed.
 */
class UfUnit(val dbId     : Int,
             unitAbbr     : String?,
             unitName     : String?,
             unitHtmlName : String?){

    /**************************
     ***** Static Elements *****
     **************************/
    enum class UfUnitId(val dbId:Int) {
        Feet(dbId=1),
        Miles(dbId=2),
        Meters(dbId=3),
        Kilometers(dbId=4),
        Pounds(dbId=5),
        Kilograms(dbId=6),
        Gallons(dbId=7),
        Liters(dbId=8),
        Minutes(dbId=9),
        GallonsPerMinute(dbId=10),
        LitersPerMinute(dbId=11),
        MegagramPerCubicMeter(dbId=12), // kind of a unique one
        PartPerMillion(dbId=13);

        /**
         * Only these five count as metric. Minutes, MegagramPerCubicMeter and PartPerMillion
         * report false.
         */
        val isMetric: Boolean by lazy {
            return@lazy this === Meters || this === Kilometers || this === Kilograms ||
                       this === Liters  || this === LitersPerMinute
        }

        companion object {
            /**
             * Throws NoSuchElementException when no entry has this dbId.
             */
            fun valueOf(dbId: Int): UfUnitId = values().first { it.dbId == dbId }

            // Conversion logic for a very handful of cases.  We can do this simply since we have a
            // very controlled number of units, and the conversions are straightforward.
            fun conversionFactor(originalUnitId: UfUnitId, targetUnitId: UfUnitId): Double? {
                // Unsupported conversions give null
                if (originalUnitId == targetUnitId) return 1.0

                // Any pair not listed here, including Minutes, MegagramPerCubicMeter and
                // PartPerMillion, falls through to null.
                return when (originalUnitId) {
                    // Feet
                    Feet -> {
                        when (targetUnitId) {
                            // Reverse directions take the reciprocal of the forward factor, so the
                            // forward entry must stay a literal. The !! throws if that entry ever
                            // returns null. For example, Feet to Miles is 1 / 5280.0.
                            Miles      -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Miles,
                                    Feet)!!

                            Meters     -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Meters,
                                    Feet)!!

                            Kilometers -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Kilometers,
                                    Feet)!!

                            else       -> null
                        }
                    }
                    // Miles
                    Miles -> {
                        when (targetUnitId) {
                            Feet       -> 5280.0
                            Meters     -> 1609.344
                            Kilometers -> 1.60935

                            else       -> null
                        }
                    }
                    // Meters
                    Meters -> {
                        when (targetUnitId) {
                            Feet       -> 3.280839895
                            Miles      -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Miles,
                                    Meters)!!

                            Kilometers -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Kilometers,
                                    Meters)!!

                            else       -> null
                        }
                    }
                    // Kilometers
                    Kilometers -> {
                        when (targetUnitId) {
                            Feet       -> 3280.839895
                            Miles      -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Miles,
                                    Kilometers)!!

                            Meters     -> 1000.0

                            else       -> null
                        }
                    }
                    // Pounds
                    Pounds -> {
                        when (targetUnitId) {
                            Kilograms -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Kilograms,
                                    Pounds)!!

                            else      -> null
                        }
                    }
                    // Kilograms
                    Kilograms -> {
                        when (targetUnitId) {
                            Pounds -> 2.2046226218

                            else   -> null
                        }
                    }
                    // Gallons
                    Gallons -> {
                        when (targetUnitId) {
                            Liters -> 3.785411784

                            else   -> null
                        }
                    }
                    // Liters
                    Liters -> {
                        when (targetUnitId) {
                            Gallons -> 1 / UfUnit.UfUnitId.conversionFactor(
                                    Gallons,
                                    Liters)!!

                            else -> null
                        }
                    }
                    // Gallons Per Minute
                    GallonsPerMinute -> {
                        when (targetUnitId) {
                            // Both sides are per minute, so the volume factor applies unchanged.
                            // For example, 10 gallons per minute gives about 37.85 liters per
                            // minute.
                            LitersPerMinute -> UfUnit.UfUnitId.conversionFactor(
                                    Gallons,
                                    Liters)!!

                            else            -> null
                        }
                    }
                    // Liters Per Minute
                    LitersPerMinute -> {
                        when (targetUnitId) {
                            // This goes through Liters to Gallons, which is itself the reciprocal
                            // of the Gallons to Liters literal.
                            GallonsPerMinute -> UfUnit.UfUnitId.conversionFactor(
                                    Liters,
                                    Gallons)!!

                            else             -> null
                        }
                    }
                    else -> null
                }
            }
        }
    }

    // Shared cached units, so that new instances are not built every time.
    companion object {
        private var cachedLocale: UfLocale      = UfLocale.preferred
        /**
         * Loaded once when the companion is first used, by querying the DAO with the preferred
         * locale.
         */
        private var cachedUnits : Map<Int, UfUnit> = UfUnitDAO().findAllAsIndexedMap(cachedLocale)

        fun getUnit(dbId: Int, locale: UfLocale = UfLocale.preferred): UfUnit {
            // Check for locale change
            if (locale != cachedLocale){
                cachedLocale = locale
                cachedUnits = UfUnitDAO().findAllAsIndexedMap(locale)
            }

            // An unknown id throws instead of returning null.
            return cachedUnits[dbId] ?: throw IllegalArgumentException("Invalid ID: $dbId")
        }

        fun getUnit(unitId: UfUnitId): UfUnit {
            // Always uses the preferred locale, so this may replace a cache loaded for another
            // locale.
            return this.getUnit(unitId.dbId)
        }

        fun refreshLocale(locale: UfLocale = UfLocale.preferred){
            // Reloads only when the locale actually differs. Otherwise the cached map is kept.
            if (cachedLocale != locale) {
                cachedLocale = locale
                cachedUnits = UfUnitDAO().findAllAsIndexedMap(cachedLocale)
            }
        }

        /*****************************
         ***** Convenience Method *****
         *****************************/
        fun convert(number: Double, originalUnit: UfUnit, targetUnit: UfUnit) :Double? {
            // No known factor means no conversion
            val factor = UfUnitId.conversionFactor(originalUnit.unitId, targetUnit.unitId)
                    ?: return null
            // For example, 3.0 with Miles to Feet gives 3.0 * 5280.0 = 15840.0.
            return number * factor
        }
    }

    /**
     * Resolved on first access. That access throws NoSuchElementException if dbId has no enum
     * entry.
     */
    val unitId: UfUnitId by lazy {
        // This is dangerous, because it assumes no units are added to
        // the database later...
        UfUnitId.valueOf(dbId)
    }

    // Not all sources give the abbreviation, so back it with
    // unit name at minimum. Some sources give all 3 and just
    // need the abbreviation.
    val abbreviation: String  = unitAbbr ?: unitName ?: ""
    /**
     * The fallback order is reversed from abbreviation, so each prefers its own source. When both
     * are null, both become empty.
     */
    val name: String = unitName ?: unitAbbr ?: ""
    /**
     * Falls back to the resolved name, so it is never null.
     */
    val htmlName: String    = unitHtmlName ?: name

    /**
     * Only dbId is compared, so the same unit loaded under different locales is equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is UfUnit && this.dbId == other.dbId)
    }

    override fun hashCode(): Int {
        return dbId.hashCode()
    }
}
