/*
 * Robolectric tests of the name-or-ID search: typing into the action bar's SearchView, reading the
 * materials the list then holds, and tapping a row to start the guide page viewer. The search
 * helper returns the list's contents so each test can compare names.
 */
package gov.nih.nlm.erg2012

import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.loader.app.LoaderManager
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.SearchMaterialActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchMaterialTest {

    private fun openSearch(): SearchMaterialActivity {
        val home = ErgTestSupport.startHome()
        ErgTestSupport.clickRow(home.homeList()!!, "Search by Name or ID")
        return ErgTestSupport.next(home)
    }

    private fun SearchMaterialActivity.search(text: String): List<ErgMaterial> {
        (supportActionBar!!.customView as SearchView).setQuery(text, false)
        val list = findViewById<ListView>(android.R.id.list)
        // The loaders come from the first fragment in the manager. The list is read only after
        // idleUntil is given the condition that none of them is still running.
        val loaders = LoaderManager.getInstance(supportFragmentManager.fragments.first())
        ErgTestSupport.idleUntil { !loaders.hasRunningLoaders() }
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as ErgMaterial }
    }

    @Test
    fun searchByNameFindsTheMaterialsAndATapOpensItsGuidePage() {
        val search = openSearch()
        assertEquals(listOf("Ammonia, anhydrous", "Anhydrous ammonia"), search.search("ammonia").map { it.name })

        val list = search.findViewById<ListView>(android.R.id.list)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val viewer = ErgTestSupport.next<GuidePageViewer>(search)
        // Row 0, Ammonia, anhydrous, must open guide 125, and its name becomes the viewer's title.
        assertEquals(125, viewer.intent.getIntExtra("guide_num", 0))
        assertEquals("Ammonia, anhydrous", viewer.title)
    }

    @Test
    fun searchByUnNumberFindsItsMaterial() {
        assertEquals(listOf("Chlorine"), openSearch().search("1017").map { it.name })
    }

    @Test
    fun textThatMatchesNothingShowsTheHelpInsteadOfTheList() {
        val search = openSearch()
        assertEquals(listOf<ErgMaterial>(), search.search("zzz"))
        // When nothing matches, the list is hidden with GONE rather than left empty on screen.
        assertEquals(View.GONE, search.findViewById<View>(android.R.id.list).visibility)
    }
}
