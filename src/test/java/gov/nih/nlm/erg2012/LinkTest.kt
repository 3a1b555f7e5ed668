/*
 * Checks that app links are routed by the manifest to LinkDispatcherActivity, and follows each one
 * to the screen it starts or to the error it reports. Material links may open the guide page, the
 * map or a chooser of matches. Guide, BLEVE, IED and reference links open their own screens.
 * Failures send an error message either to the search screen or to the launcher. The last test
 * shares a link from a guide page and opens it again.
 */
package gov.nih.nlm.erg2012

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve.BleveActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied.IedActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgMapActivity
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgReferenceMaterialViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.SearchMaterialActivity
import gov.nih.nlm.wiser.common.link.ErgMaterialChooserFragment
import gov.nih.nlm.wiser.common.link.LinkDispatcherActivity
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkTest {

    /** Gives the app a link as Android does: the activity that the manifest names for it opens it. */
    private fun open(link: String): LinkDispatcherActivity {
        // Home is started first, so the database is unpacked before the dispatcher reads from it.
        val home = ErgTestSupport.startHome()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Asserts that package manager resolution lands on the dispatcher; a manifest change that
        // routes the link elsewhere fails here.
        assertEquals(LinkDispatcherActivity::class.java.name, home.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val dispatcher = Robolectric.buildActivity(LinkDispatcherActivity::class.java, intent).setup().get()
        // The dispatcher's work finishes after a looper pass, so the activity or fragment it
        // starts exists only after this.
        ErgTestSupport.idleUntil { true }
        return dispatcher
    }

    @Test
    fun aMaterialLinkOpensItsGuidePageAndWithShowMapItsMap() {
        // The guide page receives the matched material serialized in its "material" extra, and
        // deserializing that extra gives the name back.
        val page = ErgTestSupport.next<GuidePageViewer>(open("https://erg.example.org/erg/material?materialName=Chlorine&materialUn=1017"))
        assertEquals("Chlorine", ErgMaterial.deserialize(page.intent.getStringExtra("material")!!).name)

        // The same material link with showMap set to true starts the map activity instead of the
        // guide page.
        val map = ErgTestSupport.next<ErgMapActivity>(open("https://erg.example.org/erg/material?materialName=Chlorine&materialUn=1017&showMap=true"))
        assertEquals("Chlorine", map.mappableName)
    }

    @Test
    fun aLinkWhoseMaterialMatchesSeveralShowsTheChooser() {
        // This name matches two materials, so the dispatcher shows a chooser fragment instead of
        // starting a screen; single() fails if there are zero or more than one.
        val dispatcher = open("https://erg.example.org/erg/material?materialName=Ammoniac%20anhydre&materialUn=1005")
        val chooser = dispatcher.supportFragmentManager.fragments.filterIsInstance<ErgMaterialChooserFragment>().single()
        val matches = chooser.requireView().findViewById<ListView>(R.id.material_matches_list_view)
        assertEquals(listOf("Ammonia, anhydrous", "Anhydrous ammonia"),
            (0 until matches.adapter.count).map { (matches.adapter.getItem(it) as ErgMaterial).name })

        // Choosing position 1 opens the guide page for the second listed material.
        matches.performItemClick(null, 1, 1)
        val page = ErgTestSupport.next<GuidePageViewer>(dispatcher)
        assertEquals("Anhydrous ammonia", ErgMaterial.deserialize(page.intent.getStringExtra("material")!!).name)
    }

    @Test
    fun anUnknownMaterialShowsTheSearchWithTheErrorMessage() {
        // When no material matches, the search screen opens with the error text in its intent.
        val search = ErgTestSupport.next<SearchMaterialActivity>(open("https://erg.example.org/erg/material?materialName=Unobtainium&materialUn=9999"))
        assertEquals("The material link could not be read.", search.intent.getStringExtra("ERROR_MESSAGE_BUNDLE_KEY"))
    }

    @Test
    fun aLinkThatFailsGoesHomeWithTheErrorMessage() {
        // A guide number that cannot be read starts the launcher again, carrying the error text.
        val home = open("https://erg.example.org/erg/guide?number=999")
        val launch = shadowOf(home).nextStartedActivity
        assertEquals(Erg2024Launcher::class.java.name, launch.component!!.className)
        assertEquals("The guide page link could not be read.", launch.getStringExtra("ERROR_MESSAGE_BUNDLE_KEY"))

        // A link path the dispatcher does not know gets the generic message.
        val unknown = shadowOf(open("https://erg.example.org/erg/nowhere")).nextStartedActivity
        assertEquals("The link could not be opened.", unknown.getStringExtra("ERROR_MESSAGE_BUNDLE_KEY"))
    }

    @Test
    fun guideBleveIedAndRefLinksOpenTheirScreens() {
        // The guide number arrives as an int extra; 0, the default here, would mean it was
        // missing.
        assertEquals(124, ErgTestSupport.next<GuidePageViewer>(open("https://erg.example.org/erg/guide?number=124")).intent.getIntExtra("guide_num", 0))
        val bleve = ErgTestSupport.next<BleveActivity>(open("https://erg.example.org/erg/bleve?capacity=500"))
        // The BLEVE and IED screens get their chosen row as JSON text, and the test checks that
        // row's id.
        assertTrue(bleve.intent.getStringExtra("erg.bleve")!!.contains("\"id\":2"))
        val ied = ErgTestSupport.next<IedActivity>(open("https://erg.example.org/erg/ied?threat=Car"))
        assertTrue(ied.intent.getStringExtra("erg.ied")!!.contains("\"id\":2"))
        val ref = ErgTestSupport.next<ErgReferenceMaterialViewer>(open("https://erg.example.org/erg/ref?doc=doc-placards"))
        // A reference link names a document by its oid, and the viewer receives that document's
        // file name.
        assertEquals("p7_IntroToPlacards.html", ref.intent.getStringExtra("ref.doc.file"))
    }

    @Test
    fun aLinkSharedFromAScreenOpensThatScreenAgain() {
        val home = ErgTestSupport.startHome()
        gov.nih.nlm.wiser.common.UniversalApplication.getErgMediator(home).showGuidePage(home, 128)
        val page = ErgTestSupport.next<GuidePageViewer>(home)
        // Round trip: the link that the page's sharable fragment offers must reopen the same
        // guide, 128.
        val link = page.supportFragmentManager.fragments.filterIsInstance<SharableReferenceFragment>().single().appLink
        assertEquals(128, ErgTestSupport.next<GuidePageViewer>(open(link.toString())).intent.getIntExtra("guide_num", 0))
    }
}
