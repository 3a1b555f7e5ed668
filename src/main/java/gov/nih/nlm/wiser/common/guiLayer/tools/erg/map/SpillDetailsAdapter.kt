package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.dataAccess.ext.toLocalString
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.ProtectiveDistance
import gov.nih.nlm.wiser.common.dataAccess.data.Table3Options
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions

import java.util.Observable
import java.util.Observer

/**
 * Lists spill size options, and only for a large spill whose distance has table 3 data, container
 * type and wind speed options, followed by a footer only section holding the spill size hint.
 * Tapping a row writes the choice back into the protective zone, and zone changes rebuild the
 * sections.
 */
class SpillDetailsAdapter(context: Context, private val mZone: ErgProtectiveZone) : SectionAdapter(context), Observer {

    /**
     * Kept separately from mZone.distance so refreshSections can compare the previous distance's
     * table 3 availability with the new one before replacing it.
     */
    private var dataSource: ProtectiveDistance = mZone.distance!!

    /**
     * Section indexes are NO_POS (-1) when the section is absent; since SectionAdapter never asks
     * for section -1, those when branches never match.
     */
    private var spillSizeSectionPos = SPILL_SIZE_SECTION_POS
    private var containerTypeSectionPos = NO_POS
    private var windSpeedSectionPos = NO_POS
    private var helpDocSectionPos = NO_POS
    private var numSpillSections = DEFAULT_NUM_SECTIONS
    /**
     * Null until the first refresh, so the first call always rebuilds the sections.
     */
    private var lastSelectedSpillSize : TiipadOptions.SpillSize? = null
    /**
     * Adapter positions of the currently checked rows, updated during bind and click, so the
     * previously checked row can be redrawn unchecked when another is chosen.
     */
    private var lastSelectedSpillSizePos = 0
    private var lastSelectedContainerTypePos = 0
    private var lastSelectedWindSpeedPos = 0


    init {
        refreshSections()
        mZone.addObserver(this)
    }

    /**
     * gets the number of rows in the give section
     * @param section the number of the required section
     * @return the number of rows in the required section
     */
    override fun getNumRowsInSection(section: Int): Int {
        return when (section) {
            spillSizeSectionPos -> TiipadOptions.SpillSize.values().size
            // Zero rows when the distance carries no container list.
            containerTypeSectionPos -> dataSource.table3ContainerArr?.size?: 0
            windSpeedSectionPos -> Table3Options.WindSpeed.values().size
            else -> 0
        }
    }

    /**
     * get the view type of the row layout
     * @param indexPath the index (section and row) of the row
     * @return the type of the row layout (always 0)
     */
    override fun getRowViewType(indexPath: IndexPath): Int {
        return SPILL_DETAILS_TYPE
    }

    /**
     * get the number of different view types for this adapter
     * @return the number of view types for this adapter (always 1)
     */
    override fun getRowViewTypeCount(): Int {
        return SPILL_VIEW_TYPE_COUNT
    }

    override fun getNumSections(): Int {
        return numSpillSections
    }

