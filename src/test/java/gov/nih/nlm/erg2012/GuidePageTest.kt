/*
 * Exercises the guide page screens: browsing the list, opening single pages through the mediator,
 * picking units for a material's distances, and opening several guides as tabs. Each test starts
 * the home screen first so that the sample database is unpacked. The pages are then reached either
 * through home rows or through direct UniversalApplication.getErgMediator calls, and the shown
 * HTML or the tab titles are checked.
 */
package gov.nih.nlm.erg2012

import androidx.viewpager.widget.ViewPager
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.browseGuidePages.BrowseGuidePages
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.MultiGuidePageViewer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuidePageTest {

    private fun showMaterial(name: String): GuidePageViewer {
        val home = ErgTestSupport.startHome()
        // Opens the first display material that the given name finds, then returns the
        // GuidePageViewer that this starts.
        UniversalApplication.getErgMediator(home).showErgMaterial(home, ErgMaterial.findDisplayMaterials(name).first())
        return ErgTestSupport.next(home)
    }

    @Test
    fun browseListsTheGuidePagesAndATapShowsThatPage() {
        val home = ErgTestSupport.startHome()
        ErgTestSupport.clickRow(home.homeList()!!, "Guide Pages")
        val browse = ErgTestSupport.next<BrowseGuidePages>(home)
        val list = browse.homeList()!!
        // The browse list's items are the plain title strings; the sample database has five guide
        // pages.
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }
        assertEquals("124 - GASES - TOXIC AND/OR CORROSIVE - OXIDIZING", rows[1])
        assertEquals(5, rows.size)

        // Tapping position 1 opens guide 124, the title checked above.
        list.performItemClick(null, 1, 1)
        val html = ErgTestSupport.shownHtml(ErgTestSupport.next<GuidePageViewer>(browse))
        assertTrue(html.contains("GUIDE 124"))
        assertTrue(html.contains("Sample text: toxic; may be fatal if inhaled."))
        // Only the tapped guide is rendered, not its neighbours.
        assertFalse(html.contains("GUIDE 125"))
    }

    @Test
    fun aPageWithOneSentenceIsShownAsLeftBlank() {
        val home = ErgTestSupport.startHome()
        UniversalApplication.getErgMediator(home).showGuidePage(home, 129)
        // Guide 129's page in the sample database has only one sentence, and the test expects it
        // to be shown as intentionally blank.
        assertTrue(ErgTestSupport.shownHtml(ErgTestSupport.next<GuidePageViewer>(home)).contains("Guide 129 is intentionally left blank."))
    }

    @Test
    fun aMaterialWithInhalationHazardRowsShowsItsDistancesInTheUnitsSet() {
        val imperial = ErgTestSupport.shownHtml(showMaterial("chlorine"))
        assertTrue(imperial, imperial.contains("<td>200 ft</td>"))
        assertTrue(imperial, imperial.contains("Rail tank car"))

        // Home is started here only to have a context for setUnitSystem; showMaterial then starts
        // home again, and the metric setting has to survive that.
        val home = ErgTestSupport.startHome()
        UniversalApplication.setUnitSystem(home, UnitSystem.Metric)
        val metric = ErgTestSupport.shownHtml(showMaterial("chlorine"))
        assertTrue(metric, metric.contains("<td>60 m</td>"))
    }

    @Test
    fun severalGuideNumbersOpenAsTabs() {
        val home = ErgTestSupport.startHome()
        // Passing two guide numbers opens the tabbed viewer rather than a GuidePageViewer.
        UniversalApplication.getErgMediator(home).showGuidePages(home, arrayListOf(115, 124))
        val tabs = ErgTestSupport.next<MultiGuidePageViewer>(home)
        val pager = tabs.findViewById<ViewPager>(R.id.pager)
        val adapter = pager.adapter!!
        assertEquals(listOf("Guide 115", "Guide 124"), (0 until adapter.count).map { adapter.getPageTitle(it).toString() })
        // The activity title follows the selected tab only after the looper runs.
        ErgTestSupport.idleUntil { true }
        assertEquals("Guide 115", tabs.title)
        // Switching to the second page changes the title to that page's guide.
        pager.currentItem = 1
        ErgTestSupport.idleUntil { true }
        assertEquals("Guide 124", tabs.title)
    }
}
