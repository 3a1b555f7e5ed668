package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.utility.link.URLQueryItem
import gov.nih.nlm.wiser.common.dataAccess.data.ContainerType
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.MapType
import gov.nih.nlm.wiser.common.dataAccess.data.Mappable
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistanceMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options.WindSpeed
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.SpillSize
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.TimeOfDay
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.WhereSpilled
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgProtectiveZone
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.MapLocation

/** Radix used for the overlay color in links. */
const val HEX_RADIX = 16

/** Valid wind directions in degrees. */
val WIND_DIR_RANGE = 0..359

/**
 * Generic link handler superclass
 *
 * This class contains the link parsing code for the link substrings common
 * to the protective distance link handlers.
 *
 * @property materialRequired Does the action require a material match in order to take action?
 */
abstract class ProtectiveDistanceLinkHandler : AbstractLinkHandler() {

    /** The link being parsed.  */
    lateinit var mLink: Uri

    /**
     * Does this action require a material in the link correspond to a material in the dataset?
     */
    protected open val materialRequired = true

    /**
     * Returns the query items describing the map settings of the given erg zone.
     *
     * @return a list of query items
     */
    protected fun getMapParameters(zone: ErgProtectiveZone): ArrayList<URLQueryItem> {
        val parameters = arrayListOf(
            URLQueryItem(SHOW_MAP_PARAM, true.toString()),
            URLQueryItem(LATITUDE_PARAM, zone.location?.latitude.toString()),
            URLQueryItem(LONGITUDE_PARAM, zone.location?.longitude.toString()),
            URLQueryItem(WIND_DIR_PARAM, zone.windDirection.toString()),
            URLQueryItem(SPILL_SIZE_PARAM, zone.spillSize.toString()),
            URLQueryItem(TIME_OF_DAY_PARAM, zone.timeOfDay.toString()),
            URLQueryItem(MAP_TYPE_PARAM, zone.mapType.toString()),
            URLQueryItem(COLOR_PARAM, zone.overlayColor.toUInt().toString(HEX_RADIX)),
        )
        // Where-spilled is written only for water-reactive materials. Parsing accepts it whenever
        // it is present.
        if (zone.distance?.isWaterReactive == true) {
            parameters.add(URLQueryItem(WHERE_SPILLED_PARAM, zone.whereSpilled.toString()))
        }
        // Wind speed and container type are written only when Table 3 data exists. A null
        // containerType is passed as a null value.
        if (zone.distance?.isTable3DataAvailable == true) {
            parameters.addAll(arrayListOf(
                URLQueryItem(WIND_SPEED_PARAM, zone.windSpeed.toString()),
                URLQueryItem(CONTAINER_TYPE_PARAM, zone.containerType?.name),
            ))
        }
        return parameters
    }

