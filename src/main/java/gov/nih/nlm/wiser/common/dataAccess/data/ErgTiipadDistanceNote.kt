package gov.nih.nlm.wiser.common.dataAccess.data

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgTiipadDistanceNoteDAO
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder

/**
 * Equality and hashing use only the id, so two notes with the same id but different text or locale
 * are equal and collide in sets and maps.
 */
class ErgTiipadDistanceNote(val id: Int, private var noteText: String, var locale: UfLocale) {

    /**
     * Retrieves the distance note text.
     * If [locale] is not the preferred locale, check to see if it has one in the preferred locale now. If it does not,
     * then simply return the note that was retrieved when this was constructed.
     * @return The distance note text.
     */
    val text: String
        get() {
            if (locale != UfLocale.preferred) {
                // The lookup uses the preferred locale; when it finds nothing, the text and locale
                // loaded at construction stay in place and are returned.
                val tiipadDistanceNote = retrieve(id)
                if (tiipadDistanceNote != null) {
                    noteText = tiipadDistanceNote.text
                    // Storing the new locale stops the lookup from running again on later reads
                    // once the preferred-locale note has been loaded.
                    locale = tiipadDistanceNote.locale
                }
            }
            return noteText
        }

    override fun toString(): String {
        // Reading text here can trigger a data lookup, so printing a note may hit the database.
        return text
    }

    override fun equals(other: Any?): Boolean {
        return other is ErgTiipadDistanceNote && EqualsBuilder().append(this.id, other.id).isEquals
    }

    override fun hashCode(): Int {
        return HashCodeBuilder().append(id).toHashCode()
    }

    companion object {
        /**
         * Retrieve the distance note for the id.
         * @param distanceNoteId The distance note id.
         * @param locale The locale for the returned data.
         * @return The distance note.
         */
        fun retrieve(distanceNoteId: Int, locale: UfLocale = UfLocale.preferred): ErgTiipadDistanceNote? {
            return ErgTiipadDistanceNoteDAO().retrieve(distanceNoteId, locale)
        }
    }
}
