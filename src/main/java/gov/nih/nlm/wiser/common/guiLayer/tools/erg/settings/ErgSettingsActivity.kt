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

    /**
     * A row of the settings list that ErgSettingsAdapter draws.
     */
    open class SettingsRow(val text: String)

    /**
     * A row whose text is a button.
     */
    class SettingsButton(text: String) : SettingsRow(text)

    /**
     * A row with a heading, the setting that its status marker names, and a message.
     */
    class SettingsStatusButton(text: String, val statusMarker: String, val subText: String) : SettingsRow(text)
}
