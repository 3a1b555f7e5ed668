/*
 * Shows the three image types as tabs of a pager. Each tab is a list fragment that loads the
 * images of its type from the database and shows each one as a scaled icon beside its title. The
 * type reaches the fragment as a database id in its arguments, so the system can rebuild the
 * fragment from that id alone. A tap on an image goes through the ERG mediator and opens one guide
 * page, two pages as tabs, or nothing if the image has no guide page. The menu's reference item
 * opens the help document for the tab on screen.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.ergSearchByImage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgImage;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgMediator;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments;
import gov.nih.nlm.wiser.common.guiLayer.util.DefaultListAdapter;
import gov.nih.nlm.wiser.common.guiLayer.util.TabbedViewer;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search by image: placards, rail cars and road trailers, one tab each. A tap on an image opens
 * its guide page, or both of its guide pages as tabs.
 */
public class ErgToolSearchByImage extends TabbedViewer {

	private static final String IMAGE_TYPE_KEY = "image.type";
	private static final int ICON_HEIGHT = 64;

	/**
	 * TYPES and TITLES are matched by index, so they must keep the same order and length. The
	 * pager's tab count comes from TYPES.
	 */
	private static final ErgImage.ErgImageType[] TYPES = {ErgImage.ErgImageType.Placard,
			ErgImage.ErgImageType.Rail, ErgImage.ErgImageType.Road};
	private static final int[] TITLES = {R.string.search_image_placards, R.string.search_image_rail,
			R.string.search_image_road};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbed_pager);
		setTitle(R.string.ergtool_list_searchbyimage);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public int getCount() {
				return TYPES.length;
			}

			@NonNull
			@Override
			public Fragment getItem(int position) {
				ImageListFragment fragment = new ImageListFragment();
				Bundle args = new Bundle();
				// Only the type's database id is stored; onActivityCreated turns it back into the
				// type.
				args.putInt(IMAGE_TYPE_KEY, TYPES[position].getDbId());
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(TITLES[position]);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reference_menu_item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.user_refdoc) {
			// This array is indexed by the current tab, so it must list the documents in the order
			// of TYPES: placard, rail, road.
			ReferenceDocument[] documents = {ErgRefHelpDocuments.Companion.getPlacardDocument(),
					ErgRefHelpDocuments.Companion.getRailCarDocument(),
					ErgRefHelpDocuments.Companion.getRoadTrailerDocument()};
			UniversalApplication.getErgMediator(this).showReferenceDoc(this, documents[mViewPager.getCurrentItem()]);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The images of one type.
	 */
	public static class ImageListFragment extends ListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The adapter's getItem sets these arguments for every fragment it makes.
			ErgImage.ErgImageType type = ErgImage.ErgImageType.Companion.valueOf(requireArguments().getInt(IMAGE_TYPE_KEY));
			// Images are loaded from the database when the fragment's activity is created. Each
			// row then scales its bitmap to an icon 64 high as it is drawn.
			setListAdapter(new DefaultListAdapter<ErgImage>(requireContext(), ErgImage.Companion.findImages(type)) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					if (convertView == null) {
						convertView = getInflater().inflate(R.layout.basic_icon_cell, parent, false);
					}
					ErgImage image = getItem(position);
					((TextView) convertView.findViewById(R.id.basic_cell_text)).setText(image.getTitle());
					((ImageView) convertView.findViewById(R.id.basic_cell_icon)).setImageBitmap(
							image.loadBitmap(new ErgImage.ScaleDim(ICON_HEIGHT, ErgImage.Dimension.Height)));
					return convertView;
				}
			});
		}

		@Override
		public void onListItemClick(@NonNull ListView listView, @NonNull View view, int position, long id) {
			ErgImage image = (ErgImage) listView.getItemAtPosition(position);
			ErgMediator mediator = UniversalApplication.getErgMediator(requireContext());
			// An image with no first guide page number ignores the tap.
			if (image.getGuidePageNumber1() == null) {
				return;
			}
			// If the image has a second guide page number, both pages open together as tabs.
			// Otherwise only the first page opens.
			if (image.getHasGuidePageNumber2()) {
				mediator.showGuidePages(requireContext(), new ArrayList<>(Arrays.asList(
						image.getGuidePageNumber1(), image.getGuidePageNumber2())));
			} else {
				mediator.showGuidePage(requireContext(), image.getGuidePageNumber1());
			}
		}
	}
}
