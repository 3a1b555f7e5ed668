/*
 * Represents one hazardous material entry, identified by database id and locale, and works out the
 * protective distances shown for it. Display fields arrive through the constructors; formula and
 * the reactivity flags are either passed in or loaded on first use from ErgMaterialDAO.
 * getDistance chooses among Table 3 data, TIIPAD data and the guide page's distances, then adds
 * the guide page's fire distance in every case. Gson skips transient fields, so only locale, name,
 * unNumber and identifierType are written. The Deserializer rebuilds a material by looking it up
 * again from those values.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import gov.nih.nlm.utility.VersionedSerializationKey
import gov.nih.nlm.utility.VersionedSerializationKeySet
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.data.Version
import gov.nih.nlm.utility.dataAccess.ext.get
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgMaterialDAO
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgSortedMaterialDAO
import gov.nih.nlm.wiser.common.logic.formatters.ErgGuideDistanceFormatter
import gov.nih.nlm.wiser.common.logic.formatters.ErgTable3DistanceFormatter
import gov.nih.nlm.wiser.common.logic.formatters.ErgTiipadDistanceFormatter

import java.lang.reflect.Type

import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * The transient constructor fields are left out of serialization, so materialId, guidePageNum and
 * mayPolymerize must come back from the database lookup in Deserializer rather than from the JSON.
 */
