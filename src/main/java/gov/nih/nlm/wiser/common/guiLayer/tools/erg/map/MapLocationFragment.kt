/*
 * Lets the user choose a map location in four ways: an address typed into the action-bar search
 * view, typed latitude and longitude, an entry from the saved location history, or the device's
 * current position. Each keystroke goes to handleLocationSearch, which records the query, tries to
 * read it as coordinates, and restarts loader 0. onCreateLoader uses mUseLatLon to choose a
 * coordinate or address loader, and onLoadFinished fills the list. Every selection path calls
 * setLocation, which writes to the activity-scoped LocationViewModel, and then returnToSettings;
 * the current-position path first needs a permission check and a fused location fix.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import gov.nih.nlm.utility.util.round
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.guiLayer.util.WiserSearchView

import java.io.IOException
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Acts as its own loader callback, so one loader id (0) serves both coordinate and address
 * lookups.
 */
class MapLocationFragment : Fragment(), LoaderManager.LoaderCallbacks<MapLocationResult> {
    /**
     * Cast on first use, so the fragment must be attached to a MapActivity by then.
     */
    private val mMapActivity: MapActivity by lazy { activity as MapActivity }
    private lateinit var mLocationListView: ListView
    private lateinit var mLocationListAdapter: AddressAdapter
    private lateinit var mSearchProgressSpinner: ProgressBar
    private lateinit var mCurrentLocationBtn: Button
    private lateinit var mLatLonBtn: LinearLayout
    private lateinit var mLocationSearchView: WiserSearchView
    private lateinit var mHelpDocContainer: LinearLayout
    private lateinit var mSearchErrorTextView: TextView
    private lateinit var mLatLonPreviewTextView: TextView
    private lateinit var mLatLonExamplePreviewTextView: TextView
    private lateinit var locationViewModel: LocationViewModel

