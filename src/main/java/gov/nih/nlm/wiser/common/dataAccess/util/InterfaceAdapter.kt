package gov.nih.nlm.wiser.common.dataAccess.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson adapter that wraps any value as an object with CLASSNAME and DATA members, so a field typed
 * as an interface can be read back as its concrete class.
 */
class InterfaceAdapter : JsonDeserializer<Any>, JsonSerializer<Any> {
	@Throws(JsonParseException::class)
	override fun deserialize(
		jsonElement: JsonElement,
		type: Type,
		jsonDeserializationContext: JsonDeserializationContext
	): Any {
		val jsonObject = jsonElement.asJsonObject
		// Throws if the input is not an object or has no CLASSNAME member, so only output written
		// by serialize below can be read.
		val classNamePrimitive: JsonPrimitive = jsonObject.get(CLASSNAME) as JsonPrimitive
		val className: String = classNamePrimitive.getAsString()
		val objectClass: Class<*> = this.getObjectClass(className)
		// DATA is handed back to the context with the concrete class, so that class must be
		// loadable by this name on the reading side.
		return jsonDeserializationContext.deserialize(jsonObject.get(DATA), objectClass)
	}

	override fun serialize(
		jsonElement: Any,
		type: Type,
		jsonSerializationContext: JsonSerializationContext
	): JsonElement {
		val jsonObject = JsonObject()
		jsonObject.addProperty(CLASSNAME, jsonElement::class.java.getName())
		// Serializes with the runtime value but no type, so the context does not re-enter this
		// adapter for the declared type.
		jsonObject.add(DATA, jsonSerializationContext.serialize(jsonElement))
		return jsonObject
	}

	/****
	 * Get the object class by name.
	 * @param className the name of the class
	 * @return the class do not return null.
	 * @throws JsonParseException if we can't get the class
	 */
	@Throws(JsonParseException::class)
	private fun getObjectClass(className: String): Class<*> {
		try {
			return Class.forName(className)
		} catch (e: ClassNotFoundException) {
			// Wrapped so callers see a Gson parse failure instead of a reflection exception.
			throw JsonParseException(e.message)
		}
	}

	companion object {
		/****  Defines the classname part of the serialized data. */
		const val CLASSNAME = "CLASSNAME"

		/****  Defines the data part of the serialized data. */
		const val DATA = "DATA"
	}
}
