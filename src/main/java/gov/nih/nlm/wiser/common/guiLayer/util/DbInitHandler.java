package gov.nih.nlm.wiser.common.guiLayer.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import gov.nih.nlm.utility.dataAccess.util.DbHelperDialog;

/**
 * DbInitHandler is used to create a callback for the activities to handle what
 * they do upon a successful connection to the database
 **/
public class DbInitHandler extends Handler {
   private DbInitHandlerCallback mCallback;
   private Context mContext;
   /**
    * Set by the caller when a progress dialog is shown; it is dismissed as soon as a result
    * arrives.
    */
   ProgressDialog initDialog;

   /**
    * Instantiates a new DbInitHandler 
    * 
    * @param context The current activity context
    * @param callback A callback which handles the 
    * success of the database connection by the user
    **/
   public DbInitHandler(Context context,
         DbInitHandlerCallback callback) {
      mCallback = callback;
      mContext = context;
   }

   /**
    * @see android.os.Handler#handleMessage(android.os.Message)
    */
   @Override
   public void handleMessage(Message msg) {
    if (initDialog != null) {
      initDialog.dismiss();
    }
    
    // msg.obj must be a Boolean; a null or any other type throws here.
    if(((Boolean) msg.obj).booleanValue()) {
      // Initialization was successful
      mCallback.dbCallback();
    } else {
      // Initialization was unsuccessful
      Intent intent = new Intent(mContext,
            DbHelperDialog.class);
      // The extra tells DbHelperDialog to show its error form.
      intent.putExtra("dialog.type", "error");
      // A non-activity context may need FLAG_ACTIVITY_NEW_TASK for this start to succeed.
      mContext.startActivity(intent);
    }
   }

    /**
     * DbInitHandlerCallback declares the callback interface method so
     * that each activity can handle the database connection upon success of the
     * database
     */
   public interface DbInitHandlerCallback {
      void dbCallback();
   }

}
