package gov.nih.nlm.utility.dataAccess.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import gov.nih.nlm.utility.R;

/**
 * Helper class used for displaying the appropriate progress dialog during database initialization steps.
 *
 */
public class DbHelperDialog {

    private ProgressDialog initDialog;
    private Context mCtx;

    /**
     * Construct the dialog with the given context.
     *
     * @param context Context used to show the dialogs
     */
    public DbHelperDialog(Context context) {
        mCtx = context;
    }

    /**
     * Show the appropriate dialog depending on the database initialzation status passed.
     *
     * @param dbInitStatus
     */
    public void showDialog(DatabaseHelper.DbInitStatus dbInitStatus) {

        switch (dbInitStatus) {
            case FIRST_INIT:
                // Shown indeterminate and not cancelable, so the user waits until dismiss is
                // called.
                initDialog = ProgressDialog.show(mCtx, mCtx.getString(R.string.DbInit_Msg_Title),
                        mCtx.getString(R.string.DbInit_Msg_FirstExtract), true, false);
                break;
            case OVERWRITE:
                initDialog = ProgressDialog.show(mCtx, mCtx.getString(R.string.DbInit_Msg_Title),
                        mCtx.getString(R.string.DbInit_Msg_RewriteExtract), true, false);
                break;
            case VALID:
                // Do nothing.
                break;
            // Reached only by a status without its own case; the dialog's button ends the whole
            // process.
            default:
                AlertDialog errorDialog = new AlertDialog.Builder(mCtx)
                        .setTitle(mCtx.getString(R.string.DbInit_Error_Title))
                        .setMessage(mCtx.getString(R.string.DbInit_Error_Msg)).create();
                errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mCtx.getString(R.string.DbInit_Error_Button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        });
                errorDialog.show();
                break;
        }

    }

    /**
     * Dismiss the initialization progress dialog.
     */
    public void dismiss() {
        // Only the FIRST_INIT and OVERWRITE cases create the dialog; calling this after VALID
        // alone throws a NullPointerException.
        initDialog.dismiss();
    }
}
