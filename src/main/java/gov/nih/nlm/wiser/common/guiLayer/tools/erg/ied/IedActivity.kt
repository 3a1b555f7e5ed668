/*
 * Opens on a single IED threat when the intent carries a serialized one, read in the user's unit
 * system. Otherwise it opens on the threat selector. showIed replaces whatever fragment is in the
 * frame with the data fragment for the given threat.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied

import android.os.Bundle
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity

/**
 * The IED stand-off tables: the threat that the intent names, or the list of threats.
 */
class IedActivity : DbActionBarActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.basic_frame_view)

		// Only on first creation. Afterwards the fragment manager restores whichever fragment was
		// shown.
		if (savedInstanceState == null) {
			intent.extras?.getString(ERG_IED_TAG)?.let {
				showIed(ErgIed.deserialize(it, UniversalApplication.getMediator(this).getSettings(this).unitSystem))
			} ?: addFragment(IedSelectorFragment(), R.id.basic_frame, false)
		}
	}

	fun showIed(ied: ErgIed) {
		val fragment = IedDataFragment()
		fragment.ied = ied
		replaceFragment(fragment, R.id.basic_frame, false)
	}

	companion object {
		const val ERG_IED_TAG = "erg.ied"
	}
}
