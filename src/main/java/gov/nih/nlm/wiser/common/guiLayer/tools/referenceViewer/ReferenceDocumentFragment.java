/*
 * Shows one reference document in a WebView and offers a share link to it. The host sets the
 * document and mediator first. onCreateView inlines each document image into the HTML as a base64
 * data URI, wraps the result with HtmlFormatter and loads it, and a ReferenceWebViewClient holding
 * the mediator handles tapped links. The document and scroll offset go into the instance state
 * bundle, and the offset is also kept across pause and resume.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import gov.nih.nlm.utility.Base64Import;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.utility.logic.formatters.HtmlFormatter;
import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.link.ReferenceLinkHandler;
import gov.nih.nlm.wiser.common.link.ShareDelegate;
import gov.nih.nlm.wiser.common.link.ShareHandler;
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator;
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocumentImage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReferenceDocumentFragment extends Fragment implements ShareDelegate, ReferenceMediated {

	private static final String DOCUMENT_KEY = "document";
	private static final String SCROLL_POSITION_KEY = "scrollPosition";
	private static final String TAG = "ReferenceDocumentFragment";
	/**
	 * String which identifies where the image blob should be inserted into the img src tag.
	 */
	private static final String IMG_SRC_START_STR = "data:img/png;base64,";
	/**
	 * Group 1 is the img tag up to and including the opening quote of src. Group 2 is the file
	 * name spliced in by String.format. Group 3 runs from the closing quote to the end of the tag.
	 * The reluctant quantifiers take the shortest span that still matches.
	 */
	private static final String REF_IMG_REGEX_FORMAT = "(<img.*?src\\s*?=\\s*?\")(%s)(\".*?>)";
	private static final String REFERENCE_CLASS = "refContentAndroid";

	private ReferenceDocument mDoc;
	private ShareHandler mShareHandler = new ShareHandler(this);
	private ReferenceMediator referenceMediator;
	private WebView webView;
	private int webViewScrollPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// A recreated fragment is a new instance with no document, so the document is rebuilt from
		// the bundle. The database is readied first, and the mediator is fetched again because
		// setter-given fields start empty on the new instance.
		if(mDoc == null && savedInstanceState != null) {
			DatabaseHelper.prepareForUse(getActivity());
			referenceMediator = UniversalApplication.getReferenceMediator(getContext());
			mDoc = ReferenceDocument.Companion.deserialize(savedInstanceState.getString(DOCUMENT_KEY));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View documentView = inflater.inflate(R.layout.basic_web_view, container, false);
		webView = (WebView)documentView.findViewById(R.id.web_view);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setWebViewClient(createWebViewClient());

		// A null document yields empty content here rather than an exception, so the page still
		// loads.
		String documentContent = getImageFormattedDocContent(mDoc);
		documentContent = HtmlFormatter.formatSnippet(getActivity(), documentContent, REFERENCE_CLASS,
				getResources().getString(R.string.Ref_WebViewTitle));
		webView.loadDataWithBaseURL("file:///android_asset/", documentContent, "text/html", "utf-8", null);
		documentView.setTag(webView);

		if(savedInstanceState != null) {
			webViewScrollPosition = savedInstanceState.getInt(SCROLL_POSITION_KEY);
		}

		if(mDoc != null) {
			getActivity().setTitle(mDoc.getTitle());
		}

		return documentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		webViewScrollPosition = webView.getScrollY();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.scrollTo(0, webViewScrollPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		mShareHandler.addShareItem(menu, inflater);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handles presses on the action bar items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(mShareHandler.onOptionsItemSelected(getActivity(), item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A document must have been set by now; this serialized form is what onCreate deserializes
		// after recreation.
		outState.putString(DOCUMENT_KEY, mDoc.serialize());
		outState.putInt(SCROLL_POSITION_KEY, webView.getScrollY());
	}

	@Override
	public Uri getAppLink() {
		return ReferenceLinkHandler.buildLink(null, mDoc.getOid());
	}

	@Override
	public String getChooserTitle() {
		return getActivity().getString(R.string.Share_Reference_Title, mDoc.getTitle());
	}

	public void setReferenceDocument(ReferenceDocument doc) {
		mDoc = doc;
	}

	@Override
	public ReferenceMediator getReferenceMediator() {
		return referenceMediator;
	}

	@Override
	public void setReferenceMediator(ReferenceMediator mediator) {
		referenceMediator = mediator;
	}

	protected WebViewClient createWebViewClient() {
		// This uses whichever mediator is set when onCreateView runs, so setReferenceMediator must
		// be called before the view is created; a later call does not reach this client.
		return new ReferenceWebViewClient(getActivity(), referenceMediator);
	}

	private static String getImageFormattedDocContent(ReferenceDocument doc) {
		if(doc == null) {
			Log.e(TAG, "Null document sent to image formatter");
			return "";
		}
		String returnString = doc.getContent();
		// Each image is spliced in turn, and each pass's output feeds the next image's pattern.
		// For example, content <img src="a.png"> with an image named a.png becomes <img
		// src="data:img/png;base64,..."> with groups 1 and 3 kept around the encoded bytes.
		for(ReferenceDocumentImage img : doc.getImages()) {
			// Get the file name.
			String imgFileName = img.getFileName();
			StringBuffer formattedStr = new StringBuffer();
			Pattern p = Pattern.compile(String.format(REF_IMG_REGEX_FORMAT, imgFileName), Pattern.DOTALL);
			Matcher m = p.matcher(returnString);
			Matcher mClone = m;
			while(m.find()) {
				// Replace the file name in the img src with the image converted to base 64.
				mClone.appendReplacement(formattedStr, m.group(1) + IMG_SRC_START_STR
						+ Base64Import.encodeToString(img.getImage(), 0) + m.group(3));
			}
			mClone.appendTail(formattedStr);

			// appendTail copies the unmatched remainder, so content with no match is rebuilt
			// unchanged. Only empty content leaves the buffer empty and keeps the previous string.
			if(formattedStr.length() > 0) {
				returnString = formattedStr.toString();
			}
		}

		return returnString;
	}
}
