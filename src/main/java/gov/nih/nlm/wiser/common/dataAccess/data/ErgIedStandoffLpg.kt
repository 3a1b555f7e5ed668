/*
 * Represents one LPG IED standoff record: a mass given as a numerator and a denominator, each with
 * its own unit, plus a fireball diameter and a safe distance that share one distance unit. Static
 * functions create a new ErgIedStandoffLpgDAO on each call and forward to it, passing the unit
 * system through. Only id is left out of the transient marking, so the JSON output is reduced to a
 * reference. The nested Deserializer turns that reference back into a full record with a DAO
 * lookup by id, and throws JsonParseException when there is no such record.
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
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgIedStandoffLpgDAO
import java.lang.reflect.Type

class ErgIedStandoffLpg(val id: Int,
                        @Transient
                        val massNumerator: Double,
                        @Transient
                        val massNumeratorUnit: UfUnit,
                        @Transient
                        val massDenominator: Double,
                        @Transient
                        val massDenominatorUnit: UfUnit,
                        @Transient
                        val fireballDiameter: Double,
                        @Transient
                        val safeDistance: Double,
                        @Transient
                        val distanceUnit: UfUnit,
                        threatDescription: String) : ErgIed(threatDescription) {

    companion object {
        val TYPE_NAME = "ErgIedStandoffLpg"

        fun retrieve(id: Int, unitSystem: UnitSystem) : ErgIedStandoffLpg? {
            return ErgIedStandoffLpgDAO().retrieve(id, unitSystem)
        }

        @Throws(DataAccessException::class)
        fun retrieve(threatDescription: String, unitSystem: UnitSystem) : ErgIedStandoffLpg? {
            return ErgIedStandoffLpgDAO().retrieve(threatDescription, unitSystem)
        }

        @Throws(DataAccessException::class)
        fun findMatch(locale : UfLocale = UfLocale.preferred, associatedDescription : String, unitSystem: UnitSystem) : ErgIedStandoffLpg? {
            return ErgIedStandoffLpgDAO().findMatch(locale, associatedDescription, unitSystem)
        }

        fun findAll(unitSystem: UnitSystem) : List<ErgIedStandoffLpg> {
            return ErgIedStandoffLpgDAO().findAll(unitSystem)
        }

        fun deserialize(json: String, unitSystem: UnitSystem) : ErgIedStandoffLpg {
            // A new Gson is built on each call with the adapter bound to the requested unitSystem,
            // so the lookup uses the unit system of this call rather than one fixed when the
            // adapter is created.
            return GsonBuilder().registerTypeAdapter(ErgIedStandoffLpg::class.java, Deserializer(unitSystem)).create().fromJson(json, ErgIedStandoffLpg::class.java)
        }
    }

    class Deserializer(val unitSystem: UnitSystem) : JsonDeserializer<ErgIedStandoffLpg> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ErgIedStandoffLpg? {
            var record: ErgIedStandoffLpg? = null

            val jsonObject = json?.asJsonObject
            if (jsonObject != null) {
                // Only id is read; any other fields in the JSON are ignored, because the record is
                // rebuilt from the DAO.
                val id = jsonObject.get("id").asInt
                record = ErgIedStandoffLpg.retrieve(id, unitSystem)
            }
            // Failing here makes a missing or unknown id abort the whole Gson parse instead of
            // leaving a null element.
            if (record == null) {
                throw JsonParseException("Cannot deserialize IED Standoff LPG:  " + json?.asJsonObject)
            }
            return record
        }
    }

    override val typeName: String = TYPE_NAME
}
