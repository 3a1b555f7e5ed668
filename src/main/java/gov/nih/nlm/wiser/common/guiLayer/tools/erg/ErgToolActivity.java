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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.guiLayer.tools.Tool;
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
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.utility.dataAccess.util.DbInitListener;

import java.util.ArrayList;
import java.util.List;

/** 
 * Home activity of the ERG tool, listing its search, browse and about options.
 */
public class ErgToolActivity extends DbActionBarListActivity implements Tool, DbInitListener {
	
	private static final String UNREAD_NOTIFICATION_IMAGE = "megaphone_alert_64x64";
	private static final String READ_NOTIFICATION_IMAGE = "megaphone_64x64";
	
	/**
	 * While true, list clicks are ignored and menu items are disabled.
	 */
	boolean mShowOverlay;
	/**
	 * Tutorial overlay stage, from 1 to 3; a value above 3 means every overlay has been seen.
	 */
	int mOverlayStage = 1;
	/**
	 * Set only after the list adapter exists; onResume depends on it so it never uses a null
	 * adapter.
	 */
	boolean mInitialized = false;
	ProgressDialog mInitDialog;
	private ErgToolAdapter mErgToolAdapter;

	private ErgMediator ergMediator;
	private static final String TAG = "ErgToolActivity";
    private Menu mOptionsMenu;

	ErgToolRow rowHeaderSearch;
	ErgToolOptionRow rowSearchId;
	ErgToolOptionRow rowSearchImage;
	ErgToolRow rowHeaderBrowse;
	ErgToolOptionRow rowGuidePage;
	ErgToolOptionRow rowRefMat;
	ErgToolRow rowHeaderAbout;
	ErgToolOptionRow rowAbout;
	ErgToolOptionRow rowWhatsNew;

	private static final String WISER_PACKAGE = "gov.nih.nlm.wiser";

