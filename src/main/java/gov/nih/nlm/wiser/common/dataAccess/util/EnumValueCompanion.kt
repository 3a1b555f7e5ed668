package gov.nih.nlm.wiser.common.dataAccess.util

/**
 * This is a simple generic companion class representing enums with associated values.
 *
 * It creates a value map that associates values going into the init function of the companion
 * with a key.
 *
 */
open class EnumValueCompanion<T: Any, V: Any>(private val valueMap: Map<T, V>) {
    /**
     * Returns null when the map holds no entry for the given key, rather than throwing.
     */
    fun fromCode(type: T): V? {
        return valueMap[type]
    }
}
