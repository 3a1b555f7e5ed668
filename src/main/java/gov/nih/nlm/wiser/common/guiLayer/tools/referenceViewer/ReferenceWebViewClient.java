package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gov.nih.nlm.utility.logic.formatters.HtmlFormatter;
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator;
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType;

import java.util.Dictionary;

/**
 * This class handles navigation for the wiser reference viewer. Any content referenced by the initial HTML is
 * navigated via the WebViewClient, so prompting an activity to instantiate the specific reference content viewer.
 */
public class ReferenceWebViewClient extends WebViewClient implements ReferenceMediated{
	protected Context mContext;
	private ReferenceMediator mReferenceMediator;

	public static final String REFERENCE_HOST  = "ref";

	public static final String REF_TOPIC_TYPE_PARAM = "topicType";
	public static final String REF_FILE_NAME_PARAM = "fileName";

	/**
	 * The constructor.
	 *
	 * @param c  A context (typically the parent activity).
	 * @param rm A ref mediator.
	 */
	public ReferenceWebViewClient(Context c, ReferenceMediator rm){
		this.mContext = c;
		this.setReferenceMediator(rm);
	}

	/**
	 * Shows reference content or opens other links externally, as appropriate.
	 *
	 * @param view      The web view.
	 * @param url       The URL which called loading.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		Uri uri = Uri.parse(url);
		boolean retVal = true;

		// Any scheme other than refEngine or wiser, compared case-insensitively, is handed to an
		// external activity and kept out of this web view.
		if(uri.getScheme()==null || (!uri.getScheme().equalsIgnoreCase("refEngine") && !uri.getScheme().equalsIgnoreCase("wiser"))) {
			// The link is not one of the wiser types, so let another activity handle it.
			try {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				// No installed activity handles the link, so it is consumed without action.
			}
		}
		else if(uri.getHost().equals(REFERENCE_HOST)){
			Dictionary<String, String> parms = HtmlFormatter.parseWiserLinkArgs(uri.toString());
			String refFileName = parms.get(REF_FILE_NAME_PARAM);
			String topicTypeName = parms.get(REF_TOPIC_TYPE_PARAM);

			// Both parameters are required; a link missing either one, or naming an unknown type
			// or document, is consumed silently.
			if(refFileName != null && topicTypeName != null){
				// Get the topic type.
				ReferenceTopicType refTopicType = ReferenceTopicType.Companion.find(topicTypeName);
				if(refTopicType != null){
					ReferenceDocument refDoc = ReferenceDocument.Companion.find(refFileName, refTopicType);
					if(refDoc != null){
						mReferenceMediator.showReferenceDoc(mContext, refDoc);
					}
				}
			}
		}
		else {
			retVal = false;
		}

		return retVal;
	}

	@Override
	public ReferenceMediator getReferenceMediator() {
		return mReferenceMediator;
	}

	@Override
	public void setReferenceMediator(ReferenceMediator mediator) {
		this.mReferenceMediator = mediator;
	}
}
