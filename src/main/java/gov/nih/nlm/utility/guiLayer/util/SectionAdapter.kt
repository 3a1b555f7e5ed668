package gov.nih.nlm.utility.guiLayer.util

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.GuiUtil
import gov.nih.nlm.utility.R

/**
 * Flattens sections into one adapter list. Each section is an optional header, then its rows, then
 * an optional footer. recyclerView is needed only for view lookup and scrolling; without it those
 * methods return null or do nothing.
 */
abstract class SectionAdapter(protected val mContext: Context, private val recyclerView: RecyclerView? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Row holders must extend this to be bound; any other holder type for a row is only logged.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(indexPath: IndexPath)
    }

    /**
     * Location of an item as a section index and a row index within that section.
     *
     * A row index of -1 denotes the section header.
     */
    inner class IndexPath {
        /**
         * Section indexes start at 0.
         */
        val sectionIndex: Int
        /**
         * -1 is the header. Data rows start at 0, and the footer follows the last data row.
         */
        val rowIndex: Int

        constructor(sectionIndex: Int, rowIndex: Int) {
            this.sectionIndex = sectionIndex
            this.rowIndex = rowIndex
        }

    }

    /**
     * Returns the view type of the item at position for the purposes of view recycling.
     *
     * If the type is not one of the defined types, [.onCreateViewHolder] will be
     * called which has to instantiate a view based on the view type.
     *
     * @param position The position of the view to return a view type for
     * @return The view type at the position
     */
    override fun getItemViewType(position: Int): Int {
        // Header and footer view types are negative, so subclass row view types must avoid -1 and
        // -2.
        val indexPath = getPath(position)

        return when {
            indexPath.rowIndex == HEADER_ROW_NUMBER -> HEADER_VIEW_TYPE
            isFooterIndex(indexPath) -> FOOTER_VIEW_TYPE
            else -> getRowViewType(indexPath)
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of rows
     */
    override fun getItemCount(): Int {
        // Sums headers, footers and rows across all sections. With no sections the count is 0.
        var numIndexes = 0
        val numSections = getNumSections()

        for (sectionIndex in 0 until numSections) {
            numIndexes += getTotalNumRowsInSection(sectionIndex)
        }

        return numIndexes
    }

    protected abstract fun getRowViewType(indexPath: IndexPath): Int
    protected abstract fun getRowViewTypeCount(): Int
    protected abstract fun getNumSections(): Int
    protected abstract fun getNumRowsInSection(sectionIndex: Int): Int
    protected open fun getSectionHeaderText(sectionIndex: Int): String? {
        return null
    }

    protected open fun getSectionFooterText(sectionIndex: Int): String? {
        return null
    }

    protected abstract fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    protected open fun hasSectionHeader(sectionIndex: Int): Boolean {
        return false
    }

    protected open fun hasSectionFooter(sectionIndex: Int): Boolean {
        return false
    }

    /**
     * Called when RecyclerView needs a new [RecyclerView.ViewHolder] of the given type to represent
     * an array item.
     *
     * The new ViewHolder will be used to display items of the adapter using
     * [.onBindViewHolder]. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary [View.findViewById] calls.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Returns the actual view at position
        return when (viewType) {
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
    }

    /**
     * Called by RecyclerView to display the data for the item at the specified position. This
     * method should update the contents of the [RecyclerView.ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [RecyclerView.ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val indexPath = getPath(position)

        when {
            isHeaderIndex(indexPath) -> {
                holder as HeaderViewHolder
                val sectionText = getSectionHeaderText(indexPath.sectionIndex)
                // A null header text leaves the header view blank; it is still bound.
                holder.text.text = sectionText

                // Set top padding on header if not the first header
                if (indexPath.sectionIndex != 0) {
                    setTopPaddingOnHeader(holder, DEFAULT_HEADER_MARGIN_DP)
                }
            }
            isFooterIndex(indexPath) -> {
                val footerText = getSectionFooterText(indexPath.sectionIndex)

                // A footer without text keeps its layout's default visibility.
                if (footerText != null) {
                    holder as FooterViewHolder
                    holder.text.text = footerText
                    holder.text.visibility = View.VISIBLE
                } else {
                    (holder as FooterViewHolder).text.text = null
                }

                // Set bottom margin on footer if next section has no header
                val nextSectionIndex = indexPath.sectionIndex + 1
                // This checks header text rather than hasSectionHeader. A footer followed by a
                // header that has no text still gets the bottom margin.
                if (nextSectionIndex < getNumSections() && getSectionHeaderText(nextSectionIndex) == null) {
                    setBottomPaddingOnFooter(holder, DEFAULT_FOOTER_MARGIN_DP)
                }
            }
            holder is ViewHolder -> holder.bind(indexPath)
            else -> Log.w(SectionAdapter::class.simpleName, "Holder was not of custom SectionAdapter.ViewHolder type. No binding took place.")
        }
    }

    /**
     * Retrieves the [IndexPath] for the given absolute position accounting for section
     * headers.
     */
    fun getPath(position: Int): IndexPath {
        // Example: section 0 has a header, 3 rows and a footer, so its total is 5. Position 0 maps
        // to (0,-1), positions 1 to 3 map to rows 0 to 2, position 4 maps to (0,3), which is the
        // footer, and position 5 maps to (1, …).
        var sectionIndex = 0
        var lastSectionIndex = 0

        var remainingPosition = position
        val numSections = getNumSections()

        while (sectionIndex < numSections) {
            var numRowsInSection = getTotalNumRowsInSection(sectionIndex)

            // A header takes row -1 of its section
            if (hasSectionHeader(sectionIndex)) {
                // Shifts the position so that the header lands on row -1 and the first data row on
                // 0.
                --remainingPosition
                --numRowsInSection
            }

            // The upper bound still counts the footer, so the footer resolves to row numRows.
            // Without a header, a remaining value of -1 never occurs, because earlier sections
            // consume exactly their totals.
            if (remainingPosition in -1 until numRowsInSection) {
                return IndexPath(sectionIndex, remainingPosition)
            }

            // Moves past the whole section, including header and footer, into the next one.
            remainingPosition -= numRowsInSection
            lastSectionIndex = sectionIndex
            sectionIndex++
        }

        // Positions past the end map to the first row of the last section
        return IndexPath(lastSectionIndex, 0)
    }

    /**
     * Inverse of getPath for data rows. A header counts 1 and a footer counts 1 in each earlier
     * section. Example: headers and footers everywhere, sections of 2 rows; (1,0) gives 1+1+2+1 =
     * 5. A negative section index gives 0.
     */
    protected fun getPosition(indexPath: IndexPath): Int {
        var position = 0

        if (indexPath.sectionIndex < 0) {
            return position
        }

        for (sectionIndex in 0..indexPath.sectionIndex) {
            if (hasSectionHeader(sectionIndex)) {
                ++position
            }

            // Use row of indexPath instead of total # of rows in section for the containing section.
            when (sectionIndex) {
                indexPath.sectionIndex -> {
                    // Row -1 lands on the header's own position, because the header increment has
                    // already happened.
                    position += indexPath.rowIndex
                    return position
                }
                else -> {
                    if (hasSectionFooter(sectionIndex)) {
                        ++position
                    }
                    position += getNumRowsInSection(sectionIndex)
                }
            }
        }

        // Reached only when sectionIndex is negative, since the loop otherwise returns on its last
        // iteration.
        return position
    }

    /**
     * Returns null when the item is off screen or not laid out, or when its holder is a header or
     * footer.
     */
    protected fun getViewForIndexPath(indexPath: IndexPath): ViewHolder? {
        if (recyclerView == null) return null

        val absoluteIndex = getPosition(indexPath)
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(absoluteIndex)

        return when (viewHolder) {
            is ViewHolder -> viewHolder
            else -> null
        }
    }

    /**
     * Rows as the adapter sees them: the data rows plus 1 for a header and 1 for a footer.
     */
    private fun getTotalNumRowsInSection(sectionIndex: Int): Int {
        var numRows = this.getNumRowsInSection(sectionIndex)
        if (hasSectionHeader(sectionIndex)) {
            ++numRows
        }

        if (hasSectionFooter(sectionIndex)) {
            ++numRows
        }

        return numRows
    }

    /**
     * Notifies each section separately, in increasing order, so that each offset is computed from
     * the sections before it. The data must already include the new sections.
     */
    protected fun notifySectionRangeInserted(startSectionPosition: Int, sectionCount: Int) {
        val endSectionIndex = startSectionPosition + sectionCount
        for (index in startSectionPosition until endSectionIndex) {
            notifySectionInserted(index)
        }
    }

    protected fun notifySectionInserted(sectionPosition: Int) {
        val firstIndexOfSection = getFirstIndexInSection(sectionPosition)
        val numRowsOfSection = getTotalNumRowsInSection(sectionPosition)
        this.notifyItemRangeInserted(firstIndexOfSection, numRowsOfSection)
    }

    /**
     * The count is read from the current data, so this must be called before the sections are
     * dropped from the data source, or the totals will be wrong.
     */
    protected fun notifySectionRangeRemoved(startSectionPosition: Int, sectionCount: Int) {
        val firstIndexOfSection = getFirstIndexInSection(startSectionPosition)
        var numberOfRowsInRemovedSections = 0
        var currentSectionIndex = startSectionPosition
        val lastRemovedSectionIndex = startSectionPosition + sectionCount
        while (currentSectionIndex < lastRemovedSectionIndex) {
            numberOfRowsInRemovedSections += getTotalNumRowsInSection(currentSectionIndex)
            ++currentSectionIndex
        }
        this.notifyItemRangeRemoved(firstIndexOfSection, numberOfRowsInRemovedSections)
    }

    /**
     * Adapter position of a section's first item, header included. For section 0 it is 0.
     */
    private fun getFirstIndexInSection(sectionIndex: Int): Int {
        var firstIndex = 0
        for (i in 0 until sectionIndex) {
            firstIndex += getTotalNumRowsInSection(i)
        }
        return firstIndex
    }

    protected open fun setTopPaddingOnHeader(holder: HeaderViewHolder, marginDp: Int) {
        val headerView = holder.itemView.findViewById<TextView>(R.id.headerText)
        // Converts dp to pixels for the current display. Only the top padding changes; the other
        // sides are preserved.
        headerView.setPadding(headerView.paddingLeft, GuiUtil.dpToPixel(mContext, marginDp), headerView.paddingRight, headerView.paddingBottom)
        holder.itemView.requestLayout()
    }

    protected open fun setBottomPaddingOnFooter(holder: FooterViewHolder, marginDp: Int) {
        // This assumes the item's layout params support margins, which is the case in
        // RecyclerView. The left, top and right margins are reset to 0.
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(0, 0, 0, GuiUtil.dpToPixel(mContext, marginDp))
        holder.itemView.requestLayout()
    }

    private fun isHeaderIndex(indexPath: IndexPath): Boolean {
        return indexPath.rowIndex == HEADER_ROW_NUMBER
    }

    /**
     * The footer is the last row of the section total. One is subtracted when the section has a header,
     * because getPath strips the header from row numbering.
     */
    private fun isFooterIndex(indexPath: IndexPath): Boolean {
        val finalIndexInSection = getTotalNumRowsInSection(indexPath.sectionIndex) - 1
        var lastIndex = finalIndexInSection
        if (hasSectionHeader(indexPath.sectionIndex)) {
            lastIndex = finalIndexInSection - 1
        }
        return lastIndex == indexPath.rowIndex && hasSectionFooter(indexPath.sectionIndex)
    }

    /**
     * Snaps the target to the start edge on both axes instead of the minimum scroll. Nothing
     * happens without a recyclerView or layout manager.
     */
    protected open fun scrollToItem(position: Int) {
        val smoothScroller = object : LinearSmoothScroller(mContext) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
    }

    inner class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        val text: TextView = headerView.findViewById(R.id.headerText)
    }

    inner class FooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {
        val text: TextView = footerView.findViewById(R.id.list_footer)
    }

    companion object {
        /**
         * Negative values are reserved so that they cannot collide with row view types.
         */
        private const val HEADER_VIEW_TYPE = -1
        private const val FOOTER_VIEW_TYPE = -2
        private const val HEADER_ROW_NUMBER = -1

        const val DEFAULT_HEADER_MARGIN_DP = 24
        const val DEFAULT_FOOTER_MARGIN_DP = 24
    }
}
