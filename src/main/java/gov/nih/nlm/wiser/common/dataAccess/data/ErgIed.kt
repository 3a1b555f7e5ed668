/*
 * Serves as the base for IED threat records that round-trip through JSON. serialize writes the
 * concrete subclass with Gson. deserialize reads the typeName key and dispatches to the matching
 * subclass parser. threatDescription is @Transient, so Gson leaves it out of the output.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import com.google.gson.Gson
import com.google.gson.JsonParseException
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import org.json.JSONObject

abstract class ErgIed(@Transient val threatDescription: String) {
    companion object {

        private const val TYPE_NAME_KEY = "typeName"

        fun deserialize(json: String, unitSystem: UnitSystem): ErgIed {

            val jsonObject = JSONObject(json)
            // getString throws JSONException when the key is missing, before any dispatch happens.
            val typeName = jsonObject.getString(TYPE_NAME_KEY)
            return when (typeName) {
                ErgIedStandoffHiExp.TYPE_NAME -> {
                    ErgIedStandoffHiExp.deserialize(json, unitSystem)
                }
                ErgIedStandoffLpg.TYPE_NAME -> {
                    ErgIedStandoffLpg.deserialize(json, unitSystem)
                }
                else -> {
                    // Unknown type names raise JsonParseException with the full input text.
                    throw JsonParseException("Could not deserialize the json string:  $json")
                }
            }
        }
    }

    fun serialize(): String {
        return Gson().toJson(this)
    }

    /**
     * Each subclass supplies its own name for this property.
     */
    protected abstract val typeName: String
}
