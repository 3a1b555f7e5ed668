package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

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

class SpillDetailsFragment : Fragment() {

    // list of spill details (objects) to be displayed
    private lateinit var mSpillDetailsList: RecyclerView

    // protective zone stored in the activity so it can be shared with other fragments
    private val mZone by lazy {
        (activity as MapActivity).zone
    }
    /**
     * Created on first use, once activity is attached, and reused across view recreation so the
     * same observer instance is added and removed.
     */
    private val mAdapter by lazy {
        SpillDetailsAdapter(activity!!, mZone)
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // get the view composed in the layout file and attach the data adapter to the list view there
        val returnView = inflater.inflate(R.layout.spill_details_frag, container, false)
        mSpillDetailsList = returnView.findViewById(R.id.spill_details_list)

        mSpillDetailsList.adapter = mAdapter
        mSpillDetailsList.layoutManager = LinearLayoutManager(activity)
        val dividerDrawable = ContextCompat.getDrawable(activity!!, R.drawable.section_list_divider)
        // Fails if the divider drawable resource cannot be loaded.
        mSpillDetailsList.addItemDecoration(SectionAdapterDividerItemDecoration(dividerDrawable!!))

        activity?.title = getString(R.string.pdmap_list_spilldetails)

        return returnView
    }

    /**
     * Called when the fragment becomes visible on the screen
     * attaches the data adapter observing the protective zone
     */
    override fun onResume() {
        super.onResume()
        // The zone only holds the adapter while the fragment is resumed; onPause removes it again.
        // The adapter's init also registers itself, so the first addObserver here may repeat that
        // registration.
        mZone.addObserver(mAdapter)
        // Brings the sections up to date with changes made to the zone while this fragment was
        // paused.
        mAdapter.update(mZone, null)
    }

    /**
     * Called when the fragment is no longer resumed
     * disconnects the data adapter from the protective zone
     */
    override fun onPause() {
        super.onPause()
        mZone.deleteObserver(mAdapter)
    }
}
