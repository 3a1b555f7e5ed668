/*
 * Represents one high-explosive IED standoff record and gives static entry points that each create
 * a fresh ErgIedStandoffHiExpDAO and hand the lookup to it: by id, by threat description, by
 * matched description, or the whole table. Every constructor field except id is marked transient,
 * so Gson leaves those values out of its output. The nested Deserializer reverses this by reading
 * only the id back and reloading the full record from the DAO in the caller's unit system, so the
 * data store must still hold that id when the JSON is read.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UfUnit
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgIedStandoffHiExpDAO
import java.lang.reflect.Type

/**
 * Amounts and distances are stored next to the units they are expressed in, and the unitSystem
 * given to each companion function is passed straight to the DAO that returns these records.
 */
class ErgIedStandoffHiExp(val id: Int,
                          @Transient
                          val explosivesCapacity: Double,
                          @Transient
                          val explosivesCapacityUnit: UfUnit,
                          @Transient
                          val mandatoryEvacuationDistance: Double,
                          @Transient
                          val shelterInPlaceZoneLow: Double,
                          @Transient
                          val shelterInPlaceZoneHigh: Double,
                          @Transient
                          val preferredEvacuationDistance: Double,
                          @Transient
                          val distanceUnit: UfUnit,
                          @Transient
                          val iconResourceName: String,
                          @Transient
                          val preferredEvacuationDistancePrefix: String?,
                          threatDescription: String
                          ) : ErgIed(threatDescription) {

    companion object {
        val TYPE_NAME = "ErgIedStandoffHiExp"

        fun retrieve(id: Int, unitSystem: UnitSystem) : ErgIedStandoffHiExp? {
            return ErgIedStandoffHiExpDAO().retrieve(id, unitSystem)
        }

        @Throws(DataAccessException::class)
        fun retrieve(threatDescription: String, unitSystem: UnitSystem) : ErgIedStandoffHiExp? {
            return ErgIedStandoffHiExpDAO().retrieve(threatDescription, unitSystem)
        }

        @Throws(DataAccessException::class)
        fun findMatch (locale : UfLocale = UfLocale.preferred, associatedDescription : String, unitSystem: UnitSystem) : ErgIedStandoffHiExp? {
            return ErgIedStandoffHiExpDAO().findMatch(locale, associatedDescription, unitSystem)
        }

        fun findAll(unitSystem: UnitSystem) : List<ErgIedStandoffHiExp> {
            return ErgIedStandoffHiExpDAO().findAll(unitSystem)
        }

        fun deserialize(json: String, unitSystem: UnitSystem) : ErgIedStandoffHiExp {
            // Registering Deserializer means fromJson never copies the other fields from the text;
            // it uses only the id to fetch a record, so every value comes from the data store and
            // not from the JSON.
            return GsonBuilder().registerTypeAdapter(ErgIedStandoffHiExp::class.java, Deserializer(unitSystem)).create().fromJson(json, ErgIedStandoffHiExp::class.java)
        }
    }

    class Deserializer(val unitSystem: UnitSystem) : JsonDeserializer<ErgIedStandoffHiExp> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ErgIedStandoffHiExp? {
            var record: ErgIedStandoffHiExp? = null

            val jsonObject = json?.asJsonObject
            if (jsonObject != null) {
                val id = jsonObject.get("id").asInt
                record = ErgIedStandoffHiExp.retrieve(id, unitSystem)
            }
            // The record is still null either when json is null or when the DAO finds nothing for
            // the id, and both cases end the parse with an exception instead of returning null.
            if (record == null) {
                throw JsonParseException("Cannot deserialize IED Standoff High Explosive:  " + json?.asJsonObject)
            }
            return record
        }
    }

    override val typeName: String = TYPE_NAME
}
