/*
 * Starts the app from its launcher on the sample database and checks the exact rows the home list
 * shows, in order.
 */
package gov.nih.nlm.erg2012

import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherUnpacksTheDatabaseAndShowsTheHomeRows() {
        val home = ErgTestSupport.startHome()
        val list = home.homeList()!!
        // Each adapter item is an ErgToolRow, and its text is what the row displays.
        val rows = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ErgHomeActivity.ErgToolRow).text }
        // What the home screen shows, for the README's start command
        println("${home.title}: ${rows.joinToString(" | ")}")
        // The comparison covers both order and count, so adding, removing or renaming a home row
        // fails this test.
        assertEquals(listOf("What's New", "Search", "Search by Name or ID", "Search by Image", "Browse",
            "Guide Pages", "Reference Material", "About", "About ERG"), rows)
    }
}
