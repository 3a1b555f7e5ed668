/*
 * Shows a web page's custom view (such as fullscreen video) in the given container and puts the
 * activity into fullscreen while it is shown. onShowCustomView stores and adds the view at full
 * size and hides any action bar. onHideCustomView removes that stored view and undoes both window
 * changes.
 */
package gov.nih.nlm.utility.guiLayer.util

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

class FullScreenClient(private var container: ViewGroup, private var activity: FragmentActivity) : WebChromeClient() {
    private var customView: View? = null

    private val matchParentLayout = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT)

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        view?.let {
            customView = view
            view.layoutParams = matchParentLayout
            container.addView(view)
        }

        // This runs even when view is null, so fullscreen is entered with nothing added.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.actionBar?.hide()
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        container.removeView(customView)
        customView = null
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        activity.actionBar?.show()
    }

}
