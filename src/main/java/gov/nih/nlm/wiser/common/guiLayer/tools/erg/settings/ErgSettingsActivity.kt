package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings

import android.os.Bundle

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity

class ErgSettingsActivity : DbActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.basic_frame_view)
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            addFragment(ErgSettingsListFragment(), R.id.basic_frame, false)
        }
    }
}
