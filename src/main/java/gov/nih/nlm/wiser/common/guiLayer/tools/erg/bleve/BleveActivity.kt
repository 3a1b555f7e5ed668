/*
 * Hosts the bleve screens in one frame. If the launching intent carries a serialized bleve under
 * ERG_BLEVE_TAG, that bleve is rebuilt in the current unit system and shown at once. Otherwise the
 * selector list is shown, and choosing a row calls showBleve.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve

import android.os.Bundle
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity

class BleveActivity : DbActionBarActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.basic_frame_view)

		intent.extras?.getString(ERG_BLEVE_TAG)?.let {
			showBleve(Bleve.deserialize(it, UniversalApplication.getMediator(this).getSettings(this).unitSystem))
		} ?: run {
			// Add the selector only on a fresh start. After recreation the fragment manager
			// restores the existing fragment, so adding it again would give a duplicate.
			if (savedInstanceState == null) {
				addFragment(BleveSelectorFragment(), R.id.basic_frame, false)
			}
		}
	}

	/**
	 * Replaces whatever fragment is in the frame. The selector passes true so that back returns to
	 * the list.
	 */
	fun showBleve(bleve: Bleve, addToBackstack: Boolean = false) {
		val fragment = BleveDataFragment()
		fragment.bleve = bleve
		replaceFragment(fragment, R.id.basic_frame, addToBackstack)
	}

	/****  Defines a companion object. */
	companion object {
		//****  Defines a tag for invocation of bleve viewing through intent
		const val ERG_BLEVE_TAG = "erg.bleve"
	}
}
