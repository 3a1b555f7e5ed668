package gov.nih.nlm.wiser.common.guiLayer.tools.erg;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.utility.dataAccess.util.DbInitListener;
import gov.nih.nlm.utility.guiLayer.util.ErrorReporter;
import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.about.AboutActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.browseGuidePages.BrowseGuidePages;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ergSearchByImage.ErgToolSearchByImage;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgReferenceMaterialViewer;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.SearchMaterialActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettings;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettingsActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.NotifyTracker;
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.NotificationViewer;
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A host activity that allows the user to select the ErgTool tasks.
 */
public class ErgHomeActivity extends DbActionBarListActivity implements
		DbInitListener {

	/**
	 * TAG - For Logging
	 */
	private static final String TAG = "ErgToolActivity";

	/**
	 * PACKAGE - name of the WISER package, used to detect running in the
	 * fused platform
	 */
	private static final String WISER_PACKAGE = "gov.nih.nlm.wiser";

	// Images
	private static final String UNREAD_NOTIFICATION_IMAGE = "megaphone_alert_64x64";
	private static final String READ_NOTIFICATION_IMAGE = "megaphone_64x64";

	// The ERG mediator
	private ErgMediator ergMediator;

	// Logging Error Reporting Object
	private ErrorReporter errorReporter = new ErrorReporter();

	// Items to support ProgressDialog
	ProgressDialog mInitDialog;

	// The ergTool overlay
	boolean mShowOverlay;

	/**
	 * Tracks if the mErgTool has been initialized.
	 */
	boolean mInitialized = false;

	// The ergTool menu
	private Menu mOptionsMenu;

	// The currently shown overlay stage
	int mOverlayStage = 1;

	// Rows in the tool
	ErgToolRow rowHeaderSearch;
	ErgToolOptionRow rowSearchId;
	ErgToolOptionRow rowSearchImage;
	ErgToolRow rowHeaderBrowse;
	ErgToolOptionRow rowGuidePage;
	ErgToolOptionRow rowRefMat;
	ErgToolRow rowHeaderAbout;
	ErgToolOptionRow rowAbout;
    ErgToolOptionRow rowWhatsNew;

	/**
	 * Attributes related to the list view
	 */
	private ErgToolAdapter mErgToolAdapter;

	/**
	 * Gets the mErgTool Display List
	 * 
	 * @return The list of rows to display
	 */
	private List<ErgToolRow> getDisplayList() {
		List<ErgToolRow> displayList = new ArrayList<>();


        // The What's New row is rebuilt on every call so its icon tracks whether all ERG What's
        // New topics have been read; onResume relies on this to refresh the icon.
        rowWhatsNew = new ErgToolOptionRow(getString(R.string.ergtool_list_whatsnew), new NotifyTracker(this, NotifyTracker.Companion.getERG_WHATS_NEW_REFERENCE_TOPIC_TYPE()).allTopicsRead() ? READ_NOTIFICATION_IMAGE : UNREAD_NOTIFICATION_IMAGE);

		// The Search Section
		rowHeaderSearch = new ErgToolRow(getString(R.string.ergtool_list_searchheader));
		rowSearchId = new ErgToolOptionRow(getString(R.string.ergtool_list_searchbyid), getString(R.string.ergtool_list_searchbyid_icon));
		rowSearchImage = new ErgToolOptionRow(getString(R.string.ergtool_list_searchbyimage), getString(R.string.ergtool_list_searchbyimage_icon));

		// The Browse Section
		rowHeaderBrowse = new ErgToolRow(getString(R.string.ergtool_list_browseheader));
		rowGuidePage = new ErgToolOptionRow(getString(R.string.ergtool_list_browseguidepage), getString(R.string.ergtool_list_browseguidepage_icon));
		rowRefMat = new ErgToolOptionRow(getString(R.string.ergtool_list_browserrefmat), getString(R.string.ergtool_list_browserrefmat_icon));

		// The About Section
		rowHeaderAbout = new ErgToolRow(getString(R.string.ergtool_list_aboutheader));
		rowAbout = new ErgToolOptionRow(getString(R.string.ergtool_list_about), getString(R.string.ergtool_list_about_icon));

		// Add these to the ergTool display list
        displayList.add(rowWhatsNew);
		// Display order is fixed here; onListItemClick matches rows by identity against these
		// fields, not by position, so reordering rows is safe as long as the fields are reassigned
		// together.
		displayList.add(rowHeaderSearch);
		displayList.add(rowSearchId);
		displayList.add(rowSearchImage);
		displayList.add(rowHeaderBrowse);
        displayList.add(rowGuidePage);
		displayList.add(rowRefMat);
		displayList.add(rowHeaderAbout);
		displayList.add(rowAbout);
		
		return displayList;
	}

	/**
	 * Erg Tool row base class
	 */
	public class ErgToolRow {
		private String displayText;

		ErgToolRow(String text) {
			this.displayText = text;
		}

		public String getText() {
			return displayText;
		}
	}

	/**
	 * Erg Tool row with an icon
	 */
	public class ErgToolOptionRow extends ErgToolRow {
		private String iconName;

		ErgToolOptionRow(String text, String icon) {
			super(text);
			this.iconName = icon;
		}

		public String getIcon() {
			return iconName;
		}
	}

	@Override
	public void initComplete(final boolean initSuccessful) {

		// Work needs to be done on the UI thread
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Get rid of the progress bar
				dismissProgressDialog();

				// Initialize the mErgTool if initialization was successful
				if (initSuccessful) {
					initializeErgHome();
				} else {
					AlertDialog errDlg = new AlertDialog.Builder(ErgHomeActivity.this)
							.setTitle(getString(R.string.DbInit_Error_Title))
							.setMessage(getString(R.string.DbInit_Error_Msg))
							.create();
					errDlg.setButton(DialogInterface.BUTTON_NEUTRAL,
							getString(R.string.DbInit_Error_Button),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Initialization failure is treated as fatal: the only way out
									// of this dialog ends the process.
									System.exit(0);
								}
							});
					errDlg.show();
				}
			}
		});
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.erg_tool_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ergMediator = UniversalApplication.getErgMediator(this);

		// Attempt to extract the database
		try {

			// Prepare the db helper static fields
			DatabaseHelper.prepareForUse(this);

			// Now call the init
			DatabaseHelper.DbInitStatus initStatus = DatabaseHelper.getInstance().initDatabase(this);

			// VALID builds the list at once; FIRST_INIT and OVERWRITE only show a non-cancelable
			// progress dialog and wait for initComplete to build the list.
			switch (initStatus) {
			case VALID:
				initializeErgHome();
				break;
			case FIRST_INIT:
				mInitDialog = ProgressDialog.show(this,
						getString(R.string.DbInit_Msg_Title),
						getString(R.string.DbInit_Msg_FirstExtract), true,
						false);
				break;
			case OVERWRITE:
				mInitDialog = ProgressDialog.show(this,
						getString(R.string.DbInit_Msg_Title),
						getString(R.string.DbInit_Msg_RewriteExtract), true,
						false);
				break;
			}

		} catch (Exception e) {
			// Any exception during preparation or init leaves the screen without a list and offers
			// only an exit.
			Log.e(getClass().getName(), "Error initializing the database.", e);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.DbInit_Error_Title))
					.setMessage(getString(R.string.DbInit_Error_Msg))
					.setPositiveButton(getString(R.string.DbInit_Error_Button),
							(dialog, id) -> System.exit(0));

		
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Shows any error message carried by an intent that reaches this existing instance, such
		// as the one goHome puts under ERROR_MESSAGE_BUNDLE_KEY.
		errorReporter.showErrorMessage(this, intent.getExtras(), true);
	}

	/**
	 * Initializes the ERG Tool Home screen
	 */
	private void initializeErgHome() {

		// Create and set the ErgToolAdapter
		mErgToolAdapter = new ErgToolAdapter(this, getDisplayList());
		// Overlay state is read only after the adapter is set, and mInitialized is set last so
		// onResume does not touch a null adapter before init completes.
		setListAdapter(mErgToolAdapter);

		// Check the current status of the ErgHome overlay
		mShowOverlay = ergMediator.getErgSettings(this).getUseOverlay(ErgSettings.OverlayType.ErgTool);
		mOverlayStage = ergMediator.getErgSettings(this).getOverlayStage(
				ErgSettings.OverlayType.ErgTool);

		// Display
		displayOverlay();

		// Flag Initialized
		mInitialized = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Handle resume stuff if initialized
		if (mInitialized) {

			// Refresh list row data
			mErgToolAdapter.updateList(getDisplayList());

			// Check the current status of the ErgToolHome overlay
			mShowOverlay = ergMediator.getErgSettings(this).getUseOverlay(
					ErgSettings.OverlayType.ErgTool);
			mOverlayStage = ergMediator.getErgSettings(this).getOverlayStage(
					ErgSettings.OverlayType.ErgTool);

			// Display
			displayOverlay();
		}
	}

	/**
	 * Invoked when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed before super.onDestroy so it does not outlive its
		// window.
		dismissProgressDialog();
		errorReporter.hideErrorMessage();
		super.onDestroy();
	}

	/**
	 * Inflate the root menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mOptionsMenu = menu;
		// Call the menu create in the superclass if we are running in
		// fused platform
		boolean superResponse = true;
		// Inside the WISER package the superclass supplies the menu; otherwise this tool's own
		// menu is inflated and the Up arrow hidden.
		if (getPackageName().equals(WISER_PACKAGE)) {
			superResponse = super.onCreateOptionsMenu(menu);
		} else {

			getMenuInflater().inflate(R.menu.tool_activity_menu, menu);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);

			// Display the overlay
			displayOverlay();
		}

		return superResponse;
	}

	/**
	 * Handle the root menu choice the user made
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.settings) {
			Intent intent = new Intent(this, ErgSettingsActivity.class);
			startActivity(intent);
		} else {
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		// Do nothing if the menu overlay is being shown
		if (mShowOverlay) {
			return;
		}

		// Deal with the different ErgTool options
		Intent intent;
		ErgToolRow row = (ErgToolRow) getListView().getItemAtPosition(position);

        // These checks compare references, so they only match rows from the most recent
        // getDisplayList call; that is the list handed to the adapter.
        if(row == rowWhatsNew) {
            intent = new Intent(this, NotificationViewer.class);
            intent.putExtra("topicType", NotifyTracker.Companion.getERG_WHATS_NEW_REFERENCE_TOPIC_TYPE().getName());
            startActivity(intent);
        }
		if (row == rowSearchId) {
			intent = new Intent(this, SearchMaterialActivity.class);
			startActivity(intent);
		}
		if (row == rowSearchImage) {
			intent = new Intent(this, ErgToolSearchByImage.class);
			startActivity(intent);
		}
		if (row == rowGuidePage) {
			intent = new Intent(this, BrowseGuidePages.class);
			startActivity(intent);
		}
		if (row == rowRefMat) {
			intent = new Intent(this, ErgReferenceMaterialViewer.class);
			intent.putExtra("base.title", "Reference Material");
			startActivity(intent);
		}
		if (row == rowAbout) {
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}

		Log.d(TAG, "'" + row + "' was pushed...");
	}

	/**
	 * Handler for the Next button click event
	 * 
	 * @param v
	 *            The View the user interacted with
	 */
	public void nextOverlay(View v) {
		mOverlayStage++;
		ergMediator.getErgSettings(this).setOverlayStage(ErgSettings.OverlayType.ErgTool,
				mOverlayStage);
		// Moving past stage 3 turns the overlay off in the settings for good; the stage stored at
		// that point is 4.
		if (mOverlayStage > 3) {
			ergMediator.getErgSettings(this).setUseOverlay(this,
					ErgSettings.OverlayType.ErgTool, false);
			mShowOverlay = false;
		}
		displayOverlay();
	}

	/**
	 * Handler for the Back button click event
	 * 
	 * @param v
	 *            The View the user interacted with
	 */
	public void lastOverlay(View v) {
		// The decremented stage is stored before clamping, so a value of 0 can be saved even
		// though the field is reset to 1.
		mOverlayStage--;
		ergMediator.getErgSettings(this).setOverlayStage(ErgSettings.OverlayType.ErgTool,
				mOverlayStage);
		if (mOverlayStage < 1) {
			mOverlayStage = 1;
		}
		displayOverlay();
	}

	/**
	 * Displays the overlay for the current overlay stage
	 */
	public void displayOverlay() {

		// Get the overlay widgets
		final View overlays = findViewById(R.id.overlays);
		final View overlay1 = findViewById(R.id.overlay1);
		final View overlay2 = findViewById(R.id.overlay2);
		final View overlay3 = findViewById(R.id.overlay3);
		final View btnBack = findViewById(R.id.btnBack);
		final View btnNext = findViewById(R.id.btnNext);
		final View btnClose = findViewById(R.id.btnClose);

		// Show or Hide the overlay based on whether mShowOverlay is set
		if (mShowOverlay) {
			overlays.setVisibility(View.VISIBLE);
			// Stage 1 hides Back, stage 3 hides Next and shows Close; any other stage hides every
			// overlay view even though mShowOverlay is still true.
			switch (mOverlayStage) {
			case 1:
				overlay1.setVisibility(View.VISIBLE);
				overlay2.setVisibility(View.GONE);
				overlay3.setVisibility(View.GONE);
				btnBack.setVisibility(View.INVISIBLE);
				btnNext.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.INVISIBLE);
				break;
			case 2:
				overlay1.setVisibility(View.GONE);
				overlay2.setVisibility(View.VISIBLE);
				overlay3.setVisibility(View.GONE);
				btnBack.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.INVISIBLE);
				break;
			case 3:
				overlay1.setVisibility(View.GONE);
				overlay2.setVisibility(View.GONE);
				overlay3.setVisibility(View.VISIBLE);
				btnBack.setVisibility(View.VISIBLE);
				btnNext.setVisibility(View.INVISIBLE);
				btnClose.setVisibility(View.VISIBLE);
				break;
			default:
				overlays.setVisibility(View.GONE);
				overlay1.setVisibility(View.GONE);
				overlay2.setVisibility(View.GONE);
				overlay3.setVisibility(View.GONE);
				btnBack.setVisibility(View.GONE);
				btnNext.setVisibility(View.GONE);
				btnClose.setVisibility(View.GONE);
				break;
			}

			// Disable the Menu Items
			Menu menu = mOptionsMenu;
			// The menu may not have been created yet when this runs from onCreate or onResume, so
			// a null menu is skipped.
			if (menu != null) {
				int itemCount = menu.size();
				for (int i = 0; i < itemCount; i++) {
					menu.getItem(i).setEnabled(false);
				}
			}
		} else {
			overlays.setVisibility(View.GONE);
			overlay1.setVisibility(View.GONE);
			overlay2.setVisibility(View.GONE);
			overlay3.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			btnNext.setVisibility(View.GONE);
			btnClose.setVisibility(View.GONE);

			// Enable the Menu Items
			Menu menu = mOptionsMenu;
			if (menu != null) {
				int itemCount = menu.size();
				for (int i = 0; i < itemCount; i++) {
					menu.getItem(i).setEnabled(true);
				}
			}
		}
	}

	private void dismissProgressDialog() {
		// Dismiss the init dialog if applicable
		if (mInitDialog != null && mInitDialog.isShowing()) {
			mInitDialog.dismiss();
		}
	}
}
