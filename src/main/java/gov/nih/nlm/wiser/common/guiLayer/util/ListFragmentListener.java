package gov.nih.nlm.wiser.common.guiLayer.util;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

/**
 * ListFragmentListener pertains to implementation of methods when a list item
 * is clicked. For the listener. Performing context items while the list is
 * toggled is also catered to
 **/
public interface ListFragmentListener {

   /**
    * Response to an event when a list item is clicked
    *
    * @param l the l
    * @param v the v
    * @param position the position
    * @param id the id
    */
   public void onListItemClick(ListView l, View v, int position, long id);

   /**
    * Event investigation within contex menu if selected
    *
    * @param menu the menu
    * @param v the v
    * @param menuInfo the menu info
    */
   public void onCreateContextMenu(ContextMenu menu, View v,
         ContextMenu.ContextMenuInfo menuInfo);

   /**
    * Performed event upon context menu item selection.
    *
    * @param item the item
    * @return true, if successful
    */
   public boolean onContextItemSelected(MenuItem item);
}