class ErgMaterial (
        @Transient val materialId:Int,
        val locale: UfLocale,
        val name:String,
        val unNumber:Int?,
        @Transient val guidePageNum:Int,
        @Transient val mayPolymerize:Boolean,
) : Mappable, Comparable<ErgMaterial> {

    /**
     * This variant has no formula or reactivity flags, so it sets mNeedsNonDisplayInit. The first
     * read of formula, isWaterReactive, isTih, isChemWeapon or hasTiipadData then loads them by
     * materialId.
     */
    constructor(materialId:Int, locale: UfLocale, name:String, unNumber:Int?,
                guidePageNum:Int, mayPolymerize:Boolean,
                identifier: String, identifierType: MatIdentifierType,
                hasGreenPageData: Boolean ) : this(materialId, locale, name, unNumber, guidePageNum, mayPolymerize) {
        identifierField = identifier
        this.identifierType = identifierType
        hasGreenPageDataPreSeed = hasGreenPageData
        mNeedsNonDisplayInit = true
    }

    /**
     * This variant receives every non-display value directly and leaves mNeedsNonDisplayInit
     * false, so its getters never query the DAO.
     */
    constructor(materialId:Int, locale: UfLocale, name:String, unNumber:Int?,
                guidePageNum:Int, mayPolymerize:Boolean,
                formula: String?, isWaterReactive: Boolean,
                isTih: Boolean,
                isChemWeapon: Boolean ) : this(materialId, locale, name, unNumber, guidePageNum, mayPolymerize) {
        formulaField = formula
        waterReactiveField = isWaterReactive
        tihField = isTih
        chemWeaponField = isChemWeapon
    }

    val hasUnNumber:Boolean
        get() { return unNumber != null }
    /**
     * Falls back to name when no identifier was passed, which is the case for the primary and
     * second secondary constructors.
     */
    val identifier: String
        get() { return identifierField ?: name }
    /**
     * Not transient, so it is serialized; Deserializer restores it when the newer or older key is
     * present, and otherwise it stays Name.
     */
    var identifierType: MatIdentifierType = MatIdentifierType.Name
    /**
     * True when the green page pre-seed flag is set or any of the three lazily loaded flags is
     * true; reading it may trigger the database load.
     */
    val hasTiipadData: Boolean
        get() {
            checkNonDisplayFields()
            return (hasGreenPageDataPreSeed || isWaterReactive || isTih || isChemWeapon)
        }

    companion object {

        private const val LOCALE_FIELD = "locale"
        /**
         * Each key set pairs a key name with a version, so JSON written under the older
         * "m"-prefixed names can still be read through the imported get extension.
         */
        private val NAME_FIELD = VersionedSerializationKeySet(
            arrayListOf(
                VersionedSerializationKey("name", Version("6.0.180")),
                VersionedSerializationKey("mName", Version("6.0.0"))
            )
        )
        private val UN_FIELD = VersionedSerializationKeySet(
            arrayListOf(
                VersionedSerializationKey("unNumber", Version("6.0.180")),
                VersionedSerializationKey("mUnNumber", Version("6.0.0"))
            )
        )
        private val IDENTIFIER_TYPE_FIELD = VersionedSerializationKeySet(
            arrayListOf(
                VersionedSerializationKey("identifierType", Version("6.0.180")),
                VersionedSerializationKey("mMaterialIdentifierType", Version("6.0.0"))
            )
        )

        /**
         * Each helper creates a new DAO for the call and keeps no state between calls.
         */
        fun retrieve(dbId: Int) = ErgMaterialDAO().retrieve(dbId)
        fun retrieve(unNumber:Int?, name:String, locale: UfLocale = UfLocale.preferred) =
            ErgMaterialDAO().retrieve(unNumber, name, locale)

        fun lookup(materialUn:Int, materialName:String, locale: UfLocale? = null) =
            ErgSortedMaterialDAO().lookup(materialUn, materialName, locale)
        fun findExactMatch(identifier: String, locale:UfLocale? = null) =
            ErgSortedMaterialDAO().findExactMatch(identifier, locale)
        fun findDisplayMaterials(searchString:String, locale: UfLocale = UfLocale.preferred): List<ErgMaterial> =
            ErgSortedMaterialDAO().findDisplayMaterials(searchString, locale)

        fun findMatches(locale: UfLocale = UfLocale.preferred, associatedMaterial: ErgMaterial) =
            ErgMaterialDAO().findMatches(locale, associatedMaterial)
        /**
         * Retrieve a list of TIH gases that are associated with the specified TIIPAD distance.
         */
        fun findTihGases(tiipadDistancesId:Int) =
            ErgMaterialDAO().findTihGases(tiipadDistancesId)



        /**
         * Registering Deserializer makes Gson rebuild the material through a database lookup
         * instead of filling fields by reflection.
         */
        fun deserialize(json: String): ErgMaterial {
            return GsonBuilder()
                    .registerTypeAdapter(ErgMaterial::class.java, Deserializer())
                    .create()
                    .fromJson(json, ErgMaterial::class.java)
        }

        /**
         * Reified T lets the TypeToken capture the full collection type, such as a List of
         * ErgMaterial, so the element type is written correctly.
         */
        inline fun <reified T: Collection<ErgMaterial>> serializeCollection(materials: T): String {
            val gson = GsonBuilder().create()
            return gson.toJson(materials, object : TypeToken<T>() {}.type)
        }

        /**
         * Elements are built by Deserializer, so any element it cannot resolve becomes null, which
         * is why the element type is nullable.
         */
        inline fun <reified T: Collection<ErgMaterial?>> deserializeCollection(json: String): T {
            val gson = GsonBuilder()
                .registerTypeAdapter(ErgMaterial::class.java, Deserializer())
                .create()
            val typeToken = object : TypeToken<T>() {}
            return gson.fromJson(json, typeToken.type)
        }
    }

    enum class MatIdentifierType(val dbId: Int) {
        Name(1), Unna(2);

        companion object {
            /**
             * first throws NoSuchElementException for a dbId other than 1 or 2.
             */
            fun valueOf(dbId: Int) = values().first { it.dbId == dbId }
        }
    }
    /**
     * Built once on first access from guidePageNum and mayPolymerize; the delegate itself is
     * transient, so Gson skips it.
     */
    @delegate:Transient val ergGuide: ErgGuidePage by lazy { ErgGuidePage(guidePageNum, mayPolymerize) }
    override fun getMaterialList(): List<ErgMaterial> = listOf(this)  // for the Mappable interface

    @Transient private var identifierField: String? = null
    @Transient private var hasGreenPageDataPreSeed = false
    @Transient private var mNeedsNonDisplayInit = false
    @Transient private var formulaField: String? = null
    @Transient private var waterReactiveField = false
    @Transient private var tihField = false
    @Transient private var chemWeaponField = false

    /**
     * The flag is cleared only when retrieve returns a material, so if the lookup returns null,
     * later reads try again and meanwhile return the default false or null values.
     */
    private fun checkNonDisplayFields() {
        if (mNeedsNonDisplayInit) {
            retrieve(materialId)?.let {
                formulaField = it.formula
                waterReactiveField = it.isWaterReactive
                tihField = it.isTih
                chemWeaponField = it.isChemWeapon
                mNeedsNonDisplayInit = false
            }
        }
    }

    val formula:String?
        get() { checkNonDisplayFields(); return formulaField }
    val isWaterReactive: Boolean
        get() { checkNonDisplayFields(); return waterReactiveField }
    val isTih: Boolean
        get() { checkNonDisplayFields(); return tihField }
    val isChemWeapon: Boolean
        get() { checkNonDisplayFields(); return chemWeaponField }
    fun hasContainer(containerName: String) = ErgMaterialDAO().hasContainer(materialId, containerName)


    @Transient private var mCachedTiipads: List<ErgTiipadDistance>? = null
    /**
     * Reuses the cached list unless some entry has a different unit system. An empty list is kept
     * as well, because any on an empty list is false, so switching units never refetches it.
     */
    fun tiipads(unitSystem: UnitSystem): List<ErgTiipadDistance> {
        if (mCachedTiipads == null || mCachedTiipads!!.any { it.unitSystem != unitSystem }) {
            mCachedTiipads = ErgTiipadDistance.find(this, unitSystem)
        }
        return mCachedTiipads!!
    }

    @Transient private var mCachedT3Distances: List<ErgTable3Distance>? = null
    fun table3Distances(unitSystem: UnitSystem): List<ErgTable3Distance> {
        if (mCachedT3Distances == null || mCachedT3Distances!!.any { it.unitSystem != unitSystem }) {
            // The lookup uses UfLocale.preferred, not this material's locale.
            mCachedT3Distances =
                    ErgTable3Distance.findDistances(this, UfLocale.preferred, unitSystem)
        }
        return mCachedT3Distances!!
    }
    fun hasTable3Data(unitSystem: UnitSystem): Boolean = table3Distances(unitSystem).isNotEmpty()

    /**
     * Picks the entry whose water-reactive flag matches a spill on water. With none matching it
     * takes the first entry, and first throws NoSuchElementException if the list is empty.
     */
    fun getTiipad(whereSpilled: TiipadOptions.WhereSpilled, unitSystem: UnitSystem) =
            tiipads(unitSystem).firstOrNull {it.isWaterReactive == (whereSpilled == TiipadOptions.WhereSpilled.water) } ?: tiipads(unitSystem).first()

    /**
     * Branch order sets the priority: a large spill with Table 3 data comes first, then TIIPAD
     * data, then the guide page. The fire distance and the water-reactive flag are added after the
     * branch in every case.
     */
    fun getDistance(context: Context, tiipadOptions: TiipadOptions, table3Options: Table3Options, unitSystem: UnitSystem): ProtectiveDistance {
        val protectiveDistance = ProtectiveDistance()
        if (tiipadOptions.spillSize == TiipadOptions.SpillSize.large && hasTable3Data(unitSystem)) {
            val distances = table3Distances(unitSystem)
            val formatter = ErgTable3DistanceFormatter()
            // Defaults to the first container's row. A selected container type that is not in the
            // list is logged, and the first row is kept.
            var dist = distances[0]
            table3Options.containerType?.let { ct ->
                distances.firstOrNull { it.containerType == ct} ?.let {
                    dist = it
                } ?: Log.e(this::class.java.name, "Mismatch between container name " +
                        "${ct.name} and available containers")
            }
            dist.let {
                protectiveDistance.setIsolationDistance(
                    it.metricDistance.isolationDistance, it.metricDistance.isolationUnit
                )
                // Format for display.
                protectiveDistance.isolationRadiusLabel = formatter.isolationDistance(context, it)
                protectiveDistance.setProtectionDistance(
                    it.metricDistance.protection(tiipadOptions.timeOfDay, table3Options.windSpeed),
                    it.metricDistance.protectionUnit
                )
                protectiveDistance.protActionDistanceLabel = formatter.protectionDistance(context, it, tiipadOptions.timeOfDay,
                        table3Options.windSpeed)
                // Downwind evacuation applies when the stored protection distance exceeds the
                // isolation radius. For example, 2.5 against 0.5 gives true.
                protectiveDistance.isDownwindEvac = protectiveDistance.protActionDistance >
                            protectiveDistance.isolationZoneRadius
                protectiveDistance.isTable3DataAvailable = true
                // Lists every available container type so the caller can offer the other choices.
                protectiveDistance.table3ContainerArr = distances.map { d -> d.containerType }
            }
        }
        // Large quantity data not available
        else if (hasTiipadData) {
            getTiipad(tiipadOptions.whereSpilled, unitSystem)?.let {
                val formatter = ErgTiipadDistanceFormatter()
                // Isolation and protection are set independently, because either may be null for
                // the chosen spill size. A missing one leaves that field as ProtectiveDistance had
                // it.
                it.metricDistance.isolation(tiipadOptions.spillSize)?.let { dist ->
                    protectiveDistance.setIsolationDistance(
                        dist, it.metricDistance.isolationUnit
                    )
                    protectiveDistance.isolationRadiusLabel = formatter.isolationDistance(context, it, tiipadOptions.spillSize)
                }
                it.metricDistance.protection(tiipadOptions.timeOfDay, tiipadOptions.spillSize)
                    ?.let { dist ->
                        protectiveDistance.setProtectionDistance(
                            dist,
                            it.metricDistance.protectionUnit
                        )
                        protectiveDistance.protActionDistanceLabel = formatter.protectionDistance(
                                context, it, tiipadOptions.timeOfDay, tiipadOptions.spillSize
                            )
                    }
            }
            // The same comparison is repeated here so the flag reflects whichever of the two
            // distances the TIIPAD data supplied.
            with(protectiveDistance) {
                isDownwindEvac = protectiveDistance.protActionDistance >
                            protectiveDistance.isolationZoneRadius
            }
        }
        else {
            val formatter = ErgGuideDistanceFormatter()
            ergGuide.distance(unitSystem)?.let {
                protectiveDistance.setIsolationDistance(
                    it.metricDistance.isolationDistance, it.metricDistance.isolationUnit
                )
                protectiveDistance.isolationRadiusLabel = formatter.isolationDistance(context, it)
                val evacDistance = it.metricDistance.evacuationDistance
                val evacUnit = it.metricDistance.evacuationUnit
                // The evacuation distance is applied only when both value and unit are present, so
                // a guide page without one leaves the protection fields untouched.
                if (evacDistance != null && evacUnit != null) {
                    protectiveDistance.setProtectionDistance(
                        evacDistance, evacUnit
                    )
                    protectiveDistance.protActionDistanceLabel = formatter.evacuationDistance(
                            context, it
                        )
                }
                // A null downwind indicator from the guide page is treated as false.
                protectiveDistance.isDownwindEvac = it.evacuationDistanceIsDownwind
                        ?: false
            }
        }

        // Fire distance - applies to all cases anyway
        ergGuide.distance(unitSystem)?.let {
            // The following fireDistance, if not null, will be guaranteed to be in the metric system.
            // It needs conversion before display.
            val dist = it.metricDistance.fireDistance
            val fireDistUnit = it.metricDistance.fireDistanceUnit
            if (dist != null && fireDistUnit != null) {
                protectiveDistance.setFireDistance(dist, fireDistUnit)
                protectiveDistance.fireDistanceLabel = ErgGuideDistanceFormatter().fireDistance(
                        context, it
                    )
                // The sentence is formatted with the caller's unit system, while the numeric fire
                // distance stays metric.
                protectiveDistance.fireDistanceSentence = (it.fireDistanceSentence)?.format(context, unitSystem)
            }
        }

        // This read may trigger the lazy load of the non-display fields.
        protectiveDistance.isWaterReactive = isWaterReactive

        return protectiveDistance
    }

    /**
     * Equality uses only materialId and locale, so the same material in two locales gives two
     * unequal objects.
     */
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other != null && (other is ErgMaterial)) {
            // Two materials are equal when they share materialId and UfLocale.
            if (materialId == other.materialId && locale == other.locale) {
                result = true
            }
        }
        return result
    }

    /**
     * Hashes the same two fields that equals compares, which keeps equal materials in the same
     * hash bucket.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
                .append(this.materialId)
                .append(this.locale.hashCode())
                .toHashCode()
    }

    /**
     * Orders by UN number when both sides have one, for example 1005 against 1017 gives -12.
     * Otherwise it orders by name, so a material without a UN number is always compared by name.
     * Unequal materials with the same UN number compare as 0.
     */
    override fun compareTo(other: ErgMaterial): Int {
        val compUn = if (unNumber != null && other.unNumber != null)
            unNumber - other.unNumber
        else null
        return compUn ?: this.name.compareTo(other.name)
    }

    /**
     * Plain Gson writes only the non-transient fields; read the result back with deserialize, not
     * a default Gson.
     */
    fun serialize(): String = Gson().toJson(this)

    override fun toString(): String {
        // Prints "No UN" in place of a missing number, for example "1005: name (locale: en)".
        val un = unNumber ?: "No UN"
        return "$un: $name (locale: ${locale.isoLang})"
    }

    class Deserializer : JsonDeserializer<ErgMaterial> {
        @Suppress("ProgressiveAccess")
        override fun deserialize(json: JsonElement?, typeOfT: Type?,
                                 context: JsonDeserializationContext?): ErgMaterial? {
            val gson = GsonBuilder().create()
            return json?.asJsonObject?.let { jObj ->
                val matDbId = jObj[UN_FIELD]?.asInt?.let { if (it > 0) it else null }
                val matName = jObj[NAME_FIELD]?.asString
                val localeObj = jObj[LOCALE_FIELD]?.let {
                    gson.fromJson(
                        it,
                        UfLocale::class.java
                    )
                }
                // Uses UfLocale.base when the locale key is absent.
                val matLocale = localeObj ?: UfLocale.base
                // Name is required. Without it no lookup is attempted and the result is null.
                if (matName != null) {
                    retrieve(matDbId, matName, matLocale)
                }
                else { // legacy pathway to try and restore the mat.  Not handled
                    null
                }
                // Handle version 6.0.180+ value for new field identifierType (otherwise it stays at default value).
                ?.also {
                    // The stored string is parsed by Gson into the enum and applied to the
                    // looked-up material only when that lookup succeeded.
                    jObj[IDENTIFIER_TYPE_FIELD]?.asString?.let {
                        gson.fromJson(it, MatIdentifierType::class.java)
                    }?.let {
                        idType ->
                        it.identifierType = idType
                    }
                }
            } ?: null.also {
                // Runs whenever no material was produced, whether the JSON was null, the name was
                // missing or the lookup found nothing; it then returns null.
                Log.e(this::class.java.toString(),
                    "Cannot deserialize ERG Material: ${json?.asJsonObject}")
            }
        }

    }

    /**
     * Always returns null, so this material never supplies an override through Mappable.
     */
    override fun getOverriddenDistance(
        context: Context,
        tiipadOptions: TiipadOptions,
        t3Options: Table3Options?,
        unitSystem: UnitSystem
    ): ProtectiveDistance? {
        return null
    }


}
