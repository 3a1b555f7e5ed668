/*
 * Builds AlertDialogs from a companion object, so callers need no instance. One builder makes a
 * two-button yes/no dialog from string resources, and the other makes a one-button information
 * dialog from plain strings. Neither builder shows its dialog, so callers must call show() on the
 * result themselves. Callbacks run only when the user taps the matching button.
 */
package gov.nih.nlm.utility.guiLayer.util

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import gov.nih.nlm.utility.R

class DialogFactory {
    companion object {
        /*
            This function readies a generic AlertDialog with "yes/no" type buttons with completion handlers which
            get deferred execution until the user makes their choice...
         */
        fun createYesNoDialog(
            context: Context,
            @StringRes titleResId: Int,
            @StringRes messageResId: Int,
            @StringRes positiveButtonTextResId: Int,
            @StringRes negativeButtonTextResId: Int,
            positiveClosure: ((DialogInterface, Int) -> Unit)? = null,
            negativeClosure: ((DialogInterface, Int) -> Unit)? = null
        ): AlertDialog {
            // A null closure becomes a null listener, so that button still appears and only closes
            // the dialog; a non-null closure is wrapped and receives the dialog and the clicked
            // button id.
            return AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(
                    positiveButtonTextResId,
                    if (positiveClosure != null) DialogInterface.OnClickListener { dialog, id ->
                        positiveClosure(dialog, id)
                    } else null
                )
                .setNegativeButton(
                    negativeButtonTextResId,
                    if (negativeClosure != null) DialogInterface.OnClickListener { dialog, id ->
                        negativeClosure(dialog, id)
                    } else null
                )
                .create()
        }

        fun createInformationDialog(
            context: Context,
            message: String?,
            title: String? = null,
            completionHandler: (() -> Unit)? = null
        ): AlertDialog {
            // Title defaults to null, so no title is shown; the OK button closes the dialog and
            // runs completionHandler if one was given.
            return AlertDialog.Builder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok) { _,
                                                               _ ->
                    completionHandler?.invoke()
                }
                .create()
        }
    }
}
