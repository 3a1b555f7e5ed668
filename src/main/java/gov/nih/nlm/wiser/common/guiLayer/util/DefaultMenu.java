package gov.nih.nlm.wiser.common.guiLayer.util;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;

/**
 * Initializes a DefaultMenu. This class creates menu options for select
 * actions.
 **/
public class DefaultMenu {

   /**
    * Creates the options menu.
    *
    * @param activity the activity
    * @param menu the menu
    */
   public void createOptionsMenu(AppCompatActivity activity, Menu menu) {
      // Every host activity gets the same menu resource, which contains homeMenuItem.
      MenuInflater menuInflater = activity.getMenuInflater();
      menuInflater.inflate(R.menu.default_menu, menu);
   }

   /**
    * Selections options to use when menu option is toggled.
    *
    * @param context the context
    * @param item the item
    * @return true, if successful
    */
   public boolean selectOption(Context context, MenuItem item) {
      boolean selected = false;
      // Returns false for any other item so the caller can pass it on to the superclass.
      if (item.getItemId() == R.id.homeMenuItem) {
         selected = true;
         goHome(context);
      }
      return selected;
   }

   /**
    * Go home.
    *
    * @param context the context
    */
   public void goHome(Context context) {
      // Casts the application context, so the app must run as a UniversalApplication or this
      // throws.
      UniversalApplication app = (UniversalApplication) context
            .getApplicationContext();
      app.getMediator().goHome(context);
   }
}
