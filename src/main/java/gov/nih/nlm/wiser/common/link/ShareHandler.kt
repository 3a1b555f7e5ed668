/*
 * Adds a share menu item and, when that item is selected, passes the delegate's app link as a
 * string, together with its chooser title, to the application mediator's share call.
 */
package gov.nih.nlm.wiser.common.link

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication

class ShareHandler(private val mShareDelegate: ShareDelegate) {
    fun addShareItem(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.share_menu, menu)
    }

    /**
     * Returns true only for the share item, so the caller can handle other items. The delegate's
     * values are read at selection time, not when the menu is inflated.
     */
    fun onOptionsItemSelected(context: Context, item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_share) {
            val appLink = mShareDelegate.appLink.toString()
            val chooserTitle = mShareDelegate.chooserTitle

            UniversalApplication.getMediator(context).share(context, appLink, chooserTitle)

            return true
        }

        return false
    }
}
