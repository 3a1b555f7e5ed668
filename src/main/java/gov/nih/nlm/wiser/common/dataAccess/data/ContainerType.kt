package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.util.DataAccessException
import gov.nih.nlm.wiser.common.dataAccess.dao.ContainerTypeDAO
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * [ContainerType] represents a material container.
 * <br/>
 * Factory methods for creating instances of this class from the database are
 * provided in [ContainerType.Companion].
 *
 * @constructor Creates a material container.
 * @property containerName
 *  The name of the container.
 * @property locale
 *  The locale that was used to translate the container name into the current
 *  locale.
 */
class ContainerType(val id: Int, private var containerName: String, var locale: UfLocale) {

    /**
     * @return
     *  The name of this container in the Locale that was current when this
     *  object was created or retrieved.
     */
    val name: String

        get() {
            // Lazily re-translates when the preferred locale has changed since this object was
            // loaded; the name and locale are cached until the next change.
            if (locale != UfLocale.preferred) {
                val temp = retrieve(this.id)
                if (temp != null) {
                    // If the row can no longer be found, the old name and locale are kept, so the
                    // getter never returns null and may return an untranslated name.
                    containerName = temp.name
                    locale = temp.locale
                }
            }
            return containerName
        }

    // A function to tell whether two instances are equal.
    override fun equals(other: Any?): Boolean {
        if (other != null && other is ContainerType) {
            // Equality looks only at id, ignoring name and locale, so the same container in two
            // locales compares equal; hashCode must stay id-only to match.
            return EqualsBuilder()
                    .append(this.id, other.id)
                    .isEquals
        }
        return false
    }

    // Returns a hash code based on the ID.
    override fun hashCode(): Int {
        return HashCodeBuilder()
                .append(this.id)
                .toHashCode()
    }

    companion object {

        /**
         * Retrieves and returns a [ContainerType] from the database.
         *
         * @param id
         *  The unique identifier for the container type in the database.
         * @param locale
         *  An optional locale to use in what is being returned.
         * @return
         *  The object or null if a match was not found.
         */
        fun retrieve(id: Int, locale: UfLocale = UfLocale.preferred): ContainerType? {
            // The default locale is evaluated at each call, so it follows the current preference.
            return ContainerTypeDAO().retrieve(id, locale)
        }

        /**
         * Retrieves and returns a [ContainerType] from the database.
         *
         * @param name
         *  The name with which the container type is associated in the
         *  database, [ErgMaterial.name] field.
         * @param locale
         *  The Locale to use when retrieving the data from the database.
         * @return
         *  An instance that matches the search criteria.
         *
         * @throws DataAccessException
         *  When no matching data is found.
         */
        @Throws(DataAccessException::class)
        fun retrieve(name: String, locale: UfLocale = UfLocale.preferred): ContainerType? {
            // Unlike the id overload, this never returns null; a missing match surfaces as
            // DataAccessException.
            return ContainerTypeDAO().find(name, locale)
        }

        /**
         * Finds and returns the best match for the specified [material] and
         * [associatedName] (the name under which the container name might be
         * associated).
         *
         * @param associatedName
         *  The material name which might be a match for [ErgMaterial.name] in
         *  the table where [ContainerType] data is stored.
         * @param material
         *  The [ErgMaterial] for which [associatedName] was found (if the
         *  names match exactly)
         *
         * @return
         *  A match that is as close as possible or null if no match is found.
         */
        fun findMatch(associatedName: String, material: ErgMaterial): ContainerType? {
            return ContainerTypeDAO().findMatch(associatedName, material)
        }

    }

}
