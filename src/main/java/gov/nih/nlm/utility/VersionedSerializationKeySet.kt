/*
 * Holds a list of versioned keys; equality compares list contents.
 */
package gov.nih.nlm.utility

@Suppress("UNUSED")
data class VersionedSerializationKeySet(
        val keys: ArrayList<VersionedSerializationKey>)
