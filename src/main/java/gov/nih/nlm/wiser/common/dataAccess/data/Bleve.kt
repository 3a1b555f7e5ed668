package gov.nih.nlm.wiser.common.dataAccess.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.dao.BleveDAO
import java.lang.reflect.Type
import kotlinx.serialization.Serializable

@Serializable
/**
 * [Bleve] represents a study area for a BLEVE in the ERG app.
 *
 * Factory methods for creating instances of this class from the database are
 * provided in [Bleve.Companion]
 */
data class Bleve(
        val id: Int,
        @Transient val capacity: Double,
        @Transient val diameter: Double,
        @Transient val length: Double,
        @Transient val propaneMass: Double,
        @Transient val minimumTimeToFailure: Double,
        @Transient val approximateTimeToEmpty: Double,
        @Transient val fireballRadius: Double,
        @Transient val emergencyResponseDistance: Double,
        @Transient val minimumEvacuationDistance: Double,
        @Transient val preferredEvacuationDistance: Double,
        @Transient val coolingWaterFlowRate: Double,
        @Transient val capacityUnit: UfUnit,
        @Transient val distanceUnit: UfUnit,
        @Transient val massUnit: UfUnit,
        @Transient val timeUnit: UfUnit,
        @Transient val flowRateUnit: UfUnit
) {
    /**
     * Serializes a [Bleve]
     */
 fun serialize() : String {
     // Only id survives serialization: every other constructor field is marked @Transient, which
     // Gson skips, so the JSON is just the database key.
     val gson = Gson()
     return(gson.toJson(this))
 }

    companion object {

        /**
         * Retrieves a [Bleve] when the ID is known.
         *
         * @param id
         *  The unique ID in the database
         * @param unitSystem
         *  The system of units of measurement in which the data is desired
         * @return
         *  A fully populated object.
         */
        fun retrieve(id: Int, unitSystem: UnitSystem): Bleve? {
            // Looks the study area up by its key; values come back already converted to
            // unitSystem.
            return BleveDAO().retrieve(id, unitSystem)
        }

        /**
         * Retrieves a [Bleve] when a storage capacity is known.
         *
         * @param imperialCapacity
         *  An imperial storage capacity (lb)
         * @param unitSystem
         *  The system of units of measurement in which the data is desired
         * @return
         *  A fully populated [Bleve] object.
         */
        @Throws(DataAccessException::class)
        fun retrieve(imperialCapacity: Double, unitSystem: UnitSystem): Bleve? {
            // Capacity is always given in pounds regardless of unitSystem; only the returned
            // values use unitSystem.
            return BleveDAO().retrieve(imperialCapacity, unitSystem)
        }

        /**
         * Retrieves and returns all of the [Bleve]s from the database.
         *
         * @param unitSystem
         *  The system of units of measurement in which the data is desired
         * @return
         *  A list of fully populated [Bleve] objects.
         */
        fun findAll(unitSystem: UnitSystem): List<Bleve> {
            return BleveDAO().findAll(unitSystem)
        }

        /**
         * Creates an instance from a serialized version.
         *
         * @param [json] The serialized instance
         * @param [unitSystem] The system of units of measurement in which the data is desired
         * @return The deserialized instance
         */
        fun deserialize(json: String, unitSystem: UnitSystem): Bleve {
            // The custom deserializer is required because the JSON carries only id; it rebuilds
            // the full row from the database in the caller's unit system rather than from JSON
            // values.
            val gson = GsonBuilder().registerTypeAdapter(Bleve::class.java, BleveDeserializer(unitSystem)).create()
            return(gson.fromJson(json, Bleve::class.java))
        }
    }

    /**
     * Deserializes a [Bleve]
     *
     * @param [unitSystem] The Unit System to use for the returned data
     */
    private class BleveDeserializer(val unitSystem: UnitSystem): JsonDeserializer<Bleve> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Bleve {

            // Reads only "id" and reloads through retrieve, so measurements are always current
            // database values in unitSystem. A null element raises JsonParseException; a missing
            // or non-numeric "id" fails inside get/asInt instead.
            return json?.asJsonObject?.let { retrieve(it.get("id").asInt, unitSystem) } ?: throw JsonParseException(
                    "Cannot deserialize BLEVE:  ${json?.asJsonObject}")
        }
    }

}