    /**
     * Builds a protective zone configured from the given link.
     *
     * @param context The context in which to parse link components.
     * @param mappable The dataset with which to validate the link input.
     * @param link The URL link to parse.
     * @param errorHandler The handler for link error messages -- called if error messages exist.
     */
    fun buildZone(context: Context, mappable: Mappable, link: Uri, errorHandler: (String) -> Unit): ErgProtectiveZone {
        // mLink must be set before anything reads the lazy parameter properties. Those values are
        // fixed at first access, so a reused handler keeps the first link's UN and name.
        this.mLink = link
        val protectiveZone = ErgProtectiveZone(context, mappable, true)

        // Latitude and longitude are both parsed and reported independently only if latitude
        // parses. If latitude fails, longitude is never read, and its errors are not added.
        protectiveZone.location = parseLocation()
        parseWindDir()?.let { protectiveZone.windDirection = it }

        getSelectedMaterial(mappable)?.let { protectiveZone.selectedMaterial = it }
        // Container type needs the material to validate against, so this must follow material
        // selection. Without a selected material the container parameter is not read at all.
        protectiveZone.selectedMaterial?.let { selectedMaterial ->
            if (selectedMaterial.isWorstCase) {
                // For a worst-case selection, containers are validated against the last material
                // in the dataset list rather than the selected entry. An empty list yields null,
                // and the container parameter is then ignored without a message.
                parseContainerType(mappable.materialList.lastOrNull())?.let { protectiveZone.containerType = it }
            } else {
                parseContainerType(selectedMaterial.material)?.let { protectiveZone.containerType = it }
            }
        }
        parseWindSpeed()?.let { protectiveZone.windSpeed = it }
        parseSpillSize()?.let { protectiveZone.spillSize = it }
        parseTimeOfDay()?.let { protectiveZone.timeOfDay = it }
        parseWhereSpilled()?.let { protectiveZone.whereSpilled = it }
        parseMapType()?.let { protectiveZone.mapType = it }
        // A missing or invalid color falls back to 0x50FFA500, which has alpha 0x50 (80 of 255)
        // over orange, so the overlay stays partly transparent.
        protectiveZone.overlayColor = parseColor() ?: 0x50FFA500

        // Refresh the overlay.
        protectiveZone.refresh()

        // Log any possible link parsing error messages and pass the display message to the handler.
        logStoredErrorMessages(context)
        getDisplayMessage(context)?.let { errorHandler(it) }

        return protectiveZone
    }

    /**
     * This retrieves the material selected by the link.
     *
     * If only one of the UN and name is given, it is matched exactly.  Otherwise, or if
     * that finds nothing, the UN & name are looked up together.  If there is no
     * corresponding material entry in the dataset, return null.
     *
     * @param locale the locale to use for searching.
     * @return an actionable material object
     */
    @Throws(DataAccessException::class)
    fun parseMaterial(locale: UfLocale? = null): ErgMaterial? {
        var actionableMaterial: ErgMaterial? = null
        // This is true when exactly one of UN and name is present. With both present, or with
        // neither, the exact match is skipped and the combined lookup below decides.
        if ((materialNameParameterValue == null) != (materialUnParameterValue == null)) {
            // Only one of the two values is given; match it exactly.
            actionableMaterial =
                ErgMaterial.findExactMatch(materialUnParameterValue ?: materialNameParameterValue!!, locale)
        }
        // This also runs when the single-value exact match found nothing. The combined lookup
        // needs both values, so in that case it reports nothing and null is returned.
        if (actionableMaterial == null) {
            // This case tests the UN & Name together.
            val materialUn = materialUnParameterValue?.toIntOrNull()
            // A UN that is present but not an integer, such as "10x5", is reported only when a
            // material is required. Subclasses that override materialRequired to false get no
            // message here.
            if (materialUnParameterValue != null && materialUn == null) {
                if (materialRequired) {
                    errorMessages.add(LinkParsingMessage.MaterialUnInvalid)
                }
            }
            materialUn?.let { un: Int ->
                materialNameParameterValue?.let { materialName ->
                    actionableMaterial = ErgMaterial.lookup(un, materialName, locale)
                    // A missing match is reported only when both UN and name parsed, since this
                    // block runs only then.
                    if (actionableMaterial == null && materialRequired) {
                        errorMessages.add(LinkParsingMessage.MaterialMissing)
                    }
                }
            }
        }
        return actionableMaterial
    }

    /**
     * Get the material words from the link.
     * This retrieves the material un from a query parameter.
     *
     * @return a UN description
     */
    protected val materialUnParameterValue: String? by lazy { mLink.getQueryParameter(MATERIAL_UN_PARAM) }

    /**
     * Get the material words from the link.
     * This retrieves the material name from a query parameter.
     *
     * @return a material name
     */
    protected val materialNameParameterValue: String? by lazy { mLink.getQueryParameter(MATERIAL_NAME_PARAM) }

