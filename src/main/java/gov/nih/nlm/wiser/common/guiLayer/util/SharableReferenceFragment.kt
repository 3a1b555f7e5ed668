/*
 * A reference viewer that adds a share item to the options menu and sends menu taps to a
 * ShareHandler that uses this fragment as its delegate. Subclasses supply the app link, and the
 * chooser title is the host activity's title.
 */
package gov.nih.nlm.wiser.common.guiLayer.util

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceViewerFragment
import gov.nih.nlm.wiser.common.link.ShareDelegate
import gov.nih.nlm.wiser.common.link.ShareHandler

abstract class SharableReferenceFragment : ReferenceViewerFragment(), ShareDelegate {
    /**
     * Subclasses set this before the menu is built to leave the share item out.
     */
    protected var preventAdditionOfShareItem = false
    protected val mShareHandler = ShareHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!preventAdditionOfShareItem)
            mShareHandler.addShareItem(menu, inflater)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The share handler gets the item first, and the superclass sees it only if the handler
     * doesn't consume it.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            mShareHandler.onOptionsItemSelected(context!!, item) || super.onOptionsItemSelected(item)

    override val chooserTitle: String get() = activity?.title.toString()

    abstract override val appLink: Uri
}
