/*
 * Represents a localized distance sentence that is fetched by id and locale through the DAO.
 * format hands the raw text to a LocalizedNumberExtractionFormatter built for the given context
 * and unit system.
 */
package gov.nih.nlm.wiser.common.dataAccess.data

import android.content.Context
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.dataAccess.dao.ErgGuideDistanceSentenceDAO
import gov.nih.nlm.wiser.common.guiLayer.util.LocalizedNumberExtractionFormatter

class ErgGuideDistanceSentence(val dbId: Int,
                               val text: String,
                               val locale: UfLocale) {

    companion object {
        /**
         * The locale defaults to UfLocale.preferred, read at each call; the result is null when
         * the DAO returns nothing.
         */
        fun retrieve(id: Int, locale: UfLocale = UfLocale.preferred): ErgGuideDistanceSentence? {
            return ErgGuideDistanceSentenceDAO().retrieve(id, locale)
        }
    }

    fun format(context: Context, unitSystem: UnitSystem): String {
        return LocalizedNumberExtractionFormatter(context, unitSystem).format(this.text)
    }
}
