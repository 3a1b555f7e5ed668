package gov.nih.nlm.wiser.common.link

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.utility.dataAccess.util.DbInitListener
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.miniMediators.BleveMediator
import gov.nih.nlm.wiser.common.miniMediators.IedMediator
import gov.nih.nlm.wiser.common.miniMediators.MaterialMediator
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

/**
 * Common code implementing the process of handling a link to a particular location in the app.
 *
 * Currently, this class can handle material chooser results, and many link handlers.
 */
open class LinkDispatcherActivity : AppCompatActivity(),
    DbInitListener, MaterialChoiceHandler {

    protected var previousIntent: Intent? = null

    /**
     * Getter for the link handler appropriate for the link that launched the current intent.
     *
     * @return Link handler appropriate for the link that launched this intent, null if the link was
     * not recognized.
     */
    protected open var linkHandler: LinkHandler? = null
        get() {
            // The handler is rebuilt only when the activity's intent object changes, so repeated
            // reads return the same instance and any state it holds.
            if (this.intent != previousIntent) {
                previousIntent = this.intent
                val uri = intent.data
                field =
                    if (uri != null) LinkHandlerFactory.createFromUri(
                        uri,
                        UniversalApplication.getErgMediator(this) as BleveMediator,
                        UniversalApplication.getErgMediator(this) as IedMediator,
                        UniversalApplication.getErgMediator(this) as MaterialMediator,
                        UniversalApplication.getErgMediator(this) as ReferenceMediator,
                        this
                    ) else null
            }
            return field
        }

    /**
     * Dialog used to let the user know that the records in the database are being refreshed.
     */
    private var mInitDialog: ProgressDialog? = null

    /**
     * May be called off the UI thread, hence all dialog and dispatch work is posted with
     * runOnUiThread.
     */
    override fun initComplete(initSuccessful: Boolean) {
        runOnUiThread {
            if (mInitDialog != null && mInitDialog!!.isShowing) {
                mInitDialog!!.dismiss()
            }
            if (initSuccessful) {
                dispatch()
            } else {
                // This dialog is shown and exits the app when dismissed with its button.
                val errorDialog = AlertDialog.Builder(this@LinkDispatcherActivity)
                    .setTitle(getString(R.string.DbInit_Error_Title))
                    .setMessage(getString(R.string.DbInit_Error_Msg)).create()
                errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.DbInit_Error_Button)
                ) { dialog, which -> System.exit(0) }
                errorDialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.link_dispatcher_activity)

        // When the database is not yet valid, dispatch waits for initComplete(); the progress
        // dialog is not cancelable so the user cannot leave mid-setup.
        DatabaseHelper.prepareForUse(this)
        val initResult = DatabaseHelper.getInstance().initDatabase(this)
        if (initResult === DatabaseHelper.DbInitStatus.VALID) {
            dispatch()
        } else {
            mInitDialog = ProgressDialog.show(this,
                getString(R.string.DbInit_Msg_Title),
                getString(R.string.DbInit_Msg_FirstExtract),
                true,
                false)
        }
    }

    /**
     * Intent dispatching process.
     * 1) Find a LinkHandler appropriate for the link.
     * 2) Have the LinkHandler perform any processing necessary to determine the location within the
     * application to which it should forward. If an interactive component is necessary, launch the
     * corresponding component and wait for completion
     * 3) Once the LinkHandler has a place to forward to launch it, start the target activity.
     */
    private fun dispatch() {
        var linkHandledState =
            LinkHandler.LinkHandledState.Handled
        try {
            val uri = intent.data
            // A missing uri or an unrecognized path both send the user home with a general link
            // error.
            if (uri != null && linkHandler != null) {
                linkHandledState = linkHandler!!.open(this, uri)
            } else {
                UniversalApplication.getMediator(this)
                    .goHome(this, getString(R.string.general_link_error))
            }
        } catch (e: Exception) {
            // Any exception from a handler is logged and reported as a general link error instead
            // of crashing the activity.
            UniversalApplication.getMediator(this).goHome(this,
                getString(R.string.general_link_error))
            Log.e(LinkDispatcherActivity::class.java.name, "Error parsing link", e)
        }
        // Waiting keeps the activity alive so a fragment such as the material chooser can return a
        // result later.
        if (linkHandledState === LinkHandler.LinkHandledState.Handled || linkHandledState === LinkHandler.LinkHandledState.Failed) {
            finish()
        }
    }

    override fun materialChoiceRequired(
        parsedMaterial: ErgMaterial, choices: List<ErgMaterial>,
    ) {
        supportFragmentManager.beginTransaction()
            .add(R.id.link_dispatcher_fragment_container,
                ErgMaterialChooserFragment.newInstance(parsedMaterial, choices))
            .commit()
    }

    /**
     * The activity finishes after a choice even if the current handler is not a
     * MaterialLinkHandler.
     */
    override fun materialChoiceReceived(translatedMaterial: ErgMaterial) {
        if (linkHandler is MaterialLinkHandler) {
            (linkHandler as MaterialLinkHandler).forwardMaterial(this, translatedMaterial)
        }
        finish()
    }
}
