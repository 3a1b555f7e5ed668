/*
 * Shows the zone's materials so the user can pick one for the map. The zone and the
 * SelectMaterialsAdapter are built in onCreateView rather than onCreate. So each new view gets a
 * fresh adapter, and its last-selected row index starts again at 0.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration

/**
 * Fragment for selecting materials.
 */
class SelectMaterialFragment : Fragment() {
    private lateinit var mAdapter: SelectMaterialsAdapter
    private lateinit var mMaterialsList: RecyclerView
    private lateinit var mZone: ErgProtectiveZone

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(inflater, container, bundle)

        val view: View = inflater.inflate(R.layout.protective_distance_map_materials, container, false)
        // The cast requires a MapActivity host, and the !! below throws when the fragment is
        // detached.
        val activity = this.activity as MapActivity?

        mZone = activity!!.zone
        val context: Context = this.activity!!
        mAdapter = SelectMaterialsAdapter(context, mZone)

        mMaterialsList = view.findViewById(R.id.select_materials_list)
        mMaterialsList.setAdapter(mAdapter)
        mMaterialsList.setLayoutManager(LinearLayoutManager(activity))

        val act = this.activity

        // The null check is redundant here, because the !! above already failed if there was no
        // activity. Dividers and the title are only set inside this block.
        act?.let {
            val divider = ContextCompat.getDrawable(act, R.drawable.section_list_divider)
            if (divider != null) {
                mMaterialsList.addItemDecoration(SectionAdapterDividerItemDecoration(divider))
            }
            act.setTitle(getString(R.string.pdmap_materials_title_txt))
        }

        return view
    }
}
