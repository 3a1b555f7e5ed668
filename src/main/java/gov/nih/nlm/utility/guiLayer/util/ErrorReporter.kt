/*
 * Shows error messages in a dialog, hiding any earlier one first, and remembers whether the user
 * dismissed it. Once the user has dismissed an error, later calls do not show another unless
 * forced. The state round-trips through Gson as JSON, but the dialog itself is not saved.
 */
package gov.nih.nlm.utility.guiLayer.util

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/*
 * The error reporter class is meant to provide a single place to manage
 * reporting errors to the user using AlertDialog error messages.
 */
class ErrorReporter {

    companion object {
        const val ERROR_MESSAGE_BUNDLE_KEY: String = "ERROR_MESSAGE_BUNDLE_KEY"
        const val SERIALIZATION_KEY = "ERROR_REPORTER_KEY"

        fun deserialize(json: String): ErrorReporter {
            return GsonBuilder().create().fromJson(json, ErrorReporter::class.java)
        }
    }

    @Transient
    var errorDialog: AlertDialog? = null
        private set

    var errorDialogDismissed: Boolean = false
        private set

    fun showErrorMessage(context: Context, extras: Bundle?, ignoreDismissedState: Boolean = false) {
        val errorMessage = extras?.getString(ERROR_MESSAGE_BUNDLE_KEY)
        showErrorMessage(context, errorMessage, ignoreDismissedState)
    }

    fun showErrorMessage(context: Context, message: String?, ignoreDismissedState: Boolean = false) {
        // Once dismissed, later messages are dropped until ignoreDismissedState is true.
        if (ignoreDismissedState || !errorDialogDismissed) {
            errorDialog?.hide()

            // A null message hides any current dialog without showing a new one.
            message?.let {
                errorDialogDismissed = false
                DialogFactory.createInformationDialog(
                    context = context,
                    message = it,
                    completionHandler = { errorDialogDismissed = true }
                ).apply {
                    show()
                }.also {
                    errorDialog = it
                }
            }
        }
    }

    fun hideErrorMessage(): Unit? {
        return errorDialog?.hide()
    }

    fun serialize(): String {
        return Gson().toJson(this)
    }
}
