/*
 * Base activity that shows a protective distance map fragment and, above it, a settings fragment,
 * both placed in content_layout. Subclasses supply the mappable, link handler and name. The zone
 * is built lazily from the launching link or from stored state. On each resume, wind direction and
 * color ViewModels are observed so their changes reach the zone, and color picker results go
 * through the color ViewModel. The zone is saved on pause, and the error reporter and map link are
 * kept in instance state and read back in onCreate.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener

import gov.nih.nlm.utility.guiLayer.util.ErrorReporter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.Mappable
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity
import gov.nih.nlm.wiser.common.link.ProtectiveDistanceLinkHandler

/**
 * Used for both the settings fragment tag and its back stack entry; onCreate looks the fragment up
 * by this tag after recreation.
 */
const val SETTINGS_FRAG_TAG = "SETTINGS"

abstract class MapActivity : DbActionBarActivity(), ColorPickerDialogListener {

    companion object {
        private const val APP_LINK_TAG = "APP_LINK"
        private const val MAP_FRAG_TAB = "MAP"
    }

    /**
     * Subclasses must set this before onCreate formats the title, or the lateinit read throws.
     */
    lateinit var mappableName: String
        protected set

    private lateinit var windDirectionViewModel: WindDirectionViewModel
    private lateinit var colorViewModel: ColorViewModel

    private val mLocationManager: LocationManager by lazy {
        getSystemService(LOCATION_SERVICE) as LocationManager
    }

    abstract val linkHandler: ProtectiveDistanceLinkHandler

    protected abstract fun getMappable(): Mappable
    open val notable: TranslationNotable? = null

    /**
     * If the intent has a data Uri, the link handler builds the zone and reports errors through
     * errorReporter. With no Uri, or a null result from buildZone, the elvis falls back to a zone
     * built from the stored instance.
     */
    val zone: ErgProtectiveZone by lazy {
        val mappable = getMappable()

        intent.data?.let { link ->
            linkHandler.buildZone(this, mappable, link) { errorMessage ->
                errorReporter.showErrorMessage(this, errorMessage)
            }
        } ?: ErgProtectiveZone(this, mappable, ErgProtectiveZone.loadInstance(this))
    }

    private var mMapFragment: ProtectiveDistanceMapFragment? = null
    private var mSettingsFragment: Fragment? = null

    protected var errorReporter = ErrorReporter()

    /**
     * Makes the wind observer ignore the first value it gets after each resume, since LiveData
     * delivers its current value to a newly active observer.
     */
    private var initialValue = true

