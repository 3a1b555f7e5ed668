package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.content.Context

/**
 * The results of the material search, shown in the search fragment's list.
 */
class SearchMaterialAdapter(context: Context) : MaterialListAdapter(context, null)
