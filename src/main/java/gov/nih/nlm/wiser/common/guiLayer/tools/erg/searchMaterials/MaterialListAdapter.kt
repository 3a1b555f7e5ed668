/*
 * Adapts a replaceable list of materials to a list view, one text row per material. The list may
 * be null, which shows as empty.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial

/**
 * A list of materials, each shown by its UN number and name.
 */
open class MaterialListAdapter(private val context: Context?, private var materials: List<ErgMaterial>?) : BaseAdapter() {

    fun setMaterials(materials: List<ErgMaterial>?) {
        this.materials = materials
        // Tells the list view to redraw with the new materials.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = materials?.size ?: 0

    /**
     * Only called for positions below getCount, so the list is non-null here.
     */
    override fun getItem(position: Int): ErgMaterial = materials!![position]

    override fun getItemId(position: Int): Long = getItem(position).materialId.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Uses the parent's context when none was given.
        val view = convertView ?: LayoutInflater.from(context ?: parent.context)
            .inflate(R.layout.simple_list_item_1, parent, false)
        val material = getItem(position)
        view.findViewById<TextView>(android.R.id.text1).text =
            listOfNotNull(material.unNumber?.toString(), material.name).joinToString("  ")
        return view
    }
}
