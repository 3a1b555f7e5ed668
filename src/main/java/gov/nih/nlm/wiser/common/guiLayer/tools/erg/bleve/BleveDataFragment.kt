/*
 * Shows one bleve as formatted HTML in a web view and titles the activity with its capacity. The
 * activity sets the bleve before showing this fragment. After recreation it is read back from the
 * saved state, where onSaveInstanceState stored it under the same tag the intent uses. The menu
 * offers sharing and the bleve safety-precautions reference document. appLink points at this
 * bleve, or at the general bleve link when none is set.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import gov.nih.nlm.utility.logic.formatters.HtmlFormatter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve.BleveActivity.Companion.ERG_BLEVE_TAG
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import gov.nih.nlm.wiser.common.link.BleveLinkHandler
import gov.nih.nlm.wiser.common.logic.formatters.BleveFormatter
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

class BleveDataFragment : SharableReferenceFragment() {
	var bleve: Bleve? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// onCreateOptionsMenu adds the share item itself through mShareHandler, so this flag is
		// set for the base class.
		preventAdditionOfShareItem = true
		val view = inflater.inflate(R.layout.basic_web_view, container, false)

		// Without a context nothing is loaded and the bare layout is returned. A saved bleve
		// replaces any bleve set earlier.
		context?.let { context ->
			savedInstanceState?.getString(ERG_BLEVE_TAG)?.let {
				bleve = Bleve.deserialize(it, UniversalApplication.getMediator(context).getSettings(context).unitSystem)
			}

			bleve?.let { bleve ->
				view?.findViewById<View>(R.id.web_view).let { it as? WebView }?.let {
					it.settings.setBuiltInZoomControls(true)
					it.settings.setDisplayZoomControls(false)
					// The asset base URL lets relative references in the formatted HTML resolve to
					// files bundled with the app.
					it.loadDataWithBaseURL("file:///android_asset/", bleveContent(bleve), "text/html", "utf-8", null)
					view?.setTag(it)
				}

				activity?.let {
					it.title = String.format(
						it.getString(R.string.bleve_data_title),
						BleveFormatter().capacity(context, bleve)
					)
				}
			}
		}
		return view
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		mShareHandler.addShareItem(menu, inflater)
		inflater.inflate(R.menu.reference_menu_item, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	/**
	 * Yields true only for the reference item, and only when the ERG mediator is a
	 * ReferenceMediator. Any null result, including every other item, falls through to the
	 * superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
		R.id.user_refdoc -> context?.let {
			(UniversalApplication.getErgMediator(it) as? ReferenceMediator)?.let { refMediator ->
				refMediator.showReferenceDoc(it, ErgRefHelpDocuments.bleveSafetyPrecautionsDocument)
				true
			}
		}
		else -> null
	} ?: super.onOptionsItemSelected(item)

	override fun onSaveInstanceState(outState: Bundle) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState)
		// Save the current bleve
		outState.putString(ERG_BLEVE_TAG, bleve?.serialize())
	}

	override val appLink: Uri get() {
		return bleve?.let { BleveLinkHandler.buildLink(it) } ?: BleveLinkHandler.buildLink()
	}

	/**
	 * If the fragment has no activity, the formatter is skipped and an empty body is wrapped with
	 * the CSS.
	 */
	private fun bleveContent(bleve: Bleve): String =
		HtmlFormatter.formatSnippet(
			activity,
			activity?.let { BleveFormatter().formatHtml(it, bleve) }.orEmpty(),
			BLEVE_DATA_CSS
		)

	/****  Defines a companion object. */
	companion object {
		//****  Defines a CSS for the body of the bleve details.
		private const val BLEVE_DATA_CSS = "BleveData"
	}
}
