/*
 * Covers the BLEVE and IED screens, reached the way a user gets there: home, then Reference
 * Material, then the matching topic, which the viewer diverts to its own activity. For each
 * screen, the tests read the selector's row texts, tap one row, and search the shown HTML for
 * table cells. Each screen is checked in the default units and in metric units, set before
 * navigating.
 */
package gov.nih.nlm.erg2012

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve.BleveActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied.IedActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgReferenceMaterialViewer
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleveIedTest {

    /** Home, reference material, then the BLEVE or IED topic: the viewer diverts their documents to their screens. */
    private inline fun <reified T : androidx.appcompat.app.AppCompatActivity> openFromDocument(metric: Boolean, bleve: Boolean): T {
        val home = ErgTestSupport.startHome()
        // The unit system is set before navigating, so the screens opened afterwards use it.
        if (metric) UniversalApplication.setUnitSystem(home, UnitSystem.Metric)
        ErgTestSupport.clickRow(home.homeList()!!, "Reference Material")
        val viewer = ErgTestSupport.next<ErgReferenceMaterialViewer>(home)
        // A single main-looper pass lets the viewer fill its topic list before the list is read.
        ErgTestSupport.idleUntil { true }
        val topics = viewer.findViewById<ListView>(R.id.erg_home_list)
        val title = if (bleve) "BLEVE" else "IED Safe Stand-off Distances"
        // The topic is matched by exact title; if no topic has that title, first throws and the
        // test fails there.
        val position = (0 until topics.adapter.count).first { (topics.adapter.getItem(it) as ReferenceTopic).topicTitle == title }
        topics.performItemClick(null, position, position.toLong())
        // The screen type is checked by the reified T: next fails if the viewer started a
        // different activity.
        return ErgTestSupport.next(viewer)
    }

    /**
     * Builds and binds one holder per position without laying the list out, so every row is read,
     * even rows that would be off screen.
     */
    private fun RecyclerView.rows(): List<String> = (0 until adapter!!.itemCount).map { position ->
        val holder = adapter!!.createViewHolder(this, adapter!!.getItemViewType(position))
        // bindViewHolder needs the adapter's holder type, which this adapter exposes only as a
        // wildcard, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        (holder.itemView as? TextView ?: holder.itemView.findViewById(R.id.headerText)).text.toString()
    }

    /**
     * Both BleveActivity and IedActivity show their choices in this RecyclerView.
     */
    private fun androidx.appcompat.app.AppCompatActivity.selector() =
        findViewById<RecyclerView>(R.id.erg_tool_selector_list_view)

    @Test
    fun bleveListsTheCapacitiesAndAPickShowsItsDistances() {
        val bleve = openFromDocument<BleveActivity>(metric = false, bleve = true)
        // Capacities are shown in gallons with a thousands separator, in stored order.
        assertEquals(listOf("100 gal", "500 gal", "1,000 gal"), bleve.selector().rows())
        // On the BLEVE screen a pick updates the same activity, so the HTML is read from bleve
        // itself.
        ErgTestSupport.tapRow(bleve.selector(), "500 gal")
        val html = ErgTestSupport.shownHtml(bleve)
        assertTrue(html, html.contains("<td>Fireball radius</td><td>75 ft</td>"))
        assertTrue(html, html.contains("<td>Preferred evacuation distance</td><td>1,500 ft</td>"))
    }

    @Test
    fun metricUnitsGiveTheMetricBleveRows() {
        val bleve = openFromDocument<BleveActivity>(metric = true, bleve = true)
        // Under metric units, the same three capacities are shown in litres.
        assertEquals(listOf("400 L", "2,000 L", "4,000 L"), bleve.selector().rows())
        ErgTestSupport.tapRow(bleve.selector(), "400 L")
        assertTrue(ErgTestSupport.shownHtml(bleve).contains("<td>Fireball radius</td><td>12 m</td>"))
    }

    @Test
    fun iedListsBothTablesAndAPickOfEachShowsItsDistances() {
        val ied = openFromDocument<IedActivity>(metric = false, bleve = false)
        // The six rows cover both IED tables, so the list mixes the header texts with the entries.
        assertEquals(listOf("High Explosives", "Pipe Bomb", "Car", "Liquefied Petroleum Gas (LPG)", "Small LPG Tank", "Large LPG Tank"),
            ied.selector().rows())

        ErgTestSupport.tapRow(ied.selector(), "Car")
        // Unlike BLEVE, an IED pick starts a new IedActivity, and that activity shows the
        // distances.
        val car = ErgTestSupport.shownHtml(ErgTestSupport.next<IedActivity>(ied))
        assertTrue(car, car.contains("<td>Mandatory evacuation distance</td><td>320 ft</td>"))

        // The second pick is made on the original ied screen, not on the activity the first pick
        // started.
        ErgTestSupport.tapRow(ied.selector(), "Small LPG Tank")
        val lpg = ErgTestSupport.shownHtml(ErgTestSupport.next<IedActivity>(ied))
        assertTrue(lpg, lpg.contains("<td>Safe distance</td><td>160 ft</td>"))
    }

    @Test
    fun metricUnitsGiveTheMetricIedRows() {
        val ied = openFromDocument<IedActivity>(metric = true, bleve = false)
        ErgTestSupport.tapRow(ied.selector(), "Pipe Bomb")
        // A pipe bomb's mandatory evacuation distance is expected in metres once metric units are
        // set.
        assertTrue(ErgTestSupport.shownHtml(ErgTestSupport.next<IedActivity>(ied)).contains("<td>Mandatory evacuation distance</td><td>21 m</td>"))
    }
}