    /**
     * The settings fragment onCreate adds is not on the back stack, so popping alone would leave
     * it; removing the held reference covers that case.
     */
    fun hideSettings() {
        supportFragmentManager.popBackStack()

        if (mSettingsFragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.fade_quick, R.anim.slide_in_up, R.anim.appear_quick, R.anim.slide_in_up)
            transaction.remove(mSettingsFragment!!)
            transaction.commit()
        }
    }

    /**
     * Acts as a toggle: anything on the back stack is popped, otherwise a new settings fragment is
     * added and recorded so Back or the next call removes it.
     */
    fun showSettings() {
        if(supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            mSettingsFragment = MapSettingsFragment()

            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_out_up, R.anim.fade_quick, R.anim.appear_quick, R.anim.slide_in_up)
            transaction.add(R.id.content_layout, mSettingsFragment!!, SETTINGS_FRAG_TAG)

            transaction.addToBackStack(SETTINGS_FRAG_TAG)
            transaction.commit()
        }
    }

    fun isLocationServiceOn(): Boolean {
        val gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)


        // True only when both GPS and network providers are enabled; either one alone gives false.
        return gpsEnabled && networkEnabled
    }

    private var appLink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A link kept in saved state takes priority over the intent's data.
        appLink = savedInstanceState?.getString(APP_LINK_TAG)?.let { stateUri ->
            Uri.parse(stateUri)
        } ?: intent.data

        if(savedInstanceState != null) {
            // The key matches onSaveInstanceState; without saved state the default reporter stays.
            savedInstanceState.getString("ERROR_REPORTER_KEY")?.let {
                errorReporter = ErrorReporter.deserialize(it)
            }
        }

        super.onCreate(savedInstanceState)

        // With no active network, a toast is shown and the activity finishes.
        if(!isNetworkConnected()) {
            Toast.makeText(this,getString(R.string.pdmap_network_not_connected), Toast.LENGTH_LONG).show()
            finish()
        }

        setContentView(R.layout.map_activity_layout)

        val titleView = findViewById<TextView>(R.id.mappable_title)

        titleView.text = String.format(getString(R.string.Erg_Material_Title_Name), mappableName)

        val fragmentManager = supportFragmentManager

        // After recreation the fragment manager restores the settings fragment, so the field is
        // refreshed from it by tag.
        mSettingsFragment = fragmentManager.findFragmentByTag(SETTINGS_FRAG_TAG)

        val transaction = fragmentManager.beginTransaction()
        if(savedInstanceState == null) {
            // We're not re-creating the view, so we should load a new
            // ProtectiveDistanceMapFragment to draw the map on.
            transaction.add(R.id.content_layout, ProtectiveDistanceMapFragment(), MAP_FRAG_TAB)
        }

        // A zone that cannot be drawn opens settings at once, in the same transaction and without
        // a back stack entry.
        if (!zone.canBeDrawn() && mSettingsFragment == null) {
            mSettingsFragment = MapSettingsFragment()
            transaction.add(R.id.content_layout, mSettingsFragment!!, SETTINGS_FRAG_TAG)
        }

        transaction.commit()

    }

    override fun onResume() {
        super.onResume()

        initialValue = true
        windDirectionViewModel =
                ViewModelProviders.of(this).get(WindDirectionViewModel::class.java)
        val liveWindDirection = windDirectionViewModel.liveWindDirection
        liveWindDirection.observe(this,
            Observer<Int?> { integer ->
                if(!initialValue) {
                    // Only values after the first one are written into the zone's wind direction.
                    zone.windDirection = integer!!
                }
                initialValue = false

            }
        )


        colorViewModel = ViewModelProviders.of(this).get(ColorViewModel::class.java)
        // Seeding the ViewModel first means the observer's immediate delivery just writes the
        // zone's own color back.
        colorViewModel.color.value = zone.overlayColor
        colorViewModel.color.observe(this, Observer<Int?> { integer ->
            integer?.let {
                zone.overlayColor = it
            }
        })

        configureTranslationNote()
    }

    override fun onPause() {
        // Saved before super.onPause so the zone's state is stored on every pause.
        ErgProtectiveZone.saveInstance(getSharedPreferences("preferences", Context.MODE_PRIVATE),
            zone)

        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        errorReporter.hideErrorMessage()
    }

    override fun onSaveInstanceState(outState: Bundle) {

        outState.putString("ERROR_REPORTER_KEY", errorReporter.serialize())

        (supportFragmentManager.findFragmentByTag(MAP_FRAG_TAB) as? ProtectiveDistanceMapFragment)?.let { fragment ->
            fragment.appLink.let { link ->
                outState.putString(APP_LINK_TAG, link.toString())
            }
        }

        super.onSaveInstanceState(outState)
    }

    override fun onDialogDismissed(dialogId: Int) {

    }

    override fun onColorSelected(dialogId: Int, colorValue: Int) {
        // Routed through the ViewModel so the color observer applies it to the zone.
        colorViewModel.color.value = colorValue
    }

    private fun isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as connected whenever any active network info exists.
        return connectivityManager.activeNetworkInfo != null
    }

    protected open fun configureTranslationNote() {
        notable?.let { notable ->
            findViewById<View>(R.id.mapTranslationNote)?.also { view ->
                if (!notable.getShowTranslationNote()) {
                    view.visibility = View.VISIBLE
                    findViewById<Button>(R.id.mapTranslationNoteButton)?.setOnClickListener {
                        view.animate().alpha(0f)
                                .setDuration(1000L)
                                .withEndAction {
                                    // Removed in the end action so the fade finishes before the
                                    // view leaves its parent.
                                    view.parent?.let {
                                        if (it is ViewGroup) {
                                            it.removeView(view)
                                        }
                                    }
                                }
                        notable.willHideTranslationNote()
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        }
    }
}
