package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.content.Context

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

/** This class stores the user's history of accessed reference materials.  It exists as an object
 * wrapper to store a list of ErgMaterial that correspond to the history list. */
internal class MaterialHistory(context: Context) {
    private val mMaterialList: ArrayList<ErgMaterial>
//region Constants
    companion object {
        private const val PREFERENCES_KEY = "preferences"
        private const val MATERIAL_HISTORY_KEY = "materialHistory"
        private const val MAX_SIZE = 20
    }
//endregion

//region Constructors
    init
    {
        //Load previous application use accessed materials
        val preferencesString: String? = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
            .getString(MATERIAL_HISTORY_KEY, null)
        var localMaterialList: ArrayList<ErgMaterial>? = null
        if( preferencesString != null)
        {
            // Null entries from the stored collection are dropped, so later code can treat every
            // element as non-null.
            localMaterialList = ArrayList(
                ErgMaterial.deserializeCollection<ArrayList<ErgMaterial?>>(preferencesString).filterNotNull())
        }
        // A missing key leaves an empty list, so a first run behaves like a reset.
        mMaterialList = localMaterialList?: ArrayList()
    }
//endregion

//region Public methods

    /** Adds a new material to the list and refreshes the preferences. */
    fun addMaterial(context: Context,
        mat: ErgMaterial)
    {
        if( mMaterialList.size > 0 )
        {
            // This check is by identity, not equality. An equal but distinct object at the top
            // still gets removed and re-added by the steps below.
            if( mat === mMaterialList[0] )
            {
                //Make sure we never add the same material to the top consecutively
                return
            }
        }

        //Remove a material if it already exists in the list
        mMaterialList.removeIf { it == mat }

        //Add the new material object to the top of the list
        mMaterialList.add(0, mat)

        //Remove the oldest materials over MAX_SIZE
        getMaterials(mat.locale).takeIf{ it.size > MAX_SIZE }?.let{
            // The cap counts only materials of the new material's locale. Other locales keep their
            // own entries, so the whole list can hold more than MAX_SIZE. Since the list is
            // newest-first, the last match in this locale is its oldest. At most one is removed
            // per add, which holds the cap because only one was added.
            mMaterialList.remove(it.last()) }

        // Every change is written straight to preferences so the history survives a restart.
        save( context )
    }

    /** Returns a list of materials already filtered by the passed in locale. */
    fun getMaterials(locale: UfLocale): List<ErgMaterial> {
        return mMaterialList.filter { it.locale == locale }
    }

    /** Clears out the list */
    fun reset(context: Context)
    {
        mMaterialList.clear()
        save(context)
    }
//endregion

//region Private methods
    private fun save(context: Context)
    {
        val editor = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE).edit()
        editor.putString(
            MATERIAL_HISTORY_KEY, ErgMaterial.serializeCollection(mMaterialList))
        // apply() writes asynchronously, so a read right after may not see the change on disk. The
        // in-memory list is already current.
        editor.apply()
    }
//endregion
}
