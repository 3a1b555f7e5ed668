package gov.nih.nlm.utility.guiLayer.util

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import gov.nih.nlm.utility.R
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.utility.guiLayer.menu.HomeMenu
import gov.nih.nlm.utility.guiLayer.menu.MenuConfigurable
import gov.nih.nlm.utility.miniMediators.MiniMediated
import gov.nih.nlm.utility.miniMediators.MiniMediator

/*
 * This is very basic useful activity for additional use.  It handles menu and fragment
 * processing.
 */
open class BasicActivity : AppCompatActivity(), MiniMediated {

    private var mDefaultMenu: MenuConfigurable? = null

    override var miniMediator: MiniMediator? = null
        set(value) {
            field = value
            // Each mediator change rebuilds the home menu, so the menu never keeps a stale
            // mediator. Until the first assignment there is no default menu.
            mDefaultMenu = HomeMenu(value)
        }

    /*
        Code here loads the basic activity itself inlcuding a section fir embedding fragments
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.basic_activity)

        //Make sure the database is available before doing anything
        DatabaseHelper.prepareForUse(this)

        // The Up arrow is handled by onSupportNavigateUp below.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        with(supportFragmentManager) {
            // Up first pops one fragment off the back stack. Only when the back stack is empty
            // does it close the activity.
            if (backStackEntryCount > 0) {
                popBackStack()
            } else {
                finish()
            }
        }
        return true
    }

    /*
        Inflates a menu based on the standard default_menu menu xml file
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = MenuInflater(this)
        mDefaultMenu?.onCreateOptionsMenu(menu, menuInflater)
        // Returns true even without a default menu, so the options menu is still created, just
        // empty.
        return true
    }

    /*
        Handles actions based on menu selection
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Falls through to the framework when the home menu is absent or declines the item.
        return (mDefaultMenu?.onOptionsItemSelected(this, item) ?: false) || super.onOptionsItemSelected(item)
    }

    /*
        These next two generalized functions provide a way to replace the content region of the
        basic activity with a fragment.  Either the current fragment is replaced, or a new fragment
        is added.
     */
    fun replaceFragment(fragment: Fragment?, addToBackStack: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // A null fragment throws here. replace removes whatever fragment already sits in
        // basicActivityContent.
        fragmentTransaction.replace(R.id.basicActivityContent, fragment!!)
        if (addToBackStack) {
            // Lets Up undo this transaction through onSupportNavigateUp.
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    fun addFragment(fragment: Fragment?, addToBackStack: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // add keeps existing fragments in the container and places the new one on top.
        fragmentTransaction.add(R.id.basicActivityContent, fragment!!)

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }
}
