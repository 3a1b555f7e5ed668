package gov.nih.nlm.utility.guiLayer.menu

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

/*
 * A MenuConfigurable object accepts a menuInflater to combine a menu with a Menu object
 * See HomeMenu for an example
 */
interface MenuConfigurable {
    fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?)
    /**
     * Return true only when the item was handled here, so that false lets the host pass it on.
     */
    fun onOptionsItemSelected(context: Context?, menuItem: MenuItem?): Boolean
}
