package gov.nih.nlm.utility.dataAccess.data

import gov.nih.nlm.utility.dataAccess.dao.UfUnitDAO
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import kotlin.Throws

/**
 * Represents a unit in the system.
 *
 * @property dbId           The unique identifier of the unit in the database
 * @property unitAbbr       The abbreviation used for the unit
 * @property singularForm   The singular form of the unit name
 * @property pluralForm     The plural form of the unit name
 * @property unitHtmlName   The HTML name of hte unit
 *
*/
class UfUnit(
  val dbId: Int,
  unitAbbr: String?,
  val singularForm: String?,
  val pluralForm: String?,
  unitHtmlName: String?
) {
  /**
   * The enumeration unit identifier of this unit.
   */
  @delegate:Transient
  val unitId : UfUnitId by lazy { UfUnitId.valueOf(dbId) }

  /**
   * Identifies if the unit is for the metric system.
   */
  var isMetric: Boolean = unitId.isMetric

  /**
   * The abbreviation for the unit.
   */
  val abbreviation: String = unitAbbr ?: pluralForm ?: ""

  /**
   * The name of the unit should be the plural form or the abbreviation, if no plural form is given.
   */
  val name: String = pluralForm ?: unitAbbr ?: ""

  /**
   * The html name of the unit. If nothing is given, the name is the html name.
   */
  val htmlName = unitHtmlName ?: name

  override fun equals(other: Any?) : Boolean {
    return other != null && other is UfUnit && other.dbId == this.dbId
  }

  override fun hashCode(): Int {
    return this.dbId.hashCode()
  }

  /**
   * Manages conversions between different units.
   */
  companion object {

    /**
     * The locale of the currently cached units.
     */
    @Transient
    private var cachedLocale = UfLocale.preferred

    /**
     * Contains all the cached units in the system for a given locale. When passing in a new locale, this
     * is reinitialized via the UfUnitDAO.
     */
    @Transient
    private var cachedUnits = UfUnitDAO().findAllAsIndexedMap(cachedLocale)

    /**
     * Retrieves the ethemeral unit object from the temporary identifier, in the preferred locale.
     * NOTE: This expects the units to be initialized on the UfUnitId.
     *
     * @param unitId    The UfUnitId of the unit to be retrieved
     *
     * @return Returns the UfUnit corresponding to the given unit identifier
     *
     * @throws Exception Throws an [IllegalArgumentException] if an invalid unit identifier is given.
     */
    fun getUnit(unitId: UfUnitId): UfUnit {
      return getUnit(unitId.dbId)
    }

    /**
     * Retrieves the ethemeral unit object from the temporary identifier. Note, this is not the same as UfUnit.dbId.
     * NOTE: This expects the units to be initialized on the UfUnitId.
     *
     * @param dbId      The temporary identifier of the unit
     * @param locale    The desired locale of the unit to be produced. The preferred locale is used by default.
     *
     * @return Returns the UfUnit corresponding to the given unit identifier
     *
     * @throws Exception Throws an [IllegalArgumentException] if an invalid unit identifier is given.
     */
    fun getUnit(dbId: Int, locale: UfLocale = UfLocale.preferred): UfUnit {
      // The whole unit map is reloaded only when the locale changes. Switching back and forth
      // between two locales reloads it every time.
      if (locale != cachedLocale) {
        cachedLocale = locale
        cachedUnits = UfUnitDAO().findAllAsIndexedMap(locale)
      }
      // An id absent from the loaded map throws here rather than returning null.
      return cachedUnits[dbId] ?: throw IllegalArgumentException("Invalid ID: $dbId")
    }

    /**
     * Retrieves the ethemeral unit object from the permanent abbreviation.
     *
     * @param abbreviation  The fixed and permanent abbreviation of the unit
     * @param locale        The desired locale of the unit to be produced. The preferred locale is used by default.
     *
     * @return Returns the UfUnit corresponding to the given abbreviation.
     *
     * @throws DataAccessException If the unit cannot be retrieved.
     */
    @Throws(DataAccessException::class)
    fun getUnit(abbreviation: String, locale: UfLocale = UfLocale.preferred): UfUnit? {
      // No caching here: every call goes through a new DAO query.
      return UfUnitDAO().retrieveByAbbreviation(abbreviation, locale)
    }

    /**
     * Refreshes the locale on the units.
     *
     * @param locale The new locale that will be reloaded. The default is the preferred locale based on the user's
     * settings.
     */
    fun refreshLocale(locale: UfLocale = UfLocale.preferred) {
      // Same reload rule as getUnit(dbId, locale), so calling this ahead of time avoids the load
      // on the next lookup.
      if (cachedLocale != locale) {
        cachedLocale = locale
        cachedUnits = UfUnitDAO().findAllAsIndexedMap(cachedLocale)
      }
    }

    /**
     * Converts a number from one unit system to another.
     *
     * @param number        The raw value to be converted
     * @param originalUnit  The known current unit of measurement
     * @param targetUnit    The desired new unit of measurement
     *
     * @return If there is a defined conversion from the original unit to the target unit, that value is returned.
     *    Otherwise, null is returned.
     */
    fun convert(number: Double, originalUnit: UfUnit, targetUnit: UfUnit) : Double? {
      // A null factor means the two units have no defined conversion. That includes pairs in
      // different dimensions, such as Feet to Pounds.
      val factor = UfUnitId.conversionFactor(originalUnit.unitId, targetUnit.unitId)
      factor ?: return null
      return number * factor
    }
  }
  /**
   * Enumerates the possible units in the system. These are immutable, permanent units that will ALWAYS be available,
   * semantically speaking. The database identifiers should be regarded as ethemeral and only sustained for the
   * sake of the dynamic content database.
   */
  enum class UfUnitId(val dbId: Int)  {

    /**
     * Height in feet
     */
    Feet(1),

    /**
     * Distance in miles
     */
    Miles(2),

    /**
     * Measurements in meters
     */
    Meters(3),

    /**
     * Measurements in kilometers
     */
    Kilometers(4),

    /**
     * Measurements in pounds
     */
    Pounds(5),

    /**
     * Measurements in kilograms
     */
    Kilograms(6),

    /**
     * Measurement in gallons
     */
    Gallons(7),

    /**
     * Measurement in liters
     */
    Liters(8),

    /**
     * For time-related measurements, in minutes
     */
    Minutes(9),

    /**
     * Measurement of water flow in gallons per minute
     */
    GallonsPerMinute(10),

    /**
     * Measurement of water flow in liters per minute
     */
    LitersPerMinute(11),

    /**
     * Measurement of particles per cubic meter of water
     */
    MegagramPerCubicMeter(12),

    /**
     * Measurement of particles per quantity of water
     */
    PartPerMillion(13);

    /**
     * Returns whether the unit is based on the metric system.
     */
    val isMetric : Boolean by lazy {
      // Units not listed, such as Minutes, MegagramPerCubicMeter and PartPerMillion, count as
      // non-metric here.
      this == Meters || this == Kilometers || this == Kilograms || this == Liters || this == LitersPerMinute
    }

    companion object {
      /**
       * Converts a temporary database identifier into its ethemeral enumeration type.
       *
       * @param dbId    The temporary database identifier.
       *
       * @return The enumeration value matching the identifier; a [NoSuchElementException] is thrown if there is
       * none.
       */
      fun valueOf(dbId: Int) : UfUnitId  {
        return UfUnitId.values().first { e -> e.dbId == dbId }
      }

      /**
       * Retrieves the conversion factor between two units of the same measurement type. Note: This does not make any
       * adjustments for offsets.
       */
      fun conversionFactor(originalUnitId: UfUnitId, targetUnitId: UfUnitId) : Double? {
        // Identical units return 1.0 before the table, so every unit converts to itself, including
        // units that have no table entry.
        if (originalUnitId == targetUnitId) return 1.0

        return when (originalUnitId) {
          Miles -> {
            when (targetUnitId) {
              // 1 mile is 1609.344 m.
              Meters -> 1.609344e3
              // This figure is rounded, so it differs slightly from 1609.344 / 1e3.
              // Miles→Kilometers→Meters therefore does not exactly match Miles→Meters.
              Kilometers -> 1.60935
              Feet -> 5280.0

              else -> null
            }
          }

          Meters -> {
            when (targetUnitId) {
              // Reverse directions divide by the forward factor, so each pair keeps a single
              // source number. The recursive call must not point back at this branch, or the
              // recursion would never end.
              Miles -> 1 / conversionFactor(Miles, Meters)!!
              // conversionFactor(Kilometers, Meters) is 1e3, so this gives 1e-3.
              Kilometers -> 1 / conversionFactor(Kilometers, Meters)!!
              Feet -> 3.280839895

              else -> null
            }
          }

          Kilometers -> {
            when (targetUnitId) {
              Miles -> 1 / conversionFactor(Miles, Kilometers)!!
              Meters -> 1e3
              Feet -> 3.280839895e3

              else -> null
            }
          }

          Feet -> {
            when (targetUnitId) {
              Miles -> 1 / conversionFactor(Miles, Feet)!!
              // Gives 1 / 3.280839895, which is about 0.3048.
              Meters -> 1 / conversionFactor(Meters, Feet)!!
              Kilometers -> 1 / conversionFactor(Kilometers, Feet)!!
              else -> null
            }
          }

          Kilograms -> {
            when (targetUnitId) {
              Pounds -> 2.2046226218
              else -> null
            }
          }

          Pounds -> {
            when (targetUnitId) {
              Kilograms -> 1 / conversionFactor(Kilograms, Pounds)!!
              else -> null
            }
          }

          Liters -> {
            when (targetUnitId) {
              // 1 / 3.785411784 gives about 0.264172 gallons per liter.
              Gallons -> 1 / conversionFactor(Gallons, Liters)!!
              else -> null
            }
          }

          Gallons -> {
            when (targetUnitId) {
              Liters -> 3.785411784
              else -> null
            }
          }

          LitersPerMinute -> {
            when (targetUnitId) {
              // Flow rates reuse the volume factors because both sides are per minute.
              GallonsPerMinute -> conversionFactor(Liters, Gallons)!!
              else -> null
            }
          }

          GallonsPerMinute -> {
            when (targetUnitId) {
              LitersPerMinute -> conversionFactor(Gallons, Liters)!!
              else -> null
            }
          }

          else -> null
        }
      }
    }
  }
}
