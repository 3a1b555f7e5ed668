/*
 * Abstract base activity that prepares the database helper, shows the action bar's up arrow and
 * delegates its options menu to DefaultMenu, returning the superclass result for items DefaultMenu
 * does not handle.
 */
package gov.nih.nlm.wiser.common.guiLayer.util;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

public abstract class DbActivity extends AppCompatActivity {
    private DefaultMenu mDefaultMenu = new DefaultMenu();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike DbActionBarActivity, the helper is prepared before super.onCreate, so it is ready
        // even for work the superclass does during creation.
        DatabaseHelper.prepareForUse(this);
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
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
        return mDefaultMenu.selectOption(this, item) ? true
                : super.onOptionsItemSelected(item);

    }

}
