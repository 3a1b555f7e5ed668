/*
 * Shows the settings list for the protective zone that the host MapActivity owns, plus a plot
 * action in the options menu. onCreate reads the zone from the activity and builds the adapter.
 * onCreateView then attaches that adapter to the list, so the fragment must be created inside a
 * MapActivity. While the fragment is resumed it observes the zone, and each change checks
 * canBeDrawn to enable the plot item. Choosing plot asks the activity to hide this screen.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration

import java.util.Observable
import java.util.Observer

class MapSettingsFragment : Fragment(), Observer {
    private lateinit var mAdapter: MapSettingsAdapter
    private lateinit var mSettingsList: RecyclerView
    private var mPlotButton: MenuItem? = null

    private lateinit var mZone: ErgProtectiveZone

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // The cast throws if the host is not a MapActivity, and the !! throws if the fragment is
        // not attached.
        val activity = activity as MapActivity?
        mZone = activity!!.zone

        val context: Context = this.activity!!
        mAdapter = MapSettingsAdapter(context, mZone)

        // Without this call, onCreateOptionsMenu is never called and the plot item does not exist.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        super.onCreateView(inflater, container, bundle)

        val view = inflater.inflate(R.layout.map_settings_frag, container, false)

        mSettingsList = view.findViewById(R.id.map_settings_list)
        mSettingsList.setAdapter(mAdapter)
        mSettingsList.setLayoutManager(LinearLayoutManager(activity))
        val divider = ContextCompat.getDrawable(activity!!, R.drawable.section_list_divider)
        // getDrawable can return null, and in that case the list is shown without dividers.
        if (divider != null) {
            mSettingsList.addItemDecoration(SectionAdapterDividerItemDecoration(divider))
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // The observer lives only between onResume and onPause. The direct update call picks up
        // zone changes that happened while the fragment was paused.
        mZone.addObserver(this)
        update(mZone, null)
        resetActionBar()
    }

    override fun onPause() {
        super.onPause()
        mZone.deleteObserver(this)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Existing items are cleared first so the two inflated menus are not added on top of
        // entries already in the menu.
        menu.clear()
        inflater.inflate(R.menu.default_menu, menu)
        inflater.inflate(R.menu.map_settings_menu, menu)
        mPlotButton = menu.findItem(R.id.plot)
        // The plot item is only ever enabled here. If the zone cannot be drawn, the item keeps
        // whatever state the menu resource gives it.
        if (mZone.canBeDrawn()) {
            mPlotButton?.setEnabled(true)
        }
        activity?.setTitle(R.string.title_activity_map_settings)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // After hiding the settings, the event still goes to the base class, so the returned value
        // comes from super.
        if (id == R.id.plot) {
            (activity as MapActivity).hideSettings()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Both arguments are ignored; the method reads mZone directly. mPlotButton is null until the
     * menu has been created, so early calls do nothing.
     */
    override fun update(observable: Observable?, o: Any?) {
        if (mZone.canBeDrawn()) {
            mPlotButton?.setEnabled(true)
        }
    }

    private fun resetActionBar() {
        val actionBar: ActionBar = (activity as AppCompatActivity).getSupportActionBar()!!
        // setDisplayOptions replaces every display flag, leaving only the up arrow and the title
        // shown.
        actionBar.setDisplayOptions(
            ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE
        )
    }
}
