package gov.nih.nlm.utility.dataAccess.ext

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import gov.nih.nlm.utility.VersionedSerializationKey
import gov.nih.nlm.utility.VersionedSerializationKeySet

/*
 * This function returns the JsonElement value of the first key found in the JsonObject that is
 * in the given VersionedSerializationKeySet based on the value of its versionIntroduced parameter.
 * A null value will be returned if there are no matching keys found in the JsonObject.
 */
operator fun JsonObject.get(keySet: VersionedSerializationKeySet): JsonElement? {
    // Keys are tried from newest versionIntroduced to oldest, so when several versions of a key
    // are present the most recently introduced one wins.
    return keySet.keys
        .sortedByDescending { it.versionIntroduced }
        .find { has(it.key) }?.key?.let {
            get(it)
        }
}
