/*
 * Hosts one SearchMaterialFragment and passes it the search string from the launching intent, then
 * keeps an ErrorReporter whose state survives recreation through the saved instance bundle. On
 * first creation the string goes into the fragment's arguments. A later intent delivered to this
 * activity is forwarded to the existing fragment, found by its tag, and its query is submitted.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials

import android.content.Intent
import android.os.Bundle

import gov.nih.nlm.utility.guiLayer.util.ErrorReporter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity

internal class SearchMaterialActivity : DbActionBarActivity() {

//region Instance data
    private var errorReporter = ErrorReporter();
//endregion

//region Constants
    companion object {
        const val SEARCH_STRING = "searchString"
        private const val SEARCH_FRAG_KEY = "SEARCH_FRAG"
    }
//endregion

//region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_material_activity)

        // Only on first creation, because after recreation the fragment manager restores the
        // tagged fragment itself.
        if (savedInstanceState == null) {
            //Set initial fragment
            val fm = supportFragmentManager
            val fragTransaction = fm.beginTransaction()
            val searchFragment = SearchMaterialFragment()
            val bundle = Bundle()
            bundle.putString(SEARCH_STRING, intent.getStringExtra(SEARCH_STRING))
            searchFragment.arguments = bundle
            // The tag is what onNewIntent uses to find this fragment again.
            fragTransaction.replace(R.id.smMainContent, searchFragment, SEARCH_FRAG_KEY)
            fragTransaction.commit()
        }

        //If inflation, then restore error manager data
        savedInstanceState?.apply{
            // This key must match the one written in onSaveInstanceState.
            getString("ERROR_REPORTER_KEY")?.let {
                serializedErrorReporter -> errorReporter = ErrorReporter.deserialize(serializedErrorReporter) }
        }
        errorReporter.showErrorMessage(this, intent.extras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (supportFragmentManager.findFragmentByTag(SEARCH_FRAG_KEY) as? SearchMaterialFragment)?.apply {
            // If no fragment has the tag, the search is not updated and no error message is shown.
            setSearchString(intent.getStringExtra(SEARCH_STRING), true)
            errorReporter.showErrorMessage(this@SearchMaterialActivity, intent.extras, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        outState.putString("ERROR_REPORTER_KEY", errorReporter.serialize())
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        errorReporter.hideErrorMessage();
    }
//endregion
}
