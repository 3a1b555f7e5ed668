/*
 * Robolectric tests that walk the ERG reference screens from the home list and check what each one
 * shows. Each test starts its own home screen. ErgTestSupport.clickRow and next then pass control
 * to the activity that was started. The private helpers chain from there: openReferenceMaterial
 * reaches the viewer, topics finds its list, tap clicks a row by title, and document finds the
 * WebView of the last document fragment.
 */
package gov.nih.nlm.erg2012

import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgHomeActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.about.AboutActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgReferenceMaterialViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.NotificationViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceDocumentFragment
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceWebViewClient
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferenceTest {

    /**
     * The list is looked up by id on each call rather than kept, because after a tap the next
     * title is found through this same lookup.
     */
    private fun ErgReferenceMaterialViewer.topics(): ListView {
        ErgTestSupport.idleUntil { true }
        return findViewById(R.id.erg_home_list)
    }

    private fun ListView.tap(title: String) {
        // first throws when no row's topicTitle equals title, so a missing topic fails the test
        // here. With equal titles the lowest position is taken, and a row that is not a
        // ReferenceTopic fails the cast.
        val position = (0 until adapter.count).first { (adapter.getItem(it) as ReferenceTopic).topicTitle == title }
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
        ErgTestSupport.idleUntil { true }
    }

    private fun ErgReferenceMaterialViewer.document(): WebView {
        // last() reads the final ReferenceDocumentFragment in the manager's list and throws when
        // there is none. requireView throws if that fragment has no view yet.
        val fragment = supportFragmentManager.fragments.filterIsInstance<ReferenceDocumentFragment>().last()
        return fragment.requireView().findViewById(R.id.web_view)
    }

    private fun openReferenceMaterial(): ErgReferenceMaterialViewer {
        val home = ErgTestSupport.startHome()
        ErgTestSupport.clickRow(home.homeList()!!, "Reference Material")
        return ErgTestSupport.next(home)
    }

    @Test
    fun aTopicLeadsToItsDocumentWithItsImageInlined() {
        val viewer = openReferenceMaterial()
        val topics = viewer.topics()
        assertEquals(listOf("User's Guide", "Identification", "BLEVE", "IED Safe Stand-off Distances", "Protective Distance Help"),
            (0 until topics.adapter.count).map { (topics.adapter.getItem(it) as ReferenceTopic).topicTitle })

        topics.tap("Identification")
        viewer.topics().tap("Introduction to Placards")
        // lastLoadDataWithBaseURL is Robolectric's record of the last loadDataWithBaseURL call, so
        // this is the HTML as the app handed it to the WebView, not a rendering.
        val html = shadowOf(viewer.document()).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("Sample text: placards show the hazard class."))
        assertTrue(html, html.contains("<img src=\"data:img/png;base64,iVBORw0KGgo"))
        assertEquals("Introduction to Placards", viewer.title)
    }

    @Test
    fun aLinkInsideADocumentOpensItsTarget() {
        val viewer = openReferenceMaterial()
        viewer.topics().tap("User's Guide")
        val web = viewer.document()
        val client = shadowOf(web).webViewClient as ReferenceWebViewClient
        // The client is called here as the WebView would call it on a link tap. A result of true
        // means the client handles the refEngine URL itself instead of letting the WebView load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(web, "refEngine://ref?topicType=ERG&fileName=p7_IntroToPlacards.html"))
        ErgTestSupport.idleUntil { true }
        assertTrue(shadowOf(viewer.document()).lastLoadDataWithBaseURL.data.contains("Introduction to Placards"))
    }

    @Test
    fun whatsNewMarksATopicReadOnTapAndTheHomeIconChangesOnceAllAreRead() {
        val home = ErgTestSupport.startHome()
        // Row 0 is read afresh on each call, so the icon reflects what the adapter holds after
        // onResume. What's New must be the first row.
        fun whatsNewIcon() = (home.homeList()!!.adapter.getItem(0) as ErgHomeActivity.ErgToolOptionRow).icon
        assertEquals("megaphone_alert_64x64", whatsNewIcon())

        ErgTestSupport.clickRow(home.homeList()!!, "What's New")
        val notices = ErgTestSupport.next<NotificationViewer>(home)
        val list = notices.findViewById<RecyclerView>(R.id.erg_tool_selector_list_view)
        for (position in 0 until list.adapter!!.itemCount) {
            val holder = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(position))
            @Suppress("UNCHECKED_CAST")
            (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView.performClick()
            val document = ErgTestSupport.next<ErgReferenceMaterialViewer>(notices)
            ErgTestSupport.idleUntil { true }
            assertEquals(holder.itemView.findViewById<TextView>(R.id.docTitle).text, document.title)
            // Until the last one is read, the home row still shows the unread icon
            home.onResume()
            // With two notices, as these expected values suppose, reading the first leaves one
            // unread, so the alert icon stays. Reading the second switches it to megaphone_64x64.
            assertEquals(if (position == 0) "megaphone_alert_64x64" else "megaphone_64x64", whatsNewIcon())
        }
    }

    @Test
    fun aboutShowsTheNameAndVersion() {
        val home = ErgTestSupport.startHome()
        ErgTestSupport.clickRow(home.homeList()!!, "About ERG")
        val about = ErgTestSupport.next<AboutActivity>(home)
        // The About text is the first child of the content view and must hold the name and the
        // version on two lines.
        val text = about.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("ERG\nVersion 3.3.0", text.text.toString())
    }
}