    /**
     * May be called off the UI thread, so all view work is posted to the UI thread.
     */
    public void initComplete(boolean b) {
    	
    	final boolean initSuccessful = b;
    	runOnUiThread(new Runnable() {
    		public void run() {
    			dismissProgressDialog();		
    			if (initSuccessful) {	    

    				initializeErgHome();	   
    			}
    			else {        			
            		// Only dismissing this dialog ends the app, so the user cannot continue with a
            		// database that failed to initialize.
            		AlertDialog aDlg = new AlertDialog.Builder(ErgToolActivity.this).setTitle(getString(R.string.DbInit_Error_Title))
        	    		.setMessage(getString(R.string.DbInit_Error_Msg)).create();
            		aDlg.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.DbInit_Error_Button),
            				new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int which) {
            				// user has clicked the ok button in the error dialog,
            				// exit the system. 
            				System.exit(0);     
            			}
            		});
            		aDlg.show();
    			}
    		}
    	});
    }
    
    
	@Override
	protected int getContentViewLayout() {
		return R.layout.erg_tool_activity;
	}
	
	
	/**
	 * Builds the rows shown in this tool's list.
	 */
	private List<ErgToolRow> getDisplayList() {
		List<ErgToolRow> list = new ArrayList<ErgToolRow>();
		
		// The icon changes to the read version only once every what's-new topic has been read.
		boolean allTopicsRead = (new NotifyTracker(this, NotifyTracker.Companion.getERG_WHATS_NEW_REFERENCE_TOPIC_TYPE())).allTopicsRead();
		String notificationImage = allTopicsRead? READ_NOTIFICATION_IMAGE : UNREAD_NOTIFICATION_IMAGE;
		rowWhatsNew = new ErgToolOptionRow(getString(R.string.ergtool_list_whatsnew), notificationImage);
		rowHeaderSearch = new ErgToolRow(getString(R.string.ergtool_list_searchheader));
		rowSearchId = new ErgToolOptionRow(getString(R.string.ergtool_list_searchbyid),
					getString(R.string.ergtool_list_searchbyid_icon));
		rowSearchImage = new ErgToolOptionRow(getString(R.string.ergtool_list_searchbyimage),
					getString(R.string.ergtool_list_searchbyimage_icon));
		rowHeaderBrowse = new ErgToolRow(getString(R.string.ergtool_list_browseheader));
		rowGuidePage = new ErgToolOptionRow(getString(R.string.ergtool_list_browseguidepage),
					getString(R.string.ergtool_list_browseguidepage_icon));
		rowRefMat = new ErgToolOptionRow(getString(R.string.ergtool_list_browserrefmat),
					getString(R.string.ergtool_list_browserrefmat_icon));
		rowHeaderAbout = new ErgToolRow(getString(R.string.ergtool_list_aboutheader));
		rowAbout = new ErgToolOptionRow(getString(R.string.ergtool_list_about),
					getString(R.string.ergtool_list_about_icon));
		// Order of these adds is the on-screen order; headers are plain ErgToolRow, options carry
		// an icon.
		list.add(rowWhatsNew);
		list.add(rowHeaderSearch);
		list.add(rowSearchId);
		list.add(rowSearchImage);
		list.add(rowHeaderBrowse);
		list.add(rowGuidePage);
		list.add(rowRefMat);
		list.add(rowHeaderAbout);
		list.add(rowAbout);
		
		return list;
	}
	
	public class ErgToolRow {
		private String displayText;
		
		ErgToolRow(String text) {
			displayText = text;
		}
		
		public String getText() { return displayText; }
	}
	
	public class ErgToolOptionRow extends ErgToolRow {
		private String iconName;
		
		ErgToolOptionRow(String text, String iconName) {
			super(text);
			
			this.iconName = iconName;
		}

		public String getIcon() { return iconName; }
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Must be set before initializeErgHome, which reads overlay settings through it.
		ergMediator = UniversalApplication.getErgMediator(this);
		
		try {
	    	// Trigger database initialization if needed, or simply
	    	// prepare it if it does not need to be initialized.
			DatabaseHelper.prepareForUse(this);

	    	// For FIRST_INIT and OVERWRITE the home screen is built later in initComplete, after
	    	// the database work ends; only VALID builds it here.
	    	DatabaseHelper.DbInitStatus initStatus = DatabaseHelper.getInstance().initDatabase(this);
	    	switch (initStatus) {
	    		case VALID:
	    			initializeErgHome();	    				
	    			break;
		    	case FIRST_INIT:
		    		mInitDialog = ProgressDialog.show(this, getString(R.string.DbInit_Msg_Title),
	    				getString(R.string.DbInit_Msg_FirstExtract), true, false);
		    		break;
		    	case OVERWRITE:
		    		mInitDialog = ProgressDialog.show(this, getString(R.string.DbInit_Msg_Title),
	    				getString(R.string.DbInit_Msg_RewriteExtract), true, false);
		    		break;
	    	}
		} catch (Exception e) {
			Log.e(getClass().getName(), "Error initializing the database.", e);
    		AlertDialog.Builder bldr = new AlertDialog.Builder(this);
    		bldr.setTitle(getString(R.string.DbInit_Error_Title))
    			.setMessage(getString(R.string.DbInit_Error_Msg))
    			.setPositiveButton(getString(R.string.DbInit_Error_Button),
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int which) {
	        				// user has clicked the ok button in the error dialog,
	        				// exit the system. 
	        				System.exit(0);     
    				}
            	});
    		AlertDialog aDlg = bldr.create();
    		aDlg.show();
		}    
	}
	
    /**
     * Shows any error message passed along with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       showErrorMsgExtra(intent.getExtras());
    }
    
    
    private void initializeErgHome() {
    	// Rebuilds the rows, so click handling compares against these new row objects by identity.
    	setListAdapter(mErgToolAdapter = new ErgToolAdapter(this, getDisplayList()));
    	mShowOverlay = ergMediator.getErgSettings(this).getUseOverlay(ErgSettings.OverlayType.ErgTool);
		mOverlayStage = ergMediator.getErgSettings(this).getOverlayStage(ErgSettings.OverlayType.ErgTool);
    	displayOverlay();
    	mInitialized = true;
    }

	/**
	 * Refreshes the list and the overlay state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the same error extra on the launch intent is shown again each
		// time.
		showErrorMsgExtra(getIntent().getExtras());
		
		if (mInitialized) {		
			// Row objects are replaced, keeping the identity checks in onListItemClick in step
			// with the adapter.
			mErgToolAdapter.updateList(getDisplayList());
		    mShowOverlay = ergMediator.getErgSettings(this).getUseOverlay(ErgSettings.OverlayType.ErgTool);
			mOverlayStage = ergMediator.getErgSettings(this).getOverlayStage(ErgSettings.OverlayType.ErgTool);
		    displayOverlay();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing first avoids leaking a dialog still attached to a destroyed window.
		dismissProgressDialog();
		super.onDestroy();
	}

    /**
     * Create the options menu. Here, you need to distinguish between the WISER 
     * app and all others. In the former case the default menu of the app is
     * used. In the latter case the tool menu is inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	mOptionsMenu = menu;
    	
    	// other application - inflate the tool menu.
		if (!getPackageName().equals(WISER_PACKAGE)) {
	    	getMenuInflater().inflate(R.menu.tool_activity_menu, mOptionsMenu);
			// Outside the main app this activity is the top screen, so there is no up button.
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			// The menu may be created after the overlay is first shown, so its items are disabled
			// again here.
			displayOverlay();
			return true;
		}
		// the WISER application - show the default menu for the app.
		else {
			// Menu items stay null in this branch, so the overlay does not enable or disable them.
			return super.onCreateOptionsMenu(menu);
		}
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if (id == R.id.settings) {
			Intent settingsIntent = new Intent(this, ErgSettingsActivity.class);
			startActivity(settingsIntent);
			return true;
		}		
		
		return super.onOptionsItemSelected(item);
    }

    
	/**
	 * Handles option pushes for the ERG tool list.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// ignore click events if need to "push through" overlay
		if (mShowOverlay == false) {
			// Rows are compared by reference with the fields built in getDisplayList; header rows
			// match no branch and do nothing.
			ErgToolRow rowSelected = (ErgToolRow)getListView().getItemAtPosition(position );
			
			//TODO don't use hard-coded strings below:
			// what's new notifications
			if (rowSelected == rowWhatsNew) {
				
				Intent notificationIntent = new Intent(this, NotificationViewer.class);
				notificationIntent.putExtra("topicType", NotifyTracker.Companion.getERG_WHATS_NEW_REFERENCE_TOPIC_TYPE().getName());
            	startActivity(notificationIntent);
            	
            }
			// ERG only:  Search by supplying an ID
			if (rowSelected == rowSearchId) {
				Intent searchMaterials = new Intent(this, SearchMaterialActivity.class);
	        	startActivity(searchMaterials);
			}
			// ERG only:  Search by supplying an image
			if (rowSelected == rowSearchImage) {
				Intent erg = new Intent(this, ErgToolSearchByImage.class);
	        	startActivity(erg);
			}
			// ERG only:  Guide Page
			if (rowSelected == rowGuidePage) {
				Intent erg = new Intent(this, BrowseGuidePages.class);
	        	startActivity(erg);
			}
			// ERG only:  Reference Materials
			if (rowSelected == rowRefMat) {
				Intent refMatViewer = new Intent(this, ErgReferenceMaterialViewer.class);
				refMatViewer.putExtra("base.title", "Reference Material");
	        	startActivity(refMatViewer);
			}
			// ERGApp only:  About
			if (rowSelected == rowAbout) {
				Intent erg = new Intent(this, AboutActivity.class);
	        	startActivity(erg);
			}
			Log.d(TAG, "'" + rowSelected + "' was pushed...");
		}
	}
	
    /**
     * Handles right/next button pushes for overlays.
     * 
     * @param v The actual button pushed.
     */
    public void nextOverlay(View v) {
    	// The stage is saved before the range check, so a stage of 4 is stored once all three
    	// overlays are seen.
    	mOverlayStage += 1;
		ergMediator.getErgSettings(this).setOverlayStage(ErgSettings.OverlayType.ErgTool, mOverlayStage);
    
    	// Past stage 3 the overlay is turned off for good in settings.
    	if (mOverlayStage > 3) {
    		// user successfully viewed all overlays, make sure we remember this
    		ergMediator.getErgSettings(this).setUseOverlay(this, ErgSettings.OverlayType.ErgTool, false);
    		mShowOverlay = false;
    	}
    	displayOverlay();
    }

    /**
     * Handles left/back button pushes for overlays.
     * 
     * @param v The actual button pushed.
     */
    public void lastOverlay(View v) {
    	// The stored stage is written before clamping, so a saved value can be 0 while the
    	// displayed stage is reset to 1.
    	mOverlayStage -= 1;
		ergMediator.getErgSettings(this).setOverlayStage(ErgSettings.OverlayType.ErgTool, mOverlayStage);
    	if (mOverlayStage < 1) {
    		mOverlayStage = 1;
    	}
    	displayOverlay();
    }

    /**
     * Shows/hides the first view tutorial overlay.
     */
    public void displayOverlay() {
   	
		View llOverlays = findViewById(R.id.overlays);
		View llOverlay1 = findViewById(R.id.overlay1);
		View llOverlay2 = findViewById(R.id.overlay2);
		View llOverlay3 = findViewById(R.id.overlay3);

		View btnBack = findViewById(R.id.btnBack);
		View btnNext = findViewById(R.id.btnNext);
		View btnClose = findViewById(R.id.btnClose);
		
		// Every view returned by findViewById must exist in the layout, or these calls throw
		// NullPointerException.
		if (mShowOverlay) {
	    	llOverlays.setVisibility(View.VISIBLE);
	    	
	    	switch (mOverlayStage) {
	    		case 1:	    		
	    			llOverlay1.setVisibility(View.VISIBLE);
	    			llOverlay2.setVisibility(View.GONE);	    			
	    			llOverlay3.setVisibility(View.GONE);
	    	    	btnBack.setVisibility(View.INVISIBLE);
	    	    	btnNext.setVisibility(View.VISIBLE);
	    	    	btnClose.setVisibility(View.INVISIBLE);
	    			break;
	    		case 2:
	    			llOverlay1.setVisibility(View.GONE);
	    			llOverlay2.setVisibility(View.VISIBLE);
	    			llOverlay3.setVisibility(View.GONE);
	    	    	btnBack.setVisibility(View.VISIBLE);
	    	    	btnNext.setVisibility(View.VISIBLE);
	    	    	btnClose.setVisibility(View.INVISIBLE);
	    			break;
	    		case 3: 
	    			llOverlay1.setVisibility(View.GONE);
	    			llOverlay2.setVisibility(View.GONE);	    			
	    			llOverlay3.setVisibility(View.VISIBLE);
	    	    	btnBack.setVisibility(View.VISIBLE);
	    	    	btnNext.setVisibility(View.INVISIBLE);
	    	    	btnClose.setVisibility(View.VISIBLE);
	    			break;
		    	// Any stage outside 1 to 3 hides the overlay views, but menu items still get
		    	// disabled below.
		    	default:
		    		// should never get here!
		    		llOverlays.setVisibility(View.GONE);
					llOverlay1.setVisibility(View.GONE);
					llOverlay2.setVisibility(View.GONE);
					llOverlay3.setVisibility(View.GONE);
			    	btnBack.setVisibility(View.GONE);
			    	btnNext.setVisibility(View.GONE);
			    	btnClose.setVisibility(View.GONE);
	    	}
			
	    	// disable menuitems when tutorial overlay is visible.
	    	if (mOptionsMenu != null) {
			    int count = mOptionsMenu.size();
			    for (int i=0; i<count; i++) {
		            mOptionsMenu.getItem(i).setEnabled(false);
			    }
	    	}
		}
		else {
	    	llOverlays.setVisibility(View.GONE);
			llOverlay1.setVisibility(View.GONE);
			llOverlay2.setVisibility(View.GONE);
			llOverlay3.setVisibility(View.GONE);
	    	btnBack.setVisibility(View.GONE);
	    	btnNext.setVisibility(View.GONE);
	    	btnClose.setVisibility(View.GONE);
	    	
	    	// enable menuitems when tutorial overlay is not visible.
	    	if (mOptionsMenu != null) {
			    int count = mOptionsMenu.size();
			    for (int i=0; i<count; i++) {
		            mOptionsMenu.getItem(i).setEnabled(true);
			    }
	    	}
		}
	}
    
    /**
     * Dismiss the progress dialog if it is showing.
     */
    private void dismissProgressDialog() {
    	// Null when the database was already valid and no progress dialog was opened.
    	if ((mInitDialog != null) && (mInitDialog.isShowing())) {
    		mInitDialog.dismiss();
    	}
    }
    
	/**
	 * If an "ERROR_MSG" extra is set on the given intent, then display this 
	 * message in a Toast. 
	 */
	private void showErrorMsgExtra(Bundle extras) {
        // Takes the extras of the launch intent on resume and of the new intent in onNewIntent.
        if (extras != null) {
        	// Extract the "ERROR_MSG" from the extras 
            String errMsg = extras.getString("ERROR_MSG");
            if (errMsg != null) {
            	// Dump it in a "LENGTH_LONG" toast
				Toast toast = Toast.makeText(this, errMsg, Toast.LENGTH_LONG);
				toast.show();
			}
        }
	}
    
}
