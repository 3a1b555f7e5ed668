/*
 * Shows one guide page in a web view. The HTML comes from the guide page formatter. When the
 * fragment carries a serialized material, the material's inhalation hazard text follows, in the
 * user's unit system. The two inputs, the guide number and the material string, are kept only in
 * the arguments that newInstance sets, so the fragment can be recreated from them. The title, the
 * menu and the shared link all depend on whether a material is present.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer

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
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgManager
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments
import gov.nih.nlm.wiser.common.guiLayer.util.SharableReferenceFragment
import gov.nih.nlm.wiser.common.link.GuidePageLinkHandler
import gov.nih.nlm.wiser.common.link.MaterialLinkHandler
import gov.nih.nlm.wiser.common.logic.formatters.ErgGuidePageDataFormatter
import gov.nih.nlm.wiser.common.logic.formatters.TiipadDataFormatter

/**
 * One guide page; for a material, followed by its inhalation hazard and Table 3 distances.
 */
class GuidePageFragment : SharableReferenceFragment() {

	/**
	 * Zero when the fragment has no arguments.
	 */
	private val guideNumber: Int
		get() = arguments?.getInt(GUIDE_NUM_PARAM) ?: 0

	/**
	 * Deserialized once, on first use. It is null when no material was passed.
	 */
	private val material: ErgMaterial? by lazy {
		arguments?.getString(ErgManager.INTENT_TAG_MATERIAL)?.let { ErgMaterial.deserialize(it) }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.basic_web_view, container, false)
		val context = context ?: return view
		val unitSystem = UniversalApplication.getMediator(context).getSettings(context).unitSystem
		val title = getString(R.string.guide_page_title, guideNumber)
		// listOfNotNull gives an empty list when no page has this number. With no material,
		// nothing is appended. For example, guide 128 without a material yields only the formatted
		// page.
		val html = ErgGuidePageDataFormatter().formatAllGuidePageInBrowser(
			context, listOfNotNull(ErgGuidePage.findByGuide(guideNumber)), true) +
				material?.let { TiipadDataFormatter().formatTiipadInfo(context, it, unitSystem) }.orEmpty()
		// Relative URLs in the snippet resolve against the app's bundled assets.
		view.findViewById<WebView>(R.id.web_view).loadDataWithBaseURL("file:///android_asset/",
			HtmlFormatter.formatSnippet(context, html, GUIDE_PAGE_CSS, title), "text/html", "utf-8", null)
		return view
	}

	override fun onResume() {
		super.onResume()
		// A pager resumes only the tab on screen, so the title follows the tab shown
		activity?.title = material?.name ?: getString(R.string.guide_page_title, guideNumber)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// The map item appears only when there is a material to map.
		if (material != null) {
			inflater.inflate(R.menu.guide_page_menu, menu)
		}
		inflater.inflate(R.menu.reference_menu_item, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val context = context ?: return false
		val mediator = UniversalApplication.getErgMediator(context)
		when (item.itemId) {
			R.id.show_map -> material?.let { mediator.showProtectiveDistanceMap(context, it) }
			R.id.user_refdoc -> mediator.showReferenceDoc(context, ErgRefHelpDocuments.ergUserGuideDocument)
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	override val appLink: Uri
		get() = material?.let { MaterialLinkHandler.buildLink(it) } ?: GuidePageLinkHandler.buildLink(guideNumber)

	companion object {
		const val GUIDE_NUM_PARAM = "guide_num"
		private const val GUIDE_PAGE_CSS = "ergGuidePage"

		fun newInstance(guideNumber: Int, material: String? = null) = GuidePageFragment().apply {
			arguments = Bundle().apply {
				putInt(GUIDE_NUM_PARAM, guideNumber)
				// A null material is stored as null, and it reads back as no material.
				putString(ErgManager.INTENT_TAG_MATERIAL, material)
			}
		}
	}
}
