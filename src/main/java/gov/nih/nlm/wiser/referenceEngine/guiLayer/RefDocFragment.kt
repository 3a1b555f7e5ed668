/*
 * Shows one reference document as HTML in a WebView, with each of the document's images inlined
 * into its img tags as base64 data. onCreate restores the mediator and the document from saved
 * state, and onCreateView builds the page. The first view built is kept in previousView and
 * returned on later calls, so the page is only formatted and loaded once per fragment instance.
 * onSaveInstanceState writes the same two keys that onCreate reads back.
 */
package gov.nih.nlm.wiser.referenceEngine.guiLayer

import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import gov.nih.nlm.utility.Base64Import
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.utility.guiLayer.util.BasicWebView
import gov.nih.nlm.utility.guiLayer.util.FullScreenClient
import gov.nih.nlm.utility.logic.formatters.HtmlFormatter
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceWebViewClient
import gov.nih.nlm.wiser.referenceEngine.R
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

import java.io.Serializable
import java.util.regex.Pattern

/**
 * Fragment that shows a reference document in a WebView.
 */
open class RefDocFragment : Fragment(), ReferenceMediated {

    /**
     * Handed to the ReferenceWebViewClient when the view is built, and saved across state
     * restores, so it must be Serializable.
     */
    override var referenceMediator: ReferenceMediator? = null

    /**
     * The reference document to show.
     */
    var refDoc: ReferenceDocument? = null

    /**
     * Cache of the first view built; once set, onCreateView returns it without formatting or
     * loading the page again.
     */
    var previousView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Remote WebView debugging is turned on only when a debugger is attached as the fragment
        // is created.
        if (Debug.isDebuggerConnected()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        if (savedInstanceState != null) {
            (savedInstanceState.getSerializable(REFERENCE_MEDIATOR_KEY) as? ReferenceMediator).let {
                this.referenceMediator = it
            }

            // A document set before onCreate takes priority over the saved copy.
            if (refDoc == null) {
                // The database helper is prepared before the saved document string is
                // deserialized.
                DatabaseHelper.prepareForUse(activity as Context?)

                savedInstanceState?.getString(REF_DOC_KEY)?.let {
                    refDoc = ReferenceDocument.deserialize(it)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val previousView = this.previousView
        if (previousView != null) {
            return previousView
        }
        else {
            super.onCreateView(inflater, container, savedInstanceState)

            // Image placeholders become data URIs before the content is wrapped in HTML.
            val content = getImageFormattedDocContent(refDoc)

            val html = HtmlFormatter.formatSnippet(
                activity as Context?,
                content,
                REFERENCE_CLASS,
                refDoc?.title
            )

            val view = inflater.inflate(R.layout.basic_web_view, container, false)
            val webView = view.findViewById<WebView>(R.id.web_view) as BasicWebView
            webView.settings.builtInZoomControls = true
            webView.settings.setDisplayZoomControls(false)
            // The client, the page load and the chrome client are set only with a container; with
            // a null container the WebView stays blank.
            container?.let {
                webView.webViewClient = createWebViewClient(container.id)
                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
                activity?.let {
                    webView.webChromeClient = FullScreenClient(container, it)
                }
            }
            // The tag exposes the WebView to code that holds only the root view.
            view.tag = webView

            this.previousView = view

            return view
        }
    }

    override fun onResume() {
        super.onResume()

        refDoc?.let { refDoc ->
            activity?.let { activity ->
                activity.setTitle(refDoc.title)
            }
        }
    }

    /**
     * Create a new [ReferenceWebViewClient] for this fragment.
     */
    protected fun createWebViewClient(containerViewId: Int): WebViewClient
            = ReferenceWebViewClient(context, referenceMediator)

    /**
     * The document is saved as its serialized string. The cast throws ClassCastException if the
     * mediator is not Serializable.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        refDoc?.let {
            savedInstanceState.putString(REF_DOC_KEY, it.serialize())
        }

        referenceMediator?.let {
            savedInstanceState.putSerializable(REFERENCE_MEDIATOR_KEY, it as Serializable)
        }
    }

    companion object {
        const val REFERENCE_MEDIATOR_KEY = "refMediator"
        const val REF_DOC_KEY = "ref doc"
        const val REFERENCE_CLASS = "refContentAndroid"

        private const val IMG_SRC_START_STR = "data:img/png;base64,"
        /**
         * Group 1 is the img tag up to the quote that opens src, group 2 the image file name, and
         * group 3 runs from the closing quote to the end of the tag.
         */
        private const val REF_IMG_REGEX_FORMAT = "(<img.*?src\\s*?=\\s*?\")(%s)(\".*?>)"

        /**
         * Example: with content <img src="a.png"> and an image whose file name is a.png, the tag
         * becomes <img src="data:img/png;base64,…">. A null document returns "".
         */
        private fun getImageFormattedDocContent(doc: ReferenceDocument?): String {
            doc?.let { doc ->
                var content = doc.content.orEmpty()

                for (image in doc.images) {
                    // Each image pass rewrites the output of the pass before it, so every image's
                    // replacements accumulate.
                    val newContent = StringBuffer()

                    val regex = String.format(REF_IMG_REGEX_FORMAT, image.fileName)
                    val pattern = Pattern.compile(regex, Pattern.DOTALL)
                    val matcher = pattern.matcher(content)

                    while (matcher.find()) {
                        val imageBase64Str =
                            IMG_SRC_START_STR + Base64Import.encodeToString(image.image, Base64.DEFAULT)

                        // Only the src value changes; the tag's other attributes are kept from
                        // groups 1 and 3.
                        matcher.appendReplacement(newContent, matcher.group(1) + imageBase64Str + matcher.group(3))
                    }

                    matcher.appendTail(newContent)

                    // The buffer is empty only when the content was empty, so empty content stays
                    // as it was.
                    if (newContent.length > 0) {
                        content = newContent.toString()
                    }
                }

                return content
            }

            Log.e(RefDocFragment::class.toString(), "Null document sent to image formatter")

            return ""
        }
    }
}
