/*
 * Pairs a string key with the Version it was introduced in.
 */
package gov.nih.nlm.utility

import gov.nih.nlm.utility.dataAccess.data.Version

data class VersionedSerializationKey(
        val key: String,
        val versionIntroduced: Version
)
