/*
 * Hosts a single GuidePageFragment and passes it the guide number and the optional material string
 * from the intent. The fragment is added only on first creation, because on recreation the
 * fragment manager restores it.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer

import android.os.Bundle
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgManager
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageFragment.Companion.GUIDE_NUM_PARAM
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity

/**
 * Shows the guide page that the intent names, for the material it carries, if any.
 */
class GuidePageViewer : DbActionBarActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.basic_frame_view)
		if (savedInstanceState == null) {
			// A missing guide number becomes 0.
			addFragment(GuidePageFragment.newInstance(intent.getIntExtra(GUIDE_NUM_PARAM, 0),
				intent.getStringExtra(ErgManager.INTENT_TAG_MATERIAL)), R.id.basic_frame, false)
		}
	}
}