    // Build a map location from the latitude and longitude in the link.
    private fun parseLocation(): MapLocation? {
        var mapLocation: MapLocation? = null
        parseLatitude()?.let { lat ->
            parseLongitude()?.let { lon ->
                try {
                    // The range checks already passed, so this catch covers only other rejections
                    // by the MapLocation constructor. Such a failure is logged, not added to
                    // errorMessages, so the handler never sees it.
                    mapLocation = MapLocation(lat, lon)
                } catch (e: Exception) {
                    Log.e(this.javaClass.name, "Couldn't create a valid map location with latitude $lat and longitude $lon", e)
                }
            }
        }
        return mapLocation
    }

    /**
     * Get the wind direction from the link.
     *
     * @return A wind direction in degrees from 0 to 359, or null if not valid.
     */
    private fun parseWindDir(): Int? {
        var result: Int? = null
        mLink.getQueryParameter(WIND_DIR_PARAM)?.let { windVal ->
            windVal.toIntOrNull()?.let { windDir: Int ->
                // Enforce valid wind direction range.
                if (windDir in WIND_DIR_RANGE) {
                    result = windDir
                }
            }
            // A value that is present but non-numeric, or outside 0..359 such as "360" or "-1", is
            // reported as invalid. Only an absent parameter is reported as missing.
            if (result == null)
                errorMessages.add(LinkParsingMessage.WindDirectionInvalid)
        } ?: run {
            errorMessages.add(LinkParsingMessage.WindDirectionMissing)
        }
        return result
    }

