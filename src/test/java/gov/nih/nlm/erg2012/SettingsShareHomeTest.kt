/*
 * Robolectric tests that drive the ERG screens from a running home activity and check what each
 * screen shows or which intent it starts. Helpers open the settings list from the home menu, show
 * the first display material matched by "chlorine" through the mediator, and run a search whose
 * box is typed in and then emptied. Each test starts its own home activity with ErgTestSupport.
 * When a screen starts another, the test reads that intent from the shadow of the screen that
 * started it.
 */
package gov.nih.nlm.erg2012

import android.content.ComponentName
import android.content.Intent
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.loader.app.LoaderManager
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgMapActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.SearchMaterialActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsShareHomeTest {

    private fun openSettings(home: ErgHomeActivity): RecyclerView {
        shadowOf(home).clickMenuItem(R.id.settings)
        val settings = ErgTestSupport.next<ErgSettingsActivity>(home)
        ErgTestSupport.idleUntil { true }
        return settings.findViewById(R.id.erg_tool_selector_list_view)
    }

    private fun showChlorine(home: ErgHomeActivity): GuidePageViewer {
        // first() throws if no display material matches "chlorine", so every test using this
        // helper depends on that material being in the data.
        UniversalApplication.getErgMediator(home).showErgMaterial(home, ErgMaterial.findDisplayMaterials("chlorine").first())
        return ErgTestSupport.next(home)
    }

    @Test
    fun choosingMetricChangesTheDistancesThatAPageShows() {
        val home = ErgTestSupport.startHome()
        assertTrue(ErgTestSupport.shownHtml(showChlorine(home)).contains("<td>200 ft</td>"))
        // The chlorine page is opened again after tapping Metric, so the second page is built with
        // the new unit setting: 200 ft before, 60 m after.
        ErgTestSupport.tapRow(openSettings(home), "Metric")
        assertTrue(ErgTestSupport.shownHtml(showChlorine(home)).contains("<td>60 m</td>"))
    }

    /** Opens "Search by Name or ID", types in its box and empties it again. */
    private fun searchWithEmptyBox(home: ErgHomeActivity): SearchMaterialActivity {
        ErgTestSupport.clickRow(home.homeList()!!, "Search by Name or ID")
        val search = ErgTestSupport.next<SearchMaterialActivity>(home)
        // Loaders come from the search activity's first fragment; first() throws if no fragment is
        // attached yet.
        val loaders = LoaderManager.getInstance(search.supportFragmentManager.fragments.first())
        // The box gets "chl" and then "", so the list reflects an emptied query rather than one
        // never typed. The wait after each query stops the next step from racing a running loader.
        listOf("chl", "").forEach {
            (search.supportActionBar!!.customView as SearchView).setQuery(it, false)
            ErgTestSupport.idleUntil { !loaders.hasRunningLoaders() }
        }
        return search
    }

    @Test
    fun theSearchScreenListsTheMappedMaterialsUntilClearHistory() {
        val home = ErgTestSupport.startHome()
        val page = showChlorine(home)
        // Opening the map for chlorine is what puts Chlorine in the list that an empty search
        // shows.
        shadowOf(page).clickMenuItem(R.id.show_map)
        ErgTestSupport.next<ErgMapActivity>(page)

        val list = searchWithEmptyBox(home).findViewById<ListView>(android.R.id.list)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("Chlorine"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ErgMaterial).name })

        ErgTestSupport.tapRow(openSettings(home), "Clear History")
        // The positive button confirms the clear. After that, the empty search shows the overlay
        // in place of the mapped list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ErgTestSupport.idleUntil { true }
        assertEquals(View.VISIBLE, searchWithEmptyBox(home).findViewById<View>(R.id.overlay).visibility)
    }

    @Test
    fun languageOpensTheSystemSettingsAndResetHelpShowsTheHomeHelpAgain() {
        val home = ErgTestSupport.startHome()
        val settings = openSettings(home)
        ErgTestSupport.tapRow(settings, "Language Settings")
        // The language row leaves the app for the system locale screen, so the started intent is
        // read from the application shadow.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(home.application).nextStartedActivity.action)

        ErgTestSupport.tapRow(settings, "Reset Help Screens")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ErgTestSupport.idleUntil { true }
        // Pausing and resuming makes home show its help overlays again after the reset.
        ErgTestSupport.homeController.pause().resume()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.overlays).visibility)
    }

    @Test
    @Config(qualifiers = "fr")
    fun aFrenchDeviceGetsFrenchOnceTheAppSupportsIt() {
        // The locale is read before the app has set the locales that it supports
        UfLocale.supportedLocales = arrayOf(UfLocale.base)
        // With only the base locale supported, the fr device qualifier cannot be chosen yet.
        // Starting home must widen the supported set before fr becomes preferred.
        assertEquals(UfLocale.base, UfLocale.preferred)
        ErgTestSupport.startHome()
        assertEquals(UfLocale.fr, UfLocale.preferred)
    }

    @Test
    fun shareSendsTheLinkThatTheScreensHandlerBuilt() {
        val viewer = showChlorine(ErgTestSupport.startHome())
        shadowOf(viewer).clickMenuItem(R.id.menu_item_share)
        // Share starts a chooser: the send intent sits in its EXTRA_INTENT and the material name
        // is the chooser title.
        val chooser = shadowOf(viewer).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text carries the material name and UN number as query parameters of the
        // screen's link.
        assertEquals("https://erg.example.org/erg/material?materialName=Chlorine&materialUn=1017", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Chlorine", chooser.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun goingHomeWithAMessageShowsItOnTheRunningHomeScreen() {
        val home = ErgTestSupport.startHome()
        val info = home.packageManager.getActivityInfo(ComponentName(home, ErgHomeActivity::class.java), 0)
        // singleTask launch mode lets the launcher's intent reach this running home through
        // newIntent instead of making a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)

        val page = showChlorine(home)
        UniversalApplication.getErgMediator(page).goHome(page, "The link could not be opened.")
        // goHome starts the launcher. Building the launcher yields the intent it starts, which is
        // then handed to the running home so the message appears in an alert dialog.
        val launcher = Robolectric.buildActivity(Erg2024Launcher::class.java, shadowOf(page).nextStartedActivity).setup().get()
        ErgTestSupport.homeController.newIntent(shadowOf(launcher).nextStartedActivity)
        assertEquals("The link could not be opened.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun theHomeMenuItemGoesHome() {
        val page = showChlorine(ErgTestSupport.startHome())
        shadowOf(page).clickMenuItem(R.id.homeMenuItem)
        // The home menu item goes through Erg2024Launcher rather than starting the home activity
        // directly.
        assertEquals(Erg2024Launcher::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
