/*
 * Loads every guide page once, when the screen is created. Each page becomes a row showing its
 * number and hazard header. The loaded list is kept, so a tapped row can be matched to its page by
 * position.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.browseGuidePages;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage;
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every guide page by number and hazard; a tap opens the page.
 */
public class BrowseGuidePages extends DbActionBarListActivity {

	/**
	 * Rows are built in the same order as this list, so a row's position is also its page's index
	 * here.
	 */
	private List<ErgGuidePage> mGuidePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ergtool_list_browseguidepage);

		mGuidePages = ErgGuidePage.Companion.findAll();
		List<String> rows = new ArrayList<>();
		for (ErgGuidePage page : mGuidePages) {
			String hazard = page.getHazardHeader();
			// A page with no hazard header still gets a row, with an empty hazard part.
			rows.add(getString(R.string.browse_guide_page_row, page.getGuidePageNumber(), hazard == null ? "" : hazard));
		}
		setListAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item_1, android.R.id.text1, rows));
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		UniversalApplication.getErgMediator(this).showGuidePage(this, mGuidePages.get(position));
	}
}
