package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ListView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.ListFragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ErgMediator
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments
import gov.nih.nlm.wiser.common.guiLayer.util.WiserSearchView

/** This class displays search results from the database. */
internal class SearchMaterialFragment : ListFragment(), SearchView.OnQueryTextListener,
    SearchView.OnCloseListener, LoaderManager.LoaderCallbacks<List<ErgMaterial>> {

//region Instance data

    private var mCurFilter: String? = null;
    private var mSearchView: WiserSearchView? = null;
    private var mMaterialListAdapter: SearchMaterialAdapter? = null;

    //Header view to display if no search has been performed or search has no results.
    private var mHelpOverlayView: View? = null;

    //List view populated with search results from the current search text.
    private var mSearchListView: View? = null;

    //Initial state of the list view that will be restored once the search is completed.
    private var initialListViewState: Parcelable? = null;

    private var ergMediator: ErgMediator? = null;

    //This is used to track if we should load results in the event that a configuration change happens.
    private var loadResults = true;
//endregion

//region Keys
    companion object {
        private const val SEARCH_STR_KEY = "materialSearchStrKey";
        private const val LIST_VIEW_STATE_KEY = "listViewKey";
    }
//endregion

//region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if( savedInstanceState != null ) {
            // Saved state wins over the arguments, so text typed after launch survives recreation.
            mCurFilter = savedInstanceState.getString(SEARCH_STR_KEY)
            // This list position is applied once, after the first load finishes.
            initialListViewState = savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY)
        }
        else {
            mCurFilter = arguments?.getString(SearchMaterialActivity.SEARCH_STRING)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.search_material_fragment, container, false)

        (activity as? AppCompatActivity)?.apply {
            ergMediator = UniversalApplication.getErgMediator( this )

            // The search view is built in code and set as the action bar's custom view. It is not
            // part of the inflated layout.
            mSearchView = WiserSearchView(this, true).apply {
                setOnQueryTextListener(this@SearchMaterialFragment)
                setOnCloseListener(this@SearchMaterialFragment)
                setIconifiedByDefault(false)
                setIconified(false)
                isFocusable = true
                queryHint = getString( R.string.ergtool_search_hint )
                // This stops landscape keyboards from covering the screen with a full-screen
                // editor.
                imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN
                // Without this the search view keeps its default narrow width in the action bar.
                maxWidth = Integer.MAX_VALUE
            }

            supportActionBar?.apply{
                customView = mSearchView
                displayOptions = displayOptions or ActionBar.DISPLAY_SHOW_CUSTOM
            }

            mHelpOverlayView = view.findViewById(R.id.overlay)
            mSearchListView = view.findViewById(android.R.id.list)
            setHasOptionsMenu(true)

            mMaterialListAdapter = SearchMaterialAdapter(this).also{ listAdapter = it }

            refreshHelpViewDisplay()
        }
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_material_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        activity?.apply{
            if( item.itemId == R.id.user_refdoc )
            {
                ergMediator?.showReferenceDoc( this, ErgRefHelpDocuments.ergUserGuideDocument )
                return true
            }
        }

        return false
    }

    override fun onStart() {
        super.onStart()

        //If mCurFilter is not null and differs from the text currently in the search view,
        //then move the old search into the current display in the text box.
        if( mCurFilter != null && mCurFilter != mSearchView?.query.toString() )
        {
            mSearchView?.setQuery(mCurFilter, true)
        }
    }

    override fun onListItemClick(listView: ListView, view: View, position: Int, id: Long) {
        super.onListItemClick(listView, view, position, id)

        (activity to ergMediator to mMaterialListAdapter).apply{
            // The search only proceeds when the activity, mediator and adapter all exist. Any of
            // them can be null before onCreateView or after detach.
            if( component1().component1() != null && component1().component2() != null && component2() != null)
            {
                val actualMaterial = component2()!!.getItem(position)
                component1().component2()!!.showErgMaterial( component1().component1()!!, actualMaterial )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        outState.putString(SEARCH_STR_KEY, mSearchView?.query?.toString())
        // super is not called, so only these two values are saved by this fragment.
        outState.putParcelable(LIST_VIEW_STATE_KEY, listView.onSaveInstanceState())
    }
//endregion

//region LoaderManager.LoaderCallbacks<List<ErgMaterial>> methods

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<ErgMaterial>> {
        // A new loader means new results, so the next onLoadFinished must apply them. A reconnect
        // after a configuration change does not pass through here.
        loadResults = true
        return MaterialLoader( activity, mCurFilter )
    }

    override fun onLoadFinished(loader: Loader<List<ErgMaterial>>, data: List<ErgMaterial>?) {
        mMaterialListAdapter?.apply{
            if( loadResults )
            {
                (data?.isEmpty() == true).apply {
                    // An empty result with no search text is cleared with null, which shows the
                    // help overlay rather than an empty result list.
                    if(this && mCurFilter == null )
                    {
                        mMaterialListAdapter?.setMaterials(null)
                    }
                    else{

                        mMaterialListAdapter?.setMaterials(data)
                    }
                }

                initialListViewState?.apply {

                    // The saved scroll position is restored once, then dropped so later searches
                    // start from the top.
                    listView.onRestoreInstanceState(this)
                    initialListViewState = null

                } ?: run {
                    // Each new search scrolls back to the first result. smoothScrollBy(0, 0) stops
                    // any fling still in progress.
                    setSelection(0)
                    listView.smoothScrollBy(0, 0)
                }
            }
            // This runs even when results are skipped, so the overlay matches the adapter after
            // recreation.
            refreshHelpViewDisplay()
        }

        //Load finished. Turn off that flag again in case a configuration change happens.
        loadResults = false
    }

    override fun onLoaderReset(loader: Loader<List<ErgMaterial>>) {
    }
//endregion

//region SearchView.OnQueryTextListener methods

    override fun onQueryTextSubmit(query: String): Boolean = true

    override fun onQueryTextChange(newText: String): Boolean {

        // Empty text is stored as null so that the rest of the code treats a blank query as no
        // search.
        mCurFilter = if( newText.isNotEmpty() ) newText  else null

        //Start the asynchronous search to populate the list with results matching the search string.
        //Display the results once retrieved from the search.
        LoaderManager.getInstance(this).restartLoader(0, null, this)
        return true
    }
//endregion

//region SearchView.OnCloseListener methods

    override fun onClose(): Boolean = false
//endregion

//region Public Methods

    fun setSearchString(searchString: String?, shouldSubmit: Boolean )
    {
        mSearchView?.setQuery(searchString, shouldSubmit)
    }
//endregion

//region Private Methods
    private fun refreshHelpViewDisplay()
    {
        (mMaterialListAdapter to mSearchListView to mHelpOverlayView).apply {

            // Visibility is left alone until the adapter, list and overlay all exist.
            if( component1().component1() != null && component1().component2() != null && component2() != null )
            {
                //Display the first information/result page if we have search results.
                component1().component2()?.apply {
                    // The results are shown when the adapter has at least one item, and the help
                    // overlay otherwise.
                    if(component1().component1()!!.count > 0 ) {
                        setVisibility(View.VISIBLE)
                        component2()?.setVisibility(View.GONE)
                    } else {
                        setVisibility(View.GONE)
                        component2()?.setVisibility(View.VISIBLE)
                    }
                }
            }
        }

    }
//endregion
}