    /**
     * Fetched from the application mediator on first use, which needs an attached activity.
     */
    private val mLocationHistory: LocationHistory by lazy {
            val mainMediator = UniversalApplication.getMediator(activity!!)
            mainMediator.getLocationHistory(activity!!)
    }
    private val mFusedLocationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(activity!!)
    }
    /**
     * Uses the default locale both to format the example coordinates and to parse typed ones, so
     * typed input must use that locale's decimal separator.
     */
    private val mLocalFormat = NumberFormat.getInstance(Locale.getDefault())
    /**
     * Holds the last coordinates parsed from a query. A later failed parse does not clear it, so
     * onCreateLoader checks mUseLatLon before trusting it.
     */
    private var mMapLocation: MapLocation? = null
    /**
     * True only while the current query has parsed into a MapLocation.
     */
    private var mUseLatLon = false
    private var mCurQuery = ""
    private val mDecimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
    /**
     * The decimal separator is removed from the value separators so it cannot also split latitude
     * from longitude. Where the decimal separator is ',', only space and ';' are left, so
     * "29,4;-98,4" parses but "29,4,-98,4" does not.
     */
    private val mValueSeparators = mutableListOf(',', ' ', ';').apply { remove(mDecimalSeparator) }
    /**
     * Asks for high-accuracy updates every 5 s after at least 1 m of movement. The callback
     * removes itself after the first fix, so this works as a one-shot request.
     */
    private val locationRequest: LocationRequest by lazy {
        LocationRequest.create().apply {
            interval = LOCATION_UPDATE_INTERVAL_MS.toLong()
            fastestInterval = LOCATION_FAST_INTERVAL_MS.toLong()
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            smallestDisplacement = MINIMUM_DISPLACEMENT_METERS

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Scoped to the activity, so every fragment of MapActivity shares the chosen location. The
        // observer copies each new value into the activity's zone.
        locationViewModel = ViewModelProviders.of(activity!!).get(LocationViewModel::class.java)

        locationViewModel.location.observe(this, Observer { location ->
            (activity as MapActivity).zone.location = location
        })
        // ----------------------------------------------
        // Search Location
        // ----------------------------------------------
        val supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        // The search view is built here rather than in the layout because it lives in the action
        // bar's custom view slot.
        val searchView = WiserSearchView(activity!!, false)
        supportActionBar.customView = searchView
        supportActionBar.displayOptions = supportActionBar.displayOptions or ActionBar.DISPLAY_SHOW_CUSTOM
        searchView.setIconifiedByDefault(true)
        // Iconified by default but expanded at once, so the field is open when the fragment
        // appears.
        searchView.isIconified = false
        searchView.isFocusable = true
        searchView.queryHint = getString(R.string.pdmap_search_txt)

        searchView.imeOptions= EditorInfo.IME_FLAG_NO_FULLSCREEN
        searchView.maxWidth=Int.MAX_VALUE

        // Change and submit run the same search, so every edit restarts the loader with the new
        // text.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                handleLocationSearch(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                handleLocationSearch(query)
                return true
            }
        })

        // Returning false lets the SearchView's default close behaviour run after the view state
        // is reset.
        searchView.setOnCloseListener {
            showInactiveViewState()
            false
        }
        mLocationSearchView = searchView
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.protective_distance_map_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {

            mCurrentLocationBtn = it.findViewById(R.id.use_current_location)
            mLatLonBtn = it.findViewById(R.id.use_lat_lon_btn)
            mHelpDocContainer = it.findViewById(R.id.location_search_help_text_container)
            mSearchProgressSpinner = it.findViewById(R.id.search_spinner)
            mLocationListView = it.findViewById(R.id.addressListView)
            mSearchErrorTextView = it.findViewById(R.id.location_search_error)
            mLatLonPreviewTextView = it.findViewById(R.id.lat_lon_preview)
            mLatLonExamplePreviewTextView = it.findViewById(R.id.lat_lon_example_preview)
            // The example is formatted in the same locale the parser uses, so it shows input that
            // will be accepted.
            mLatLonExamplePreviewTextView.text = it.getString(R.string.pdmap_loc_latitude_longitude_search_example,
                    mLocalFormat.format(LATITUDE_EXAMPLE),
                    mLocalFormat.format(LONGITUDE_EXAMPLE))
        }

        // ----------------------------------------------
        // Location Get Methods
        // ----------------------------------------------
        mLocationListView.setOnItemClickListener { _, _, i, _ ->
            val address = mLocationListAdapter.getItem(i) as MapLocation

            // A tapped result is saved to history before it is applied, so it shows in the initial
            // list next time.
            mLocationHistory.add(address)
            setLocation(address)
            returnToSettings()
        }

        // Does nothing until a query has parsed into coordinates. The button is only shown once
        // showUseLatLon has run.
        mLatLonBtn.setOnClickListener {
            mMapLocation?.let {
                setLocation(it)
                returnToSettings()
            }
        }

        mCurrentLocationBtn.setOnClickListener {
            requestCurrentLocation()
        }

        // ----------------------------------------------
        // Initialize Location List View
        // ----------------------------------------------
        mLocationListAdapter = AddressAdapter(activity!!, mLocationHistory.locations)
        mLocationListView.adapter = mLocationListAdapter

        // The list starts with the history, so the help text is only needed when the history is
        // empty.
        if (mLocationHistory.locations.isNotEmpty()) {
            mHelpDocContainer.visibility = View.GONE
        }
    }

    /**
     * Removing the updates means the callback will not run again to restore the button. If a
     * request was pending (button disabled), the button and spinner are restored here.
     */
    override fun onPause() {
        super.onPause()

        mLocationSearchView.clearFocus()
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback)
        if (!mCurrentLocationBtn.isEnabled) {
            mCurrentLocationBtn.isEnabled = true
            mSearchProgressSpinner.visibility = View.GONE
        }
    }

    /**
     * The id and bundle are ignored. Every load clears the old error text and hides the help text
     * while the spinner runs.
     */
    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<MapLocationResult> {
        clearSearchError()

        mHelpDocContainer.visibility = View.GONE
        mSearchProgressSpinner.visibility = View.VISIBLE

        // A coordinate lookup is used only when the current query parsed. Otherwise the address
        // loader runs with mCurQuery, even if mMapLocation still holds coordinates from an earlier
        // query.
        val locationLoader: LocationLoader = mMapLocation?.let {
            if (mUseLatLon) {
                LatLonLocationLoader(activity!!, it.latitude, it.longitude)
            } else {
                AddressLocationLoader(activity!!, mCurQuery)
            }
        } ?: AddressLocationLoader(activity!!, mCurQuery)

        return locationLoader
    }

    override fun onLoadFinished(loader: Loader<MapLocationResult>, locationResult: MapLocationResult?) {
        // The error text set here stays until the next load calls clearSearchError. When both
        // checks hold, the no-address text set after this one is what remains.
        if (locationResult?.error is IOException) {
            mSearchErrorTextView.text = getString(R.string.pdmap_noconnect)
        }
        if (locationResult?.locations.isNullOrEmpty()) {
            mSearchErrorTextView.text = getString(R.string.pdmap_no_address_found)
        }

        mLocationListAdapter.setAddresses(locationResult?.locations!!)

        mSearchProgressSpinner.visibility = View.GONE
    }

    /**
     * The first non-null fix stops the updates and applies the location. A null fix shows a toast
     * but leaves the updates running; the button and spinner are restored either way.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val location = locationResult.lastLocation

            if (location != null) {
                mFusedLocationProviderClient.removeLocationUpdates(this)
                val newMapLocation = MapLocation(location.latitude, location.longitude)

                setLocation(newMapLocation)
                returnToSettings()
            } else {
                Toast.makeText(activity, getString(R.string.pdmap_cannot_getcurrent_location),
                        Toast.LENGTH_LONG).show()
            }

            mCurrentLocationBtn.isEnabled = true
            mSearchProgressSpinner.visibility = View.GONE
        }
    }

    /**
     * Detaches the list from the adapter when the loader's data is discarded.
     */
    override fun onLoaderReset(loader: Loader<MapLocationResult>) {
        mLocationListView.adapter = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, which is coarse location because that is the first
        // permission requested.
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCurrentLocation()
            } else {
                Toast.makeText(activity, getString(R.string.pdmap_cannot_getcurrent_location),
                        Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * An empty query brings back the history list. A non-empty one resets coordinate mode first,
     * so the lat/lon button only reappears if this query parses.
     */
    private fun handleLocationSearch(query: String?) {
        if (query.isNullOrEmpty()) {
            showInitialViewState()
        } else {
            mCurQuery = query
            mUseLatLon = false
            mLatLonBtn.visibility = View.GONE

            val latLonRegex = getLatLonRegex()

            // matches needs the whole query to fit. With '.' as the decimal separator, "29.42489,
            // -98.459342" gives groups "29.42489" and "-98.459342", while "Main St" falls through
            // to the address lookup.
            if (latLonRegex.matches(mCurQuery)) {
                mUseLatLon = parseLatLonRegex(latLonRegex)
            }

            if (mUseLatLon) {
                showUseLatLon()
            }

            // restartLoader drops the previous query's load, and forceLoad starts the new one at
            // once.
            loaderManager.restartLoader(0, null, this).forceLoad()
        }
    }

    /**
     * Location services must be on. Either permission is enough; without both, the request goes to
     * onRequestPermissionsResult, which calls back here on a grant.
     */
    private fun requestCurrentLocation() {
        if (!mMapActivity.isLocationServiceOn()) {
            Toast.makeText(activity, getString(R.string.pdmap_enable_location_service),
                    Toast.LENGTH_SHORT).show()
            return
        }

        val permissionCheckCoarse = ContextCompat.checkSelfPermission(mMapActivity, ACCESS_COARSE_LOCATION)
        val permissionCheckFine = ContextCompat.checkSelfPermission(mMapActivity, ACCESS_FINE_LOCATION)

        if (permissionCheckCoarse == PackageManager.PERMISSION_GRANTED ||
                permissionCheckFine == PackageManager.PERMISSION_GRANTED) {
            mCurrentLocationBtn.isEnabled = false

            mSearchProgressSpinner.visibility = View.VISIBLE

            // Updates arrive on the calling thread's looper, so the callback can touch views
            // directly.
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.myLooper())
        } else {
            this.requestPermissions(arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
                    LOCATION_REQUEST_CODE)
        }
    }

    private fun returnToSettings() {
        mLocationSearchView.clearFocus()
        mMapActivity.showSettings()
    }

    /**
     * groupValues holds the whole match at index 0 plus the two captures, giving 3 entries. A
     * leading '+' is stripped because the locale format does not accept a plus sign. Both values
     * are rounded to 6 digits, so 29.4248912 becomes 29.424891.
     */
    private fun parseLatLonRegex(regex: Regex): Boolean {
        var result = false

        regex.find(mCurQuery)?.groupValues?.let {
            if (it.size == LAT_LON_REGEX_GROUP_COUNT) {

                val latitude = mLocalFormat.parse(it[LAT_GROUP_POS].removePrefix("+")).toDouble().round(LAT_LON_DIGITS)
                val longitude = mLocalFormat.parse(it[LON_GROUP_POS].removePrefix("+")).toDouble().round(LAT_LON_DIGITS)

                try {
                    // If MapLocation rejects the values, result stays false and mMapLocation keeps
                    // its earlier value.
                    mMapLocation = MapLocation(latitude, longitude)

                    result = true
                } catch (ex: MapLocationException) {
                    Log.e(javaClass.simpleName, getString(R.string.protective_distance_location_parse_issue_display))
                }
            }
        }

        return result
    }

    /**
     * The observer registered in onCreate sends this value on to the activity's zone.
     */
    private fun setLocation(selectedLocation: MapLocation?) {
        locationViewModel.setLocation(selectedLocation)
    }

    /**
     * Leaves the spinner unchanged. Only the list, the lat/lon button and the error text are
     * reset.
     */
    private fun showInitialViewState() {
        mLocationListAdapter.setAddresses(mLocationHistory.locations)
        mLatLonBtn.visibility = View.GONE
        clearSearchError()
    }

    /**
     * Formats with the resource's own pattern, not mLocalFormat, so how the preview looks depends
     * on that string.
     */
    private fun showUseLatLon() {
        mMapLocation?.let {
            mLatLonPreviewTextView.text = activity?.getString(
                    R.string.pdmap_lat_lon_preview_format,
                    it.latitude,
                    it.longitude)

            mLatLonBtn.visibility = View.VISIBLE
        }
    }

    /**
     * The help text is shown first and then hidden again if history exists, matching the rule used
     * in onViewCreated.
     */
    private fun showInactiveViewState() {
        mHelpDocContainer.visibility = View.VISIBLE
        mSearchProgressSpinner.visibility = View.GONE
        mLocationSearchView.clearFocus()

        if (mLocationHistory.locations.isNotEmpty()) {
            mHelpDocContainer.visibility = View.GONE
        }
    }

    private fun clearSearchError() {
        mSearchErrorTextView.text = ""
    }

    /**
     * In the raw string, "\$mDecimalSeparator" puts a backslash before the separator, so the regex
     * reads it as a literal character. Each value has up to three integer digits, then an optional
     * separator and fraction; one value separator follows, then any number of spaces.
     */
    private fun getLatLonRegex(): Regex {
        val separators = mValueSeparators.joinToString("")

        return Regex("""^([-+]?\d{1,3}\$mDecimalSeparator?\d*)[$separators][ ]*([-+]?\d{1,3}\$mDecimalSeparator?\d*)""")
    }

    companion object {
        /**
         * Must match the check in onRequestPermissionsResult.
         */
        private const val LOCATION_REQUEST_CODE = 1234
        private const val LOCATION_UPDATE_INTERVAL_MS = 5000
        private const val LOCATION_FAST_INTERVAL_MS = 5000
        private const val MINIMUM_DISPLACEMENT_METERS = 1.0f

        private const val LAT_LON_DIGITS = 6
        /**
         * Group 0 is the whole match, so the captures start at 1.
         */
        private const val LAT_GROUP_POS = 1
        private const val LON_GROUP_POS = 2
        private const val LAT_LON_REGEX_GROUP_COUNT = 3
        /**
         * Used only to build the example hint text in onViewCreated.
         */
        private const val LATITUDE_EXAMPLE = 29.42489
        private const val LONGITUDE_EXAMPLE = -98.459342
    }
}
