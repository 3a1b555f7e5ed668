/*
 * Robolectric tests of which source a material's protective distances come from, and of how a
 * BLEVE link that cannot be read is handled. The distance helper starts a home screen only to have
 * a context for getDistance. It fixes the spill on land with low wind, so each case varies only
 * the material, spill size, time and units.
 */
package gov.nih.nlm.erg2012

import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistance
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.SpillSize
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.TimeOfDay
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.WhereSpilled
import gov.nih.nlm.wiser.common.link.LinkDispatcherActivity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules that the jobs rest on: which distances apply, and the errors of a link. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * findDisplayMaterials(name).first() throws when nothing matches, so an unknown name fails
     * here rather than in getDistance.
     */
    private fun distance(name: String, size: SpillSize, time: TimeOfDay, units: UnitSystem = UnitSystem.Metric): ProtectiveDistance {
        val home = ErgTestSupport.startHome()
        return ErgMaterial.findDisplayMaterials(name).first().getDistance(home,
            TiipadOptions(time, size, WhereSpilled.land), Table3Options(null, Table3Options.WindSpeed.low), units)
    }

    @Test
    fun distancesComeFromTable3ForLargeSpillsThenInhalationRowsThenTheGuide() {
        // Chlorine has Table 3 rows: a large spill uses them (rail tank car, low wind)
        distance("chlorine", SpillSize.large, TimeOfDay.day).let {
            assertEquals(1000.0, it.isolationZoneRadius, 0.01)
            assertEquals(7500.0, it.protActionDistance, 0.01)
            assertTrue(it.isTable3DataAvailable)
        }
        // A small spill uses its inhalation hazard row: the metric row draws, the units chosen label
        distance("chlorine", SpillSize.small, TimeOfDay.night, UnitSystem.Imperial).let {
            // The radius stays 60 even though Imperial units were asked for, while the label reads
            // 200 ft. Since 60 m is about 197 ft, the label is rounded rather than an exact
            // conversion.
            assertEquals(60.0, it.isolationZoneRadius, 0.01)
            assertEquals(1800.0, it.protActionDistance, 0.01)
            assertEquals("200 ft", it.isolationRadiusLabel)
        }
        // Gasoline has neither: its guide's distances, evacuation downwind
        distance("gasoline", SpillSize.large, TimeOfDay.day).let {
            assertEquals(50.0, it.isolationZoneRadius, 0.01)
            assertEquals(300.0, it.protActionDistance, 0.01)
            assertTrue(it.isDownwindEvac)
            // fireDistance may be null, and !! makes a missing fire distance fail the test with an
            // exception.
            assertEquals(800.0, it.fireDistance!!, 0.01)
        }
    }

    @Test
    fun aBleveLinkWithAnUnknownCapacityGoesHomeWithTheBleveMessage() {
        ErgTestSupport.startHome()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://erg.example.org/erg/bleve?capacity=123"))
        val dispatcher = Robolectric.buildActivity(LinkDispatcherActivity::class.java, intent).setup().get()
        // nextStartedActivity is Robolectric's record of the intent the dispatcher started. If
        // there is none, reading its component throws.
        val home = shadowOf(dispatcher).nextStartedActivity
        assertEquals(Erg2024Launcher::class.java.name, home.component!!.className)
        assertEquals("The BLEVE link could not be read.", home.getStringExtra("ERROR_MESSAGE_BUNDLE_KEY"))
    }
}