    /**
     * Get the spill size from the link.
     *
     * @return A Spill Size, or null if null (after appending error messages as needed).
     */
    private fun parseSpillSize(): SpillSize? {
        var result: SpillSize? = null
        // An absent spill size is not an error, and the zone keeps its default. The same holds for
        // time of day, where spilled, wind speed, map type and color.
        mLink.getQueryParameter(SPILL_SIZE_PARAM)?.let { spillSize ->
            try {
                // valueOf is case sensitive and must match the enum constant name exactly, because
                // getMapParameters writes toString() of the value.
                result = SpillSize.valueOf(spillSize)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.SpillSizeInvalid)
            }
        }
        return result
    }

    /**
     * Get the time of day from the link.
     *
     * @return A Time of Day, or null if not valid (after appending error messages as needed).
     */
    private fun parseTimeOfDay(): TimeOfDay? {
        var result: TimeOfDay? = null
        mLink.getQueryParameter(TIME_OF_DAY_PARAM)?.let { timeOfDay ->
            try {
                result = TimeOfDay.valueOf(timeOfDay)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.TimeOfDayInvalid)
            }
        }
        return result
    }

    /**
     * Get the where spilled from the link.
     *
     * @return A Where Spilled, or null if not valid (after appending error messages as needed).
     */
    private fun parseWhereSpilled(): WhereSpilled? {
        var result: WhereSpilled? = null
        mLink.getQueryParameter(WHERE_SPILLED_PARAM)?.let { whereSpilled ->
            try {
                result = WhereSpilled.valueOf(whereSpilled)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.WhereSpilledInvalid)
            }
        }
        return result
    }

    /**
     * Get the container type from the link.
     *
     * @param material the material whose containers are valid
     * @return A Container Type, or null if not valid (after appending error messages as needed).
     */
    private fun parseContainerType(material: ErgMaterial?): ContainerType? {
        var result: ContainerType? = null
        mLink.getQueryParameter(CONTAINER_TYPE_PARAM)?.let { containerType ->
            if (material != null) {
                val tempResult = ContainerType.findMatch(containerType, material)
                // findMatch may return a type the material does not offer, so hasContainer is
                // checked as well.
                if (tempResult == null || !material.hasContainer(tempResult.name)) {
                    errorMessages.add(LinkParsingMessage.ContainerNameInvalid)
                } else {
                    result = tempResult
                }
            }
        }
        return result
    }

    /**
     * Get the wind speed from the link.
     *
     * @return A Wind Speed, or null if not valid (after appending error messages as needed).
     */
    private fun parseWindSpeed(): WindSpeed? {
        var result: WindSpeed? = null
        mLink.getQueryParameter(WIND_SPEED_PARAM)?.let { windSpeed ->
            try {
                result = WindSpeed.valueOf(windSpeed)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.WindSpeedInvalid)
            }
        }
        return result
    }

    /**
     * Get the map type from the link.
     *
     * @return A Map Type, or null if not valid (after appending error messages as needed).
     */
    private fun parseMapType(): MapType? {
        var result: MapType? = null
        mLink.getQueryParameter(MAP_TYPE_PARAM)?.let { timeOfDay ->
            try {
                result = MapType.valueOf(timeOfDay)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.MapTypeInvalid)
            }
        }
        return result
    }

    /**
     * Get the overlay color from the link.
     *
     * @return An overlay color, or null if not valid (after appending error messages as needed).
     */
    private fun parseColor(): Int? {
        var result: Int? = null
        mLink.getQueryParameter(COLOR_PARAM)?.let { colorString ->
            val realColorString = "#$colorString"
            try {
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so the link value carries no
                // leading '#'. getMapParameters writes the color as unsigned hex, so 0x50FFA500
                // goes out as "50ffa500" and parses back to the same Int.
                result = Color.parseColor(realColorString)
            } catch (e: IllegalArgumentException) {
                errorMessages.add(LinkParsingMessage.ColorInvalid)
            }
        }
        return result
    }

    /**
     * Get latitude from the link.
     *
     * @return The Latitude, or null if not valid (after appending error messages as needed).
     */
    private fun parseLatitude(): Double? {
        var result: Double? = null
        mLink.getQueryParameter(LATITUDE_PARAM)?.let { latitude ->
            result = latitude.toDoubleOrNull()
            // Out-of-range values are cleared so that the caller receives null rather than a bad
            // coordinate. For example, lat=95 fails LAT_RANGE and adds LatitudeInvalid.
            result
                ?. takeIf { MapLocation.LAT_RANGE.contains(it) }
                ?: run {
                    result = null
                    errorMessages.add(LinkParsingMessage.LatitudeInvalid)
                }
        } ?: run {
            errorMessages.add(LinkParsingMessage.LatitudeMissing)
        }
        return result
    }

    /**
     * Get longitude from the link.
     *
     * @return The Longitude, or null if not valid (after appending error messages as needed).
     */
    private fun parseLongitude(): Double? {
        var result: Double? = null
        mLink.getQueryParameter(LONGITUDE_PARAM)?.let { longitude ->
            result = longitude.toDoubleOrNull()
            result
                ?. takeIf { MapLocation.LON_RANGE.contains(it) }
                ?: run {
                    result = null
                    errorMessages.add(LinkParsingMessage.LongitudeInvalid)
                }
        } ?: run {
            errorMessages.add(LinkParsingMessage.LongitudeMissing)
        }
        return result
    }

    /**
     * Returns the material configured for the given erg zone.
     *
     * @param validatingMappable
     * @return the material to select, or null
     */
    protected open fun getSelectedMaterial(validatingMappable: Mappable): ProtectiveDistanceMaterial? = null

    /**
     * Builds the link specific to the given erg zone.
     *
     * @param zone
     * @return a URL
     */
    abstract fun buildLink(zone: ErgProtectiveZone): Uri

    /**
     * The path component specific to the subclass.
     */
    abstract val path: String

    companion object {
        const val LATITUDE_PARAM = "lat"
        const val LONGITUDE_PARAM = "lon"
        const val SHOW_MAP_PARAM = "showMap"
        const val MATERIAL_UN_PARAM = "materialUn"
        const val MATERIAL_NAME_PARAM = "materialName"
        const val WIND_DIR_PARAM = "windDir"
        const val WIND_SPEED_PARAM = "windSpeed"
        const val TIME_OF_DAY_PARAM = "timeOfDay"
        const val MAP_TYPE_PARAM = "mapType"
        const val COLOR_PARAM = "color"
        const val CONTAINER_TYPE_PARAM = "containerType"
        const val SPILL_SIZE_PARAM = "spillSize"
        const val WHERE_SPILLED_PARAM = "whereSpilled"
    }
}
