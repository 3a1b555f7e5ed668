/*
 * Base activity that prepares the database helper on creation, shows the action bar's up arrow and
 * supplies the shared options menu through a DefaultMenu instance. Up navigation first unwinds
 * this activity's fragment back stack and closes the activity only when that stack is empty.
 * Subclasses swap their displayed fragments through replaceFragment or addFragment. Passing true
 * for addToBackStack is what lets the up arrow undo that change instead of finishing the activity.
 */
package gov.nih.nlm.wiser.common.guiLayer.util;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.wiser.common.R;

public class DbActionBarActivity extends AppCompatActivity {
    private DefaultMenu mDefaultMenu = new DefaultMenu();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the database is ready before any subclass code that
        // follows its own call to super.
        DatabaseHelper.prepareForUse(this);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    public boolean onSupportNavigateUp() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mDefaultMenu.createOptionsMenu(this, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected = false;
        // Only the home item is handled here, by asking the application's mediator to go home;
        // every other item falls through to the framework.
        if (item.getItemId() == R.id.homeMenuItem) {
            selected = true;
            mDefaultMenu.goHome(this);
        }
        return selected ? true : super.onOptionsItemSelected(item);

    }

    /**
     * Switches the main display of the activity to a new Fragment and
     * optionally adds the Fragment transaction to the back stack
     * 
     * @param newFrag the fragment to show
     * @param containerId the container view id
     * @param addToBackStack whether to add the transaction to the back stack
     */
    protected void replaceFragment(Fragment newFrag, int containerId,
            boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // Replace removes whatever fragments the container holds before adding the new one,
        // whereas addFragment below leaves them in place underneath.
        trans.replace(containerId, newFrag);
        if (addToBackStack)
            trans.addToBackStack(null);
        trans.commit();
    }

    protected void addFragment(Fragment newFrag, int containerId,
            boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(containerId, newFrag);
        if (addToBackStack) {
            trans.addToBackStack(null);
        }
        trans.commit();
    }

}
