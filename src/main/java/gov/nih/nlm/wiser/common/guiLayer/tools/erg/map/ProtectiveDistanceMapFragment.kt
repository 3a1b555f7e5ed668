/*
 * Shows a hazardous-spill protective-distance zone on a Google map and keeps the drawing in step
 * with a shared zone model. The fragment observes the zone and redraws it on every change. The map
 * arrives asynchronously, so drawing is skipped until the map is set. A long press moves the
 * spill, and a zoom dialog can frame the spill, the user's last known location, or both. Location
 * actions first need permission, and a result routed back by request code retries the same action.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnSuccessListener

import gov.nih.nlm.utility.GuiUtil
import gov.nih.nlm.utility.dataAccess.ext.toLocalString
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments
import gov.nih.nlm.wiser.common.link.ShareDelegate
import gov.nih.nlm.wiser.common.link.ShareHandler

import java.util.Locale
import java.util.Observable
import java.util.Observer

class ProtectiveDistanceMapFragment
    : Fragment(),
      GoogleApiClient.ConnectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener,
      Observer,
      GoogleMap.OnMapLoadedCallback,
      GoogleMap.OnMarkerDragListener,
      GoogleMap.OnMapLongClickListener,
      ShareDelegate
{
    // Assigned in onResume only when a child SupportMapFragment carries MAP_FRAGMENT_TAG; initMap
    // reads it right after, so that child must exist by then.
    private lateinit var mMapFragment: SupportMapFragment
    // Set only inside the getMapAsync callback; redrawZone checks isInitialized, but the zoom
    // actions and long-press handler assume it is already set.
    private lateinit var mMap: GoogleMap
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var mZoomOptionsDialog: AlertDialog
    // Created in the same callback that sets mMap, so once mMap is initialized this is too.
    private lateinit var mPdShape: ProtectiveDistanceShape
    private lateinit var mLegend: View
    // Shared model taken from the hosting MapActivity; this fragment both observes it and writes
    // its location on long press.
    private lateinit var mZone: ErgProtectiveZone

    private val mShareHandler = ShareHandler(this)

    // selection is the item index in the zoom options dialog
    private enum class ZoomOption(val selection: Int, val resourceStringId: Int) {
        Spill(0, R.string.pdmap_zoomspill),
        You(1, R.string.pdmap_zoomyou),
        SpillAndYou(2, R.string.pdmap_zoomspillyou)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must be a MapActivity; the cast throws otherwise, here and in several
        // later methods.
        mZone  = (activity as MapActivity).zone

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)

        val builder = AlertDialog.Builder(activity as MapActivity)
            .setTitle(R.string.pdmap_zoomtitle)

        // Labels come out in enum declaration order, which is the index the click handler receives
        // as which.
        val options = ZoomOption
                .values()
                .map { getString(it.resourceStringId) }

        // A tap on item 1 gives which == 1, matching You.selection, so showYou runs.
        mZoomOptionsDialog = builder
            .setItems(options.toTypedArray())
            { _, which ->
                if (which == ZoomOption.Spill.selection) {
                    showSpill()
                } else if (which == ZoomOption.SpillAndYou.selection) {
                    showSpillAndYou()
                } else if (which == ZoomOption.You.selection) {
                    showYou()
                }
            }
            .create()

        // Shows Play Services' own error dialog when services are missing, disabled or need an
        // update; other statuses pass silently.
        initGooglePlayServices()

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.protective_distance_map, container, false)

        mLegend = view.findViewById(R.id.mapLegend)

        return view
    }

    override fun onResume() {
        super.onResume()

        (childFragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG) as? SupportMapFragment)?.let {
            // If the tagged child is absent, mMapFragment keeps any earlier value, and on first
            // resume it stays uninitialized.
            mMapFragment = it
        }

        // Map loading is asynchronous, so on the first resume the redrawZone below finds mMap
        // unset and does nothing. Drawing then waits for the onMapLoaded callback.
        initMap()
        redrawZone()

        // Registering and then calling update directly catches up on any zone changes made while
        // paused, when no observer was attached.
        mZone.addObserver(this)
        update(mZone, null)
    }

    override fun onPause() {
        super.onPause()

        // Detaching here stops zone changes from redrawing a map that is not visible; onResume
        // re-syncs.
        mZone.deleteObserver(this)
    }

    // Registered in initMapUiSettings; redraws once the map has finished loading.
    override fun onMapLoaded() {
        redrawZone()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing drops any items already in the menu, so only the share item, this screen's menu
        // and the default menu remain, in that order.
        menu.clear()
        mShareHandler.addShareItem(menu, inflater)
        inflater.inflate(R.menu.protective_distance_menu, menu)
        inflater.inflate(R.menu.default_menu, menu)

        activity?.setTitle(R.string.title_activity_protective_distance)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The share handler gets the first look; only when it declines does the item id dispatch
        // below run.
        if (mShareHandler.onOptionsItemSelected(activity!!, item))
        {
            return true
        }

        when (item.itemId) {
            R.id.protectiveDistanceMapSetting -> (activity as MapActivity).showSettings()
            R.id.show_spill ->
            {
                mZoomOptionsDialog.show()
            }
            R.id.pd_refdoc ->
            {
                ErgRefHelpDocuments.mapTopic(resources)?.let {
                    UniversalApplication.getErgMediator(activity!!).showReferenceTopic(activity!!, it)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    // Arguments are ignored; any notification triggers a full redraw from the zone's current
    // state.
    override fun update(o: Observable?, arg: Any?) {
        redrawZone()
    }

    override fun onMarkerDragStart(marker: Marker) {
    }

    override fun onMarkerDrag(marker: Marker) {
    }

    override fun onMarkerDragEnd(marker: Marker) {
    }

    // Clears the map first, then moves the spill to the pressed point and redraws the zone around
    // it.
    override fun onMapLongClick(coord: LatLng) {
        mMap.clear()
        mZone.location = MapLocation(coord.latitude, coord.longitude)
        redrawZone()
    }

    // Only the first result is checked, which is coarse location given the order requested. On
    // grant, the request code selects which action to retry. A denial or an empty result shows the
    // toast.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                SHOW_YOU_REQUEST_CODE -> showYou()
                SHOW_SPILL_AND_YOU_REQUEST_CODE -> showSpillAndYou()
            }
        } else {
            Toast.makeText(activity, getString(R.string.pdmap_cannot_getcurrent_location), Toast.LENGTH_LONG).show()
        }
    }

    // Share link built by the host activity from the current zone.
    override val appLink: Uri
        get() = (activity as MapActivity).linkHandler.buildLink(mZone)

    override val chooserTitle: String
        get() = getString(R.string.Share_Map_Title, (activity as MapActivity).mappableName)

    private fun initGooglePlayServices() {
        val apiStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)

        if (apiStatus == ConnectionResult.SERVICE_MISSING
                || apiStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || apiStatus == ConnectionResult.SERVICE_DISABLED)
        {
            GoogleApiAvailability.getInstance().getErrorDialog(activity, apiStatus, 1).show()
        }
    }

    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    private fun initMap() {
        // The callback runs later, once the map is ready; every map-dependent field is set here.
        mMapFragment.getMapAsync {
            this.mMap = it
            mPdShape = ProtectiveDistanceShape(mMap, activity)

            if (mZone.canBeDrawn()) {
                // Centres on the spill at zoom 12; location!! throws if canBeDrawn passes while
                // location is null.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(mZone.location!!.latitude, mZone.location!!.longitude), 12f))
            }

            initMapUiSettings()
        }
    }

    private fun initMapUiSettings() {
        val mapUiSettings = mMap.uiSettings
        // The built-in buttons are hidden; camera moves go through the zoom options dialog
        // instead.
        mapUiSettings.isMyLocationButtonEnabled = false
        mapUiSettings.isZoomControlsEnabled = false
        mMap.setOnMarkerDragListener(this)
        mMap.setOnMapLongClickListener(this)
        mMap.setOnMapLoadedCallback(this)
    }

    private fun redrawZone() {
        // If any condition fails, nothing is cleared and the previous drawing stays on screen.
        if (this::mMap.isInitialized && mZone.canBeDrawn() && mZone.distance != null) {
            mMap.clear()

            // The camera moves before the new shape is drawn, so it uses whatever spill bounds
            // mPdShape reports at that moment.
            showSpill()
            mMap.mapType = mZone.mapType.toGoogleType()
            mPdShape.setFillColor(mZone.overlayColor)

            // Keeps the legend swatch the same color as the overlay.
            mLegend.findViewById<View>(R.id.no_fire_key).setBackgroundColor(mZone.overlayColor)

            val distance = mZone.distance!!
            val isDownwind = distance.isDownwindEvac
            val spillTitle = getSpillTitle(activity!!)
            val spillActionDistance = getSpillActionDistanceLabel(activity!!)
            // Drawing takes the downwind flag along with the two labels built below.
            mPdShape.drawShape(mZone, isDownwind, spillTitle, spillActionDistance)

            // The legend is shown only when fire distances are set to show.
            mLegend.visibility = if (mZone.shouldDisplayFireDistances == FireDistanceDisplayOptions.show) View.VISIBLE else View.GONE
        }
    }

    private fun getSpillTitle(context: Context): String {
        val formatted = context.getString(R.string.Erg_Prot_Info_SizeAtTime)
        val size = mZone.spillSize.toLocalString(context)
        // Time of day is lowercased in the default locale before being placed in the format.
        val day = mZone.timeOfDay.toLocalString(context)?.lowercase(Locale.getDefault())
        return String.format(formatted, size, day)
    }

    // Returns "" when there is no isolation label. With an isolation label but a null or empty
    // protective label, it uses the isolation-only format. Otherwise it picks the downwind or
    // evacuation format from isDownwindEvac.
    private fun getSpillActionDistanceLabel(context: Context): String {
        val distance = mZone.distance
        val iso = distance?.isolationRadiusLabel
        val prot = distance?.protActionDistanceLabel
        var actDir = ""

        if (iso != null) {
            actDir = if (prot.isNullOrEmpty()) {
                val formatted = context.getString(R.string.Erg_Prot_Info_IsolationFormat)
                String.format(formatted, iso)
            }
            else {
                // The == true comparison treats a null distance as not downwind.
                val formatKey = if (distance?.isDownwindEvac == true)
                {
                    R.string.Erg_Prot_Info_IsolationAndDownwindFormat
                }
                else
                {
                    R.string.Erg_Prot_Info_IsolationAndEvacuationFormat
                }

                val formatted = context.getString(formatKey)
                String.format(formatted, iso, prot)
            }
        }

        return actDir
    }

    private fun showSpill() {
        // Until the shape reports it is ready, the camera stays put.
        if (mPdShape.isReadyToMap) {
            val boundsBuilder = mPdShape.spillBoundsBuilder
            mMap.animateCamera(createCameraUpdate(boundsBuilder.build()))
        }
    }

    private fun showYou() {
        // A null last location, meaning none is known, leaves the camera unchanged.
        getCurrentLocation(OnSuccessListener {
            if (it != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 12f))
            }
        }, SHOW_YOU_REQUEST_CODE)
    }

    private fun showSpillAndYou() {
        getCurrentLocation(OnSuccessListener {
            if (it != null) {
                val boundsBuilder = mPdShape.spillBoundsBuilder
                // Adding the user's point widens the spill bounds so that both fit in one view.
                boundsBuilder.include(LatLng(it.latitude, it.longitude))
                mMap.animateCamera(createCameraUpdate(boundsBuilder.build()))
            }
        }, SHOW_SPILL_AND_YOU_REQUEST_CODE)
    }

    // The bounds box is the full screen width by the height minus the action bar. For example,
    // 1080×1920 with a 168 px bar gives 1080×1752, inset by BOUND_PADDING. Returns null when no
    // activity is attached.
    private fun createCameraUpdate(bounds: LatLngBounds): CameraUpdate? {
        val displayMetricsWidth = activity?.resources?.displayMetrics?.widthPixels
        val displayMetricsHeight = activity?.resources?.displayMetrics?.heightPixels
        var cameraUpdate: CameraUpdate? = null

        if (displayMetricsWidth != null && displayMetricsHeight != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, displayMetricsWidth, displayMetricsHeight - getActionBarHeightPx(), BOUND_PADDING)
        }

        return cameraUpdate
    }

    // With location services off, it shows a toast and stops. With either permission granted, it
    // turns on the my-location layer and asks for the last known location. Otherwise it requests
    // both permissions, and the outcome returns through onRequestPermissionsResult with
    // requestCode.
    private fun getCurrentLocation(locationSuccessListener: OnSuccessListener<in Location>, requestCode: Int) {

        val locationService = (activity as MapActivity).isLocationServiceOn()
        if (!locationService) {
            Toast.makeText(activity, getString(R.string.pdmap_enable_location_service), Toast.LENGTH_SHORT).show()
        } else {
            val permissionFineLocation = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_COARSE_LOCATION)
            val permissionCoarseLocation = ContextCompat.checkSelfPermission(activity!!, Manifest.permission.ACCESS_FINE_LOCATION)

            // Either permission is enough, because the two checks are ORed.
            if (permissionFineLocation == PackageManager.PERMISSION_GRANTED || permissionCoarseLocation == PackageManager.PERMISSION_GRANTED) {
                // Turning on the my-location layer needs a location permission, which is why it
                // follows the check.
                mMap.isMyLocationEnabled = true
                mFusedLocationProviderClient.lastLocation.addOnSuccessListener(locationSuccessListener)
            } else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
            }
        }
    }

    private fun getActionBarHeightPx(): Int {
        // The 48 dp fallback is used only when the theme does not resolve actionBarSize.
        var actionBarHeightPx = GuiUtil.dpToPixel(activity, DEFAULT_ACTION_BAR_HEIGHT_DP)
        val tv = TypedValue()

        if (activity?.theme?.resolveAttribute(android.R.attr.actionBarSize, tv, true) == true) {
            actionBarHeightPx = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

        return actionBarHeightPx
    }

    companion object {
        /**
         * Padding in pixels around the bounds passed to newLatLngBounds.
         */
        private const val BOUND_PADDING = 70
        private const val DEFAULT_ACTION_BAR_HEIGHT_DP = 48
        /**
         * Must match the tag under which the child SupportMapFragment is added, or onResume will
         * not find it.
         */
        private const val MAP_FRAGMENT_TAG = "protective_distance_map_fragment"
        /**
         * The two request codes tell onRequestPermissionsResult whether to retry showYou or
         * showSpillAndYou.
         */
        private const val SHOW_YOU_REQUEST_CODE = 1235
        private const val SHOW_SPILL_AND_YOU_REQUEST_CODE = 1236
    }
}
