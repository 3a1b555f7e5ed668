/*
 * Lists every entry in the zone's materials in one section, each row with a radio button. Binding
 * reads the zone's current selectedMaterial to check a row. A tap stores the tapped entry as the
 * new selection and asks MapActivity to show the settings screen. mLastSelectedMaterialIndex
 * remembers the previously tapped row so it can be redrawn unchecked.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistanceMaterial

/**
 * Adapter for the section showing all materials available to select from to display on a map.
 */
class SelectMaterialsAdapter(context: Context, private val mZone: ErgProtectiveZone) : SectionAdapter(context) {
    /**
     * This starts at 0, so the first tap also refreshes row 0 even if another row was checked.
     */
    private var mLastSelectedMaterialIndex = 0

    /**
     * There is one section and one row type, so every row uses the same radio layout.
     */
    override fun getNumSections(): Int {
        return 1
    }

    override fun getNumRowsInSection(section: Int): Int {
        return mZone.materials.size
    }

    override fun getRowViewTypeCount(): Int {
        return 1
    }

    override fun getRowViewType(indexPath: IndexPath): Int {
        return 0
    }

    override fun createRowView(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.material_radio_item, parent, false)
        return MaterialViewHolder(view)
    }

    inner class MaterialViewHolder(materialView: View) : ViewHolder(materialView), View.OnClickListener {
        private val mName = materialView.findViewById<TextView>(R.id.materialNameText)
        private val mUn = materialView.findViewById<TextView>(R.id.materialUn)
        private val mRadio = materialView.findViewById<RadioButton>(R.id.radio_button)

        init {
            materialView.setOnClickListener(this)
        }

        override fun bind(indexPath: IndexPath) {
            val position: Int = position
            val material = mZone.materials[position]

            // A worst-case entry shows a fixed label instead of a name and hides the UN line.
            if (material.isWorstCase) {
                mName.text = mContext.getString(R.string.pdmap_use_worst_case_material)
                mUn.visibility = View.GONE
            } else {
                val m = material.material
                if (m != null) {
                    mName.text = m.name
                    // The UN line is shown only when hasUnNumber is true and unNumber is non-null.
                    if (m.hasUnNumber) {
                        val un = m.unNumber
                        if (un != null) {
                            mUn.text = mContext.getString(R.string.pdmap_list_un, m.unNumber)
                            mUn.visibility = View.VISIBLE
                        }
                    } else {
                        mUn.visibility = View.GONE
                    }
                }
            }

            // Checked when this row's material id matches the selected material's id
            val id = material.material?.materialId
            // Rows compare material ids, so a row with no material is checked when the selection
            // also has no material or is null, because null == null.
            val selectedMaterialId = mZone.selectedMaterial?.material?.materialId
            mRadio.isChecked = id == selectedMaterialId
        }

        override fun onClick(v: View) {
            // Both the previous row and the tapped row are re-bound. The old radio is cleared and
            // the new one checked once bind reads the selectedMaterial assigned below.
            notifyItemChanged(mLastSelectedMaterialIndex)
            notifyItemChanged(adapterPosition)
            mLastSelectedMaterialIndex = adapterPosition
            mZone.selectedMaterial = mZone.materials[adapterPosition]
            (mContext as MapActivity).showSettings()
        }
    }
}
