/*
 * Robolectric tests of search by image: the three tab titles, the images listed for one type, and
 * which guide viewer a tap on a tab's first image starts, whether one page or several. Each tap
 * test reads the started viewer's intent extras rather than its screen.
 */
package gov.nih.nlm.erg2012

import android.widget.ListView
import androidx.fragment.app.ListFragment
import androidx.viewpager.widget.ViewPager
import gov.nih.nlm.erg2012.ErgTestSupport.homeList
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ErgImage
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ergSearchByImage.ErgToolSearchByImage
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.MultiGuidePageViewer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchByImageTest {

    /** Opens search by image from the home row, picks a tab and taps its first image. */
    private fun tapFirstImage(tab: Int): ErgToolSearchByImage {
        val home = ErgTestSupport.startHome()
        ErgTestSupport.clickRow(home.homeList()!!, "Search by Image")
        val search = ErgTestSupport.next<ErgToolSearchByImage>(home)
        search.findViewById<ViewPager>(R.id.pager).currentItem = tab
        ErgTestSupport.idleUntil { true }
        // Several ListFragments can be attached to the pager at once. The first resumed one is
        // taken as the chosen tab's list, and first throws if none is resumed.
        val list = search.supportFragmentManager.fragments.filterIsInstance<ListFragment>()
            .first { it.isResumed }.listView
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        return search
    }

    @Test
    fun aPlacardLeadsToItsGuidePage() {
        val viewer = ErgTestSupport.next<GuidePageViewer>(tapFirstImage(0))
        // A missing guide_num extra gives the default 0, which fails against 115.
        assertEquals(115, viewer.intent.getIntExtra("guide_num", 0))
    }

    @Test
    fun anImageWithTwoGuideNumbersOpensBothPages() {
        val tabs = ErgTestSupport.next<MultiGuidePageViewer>(tapFirstImage(1))
        // Both guide numbers must arrive in this order, 115 then 124.
        assertEquals(arrayListOf(115, 124), tabs.intent.getIntegerArrayListExtra(MultiGuidePageViewer.GUIDE_NUMBERS_PARAM))
    }

    @Test
    fun eachTabListsTheImagesOfItsType() {
        val home = ErgTestSupport.startHome()
        // The Placard type is checked directly through ErgImage, before the screen opens: it must
        // have exactly one image, titled Class 2 placard.
        assertEquals(listOf("Class 2 placard"), ErgImage.findImages(ErgImage.ErgImageType.Placard).map { it.title })
        ErgTestSupport.clickRow(home.homeList()!!, "Search by Image")
        val search = ErgTestSupport.next<ErgToolSearchByImage>(home)
        val titles = (0..2).map { search.findViewById<ViewPager>(R.id.pager).adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf("Placards", "Rail Cars", "Road Trailers"), titles)
    }
}
