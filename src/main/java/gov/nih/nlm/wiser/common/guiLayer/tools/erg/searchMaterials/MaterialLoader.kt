package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

/**
 * Finds, off the main thread, the materials whose name or identifier matches the search text; no
 * text gives the material history of the preferred locale.
 */
class MaterialLoader(context: Context?, private val searchString: String?) :
    AsyncTaskLoader<List<ErgMaterial>>(context!!) {

    override fun onStartLoading() {
        // The fragment restarts this loader on every keystroke and expects it to run at once.
        forceLoad()
    }

    /**
     * Only a null search string gives the history; an empty string still goes to
     * findDisplayMaterials.
     */
    override fun loadInBackground(): List<ErgMaterial> =
        searchString?.let { ErgMaterial.findDisplayMaterials(it) }
            ?: UniversalApplication.getErgMediator(context).getMaterialHistory(context).getMaterials(UfLocale.preferred)
}
