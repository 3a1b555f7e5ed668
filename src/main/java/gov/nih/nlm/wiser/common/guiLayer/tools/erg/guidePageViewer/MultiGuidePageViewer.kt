/*
 * Reads a list of guide numbers from the intent and shows one GuidePageFragment per number as
 * pager tabs, each titled by its guide number. No material is passed, so each tab shows only the
 * page.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.util.TabbedViewer

/**
 * Several guide pages, one tab each.
 */
class MultiGuidePageViewer : TabbedViewer() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.tabbed_pager)
		// A missing list gives a pager with no tabs.
		val guideNumbers = intent.getIntegerArrayListExtra(GUIDE_NUMBERS_PARAM).orEmpty()
		mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			override fun getCount() = guideNumbers.size

			override fun getItem(position: Int): Fragment = GuidePageFragment.newInstance(guideNumbers[position])

			override fun getPageTitle(position: Int): CharSequence = getString(R.string.guide_page_title, guideNumbers[position])
		}
	}

	companion object {
		/**
		 * Exposed to Java callers as a static getter.
		 */
		@JvmStatic
		val GUIDE_NUMBERS_PARAM = "guide_numbers"
	}
}
