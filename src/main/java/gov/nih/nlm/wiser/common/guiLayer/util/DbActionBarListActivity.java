/*
 * Activity that hosts a DbActionBarListFragment in its layout and acts as that fragment's
 * listener, so list clicks and context-menu events come back here for subclasses to handle.
 * Creation sets the content view and attaches the fragment to the listFragContent container, and
 * the list accessors then forward to that fragment. Menu selection goes through this class's own
 * DefaultMenu and otherwise falls back to the parent activity's handling.
 */
package gov.nih.nlm.wiser.common.guiLayer.util;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gov.nih.nlm.wiser.common.R;

public class DbActionBarListActivity extends DbActionBarActivity
        implements ListFragmentListener {
    private DefaultMenu mDefaultMenu = new DefaultMenu();

    /**
     * Subclasses may override this to supply another layout, which must still contain a
     * listFragContent container for the fragment.
     */
    protected int getContentViewLayout() {
        return R.layout.db_action_bar_list_activity;
    }

    private DbActionBarListFragment mListFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the transaction, since replace needs the container
        // view from this layout.
        setContentView(getContentViewLayout());
        mListFrag = new DbActionBarListFragment();
        // Registering before the commit means the fragment already has its listener when it starts
        // forwarding events.
        mListFrag.setListFragListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.listFragContent, mListFrag);
        transaction.commit();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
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
     * @see
     * android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDefaultMenu.selectOption(this, item)
                ? true
                : super.onOptionsItemSelected(item);

    }

    /**
     * Does nothing here; the fragment forwards every list click to this method, so subclasses
     * override it to react.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int listPos,
            long id) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    protected ListAdapter getListAdapter() {
        return mListFrag.getListAdapter();
    }

    protected void setListAdapter(ListAdapter listAdap) {
        mListFrag.setListAdapter(listAdap);
    }

    protected ListView getListView() {
        return mListFrag.getListView();
    }

}
