/*
 * Drives the protective distance map end to end with a sample material. It opens the map from a
 * guide page menu, enters a spill location and a wind direction through the settings screens, and
 * plots. Then it checks the GoogleMap that Robolectric captured: the isolation circle, the spill
 * marker and the downwind reach of the zone. Each helper waits on the looper until the fragment it
 * expects appears, because the settings, location, wind and plot screens are swapped in
 * asynchronously.
 */
package gov.nih.nlm.erg2012

import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.MapLocationFragment
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ProtectiveDistanceMapFragment
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.WindManualFragment
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.WindSelectFragment
import androidx.viewpager.widget.ViewPager
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgMapActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.MapSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTest {

    private fun openMap(name: String): ErgMapActivity {
        val home = ErgTestSupport.startHome()
        UniversalApplication.getErgMediator(home).showErgMaterial(home, ErgMaterial.findDisplayMaterials(name).first())
        val page = ErgTestSupport.next<GuidePageViewer>(home)
        // The map is reached through the guide page's show_map menu item, not through a link.
        shadowOf(page).clickMenuItem(R.id.show_map)
        val map = ErgTestSupport.next<ErgMapActivity>(page)
        ErgTestSupport.idleUntil { true }
        return map
    }

    /** Enters a latitude and longitude in the location settings and chooses them. */
    private fun ErgMapActivity.enterLocation(latitudeLongitude: String) {
        // The spill location is set on its own fragment, opened from the settings list row.
        ErgTestSupport.tapRow(findViewById(R.id.map_settings_list), "Spill Location")
        ErgTestSupport.idleUntil { supportFragmentManager.fragments.any { it is MapLocationFragment } }
        (supportActionBar!!.customView as SearchView).setQuery(latitudeLongitude, false)
        ErgTestSupport.idleUntil { findViewById<View>(R.id.use_lat_lon_btn).visibility == View.VISIBLE }
        findViewById<View>(R.id.use_lat_lon_btn).performClick()
        // After the location is chosen, the activity returns to the settings list, which the next
        // helper taps.
        ErgTestSupport.idleUntil { findViewById<View>(R.id.map_settings_list) != null }
    }

    /** Chooses the direction on the wind rose of the wind direction setting, then goes back. */
    private fun ErgMapActivity.chooseWindDirection(degrees: Int) {
        ErgTestSupport.tapRow(findViewById(R.id.map_settings_list), "Wind Direction")
        ErgTestSupport.idleUntil { supportFragmentManager.fragments.any { it is WindSelectFragment } }
        // The wind manual fragment is created only after the pager moves to page 1, which is why
        // the page is changed before the fragment is looked up.
        findViewById<ViewPager>(R.id.pager).currentItem = 1
        ErgTestSupport.idleUntil { true }
        val windSelect = supportFragmentManager.fragments.filterIsInstance<WindSelectFragment>().first()
        windSelect.childFragmentManager.fragments.filterIsInstance<WindManualFragment>().first().setWindDirection(degrees)
        // Going back returns to the settings list with the direction kept.
        onBackPressed()
        ErgTestSupport.idleUntil { findViewById<View>(R.id.map_settings_list) != null }
    }

    private fun ErgMapActivity.plot(): GoogleMap {
        shadowOf(this).clickMenuItem(R.id.plot)
        ErgTestSupport.idleUntil { supportFragmentManager.fragments.any { it is ProtectiveDistanceMapFragment } }
        val mapFragment = supportFragmentManager.fragments.filterIsInstance<ProtectiveDistanceMapFragment>().first()
            .childFragmentManager.findFragmentByTag("protective_distance_map_fragment") as SupportMapFragment
        var map: GoogleMap? = null
        // The callback is expected to run during getMapAsync; if it ran later, map would still be
        // null and !! would throw.
        mapFragment.getMapAsync { map = it }
        return map!!
    }

    @Test
    fun theZoneDrawnHasTheIsolationRadiusAndTheDownwindDistanceOfTheData() {
        val map = openMap("chlorine")
        map.enterLocation("38.9, -77.1")
        map.chooseWindDirection(90)
        val drawn = map.plot()
        // Chlorine, a large spill at night (the defaults): Table 3, rail tank car, 1000 m and 11 km
        assertEquals(listOf(1000.0), drawn.circles.map { it.radius })
        // The downwind reach is compared with a tolerance of 0.1%, here 11 m, because the arc is
        // made of straight segments.
        assertEquals(11000.0, drawn.downwindReach(), 11000 * 0.001)
        // The single marker sits exactly at the entered coordinates.
        assertTrue(drawn.markers.single().position.let { it.latitude == 38.9 && it.longitude == -77.1 })

        // By day the zone is smaller: 7.5 km
        map.showSettings()
        ErgTestSupport.idleUntil { true }
        // Picking the Day row changes the time of day, and the plot is redrawn with the smaller
        // daytime distance.
        ErgTestSupport.tapRow(map.findViewById(R.id.map_settings_list), "Day")
        assertEquals(7500.0, map.plot().downwindReach(), 7500 * 0.001)
    }

    /** How far the arc of the drawn protective action zone lies from the spill, in metres. */
    private fun GoogleMap.downwindReach(): Double {
        val spill = markers.single().position
        // The zone is taken to be the polygon with the most points, meaning the arc, and its
        // farthest point from the spill is the reach.
        return polygons.maxBy { it.points.size }.points.maxOf { point ->
            val dLat = Math.toRadians(point.latitude - spill.latitude)
            val dLon = Math.toRadians(point.longitude - spill.longitude)
            val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(spill.latitude)) *
                    Math.cos(Math.toRadians(point.latitude)) * Math.sin(dLon / 2).let { it * it }
            // This is the haversine distance with an Earth radius of 6,371,000 m. For example, a
            // point 0.1° due north gives dLat ≈ 0.001745 rad, a ≈ 7.6e-7, and
            // 2·6371000·asin(0.000873) ≈ 11,120 m.
            2 * 6371000.0 * Math.asin(Math.sqrt(a))
        }
    }

    @Test
    fun aLatitudeWithALeadingPlusSignIsALocation() {
        val map = openMap("chlorine")
        // A leading plus sign on the latitude must still be accepted, leaving the marker at the
        // same coordinates.
        map.enterLocation("+38.9, -77.1")
        map.chooseWindDirection(90)
        assertTrue(map.plot().markers.single().position.let { it.latitude == 38.9 && it.longitude == -77.1 })
    }

    @Test
    fun withoutALocationTheSettingsComeFirst() {
        // With no spill location set yet, the map opens on its settings instead of plotting.
        val map = openMap("chlorine")
        assertTrue(map.supportFragmentManager.fragments.any { it is MapSettingsFragment })
    }
}
