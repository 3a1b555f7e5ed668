/*
 * Builds the ERG settings screen by inflating the selector layout. When the fragment is attached
 * to an activity, it fills the layout's RecyclerView with an ErgSettingsSectionAdapter shown as a
 * vertical linear list.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings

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

class ErgSettingsListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.erg_tool_selector, container, false).apply {
            activity?.let { activity ->
                (findViewById<View>(R.id.erg_tool_selector_list_view) as? RecyclerView)?.apply {
                    adapter = ErgSettingsSectionAdapter(activity)
                    layoutManager = LinearLayoutManager(activity)
                    // The divider is added only when the drawable resolves.
                    ContextCompat.getDrawable(activity, R.drawable.section_list_divider)?.let {
                        addItemDecoration(SectionAdapterDividerItemDecoration(it))
                    }
                }
            }
        }
    }
}
