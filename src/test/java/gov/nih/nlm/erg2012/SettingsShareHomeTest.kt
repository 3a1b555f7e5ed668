package gov.nih.nlm.erg2012

import android.content.ComponentName
import android.content.Intent
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        UniversalApplication.getErgMediator(home).showErgMaterial(home, ErgMaterial.findDisplayMaterials("chlorine").first())
        return ErgTestSupport.next(home)
    }

    @Test
    fun choosingMetricChangesTheDistancesThatAPageShows() {
        val home = ErgTestSupport.startHome()
        assertTrue(ErgTestSupport.shownHtml(showChlorine(home)).contains("<td>200 ft</td>"))
        ErgTestSupport.tapRow(openSettings(home), "Metric")
        assertTrue(ErgTestSupport.shownHtml(showChlorine(home)).contains("<td>60 m</td>"))
    }

    @Test
    fun clearHistoryEmptiesTheMaterialHistory() {
        val home = ErgTestSupport.startHome()
        val history = UniversalApplication.getErgMediator(home).getMaterialHistory(home)
        history.addMaterial(home, ErgMaterial.findDisplayMaterials("propane").first())
        assertEquals(1, history.getMaterials(UfLocale.base).size)

        ErgTestSupport.tapRow(openSettings(home), "Clear History")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ErgTestSupport.idleUntil { true }
        assertEquals(0, history.getMaterials(UfLocale.base).size)
    }

    @Test
    fun languageOpensTheSystemSettingsAndResetHelpShowsTheHomeHelpAgain() {
        val home = ErgTestSupport.startHome()
        val settings = openSettings(home)
        ErgTestSupport.tapRow(settings, "Language Settings")
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(home.application).nextStartedActivity.action)

        ErgTestSupport.tapRow(settings, "Reset Help Screens")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ErgTestSupport.idleUntil { true }
        ErgTestSupport.homeController.pause().resume()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.overlays).visibility)
    }

    @Test
    fun shareSendsTheLinkThatTheScreensHandlerBuilt() {
        val viewer = showChlorine(ErgTestSupport.startHome())
        shadowOf(viewer).clickMenuItem(R.id.menu_item_share)
        val chooser = shadowOf(viewer).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://erg.example.org/erg/material?materialName=Chlorine&materialUn=1017", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Chlorine", chooser.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun goingHomeWithAMessageShowsItOnTheRunningHomeScreen() {
        val home = ErgTestSupport.startHome()
        val info = home.packageManager.getActivityInfo(ComponentName(home, ErgHomeActivity::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)

        val page = showChlorine(home)
        UniversalApplication.getErgMediator(page).goHome(page, "The link could not be opened.")
        val launcher = Robolectric.buildActivity(Erg2024Launcher::class.java, shadowOf(page).nextStartedActivity).setup().get()
        ErgTestSupport.homeController.newIntent(shadowOf(launcher).nextStartedActivity)
        assertEquals("The link could not be opened.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun theHomeMenuItemGoesHome() {
        val page = showChlorine(ErgTestSupport.startHome())
        shadowOf(page).clickMenuItem(R.id.homeMenuItem)
        assertEquals(Erg2024Launcher::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
