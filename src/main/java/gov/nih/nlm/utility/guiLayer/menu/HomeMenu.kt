package gov.nih.nlm.utility.guiLayer.menu

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import gov.nih.nlm.utility.R
import gov.nih.nlm.utility.miniMediators.MiniMediated
import gov.nih.nlm.utility.miniMediators.MiniMediator

/*
 * HomeMenu is the menu object to be used by default in the top level of all activities
 * of our apps.  The goal is to use the miniMediator to go back to the
 * app's main root view, or home screen.
 */
class HomeMenu(override var miniMediator: MiniMediator?) : MenuConfigurable, MiniMediated {

    /*
        Inflates a menu that has one possible action: go to the home screen of the app based on
        selecting the menu item
     */
    override fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?) {
        // A null inflater adds nothing to the menu.
        menuInflater?.inflate(R.menu.default_menu, menu)
    }

    /*
        Handles menu item selection
     */
    override fun onOptionsItemSelected(context: Context?, menuItem: MenuItem?): Boolean {
        return when {
            // Without a mediator every item is declined, even the home item, so the host falls
            // back to its own handling.
            miniMediator == null -> {
                false
            }
            // Only the home item with a non-null context navigates. Every other item returns false
            // and is left to the caller.
            menuItem?.itemId == R.id.homeMenuItem && context != null -> {
                miniMediator?.goHome(context)
                true
            }
            else -> {
                false
            }
        }
    }
}
