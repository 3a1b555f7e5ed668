/*
 * List fragment that forwards item clicks and context-menu creation and selection to a registered
 * ListFragmentListener. It finishes its host activity when the action bar's home item is chosen.
 * With no listener set, clicks are ignored and context selection falls back to the default
 * fragment behaviour.
 */
package gov.nih.nlm.wiser.common.guiLayer.util;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * An ListFragment with a ListFragmentListener that provides allows for callback
 * to a listener when list items are clicked.
 * 
 **/
public class DbActionBarListFragment extends ListFragment {
    private ListFragmentListener mListFragListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected = false;
        switch (item.getItemId()) {
        // android.R.id.home is the framework's up/home button id; choosing it ends the whole host
        // activity rather than popping a back stack.
        case android.R.id.home:
            selected = true;
            getActivity().finish();
        }
        return selected ? true : super.onOptionsItemSelected(item);
    }

    public ListFragmentListener getListFragListener() {
        return mListFragListener;
    }

    public void setListFragListener(ListFragmentListener listFragListener) {
        mListFragListener = listFragListener;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int listPos,
            long id) {
        if (mListFragListener != null) {
            mListFragListener.onListItemClick(listView, view, listPos, id);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        if (mListFragListener != null) {
            mListFragListener.onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The listener's answer decides whether the selection counts as handled; without a
        // listener the superclass result is returned.
        return mListFragListener != null
                ? mListFragListener.onContextItemSelected(item)
                : super.onContextItemSelected(item);
    }

}
