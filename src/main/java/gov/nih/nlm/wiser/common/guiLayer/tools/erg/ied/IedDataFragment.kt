/*
 * Renders the stand-off distances of one IED threat as HTML in a web view. The formatter is chosen
 * by the threat's subtype, and the activity title is set to the threat. IedActivity sets the
 * threat directly before the fragment is shown. The threat is also saved to the instance state as
 * a serialized string and read back from it, so it survives recreation.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import gov.nih.nlm.utility.logic.formatters.HtmlFormatter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied.IedActivity.Companion.ERG_IED_TAG
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import gov.nih.nlm.wiser.common.link.IedLinkHandler
import gov.nih.nlm.wiser.common.logic.formatters.ErgIedHighExplosiveFormatter
import gov.nih.nlm.wiser.common.logic.formatters.ErgIedLpgFormatter

/**
 * The stand-off distances of one IED threat.
 */
class IedDataFragment : SharableReferenceFragment() {
	/**
	 * Must be set before the view is created. If it is left null, the view stays empty.
	 */
	var ied: ErgIed? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.basic_web_view, container, false)
		val context = context ?: return view
		// After recreation the field is null again, so the threat is read back from the saved
		// string in the current unit system.
		savedInstanceState?.getString(ERG_IED_TAG)?.let {
			ied = ErgIed.deserialize(it, UniversalApplication.getMediator(context).getSettings(context).unitSystem)
		}
		// A threat of any other subtype gets an empty page.
		ied?.let { ied ->
			val html = when (ied) {
				is ErgIedStandoffHiExp -> ErgIedHighExplosiveFormatter().formatHtml(context, ied)
				is ErgIedStandoffLpg -> ErgIedLpgFormatter().formatHtml(context, ied)
				else -> ""
			}
			view.findViewById<WebView>(R.id.web_view).loadDataWithBaseURL("file:///android_asset/",
				HtmlFormatter.formatSnippet(context, html, IED_DATA_CSS), "text/html", "utf-8", null)
			activity?.title = ied.threatDescription
		}
		return view
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putString(ERG_IED_TAG, ied?.serialize())
	}

	/**
	 * With no threat, the link points to IEDs in general.
	 */
	override val appLink: Uri get() = ied?.let { IedLinkHandler.buildLink(it) } ?: IedLinkHandler.buildLink()

	companion object {
		private const val IED_DATA_CSS = "IedData"
	}
}