    /**
     * get a view holder (RecyclerView.ViewHolder subclass) instance appropriate
     * for the row layout type.
     * @param parent the parent view of the new row view
     * @param viewType the type of the view to be inflated
     * @return a view holder for the inflated row of the appropriate type
     */
    override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.spill_details_list_item, parent, false)
        return SpillDetailsViewHolder(view)
    }

    /**
     * Called whenever the section header text is needed.
     * @return the string for the header text for the section or empty string if no header
     */
    override fun getSectionHeaderText(section: Int): String? {
        return when(section) {
            spillSizeSectionPos -> mContext.getString(R.string.pdmap_alert_spillsize)
            containerTypeSectionPos -> mContext.getString(R.string.pdmap_alert_containertype)
            windSpeedSectionPos -> mContext.getString(R.string.pdmap_alert_windspeed)
            else -> super.getSectionHeaderText(section)
        }
    }

    /**
     * Called whenever we need to check if an header text is available for the section
     * @return true if the section has an header
     */
    override fun hasSectionHeader(section: Int): Boolean {
        return when(section) {
            spillSizeSectionPos -> true
            containerTypeSectionPos -> true
            windSpeedSectionPos -> true
            else -> super.hasSectionHeader(section)
        }
    }

    /**
     * Returns a footer text for the header at the requested section
     * @param section the section to get there footer text for
     * @return the footer text
     */
    override fun getSectionFooterText(section: Int): String? {
        return when(section) {
            helpDocSectionPos -> mContext.getString(R.string.pdmap_spill_size_hint)
            else -> super.getSectionFooterText(section)
        }
    }

    /**
     * Determines if there is a footer text for the provided section
     * @param section the section to check
     * @return true if there is a footer for the section
     */
    override fun hasSectionFooter(section: Int): Boolean {
        return when(section) {
            helpDocSectionPos -> true
            else -> super.hasSectionFooter(section)
        }
    }

    /**
     * Called when updating observers of the protective zone (us) indicating a change has been made to the
     * protective zone.
     * rebuilds the sections of the list for the current spill size
     * @param observable the observable sending the update
     * @param data the data object passed from the observer notifier
     */
    override fun update(observable: Observable?, data: Any?) {
        refreshSections()
    }

    private fun refreshSections() {
        // Skips the rebuild when the spill size has not changed, so repeated update calls from
        // onResume and observer notifications do not insert the same sections twice.
        if (lastSelectedSpillSize == mZone.spillSize){
            return
        }
        if(mZone.spillSize == TiipadOptions.SpillSize.small){
            // Removes the container and wind sections (positions 1 and 2) only when they are
            // currently shown; the check uses the section positions before they are reset below.
            if(containerTypeSectionPos != NO_POS){
                notifySectionRangeRemoved(containerTypeSectionPos,
                    MAX_POSSIBLE_SECTION_COUNT - containerTypeSectionPos
                )
            }
        }
        dataSource = mZone.distance!!
        containerTypeSectionPos = NO_POS
        windSpeedSectionPos = NO_POS
        helpDocSectionPos = NO_POS
        numSpillSections = DEFAULT_NUM_SECTIONS
        // With both extra sections, positions are spill size 0, container 1, wind 2, help footer
        // 3, for 4 sections; otherwise spill size 0 and help footer 1, for 2 sections.
        if (mZone.spillSize == TiipadOptions.SpillSize.large && dataSource.isTable3DataAvailable) {
            containerTypeSectionPos = SPILL_SIZE_SECTION_POS + 1
            windSpeedSectionPos = SPILL_SIZE_SECTION_POS + 2
            notifySectionRangeInserted(
                containerTypeSectionPos,
                MAX_POSSIBLE_SECTION_COUNT - containerTypeSectionPos
            )
            numSpillSections = MAX_POSSIBLE_SECTION_COUNT
        }
        // The help footer section always comes last, after whichever sections were set up above.
        helpDocSectionPos = numSpillSections
        numSpillSections += 1
        lastSelectedSpillSize = mZone.spillSize
    }

    inner class SpillDetailsViewHolder(spillDetailsView: View) : ViewHolder(spillDetailsView), View.OnClickListener {
        val title: TextView = spillDetailsView.findViewById(R.id.spill_detail_title)
        val radio: RadioButton = spillDetailsView.findViewById(R.id.spill_detail_radio)

        init {
            spillDetailsView.setOnClickListener(this)
        }

        /**
         * Called when the row in the view holder is clicked and handles the click
         * appropriate to the row and view holder
         * @param v the view that has been clicked (presumably this veiw holders
         *                    drawable view
         */
        override fun onClick(v: View) {
            // adapterPosition is a flat position across sections; getPath converts it to a section
            // and row.
            val pathToClickedRow = this@SpillDetailsAdapter.getPath(adapterPosition)

            if(pathToClickedRow.sectionIndex == this@SpillDetailsAdapter.spillSizeSectionPos){
                // Setting the spill size notifies the zone's observers, which can add or remove
                // sections through refreshSections.
                this@SpillDetailsAdapter.mZone.spillSize = TiipadOptions.SpillSize.values()[pathToClickedRow.rowIndex]
                this@SpillDetailsAdapter.notifyItemChanged(this@SpillDetailsAdapter.lastSelectedSpillSizePos)
                this@SpillDetailsAdapter.lastSelectedSpillSizePos = adapterPosition
            }
            else if (pathToClickedRow.sectionIndex == this@SpillDetailsAdapter.containerTypeSectionPos){
                this@SpillDetailsAdapter.mZone.containerType = this@SpillDetailsAdapter.mZone.distance!!.table3ContainerArr?.get(pathToClickedRow.rowIndex)
                this@SpillDetailsAdapter.notifyItemChanged(this@SpillDetailsAdapter.lastSelectedContainerTypePos)
                this@SpillDetailsAdapter.lastSelectedContainerTypePos = adapterPosition
            }
            else if(pathToClickedRow.sectionIndex == this@SpillDetailsAdapter.windSpeedSectionPos){
                this@SpillDetailsAdapter.mZone.windSpeed = Table3Options.WindSpeed.values()[pathToClickedRow.rowIndex]
                this@SpillDetailsAdapter.notifyItemChanged(this@SpillDetailsAdapter.lastSelectedWindSpeedPos)
                this@SpillDetailsAdapter.lastSelectedWindSpeedPos = adapterPosition
            }

            // Redraws the clicked row so its radio button shows as checked.
            this@SpillDetailsAdapter.notifyItemChanged(adapterPosition)
        }

        /**
         * Called when the view holder for the row is bound to it's view
         * @param indexPath the index (section and row) of the row to be bound
         */
        override fun bind(indexPath: IndexPath) {
            when(indexPath.sectionIndex){
                this@SpillDetailsAdapter.spillSizeSectionPos -> bindSpillSizeItem(indexPath)
                this@SpillDetailsAdapter.containerTypeSectionPos -> bindContainerTypeItem(indexPath)
                this@SpillDetailsAdapter.windSpeedSectionPos -> bindWindSpeedItem(indexPath)
            }
        }

        private fun bindSpillSizeItem(indexPath: IndexPath){
            val spillSize = TiipadOptions.SpillSize.values()[indexPath.rowIndex]
            if(spillSize == this@SpillDetailsAdapter.mZone.spillSize){
                // Records this row's flat position while binding, so a later click knows which row
                // to uncheck.
                this@SpillDetailsAdapter.lastSelectedSpillSizePos = adapterPosition
            }
            title.text = spillSize.toLocalString(this@SpillDetailsAdapter.mContext)
            radio.isChecked = spillSize == this@SpillDetailsAdapter.mZone.spillSize
        }

        private fun bindContainerTypeItem(indexPath: IndexPath){
            val containerType = this@SpillDetailsAdapter.mZone.distance!!.table3ContainerArr?.get(indexPath.rowIndex)
            if(containerType == this@SpillDetailsAdapter.mZone.containerType){
                this@SpillDetailsAdapter.lastSelectedContainerTypePos = adapterPosition
            }
            title.text = containerType?.name
            radio.isChecked = containerType == this@SpillDetailsAdapter.mZone.containerType
        }

        private fun bindWindSpeedItem(indexPath: IndexPath){
            val windSpeed = Table3Options.WindSpeed.values()[indexPath.rowIndex]
            if (windSpeed == this@SpillDetailsAdapter.mZone.windSpeed){
                this@SpillDetailsAdapter.lastSelectedWindSpeedPos = adapterPosition
            }
            title.text = windSpeed.toLocalString(this@SpillDetailsAdapter.mContext)
            radio.isChecked = windSpeed == this@SpillDetailsAdapter.mZone.windSpeed
        }
    }

    companion object {
        private const val SPILL_SIZE_SECTION_POS = 0
        private const val SPILL_VIEW_TYPE_COUNT = 1
        private const val SPILL_DETAILS_TYPE = 0
        private const val NO_POS = -1
        private const val DEFAULT_NUM_SECTIONS = 1
        private const val MAX_POSSIBLE_SECTION_COUNT = 3
    }
}
