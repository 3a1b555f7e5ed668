package gov.nih.nlm.wiser.utility.guiLayer.util

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.wiser.utility.R
import gov.nih.nlm.wiser.utility.dbUtil

/**
 * The adapter class that defines the contract for creating and managing views for a grouped
 * `RecyclerView`.
 *
 * @constructor Create instance of section adapter
 * @param mContext (Context) Context of the adapter.
 * @param recyclerView (RecyclerView?) The `RecyclerView` the adapter will be applied to.
 */
abstract class SectionAdapter(private val mContext: Context, private val recyclerView: RecyclerView? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Wrapper class used to hold location information for use in external usage of this adapter
     * by means of scrolling to item and addressing data.
     *
     * @property sectionIndex (Int) the absolute position of the corresponding header for the item.
     * @property rowIndex (Int) the position of the element within the corresponding section.
     */
    inner class IndexPath(val sectionIndex: Int, val rowIndex: Int)

    /**
     * The layout inflater for this context.
     */
    protected val mInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Abstract class with no default implementations. Subclass it to supply an implementation which
     * will be used by the adapter to bind views to data
     *
     * @constructor Creates a ViewHolder which extends [RecyclerView.ViewHolder]
     * @param itemView (View) The view which the adapter is meant to represent.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This method is called by the adapter when the holder need to be updated.
         * Use this method to map the data to the view.
         *
         * @param indexPath (IndexPath) Index information of the calling view
         */
        abstract fun bind(indexPath: IndexPath)
    }

    /**
     * Abstract definition of the number of sections in thr `RecyclerView`.
     *
     * @return (Int) The number of sections in the adapter.
     */
    protected abstract fun getNumSections(): Int

    /**
     * Gives information about the number of views within a section.
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (Int) The number of views within a section.
     */
    protected abstract fun getNumRowsInSection(section: Int): Int

    /**
     * Returns the type of view to be displayed at the given index path.
     *
     * @param indexPath (IndexPath) IndexPath of the element being queried.
     * @return (Int) Type of view to be displayed at the given index path.
     */
    protected abstract fun getRowViewType(indexPath: IndexPath): Int

    /**
     * The number of row view types provided by the adapter.
     *
     * @return (Int) The number of row view types provided by the adapter.
     */
    protected abstract fun getRowViewTypeCount(): Int

    /**
     * Returns the header title for the specified section
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (String?) The header title for the specified section, null by default
     */
    protected open fun getSectionHeaderText(section: Int): String? {
        return null
    }

    /**
     * Returns the footer title for the specified section
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (String?) The footer title for the specified section, null by default
     */
    protected open fun getSectionFooterText(section: Int): String? {
        return null
    }

    /**
     * Identifies whether a given section has a header or not.
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (Boolean) True if the section has a header. False if false.
     */
    protected open fun hasSectionHeader(section: Int): Boolean {
        return false
    }

    /**
     * Identifies whether a given section has a footer or not.
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (Boolean) True if the section has a footer. False if false.
     */
    protected open fun hasSectionFooter(section: Int): Boolean {
        return false
    }

    /**
     * The view holder for the header cell.
     *
     * @see HeaderViewHolder
     * @param headerView (View) The view which will be used as the header cell for a section.
     */
    inner class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        /**
         * The `TextView` in the header cell where the text will be displayed.
         */
        val text: TextView = headerView.findViewById(R.id.headerText)
    }

    /**
     * The view holder for the footer cell.
     *
     * @see FooterViewHolder
     * @param footerView (View) The view which will be used as the footer cell for a section.
     */
    inner class FooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {
        /**
         * The `TextView` in the footer cell where the text will be displayed.
         */
        val text: TextView = footerView.findViewById(R.id.list_footer)
    }

    /**
     * Definitions that determine the type of view shown at which position.
     *
     * @param position (Int) Position within the `RecyclerView.Adapter.getItemCount()` scope.
     * @return (Int) An integer representing the `ViewHolder` type that should be created.
     */
    override fun getItemViewType(position: Int): Int{
        val indexPath = getPath(position)
        // Header and footer are checked before the subclass is asked, so getRowViewType only ever
        // sees data-row paths.
        return if (isHeaderIndex(indexPath)) HEADER_VIEW_TYPE
        else if (isFooterIndex(indexPath)) FOOTER_VIEW_TYPE
        else getRowViewType(indexPath)
    }

    /**
     * Provides the range of values dictated by `RecyclerView.Adapter.getItemCount()`
     *
     * @returns (Int) The sum of the number of rows in all sections.
     */
    override fun getItemCount(): Int {
        var numItems = 0
        for (i in 0 until getNumSections()) {
            // The count includes header and footer cells, so it matches the positions produced by
            // getPath.
            numItems += getTotalNumRowsInSection(i)
        }
        return numItems
    }

    /**
     * Implementations of the `RecyclerView` visual components. Dictates how the elements look like.
     *
     * @param parent (ViewGroup) Parent view which the logic will take place on.
     * @param viewType (Int) Type of view to return.
     * @return (RecyclerView.ViewHolder) A view holder of the correct type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        viewHolder = when (viewType) {
            // HEADER_VIEW_TYPE (-1) and FOOTER_VIEW_TYPE (-2) are reserved; subclass row view
            // types must avoid these values, or their rows would be inflated as headers or
            // footers.
            HEADER_VIEW_TYPE -> {
                val view = mInflater.inflate(R.layout.section_list_header, parent, false)
                HeaderViewHolder(view)
            }
            FOOTER_VIEW_TYPE -> {
                val view = mInflater.inflate(R.layout.section_list_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> createRowView(parent, viewType)
        }
        return viewHolder
    }

    /**
     * This method is called by the `RecyclerView` to display the data of a view component.
     *
     * @param holder (RecyclerView.ViewHolder) The holder of a view component.
     * @param position (Int) Position at which the view is located.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val path = getPath(position)
        when {
            isHeaderIndex(path) -> {
                val headerHolder = holder as HeaderViewHolder
                headerHolder.text.text = getSectionHeaderText(path.sectionIndex)
                // The first section's header gets no extra top padding, so the list starts flush
                // at the top.
                if (path.sectionIndex != 0) {
                    setTopPaddingOnHeader(headerHolder, DEFAULT_HEADER_MARGIN_DP)
                }
            }
            isFooterIndex(path) -> {
                val footerText = getSectionFooterText(path.sectionIndex)
                // Footer text is shown when the subclass supplies text for this section, and
                // cleared and hidden otherwise.
                val footerHolder = holder as FooterViewHolder
                footerHolder.text.text = footerText
                footerHolder.text.visibility = if (footerText != null) View.VISIBLE else View.GONE
                // Bottom margin is added only when a next section exists and that section has no
                // header text, so the gap is not doubled by a header's top padding.
                if (path.sectionIndex + 1 < getNumSections() && getSectionHeaderText(path.sectionIndex + 1) == null) {
                    setBottomPaddingOnFooter(holder as FooterViewHolder, DEFAULT_FOOTER_MARGIN_DP)
                }
            }
            // Row holders that do not extend the inner ViewHolder are logged and left unbound
            // rather than failing.
            holder is ViewHolder -> holder.bind(path)
            else -> Log.w(SectionAdapter::class.simpleName,
                "Holder was not of customSectionAdapter.ViewHolder type. No binding took place.")
        }
    }

    /**
     * Necessary method to provide the logic for matching a common index to a section + row
     * index pair.
     *
     * @param position (Int) Absolutel position of the lement.
     * @return (IndexPath) Tha section + row index pair which will uniquely identify the given item.
     */
    protected fun getPath(position: Int): IndexPath {
        // getNumSections() is called once per lookup, but every section before the target is
        // re-counted, so each call costs time linear in the section count.
        val numSections = getNumSections()
        var numRemaining = position
        var sectionIndex = 0
        var lastSectionIndex = 0
        while (sectionIndex < numSections) {
            // Worked example for a section with a header, 3 rows and a footer (5 cells): position
            // 0 gives (0, -1), the header; positions 1 to 3 give rows 0 to 2; position 4 gives (0,
            // 3), the footer; position 5 leaves 0 for section 1.
            var sectionCellCount = getTotalNumRowsInSection(sectionIndex)

            // Decrementing before the range test makes the header map to row -1
            // (HEADER_ROW_NUMBER), so data rows start at 0.
            if (hasSectionHeader(sectionIndex)) {
                // Decrement the numRemaining if the section has a header cell.
                numRemaining--
                // Decrement the total section count, which includes header.
                sectionCellCount--
            }
            // A position before the header (-1 after the decrement) or at or past this section's
            // remaining cells lies in a later section, so the section's cells are subtracted and
            // the scan moves on.
            if (HEADER_ROW_NUMBER > numRemaining || numRemaining >= sectionCellCount) {
                // Decrement numRemaining and continue checking every section.
                numRemaining -= sectionCellCount

                // go onto the next section and check if index is not in that one.
                lastSectionIndex = sectionIndex
                // lastSectionIndex tracks the last section skipped, so an out-of-range position
                // resolves to row 0 of the final section rather than throwing.
                sectionIndex++
                continue
            }

            // the indexPath has been found if we reach this point. Create the IndexPath instance.
            val rowIndex = numRemaining
            // The row index is relative to the section, with -1 for the header and the footer at
            // the last index.
            return IndexPath(sectionIndex, rowIndex)
        }
        // Position lies beyond every section: fall back to the first row of the last section checked.
        return IndexPath(lastSectionIndex, 0)
    }

    /**
     * Necessary method for matching the section + row index pair to a common index.
     *
     * @param indexPath (IndexPath) The IndexPath information in the scope of the current section list.
     * @return (Int) Corrected position for the given `IndexPath`.
     */
    protected fun getPosition(indexPath: IndexPath): Int {
        var runningCount = 0
        for (i in 0..indexPath.sectionIndex) {
            if (hasSectionHeader(i)) {
                // A header path of rowIndex -1 plus this header count lands on the section's first
                // position.
                runningCount++
            }
            if (hasSectionFooter(i) && i != indexPath.sectionIndex) {
                runningCount++
            }
            // Sections before the target contribute their headers, footers and rows; the target
            // section contributes its header plus rowIndex.
            runningCount += if (i != indexPath.sectionIndex) getNumRowsInSection(i) else indexPath.rowIndex
        }
        return runningCount
    }

    /**
     * Returns the view holder for the view at the given `IndexPath`.
     *
     * @param indexPath (IndexPath) Index path for the view.
     * @return (ViewHolder?) The view holder unique to this index path.
     */
    protected fun getViewForIndexPath(indexPath: IndexPath): ViewHolder? {
        // safety checks for when recyclerview is not set in constructor, and therefore, inaccessible
        if (recyclerView != null) {
            // This only finds holders currently laid out; off-screen rows return null.
            val view = recyclerView.findViewHolderForAdapterPosition(getPosition(indexPath))
            if (view != null) {
                if (view is ViewHolder) {
                    return view
                }
            }
        }
        return null
    }

    /**
     * Creates a row view for use in this adapter subclass.
     *
     * @param parent (ViewGroup) The parent view.
     * @param viewType (Int) Int type of view to be created.
     * @return (RecyclerView.ViewHolder) The RecyclerView.ViewHolder to be created
     */
    protected abstract fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Calls a range insert for the number of sections specified.
     *
     * @param startSectionPosition (Int) The beginning section to start inserting from.
     * @param sectionCount (Int) The number of sections to insert from the starting point.
     */
    protected fun notifySectionRangeInserted(startSectionPosition: Int, sectionCount: Int) {
        // Sections are notified one by one in ascending order, each offset computed from the data
        // as it is now.
        val endSectionPosition = startSectionPosition + sectionCount
        for (i in startSectionPosition until endSectionPosition) {
            notifySectionInserted(i)
        }
    }

    /**
     * Insert a section into the adapter.
     *
     * @param sectionPosition (Int) The section position to insert
     */
    protected fun notifySectionInserted(sectionPosition: Int) {
        // The range covers the section's header, rows and footer; the section must already be
        // present in the data, because the counts are read from the current data.
        notifyItemRangeInserted(getFirstIndexInSection(sectionPosition),
            getTotalNumRowsInSection(sectionPosition))
    }

    /**
     * Remove a range of sections.
     *
     * @param startSectionPosition (Int) The starting point to start removing sections from.
     * @param sectionCount (Int) The number of sections to remove.
     */
    protected fun notifySectionRangeRemoved(startSectionPosition: Int, sectionCount: Int) {
        // The start index and counts are read from the current data, so this must be called before
        // the sections are dropped from the data set.
        val startIndex = getFirstIndexInSection(startSectionPosition)
        var itemCount = 0
        for (i in startSectionPosition until startSectionPosition + sectionCount) {
            itemCount += getTotalNumRowsInSection(i)
        }
        notifyItemRangeRemoved(startIndex, itemCount)
    }

    /**
     * The default implementataion simply applies a fixed padding value to the top of the `TextView`
     * in the header cell.
     *
     * @param holder (HeaderViewHolder) The HeaderViewHolder for the view in which to add padding
     * @param marginDp (Int) The size of the margin measured in dp
     */
    protected open fun setTopPaddingOnHeader(holder: HeaderViewHolder, marginDp: Int) {
        val textView = holder.itemView.findViewById<TextView>(R.id.headerText)
        // Only the top padding changes; the other sides keep their current values.
        textView.setPadding(textView.paddingLeft, dbUtil.dpToPixel(mContext, marginDp), textView.paddingRight,
            textView.paddingBottom)
        holder.itemView.requestLayout()
    }

    /**
     * The default implementataion simply applies a fixed margin value to the bottom of the footer cell.
     *
     * @param holder (FooterViewHolder) The FooterViewHolder for the view in which to add padding
     * @param marginDp (Int) The size of the margin measured in dp
     */
    protected open fun setBottomPaddingOnFooter(holder: FooterViewHolder, marginDp: Int) {
        // This cast requires the footer's layout params to be MarginLayoutParams, which holds when
        // a RecyclerView supplies them.
        val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, dbUtil.dpToPixel(mContext, marginDp))
        holder.itemView.requestLayout()
    }

    /**
     * This adapter implementation provides functionality for scrolling to the top of an item, regardless
     * of postion or size.
     *
     * @param position (Int) Position to smooth-scroll to.
     */
    protected open fun scrollToItem(position: Int) {
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(mContext) {
                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_START aligns the item's top edge with the list's top, even if it is
                    // taller than the screen.
                    return SNAP_TO_START // Scroll the selected item to the top of the screen.
                }

                override fun getHorizontalSnapPreference(): Int {
                    return SNAP_TO_START // Scroll the selected item to the left of the screen.
                }
            }
        smoothScroller.targetPosition = position
        // With no RecyclerView given to the constructor, or no layout manager, the scroll is
        // silently skipped.
        recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Provide an int value for how many items in a section.
     *
     * @param section (Int) Index for the section that is being queried.
     * @return (Int) Total number of items occupied by a section.
     */
    private fun getTotalNumRowsInSection(section: Int): Int {
        // This total is what positions are counted in: the rows plus one for a header and one for
        // a footer.
        var rowCount = getNumRowsInSection(section)
        if (hasSectionHeader(section)) {
            rowCount++
        }
        if (hasSectionFooter(section)) {
            rowCount++
        }
        return rowCount
    }

    /**
     * Returns the position that is the first item in the given section.
     *
     * @param section (Int) The section for which to find the first view position
     */
    private fun getFirstIndexInSection(section: Int): Int {
        var numItems = 0
        // This sums every earlier section, so the cost grows with the section index.
        for (i in 0 until section) {
            numItems += getTotalNumRowsInSection(i)
        }
        return numItems
    }

    /**
     * Returns whether an `IndexPath` object is a header view or not.
     *
     * @param indexPath (IndexPath) The indexPath that is the be evaluated
     * @return (Boolean) True if the indexPath is a header. False if not.
     */
    private fun isHeaderIndex(indexPath: IndexPath): Boolean {
        // The header always carries row index -1, so data rows never collide with it.
        return indexPath.rowIndex == HEADER_ROW_NUMBER
    }

    /**
     * Returns whether an `IndexPath` object is a footer view or not.
     *
     * @param indexPath (IndexPath) The indexPath that is the be evaluated
     * @return (Boolean) True if the indexPath is a footer. False if not.
     */
    private fun isFooterIndex(indexPath: IndexPath): Boolean {
        // The footer is the last cell of the section, counted from the section's total cells minus
        // one.
        var footerRowNumber = getTotalNumRowsInSection(indexPath.sectionIndex) - 1
        // One less when the section has a header, because getPath strips the header from row
        // numbering.
        if (hasSectionHeader(indexPath.sectionIndex)) {
            footerRowNumber--
        }
        // A row at the computed index is only a footer when the section actually has one;
        // otherwise it is an ordinary data row.
        return footerRowNumber == indexPath.rowIndex && hasSectionFooter(indexPath.sectionIndex)
    }

    companion object {
        /**
         * Default margin in dp to apply between header and main views.
         */
        const val DEFAULT_HEADER_MARGIN_DP = 24

        /**
         * Default margin in dp to apply between footer and main views.
         */
        const val DEFAULT_FOOTER_MARGIN_DP = 24

        /**
         * The header section row index absolute value.
         */
        private const val HEADER_ROW_NUMBER = -1

        /**
         * The view type for a header cell.
         */
        private const val HEADER_VIEW_TYPE = -1

        /**
         * The view type for a footer cell.
         */
        private const val FOOTER_VIEW_TYPE = -2
    }
}
