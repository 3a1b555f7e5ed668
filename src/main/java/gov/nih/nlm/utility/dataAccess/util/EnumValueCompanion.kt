package gov.nih.nlm.utility.dataAccess.util

/*
 * EnumValueCompanion is a class "skeleton" which, when implemented as a companion class of enums
 * matching to an Int and/or String value, can provide a fromCode function.
 *
 * The constructor is a map of the values to the enum values
 * The fromCode function is to translate from values to their enum values
 */
open class EnumValueCompanion<T, V>(private val valueMap: Map<T, V>) {
    /**
     * Returns null for any code with no entry in valueMap. Duplicate codes cannot occur because
     * map keys are unique.
     */
    fun fromCode(type: T): V? {
        return valueMap[type]
    }
}
