/*
 * Shows a list of IED standoff-distance entries drawn from two record sets, high explosive and
 * LPG. Each set is loaded the first time it is read, in the unit system from the app's settings.
 * onCreateView inflates the layout, sets the activity title and gives both sets to
 * IedSelectorAdapter. It then attaches that adapter to a vertical RecyclerView with a section
 * divider. The share link comes from IedLinkHandler.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied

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
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import gov.nih.nlm.wiser.common.link.IedLinkHandler
import gov.nih.nlm.wiser.common.link.ShareDelegate

/**
 * This fragment creates a list of IEDs to choose from.
 */
class IedSelectorFragment : SharableReferenceFragment(), ShareDelegate
{

    // Assigned in onCreateView, but only when the fragment is attached to an activity.
    private lateinit var adapter: IedSelectorAdapter

    private var iedListView: RecyclerView? = null

    /**
     * Lazily loads the list of high explosive standoff distances
     */
    private val highExplosiveIeds : List<ErgIedStandoffHiExp> by lazy {
        // If there is no context on the first read, the value is an empty list, and lazy keeps
        // that empty list for the life of the fragment.
        val context = context
        context?.let {
            val unitSystem =
                UniversalApplication.getMediator(context).getSettings(context).unitSystem
            // A null result from findAll becomes an empty list, so the adapter always gets a
            // non-null list.
            ErgIedStandoffHiExp.findAll(unitSystem) ?: listOf()
        } ?: listOf()
    }

    /**
     * Lazily loads the list of LPG standoff distances
     */
    private val lpgIeds: List<ErgIedStandoffLpg> by lazy {
        val context = context
        context?.let {
            val unitSystem =
                UniversalApplication.getMediator(context).getSettings(context).unitSystem
            ErgIedStandoffLpg.findAll(unitSystem) ?: listOf()
        } ?: listOf()
    }

    /**
     * Changes the title bar text and sets up the list
     */
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View?
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val view : View? = inflater.inflate(R.layout.erg_tool_selector, container, false);
        activity?.let { activity ->
            activity.title = activity.getString(R.string.ied_selector_title)
            adapter = IedSelectorAdapter(activity, highExplosiveIeds, lpgIeds)
            iedListView = view?.findViewById(R.id.erg_tool_selector_list_view)
            // When the layout has no view with this id, the adapter, layout manager and divider
            // are all skipped.
            iedListView?.let { listView ->
                listView.setAdapter(adapter)
                listView.setLayoutManager(LinearLayoutManager(getActivity()))
                view?.tag = listView
                // The divider is added only when the drawable resolves.
                ContextCompat.getDrawable(activity, R.drawable.section_list_divider)?.let {
                    listView.addItemDecoration(
                        SectionAdapterDividerItemDecoration(it)
                    )
                }
            }
        }
        return view
    }

    // The getter builds a new link each time it is read.
    override val appLink: Uri get() = IedLinkHandler.buildLink()
}
