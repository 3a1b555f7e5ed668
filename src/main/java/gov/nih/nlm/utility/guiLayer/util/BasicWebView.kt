package gov.nih.nlm.utility.guiLayer.util

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView

/*
 * This is a generic web view class that has a few additional features not in other generic web view
 */
class BasicWebView : WebView{
    /**
     * All three constructors apply the same settings, so a change must be repeated in each.
     */
    constructor(context: Context): super(context) {
        settings.javaScriptEnabled = true
        // Page scripts reach the @JavascriptInterface methods below through the global object
        // messageHandler.
        addJavascriptInterface(this, "messageHandler")
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        isHapticFeedbackEnabled = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "messageHandler")
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        isHapticFeedbackEnabled = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.javaScriptEnabled = true
        addJavascriptInterface(this, "messageHandler")
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        isHapticFeedbackEnabled = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
    }

    /*
        These two functions are @JavascriptInterface functions used when the web page is actually an
        html5 application.  They pass information from the web view to android code when called a
        JavaScript code
     */
    @JavascriptInterface
    fun showMessage(message: String) {
        // JavaScript interface calls arrive off the UI thread, so the dialog is built on the UI
        // thread through post.
        post {
            AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    @JavascriptInterface
    fun javascriptReload() {
        // reload also has to run on the UI thread.
        handler.post {
            reload()
        }
    }
}
