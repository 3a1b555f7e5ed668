/*
 * Holds the settings of one protective-zone overlay for a mappable hazard: the material choice,
 * spill and Table 3 options, location, wind direction and display options. Most option setters
 * call calculateDistance, which fills distance and notifies observers. The suppressCalculation
 * flag lets construction and restoration set many fields, then calculate once at the end. The zone
 * is saved to shared preferences as Gson JSON without its transient fields, and rebuilt by
 * loadInstance. The location and overlay color are stored under their own keys.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ContainerType
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.MapType
import gov.nih.nlm.wiser.common.dataAccess.data.Mappable
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistance
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistanceMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options.WindSpeed
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.SpillSize
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.TimeOfDay
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.WhereSpilled
import gov.nih.nlm.wiser.common.dataAccess.util.InterfaceAdapter

import java.lang.reflect.Modifier
import java.util.Observable

/**
 * mContext is transient, so it is absent from saved JSON and loadInstance has to set it again.
 */
class ErgProtectiveZone(
    @Transient private var mContext: Context,
    var mappable: Mappable,
    private var suppressCalculation: Boolean = false
) : Observable() {

    @Transient
    var distance: ProtectiveDistance? = null

    /**
     * After recalculating, initContainerType picks a default container when the new distance has
     * Table 3 data and none is chosen.
     */
    var selectedMaterial: ProtectiveDistanceMaterial? = null
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
                initContainerType(distance)
            }
        }

    /**
     * Only observers are notified here; changing this option never recalculates the distance.
     */
    var shouldDisplayFireDistances: FireDistanceDisplayOptions? = null
        set(value) {
            if (field != value) {
                field = value
                setChanged()
                notifyObservers()
            }
        }

    @Transient
    var materials: List<ProtectiveDistanceMaterial> = arrayListOf()

    /**
     * True only with two or more materials, which is also the only case in which
     * buildMaterialsArray adds an entry without a material.
     */
    val enableMaterialSelection get() = mappable.materialList.size > 1

    /**
     * Built anew on each read, so calculateDistance always sees the current container type and
     * wind speed.
     */
    private val table3Options: Table3Options
        get() = Table3Options(containerType, windSpeed)

    private val tiipadOptions: TiipadOptions
        get() = TiipadOptions(timeOfDay, spillSize, whereSpilled)

    /**
     * A plain field: setting it neither recalculates nor notifies, and it only affects canBeDrawn.
     */
    var windDirection: Int = UNKNOWN_WIND_DIRECTION

    /**
     * Read from preferences while the zone is built, and written back on each change, with no
     * observer notification.
     */
    var location: MapLocation? = loadLocation(mContext)
        set(value) {
            if (field != value) {
                field = value
                saveLocation(mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE), value)
            }
        }

    private val hasMaterials: Boolean get() = mappable.materialList.size > 0

    fun canBeDrawn(): Boolean {
        return location != null && windDirection != UNKNOWN_WIND_DIRECTION
    }

    var mapType: MapType = MAP_TYPE_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                setChanged()
                notifyObservers()
            }
        }

    /**
     * loadOverlayColor also assigns through this setter, so a stored color that differs from the
     * current one is written back and notified.
     */
    var overlayColor: Int = COLOR_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                saveOverlayColor()
                setChanged()
                notifyObservers()
            }
        }

    var spillSize: SpillSize = SPILL_SIZE_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    var timeOfDay: TimeOfDay = TIME_OF_DAY_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    var whereSpilled: WhereSpilled = WHERE_SPILLED_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    var containerType: ContainerType? = CONTAINER_TYPE_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    var windSpeed: WindSpeed = WIND_SPEED_DEFAULT
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    /**
     * Not serialized; loadDistanceUnits reads it again from the app settings.
     */
    @Transient
    private var distanceUnits: UnitSystem = UnitSystem.Metric
        set(value) {
            if (field != value) {
                field = value
                calculateDistance()
            }
        }

    /**
     * These run before any secondary constructor body, and performDefaultInit clears
     * suppressCalculation, so every zone has a calculated distance before that body runs.
     */
    init {
        buildMaterialsArray()
        performDefaultInit()
    }

    private fun calculateDistance() {
        // While suppressed, distance keeps its old value and observers are not told.
        if (suppressCalculation) return

        var calculateDistanceFromMaterial: ErgMaterial? = null
        // A selected entry whose material is null leaves no single material, so with several
        // materials the worst case over all of them is used.
        if (hasMaterials && selectedMaterial != null) {
            calculateDistanceFromMaterial = selectedMaterial?.material
        } else if (mappable.materialList.count() == 1) {
            calculateDistanceFromMaterial = mappable.materialList[0]
        }

        // A distance supplied by the mappable takes precedence over any material-based result.
        distance =
            mappable.getOverriddenDistance(
                mContext,
                tiipadOptions,
                table3Options,
                distanceUnits
            )

        if (distance == null) {
            distance =
                calculateDistanceFromMaterial?.getDistance(
                    mContext,
                    tiipadOptions,
                    table3Options,
                    distanceUnits
                ) ?: calculateWorstCaseDistance(tiipadOptions, table3Options, distanceUnits)
        }

        // Observers are notified on every calculation, even when the result is the same.
        setChanged()
        notifyObservers()
    }

    /**
     * Example: three materials give four entries, with index 0 carrying no material. A single
     * material gives one entry, and none gives an empty list.
     */
    private fun buildMaterialsArray() {
        val mutableMaterials = mutableListOf<ProtectiveDistanceMaterial>()
        val mappableMaterials = mappable.materialList

        // An entry without a material is added only when there is more than one material.
        if (mappableMaterials.size > 1)
            mutableMaterials.add(ProtectiveDistanceMaterial())

        mappableMaterials.forEach { mutableMaterials.add(ProtectiveDistanceMaterial(it)) }

        materials = mutableMaterials

        if (materials.isNotEmpty()) {
            // An existing selection is kept. Assigning through the setter triggers
            // calculateDistance unless it is suppressed.
            selectedMaterial = when (selectedMaterial) {
                null -> materials[0]
                else -> selectedMaterial
            }
        }
    }

    /**
     * Takes each field's maximum separately, so the result can mix materials. Example: A has
     * isolation 100 and protection 500, B has 200 and 300; the result has 200 and 500. An empty
     * list returns a default ProtectiveDistance.
     */
    private fun calculateWorstCaseDistance(
        tiipadOptions: TiipadOptions,
        table3Options: Table3Options,
        units: UnitSystem
    ): ProtectiveDistance {
        var d1: ProtectiveDistance
        val d2 = ProtectiveDistance()
        val materials = mappable.materialList

        for (material in materials) {
            d1 = material.getDistance(mContext, tiipadOptions, table3Options, units)
            if (d1.isolationZoneRadius > d2.isolationZoneRadius) {
                d2.setIsolationDistance(d1.isolationZoneRadius, d1.distanceUnits)
                d2.isolationRadiusLabel = d1.isolationRadiusLabel
            }
            if (d1.protActionDistance > d2.protActionDistance) {
                d2.setProtectionDistance(d1.protActionDistance, d1.distanceUnits)
                d2.protActionDistanceLabel = d1.protActionDistanceLabel
                d2.isDownwindEvac = d1.isDownwindEvac
            }
            // A null fire distance counts as 0.0. Because the comparison is strict, a tie keeps
            // the earlier material's values.
            if (d1.fireDistance ?: 0.0 > d2.fireDistance ?: 0.0) {
                d2.setFireDistance(d1.fireDistance, d1.distanceUnits)
                d2.fireDistanceLabel = d1.fireDistanceLabel
                d2.fireDistanceSentence =
                    material.ergGuide.distance(units)?.fireDistanceSentence?.format(
                        mContext,
                        units
                    )
            }
            // When several materials have Table 3 data, the last one's container array is kept.
            if (d1.isTable3DataAvailable) {
                d2.isTable3DataAvailable = d1.isTable3DataAvailable
                d2.table3ContainerArr = d1.table3ContainerArr
            }
            // The result is water-reactive if any material is.
            if (d1.isWaterReactive) {
                d2.isWaterReactive = true
            }
        }
        return d2
    }

    /**
     * Units and color are loaded before the flag is cleared. Then one calculation follows, which
     * initContainerType may repeat by assigning a container.
     */
    private fun performDefaultInit() {
        loadDistanceUnits()
        loadOverlayColor()
        suppressCalculation = false
        calculateDistance()
        initContainerType(distance)
    }

    /**
     * Each setter below would recalculate, so calculation is suppressed until all fields are
     * copied. mapType and shouldDisplayFireDistances still notify observers. Location and overlay
     * color come from preferences, not from prevZone.
     */
    private fun restorePrevZone(prevZone: ErgProtectiveZone) {
        suppressCalculation = true
        loadDistanceUnits()
        mappable = prevZone.mappable
        windDirection = prevZone.windDirection
        shouldDisplayFireDistances = prevZone.shouldDisplayFireDistances
        selectedMaterial = prevZone.selectedMaterial
        spillSize = prevZone.spillSize
        whereSpilled = prevZone.whereSpilled
        timeOfDay = prevZone.timeOfDay
        containerType = prevZone.containerType
        windSpeed = prevZone.windSpeed
        mapType = prevZone.mapType
        suppressCalculation = false
        calculateDistance()
    }

    private fun loadOverlayColor() {
        overlayColor =
            mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                ?.getInt(OVERLAY_COLOR_KEY, COLOR_DEFAULT) ?: COLOR_DEFAULT
    }

    /**
     * The parameter shadows the field. When true, calculation is forced off while units are
     * assigned, and the earlier flag is then put back.
     */
    private fun loadDistanceUnits(suppressCalculation: Boolean = false) {
        val prevSuppressCalculation = this.suppressCalculation

        if (suppressCalculation)
            this.suppressCalculation = true

        distanceUnits =
            UniversalApplication.getMediator(mContext).getSettings(mContext).unitSystem

        this.suppressCalculation = prevSuppressCalculation
    }

    /**
     * Assigning a container goes through its setter and so recalculates the distance.
     */
    private fun initContainerType(distance: ProtectiveDistance?) {
        if (distance != null &&
            distance.isTable3DataAvailable &&
            containerType == null
        )
            containerType = distance.table3ContainerArr?.get(0)
    }

    /**
     * resetUnusedFields can change options after this calculation, and each changed setter then
     * recalculates again.
     */
    fun refresh() {
        suppressCalculation = false
        calculateDistance()
        resetUnusedFields()
    }

    private fun resetUnusedFields() {
        // Reset options that don't apply to the current distance: container type and
        // wind speed without Table 3 data, spill location for non-water-reactive materials.
        distance?.apply {
            // Each assignment here recalculates only when it changes the value.
            if (!isTable3DataAvailable) {
                containerType = null
                windSpeed = WindSpeed.low
            }
            if (!isWaterReactive) {
                whereSpilled = WhereSpilled.land
            }
        }
    }

    private fun saveOverlayColor() {
        mContext.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.let {
            with(it.edit()) {
                putInt(OVERLAY_COLOR_KEY, overlayColor)
                apply()
            }
        }
    }

    companion object {
        @Transient
        const val COLOR_DEFAULT = 0x50FFA500

        /**
         * A sentinel meaning no direction is set; canBeDrawn checks it.
         */
        @Transient
        const val UNKNOWN_WIND_DIRECTION = -1

        @Transient
        val SPILL_SIZE_DEFAULT = SpillSize.large
        @Transient
        val TIME_OF_DAY_DEFAULT = TimeOfDay.night
        @Transient
        val WHERE_SPILLED_DEFAULT = WhereSpilled.land
        @Transient
        val CONTAINER_TYPE_DEFAULT: ContainerType? = null
        @Transient
        val WIND_SPEED_DEFAULT = WindSpeed.low
        @Transient
        val MAP_TYPE_DEFAULT = MapType.normal

        /**
         * Every observer is removed before serializing, so the instance notifies no one afterwards
         * unless observers are added again.
         */
        fun saveInstance(sharedPreferences: SharedPreferences, instance: ErgProtectiveZone) {
            instance.deleteObservers()

            val json = GsonBuilder()
                .registerTypeAdapter(Mappable::class.java, InterfaceAdapter())
                .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                .create()
                .toJson(instance)

            with(sharedPreferences.edit()) {
                putString(ZONE_HISTORY_KEY, json)
                apply()
            }
        }

        fun saveLocation(sharedPreferences: SharedPreferences, location: MapLocation?) {
            val json = Gson().toJson(location)
            with(sharedPreferences.edit()) {
                putString(SESSION_LOCATION_KEY, json)
                apply()
            }
        }

        /**
         * With no stored JSON, Gson returns null and so does this. Any parse error is logged and
         * also gives null. Transient distance and materials stay empty until refresh or use as
         * prevZone.
         */
        fun loadInstance(context: Context): ErgProtectiveZone? {
            val sp = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            val json = sp.getString(ZONE_HISTORY_KEY, null)

            return try {
                val instance = GsonBuilder()
                    .registerTypeAdapter(Mappable::class.java, InterfaceAdapter())
                    .registerTypeAdapter(ErgMaterial::class.java, ErgMaterial.Deserializer())
                    .create()
                    .fromJson(
                        json,
                        ErgProtectiveZone::class.java
                    )?.apply {
                        mContext = context
                        // Sets units without triggering a calculation, because the freshly parsed
                        // object has no distance inputs ready.
                        loadDistanceUnits(true)
                    }

                instance
            } catch (e: Exception) {
                Log.e(ErgProtectiveZone::class.simpleName, "Error restoring protective distance.", e)
                null
            }
        }

        /**
         * Returns null when no location is stored.
         */
        fun loadLocation(context: Context): MapLocation? =
            Gson().fromJson(
                context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                    .getString(SESSION_LOCATION_KEY, null),
                MapLocation::class.java
            )

        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun clearLocation(sharedPreferences: SharedPreferences) {
            with(sharedPreferences.edit()) {
                remove(SESSION_LOCATION_KEY)
                apply()
            }
        }
    }

    /**
     * Settings are copied only when prevZone's mappable equals this one. Otherwise the zone
     * calculates from its defaults.
     */
    constructor(context: Context, mappable: Mappable, prevZone: ErgProtectiveZone? = null)
            : this(context, mappable, true) {
        if (prevZone != null && prevZone.mappable == this.mappable)
            restorePrevZone(prevZone)
        else {
            suppressCalculation = false
            calculateDistance()
            initContainerType(distance)
        }
    }
}
