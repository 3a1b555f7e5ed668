/*
 * A SearchView whose query text field takes input filters. It limits queries to 200 characters
 * when built in code with the flag left on.
 */
package gov.nih.nlm.wiser.common.guiLayer.util

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.R
import androidx.appcompat.widget.SearchView

class WiserSearchView : SearchView {
    private var filters = ArrayList<InputFilter>()

    /**
     * The chained constructor has already applied the empty list, so the filters must be set again
     * after the length filter is added. Inflation from XML uses the other constructors and gets no
     * limit.
     */
    constructor(context: Context,shouldLimitCharacterLength: Boolean = true): this(context,null){
        if(shouldLimitCharacterLength) {
            this.filters.add(InputFilter.LengthFilter(SEARCH_CHARACTER_LIMIT))
            setTextViewFilters()
        }
    }

    constructor(context:Context,attributeSet: AttributeSet?) : this(context,attributeSet,R.attr.searchViewStyle)

    constructor(context:Context,attributeSet: AttributeSet?,defStyleAttr:Int): super(context,attributeSet,defStyleAttr){
        setTextViewFilters()
    }

    private fun setTextViewFilters(){
        // Setting the filters replaces any filters the text field already had.
        val searchTextView : TextView = findViewById(R.id.search_src_text)
        searchTextView.filters = filters.toTypedArray()
    }

    companion object {
        private const val SEARCH_CHARACTER_LIMIT = 200
    }
}
