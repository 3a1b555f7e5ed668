/*
 * Lists all bleves so one can be picked. The list is loaded lazily, in the unit system from the
 * user's settings, the first time onCreateView reads it. It is then passed to
 * BleveSelectorAdapter, shown in a RecyclerView with a vertical linear layout and section
 * dividers. The shared link always names the bleve tool in general, never a single bleve.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import gov.nih.nlm.wiser.common.link.BleveLinkHandler
import gov.nih.nlm.wiser.common.link.ShareDelegate

class BleveSelectorFragment : SharableReferenceFragment(), ShareDelegate {
	private lateinit var adapter: BleveSelectorAdapter
	private var bleveListView: RecyclerView? = null

	/**
	 * Computed once for each fragment instance. If there is no activity at first access, the list
	 * stays empty for the life of the fragment.
	 */
	private val bleves: List<Bleve> by lazy {
		activity?.let { context ->
			Bleve.findAll(UniversalApplication.getMediator(context).getSettings(context).unitSystem)
		} ?: emptyList()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.erg_tool_selector, container, false)
		activity?.let { activity ->
			activity.title = activity.getString(R.string.bleve_selector_title)
			adapter = BleveSelectorAdapter(activity, bleves)

			bleveListView = view?.findViewById<RecyclerView>(R.id.erg_tool_selector_list_view)
			bleveListView?.let { listView ->
				listView.adapter = adapter
				listView.layoutManager = LinearLayoutManager(activity)
				view?.setTag(listView)

				// The divider is added only when the drawable resolves; otherwise the rows are
				// drawn without separators.
				ContextCompat.getDrawable(activity, R.drawable.section_list_divider)?.let {
					listView.addItemDecoration(SectionAdapterDividerItemDecoration(it))
				}
			}
		}
		return view
	}

	/**
	 * Never carries a bleve, since this screen shows the whole list.
	 */
	override val appLink: Uri get() = BleveLinkHandler.buildLink()
}
