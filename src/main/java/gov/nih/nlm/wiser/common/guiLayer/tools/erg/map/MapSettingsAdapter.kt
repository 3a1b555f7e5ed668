/*
 * Presents the spill-map settings screen as a sectioned RecyclerView list, driven by one shared
 * ErgProtectiveZone that every row reads and the radio rows write back to. The constructor decides
 * which sections exist and gives them consecutive numbers. The SectionAdapter overrides use those
 * numbers to choose row counts, headers, footers and view types. Each inner ViewHolder fills one
 * kind of row from the zone. Tapping a row either changes the zone in place and refreshes the
 * affected rows, or replaces R.id.content_layout with an editor fragment and adds it to the back
 * stack. Colour changes come back through ColorViewModel and rebind the whole list.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorShape

import gov.nih.nlm.utility.dataAccess.ext.toLocalString
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.MapType
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.TimeOfDay
import gov.nih.nlm.wiser.common.dataAccess.data.TiipadOptions.WhereSpilled

import kotlin.math.floor

/**
 * Section numbers are computed once at construction, so a later change to the zone's fire
 * distance, water reactivity or material-selection flag does not add or remove sections until a
 * new adapter is built.
 */
class MapSettingsAdapter (context: Context, mZone: ErgProtectiveZone) : SectionAdapter(context) {
    /**
     * Marker for a section that is not shown; section indexes are never negative, so comparisons
     * against -1 never match.
     */
    private val NO_POS = -1
    private var INTRO_POS = 0
    private val LOCATION_POS = 1
    private val WIND_DIR_POS = 2
    /**
     * Row view type ids passed to createRowView; VIEW_TYPE_COUNT must stay one more than the
     * largest id (7).
     */
    private val LOCATION_VIEW_TYPE = 1
    private val WIND_DIR_VIEW_TYPE = 2
    private val FIRE_VIEW_TYPE = 3
    private val COMMON_VIEW_TYPE = 4
    private val RADIO_SETTINGS_VIEW_TYPE = 5
    private val COLOR_VIEW_TYPE = 6
    private val MATERIAL_VIEW_TYPE = 7
    private var INTRO_VIEW_TYPE = 0
    private val VIEW_TYPE_COUNT = 8

    private val SINGLE_ROW = 1
    private val DEFAULT_NUM_SETTINGS_SECTIONS = 2

    /**
     * Sixteen compass points plus a second "N" at index 16, so directions just below 360 degrees
     * wrap back to north instead of running off the end.
     */
    private val CARDINAL_POINTS = arrayOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N")
    /**
     * 360 / (17 - 1) = 22.5 degrees per compass point.
     */
    private val ANGLE_DIVISOR = 360.0/(CARDINAL_POINTS.size - 1.0)
    /**
     * Half of ANGLE_DIVISOR, so each point covers a band centred on its own heading (N is -11.25
     * to 11.25).
     */
    private val ANGLE_OFFSET = 11.25

    /**
     * The one zone object shared by every view holder; radio clicks mutate it directly, and rows
     * that open fragments expect those fragments to update it before the list is shown again.
     */
    private var mZone: ErgProtectiveZone = mZone

    /**
     * Section index of each row group, readable from outside the adapter; fields left at NO_POS
     * belong to sections this zone does not show.
     */
    var introPos = INTRO_POS
    var locationPos = LOCATION_POS
    var windDirPos = WIND_DIR_POS
    var firePos = NO_POS
    var whereSpilledPos = NO_POS
    var materialsPos = NO_POS
    var spillDetailsPos = NO_POS
    var timeOfDayPos = NO_POS
    var mapTypePos = NO_POS
    var overlayColorPos = NO_POS
    /**
     * Total section count, replaced in init by one past the last section number handed out.
     */
    private var mNumSections: Int = DEFAULT_NUM_SETTINGS_SECTIONS

    /**
     * Flat adapter positions of the currently checked row in each radio group, so a new choice can
     * also redraw the old one; each starts at 0 until a checked row is bound.
     */
    private var lastSelectedWhereSpilledPos = 0
    private var lastSelectedTimeOfDayPos = 0
    private var lastSelectedMapTypePos = 0
    /**
     * Adapter position of the overlay colour row, stored when the colour picker is opened.
     */
    var overlayColorAdapterPos = 0

    init {
        // optional sections start after the intro, location and wind direction sections
        var currentSection = DEFAULT_NUM_SETTINGS_SECTIONS + 1
        // Optional sections are numbered in this order: fire, materials, where spilled. For
        // example, fire data plus water reactive gives fire=3, whereSpilled=4, spillDetails=5,
        // timeOfDay=6, mapType=7, overlayColor=8 and 9 sections; with none of them, spill details
        // starts at 3 and the count is 7.
        if(mZone.distance?.fireDistance != null) {
            firePos = currentSection
            ++currentSection
        }
        if(mZone.enableMaterialSelection) {
            materialsPos = currentSection
            ++currentSection
        }
        if(mZone.distance?.isWaterReactive == true) {
            whereSpilledPos = currentSection
            ++currentSection
        }
        // The last four sections are always present and follow whatever optional sections were
        // added.
        spillDetailsPos = currentSection
        ++currentSection
        timeOfDayPos = currentSection
        ++currentSection
        mapTypePos = currentSection
        ++currentSection
        overlayColorPos = currentSection
        ++currentSection
        mNumSections = currentSection
        (mContext as? MapActivity)?.let { activity ->
            val colorViewModel =
                ViewModelProviders.of(activity).get(ColorViewModel::class.java)
            // A new colour from the picker rebinds every row, which repaints the overlay colour
            // preview; this only happens when the context is a MapActivity.
            colorViewModel.color.observe(activity, Observer { color ->
                notifyDataSetChanged()
            })
        }
    }

    override fun getNumSections(): Int {
        return mNumSections
    }

    /**
     * Radio sections have one row per enum constant, so a row index is that constant's ordinal;
     * every other section has one row, and unknown sections have none.
     */
    override fun getNumRowsInSection(section: Int): Int {
        return when {
            section == introPos -> SINGLE_ROW
            section == locationPos -> SINGLE_ROW
            section == windDirPos -> SINGLE_ROW
            section == firePos -> SINGLE_ROW
            section == whereSpilledPos -> WhereSpilled.values().size
            section == materialsPos -> SINGLE_ROW
            section == spillDetailsPos -> SINGLE_ROW
            section == timeOfDayPos -> TimeOfDay.values().size
            section == mapTypePos -> MapType.values().size
            section == overlayColorPos -> SINGLE_ROW
            else -> 0
        }
    }

    override fun getRowViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    /**
     * Spill details has no branch here and, like any unmatched section, falls through to
     * COMMON_VIEW_TYPE; the three radio sections share one row type.
     */
    override fun getRowViewType(indexPath: IndexPath): Int {
        return when(indexPath.sectionIndex) {
            introPos -> INTRO_VIEW_TYPE
            locationPos -> LOCATION_VIEW_TYPE
            windDirPos -> WIND_DIR_VIEW_TYPE
            firePos -> FIRE_VIEW_TYPE
            whereSpilledPos -> RADIO_SETTINGS_VIEW_TYPE
            materialsPos -> MATERIAL_VIEW_TYPE
            timeOfDayPos -> RADIO_SETTINGS_VIEW_TYPE
            mapTypePos -> RADIO_SETTINGS_VIEW_TYPE
            overlayColorPos -> COLOR_VIEW_TYPE
            else -> COMMON_VIEW_TYPE
        }
    }

    /**
     * Only the three radio groups get their own header text; every other section uses
     * SectionAdapter's default.
     */
    override fun getSectionHeaderText(section: Int): String? {
        return when (section) {
            whereSpilledPos -> mContext.getString(R.string.pdmap_alert_SpillIn)
            timeOfDayPos -> mContext.getString(R.string.pdmap_select_time_of_day)
            mapTypePos -> mContext.getString(R.string.pdmap_alert_maptype)
            else -> super.getSectionHeaderText(section)
        }
    }

    /**
     * Header and footer flags cover the same three radio sections as the header text, so the
     * groups stand apart visually.
     */
    override fun hasSectionHeader(section: Int): Boolean {
        return when (section) {
            whereSpilledPos -> true
            timeOfDayPos -> true
            mapTypePos -> true
            else -> super.hasSectionHeader(section)
        }
    }

    override fun hasSectionFooter(section: Int): Boolean {
        return when (section) {
            whereSpilledPos -> true
            timeOfDayPos -> true
            mapTypePos -> true
            else -> super.hasSectionFooter(section)
        }
    }

    /**
     * Inflates the layout that matches each view type; any type not listed, including
     * COMMON_VIEW_TYPE, gets the common two-line row.
     */
    override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId: Int
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == INTRO_VIEW_TYPE) {
            layoutId = R.layout.map_settings_intro_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = IntroViewHolder(view)
        } else if (viewType == LOCATION_VIEW_TYPE) {
            layoutId = R.layout.map_setting_location_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = LocationViewHolder(view)
        } else if (viewType == WIND_DIR_VIEW_TYPE) {
            layoutId = R.layout.map_setting_wind_dir_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = WindDirViewHolder(view)
        } else if (viewType == FIRE_VIEW_TYPE) {
            layoutId = R.layout.map_setting_fire_distances_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = FireDistanceViewHolder(view)
        } else if (viewType == MATERIAL_VIEW_TYPE) {
            layoutId = R.layout.map_setting_materials_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = MaterialViewHolder(view)
        } else if (viewType == RADIO_SETTINGS_VIEW_TYPE) {
            layoutId = R.layout.radio_button_row
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = RadioViewHolder(view)
        } else if (viewType == COLOR_VIEW_TYPE) {
            layoutId = R.layout.map_setting_overlay_color_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = OverlayColorViewHolder(view)
        } else {
            layoutId = R.layout.map_settings_common_list_item
            val view = mInflater.inflate(layoutId, parent, false)
            viewHolder = CommonViewHolder(view)
        }
        return viewHolder
    }

    /**
     * Uses the flat adapter position as the stable item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Builds a one-line summary such as "size, container, wind speed" from the zone, joined with
     * the localized separator and a space.
     */
    private fun getSpillDetailsSummary(context: Context): String {
        val list = mutableListOf<String>()
        list.add(mZone.spillSize.toLocalString(context))
        // Container type and wind speed are shown only for large spills when table 3 data is
        // available; otherwise the summary is just the spill size. A null container or a null wind
        // speed string is left out.
        if (mZone.distance?.isTable3DataAvailable == true &&
                mZone.spillSize == TiipadOptions.SpillSize.large) {
            mZone.containerType?.let {
                list.add(it.name)
            }
            mZone.windSpeed.toLocalString(context)?.let {
                list.add(it)
            }
        }
        return list.joinToString(separator = "${context.getString(R.string.pdmap_spill_details_separator)} ")
    }

    /**
     * Maps a heading in degrees to a compass label. For example, (30 + 11.25) / 22.5 = 1.83,
     * floored to 1, gives "NNE". (350 + 11.25) / 22.5 = 16.06 gives index 16, the closing "N".
     * Returns an empty string when the direction is unknown.
     */
    private fun getCardinality(): String {
        if (mZone.windDirection != ErgProtectiveZone.UNKNOWN_WIND_DIRECTION) {
            // The index stays within the array only for headings from 0 up to below 360 degrees.
            val index = floor((mZone.windDirection + ANGLE_OFFSET)/ANGLE_DIVISOR)
            return CARDINAL_POINTS[index.toInt()]
        }
        return ""
    }

    /**
     * Each show* method below does nothing unless the context is an AppCompatActivity that is not
     * finishing. The new fragment replaces the content area and goes on the back stack, so Back
     * returns to this list.
     */
    private fun showLocationSelector() {
        (mContext as? AppCompatActivity)?.takeIf { !it.isFinishing }?.let { mContext ->
            val freg: Fragment = MapLocationFragment()
            mContext.supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_layout, freg)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun showWindDirSelector() {
        (mContext as? AppCompatActivity)?.takeIf { !it.isFinishing }?.let { mContext ->
            val freg: Fragment = WindSelectFragment()
            mContext.supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_layout, freg)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun showMaterialsSelector() {
        (mContext as? AppCompatActivity)?.takeIf { !it.isFinishing }?.let { mContext ->
            val freg: Fragment = SelectMaterialFragment()
            mContext.supportFragmentManager.beginTransaction()
                .replace(R.id.content_layout, freg)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun showSpillDetails() {
        (mContext as? AppCompatActivity)?.takeIf { !it.isFinishing }?.let { mContext ->
            val freg: Fragment = SpillDetailsFragment()
            mContext.supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, freg)
                    .addToBackStack(null)
                    .commit()
        }
    }

    /**
     * The intro row is static layout and binds nothing.
     */
    inner class IntroViewHolder(introView: View) : ViewHolder(introView) {
        override fun bind(indexPath: IndexPath) {

        }
    }

    /**
     * Shows the zone location as an address or latitude/longitude, or shows a warning when no
     * location is set.
     */
    inner class LocationViewHolder(locationSettingsView: View) : ViewHolder(locationSettingsView), View.OnClickListener {
        val title: TextView = locationSettingsView.findViewById(R.id.location_setting_title)
        val address: TextView = locationSettingsView.findViewById(R.id.address_text)
        val latLonPreview: TextView = locationSettingsView.findViewById(R.id.lat_lon_value_preview)
        val errorMsg: LinearLayout = locationSettingsView.findViewById(R.id.warning)

        init {
            locationSettingsView.setOnClickListener(this);
        }

        override fun onClick(v: View?) {
            // The row is refreshed before the location fragment opens.
            notifyItemChanged(adapterPosition)
            showLocationSelector()
        }

        override fun bind(indexPath: IndexPath) {
            // Everything is reset to the "no location" state first, because recycled holders may
            // still show the previous row's state.
            address.visibility = View.GONE
            latLonPreview.visibility = View.GONE
            errorMsg.visibility = View.VISIBLE
            // When there is no address, the coordinates are formatted with
            // pdmap_lat_lon_preview_format instead.
            mZone.location?.let { location ->
                address.text = location.address ?: mContext.getString(
                        R.string.pdmap_lat_lon_preview_format,
                        location.latitude,
                        location.longitude)
                address.visibility = View.VISIBLE
                errorMsg.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the wind direction as a compass label, or a warning while the direction is still
     * UNKNOWN_WIND_DIRECTION.
     */
    inner class WindDirViewHolder(windDirSettingsView: View) : ViewHolder(windDirSettingsView), View.OnClickListener {
        val title: TextView = windDirSettingsView.findViewById(R.id.wind_dir_settings_title)
        val cardinality: TextView = windDirSettingsView.findViewById(R.id.wind_dir_text)
        val errorMsg: LinearLayout = windDirSettingsView.findViewById(R.id.warning)

        init {
            windDirSettingsView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            notifyItemChanged(adapterPosition)
            showWindDirSelector()
        }

        /**
         * Starts from the warning state, then switches to the label only when a direction is
         * known.
         */
        override fun bind(indexPath: IndexPath) {
            cardinality.visibility = View.GONE
            errorMsg.visibility = View.VISIBLE
            if (mZone.windDirection != ErgProtectiveZone.UNKNOWN_WIND_DIRECTION) {
                cardinality.text = getCardinality()
                cardinality.visibility = View.VISIBLE
                errorMsg.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the current overlay colour as a swatch and opens a colour picker on tap.
     */
    inner class OverlayColorViewHolder(overlayColorSettingsView: View) : ViewHolder(overlayColorSettingsView), View.OnClickListener {
        val title: TextView = overlayColorSettingsView.findViewById(R.id.overlay_color_settings_title)
        val previewColorView: View = overlayColorSettingsView.findViewById(R.id.selected_color_view)

        init {
            overlayColorSettingsView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            notifyItemChanged(adapterPosition)
            // The row's position is saved before the dialog opens, so it is available when the
            // picked colour comes back.
            overlayColorAdapterPos = adapterPosition

            // The picker starts on the zone's current colour, allows alpha, and is shown on the
            // hosting activity. The chosen colour returns through ColorViewModel, not through this
            // holder.
            ColorPickerDialog.newBuilder()
                .setDialogTitle(R.string.pdmap_color_title)
                .setPresetsButtonText(R.string.pdmap_color_presets)
                .setSelectedButtonText(R.string.pdmap_color_select)
                .setCustomButtonText(R.string.pdmap_color_custom)
                .setColor(mZone.overlayColor)
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setShowAlphaSlider(true)
                .setColorShape(ColorShape.SQUARE)
                .show(mContext as AppCompatActivity)
        }

        /**
         * The swatch always reflects mZone.overlayColor at bind time, which is why a colour change
         * needs a rebind.
         */
        override fun bind(indexPath: IndexPath) {
            previewColorView.setBackgroundColor(mZone.overlayColor)
        }
    }

    /**
     * Hosts a nested list of fire distances plus the guide sentence, and shows a warning while the
     * zone has no fire-distance display choice.
     */
    inner class FireDistanceViewHolder(fireDistanceSettingsView: View) : ViewHolder(fireDistanceSettingsView) {
        val errorMessage: LinearLayout = fireDistanceSettingsView.findViewById(R.id.warning)
        val fireDistanceList: RecyclerView = fireDistanceSettingsView.findViewById(R.id.fire_distance_list)
        val extractedGuideText: TextView = fireDistanceSettingsView.findViewById(R.id.extractedGuideText)


        /**
         * The nested adapter and divider are set up once per holder, not on each bind, so
         * rebinding does not stack up more dividers.
         */
        init {
            val adapter = FireDistanceAdapter(mContext, mZone)
            // Clicks inside the nested list re-check the warning right away, without waiting for
            // this row to be rebound.
            adapter.onFireClickListener = ::updateErrorVisibility
            this.fireDistanceList.adapter = adapter
            this.fireDistanceList.layoutManager = LinearLayoutManager(mContext)
            ContextCompat.getDrawable(mContext, R.drawable.section_list_divider)?.
                    let{ divider ->
                        this.fireDistanceList.addItemDecoration(
                            SectionAdapterDividerItemDecoration(divider)
                        )
                    }
        }

        override fun bind(indexPath: IndexPath) {
            UniversalApplication.getMediator(mContext)
                .getSettings(mContext).unitSystem
            // The guide text is cleared when the zone has no distance data.
            extractedGuideText.text = mZone.distance?.fireDistanceSentence

            updateErrorVisibility()
        }

        /**
         * Hides the warning whenever shouldDisplayFireDistances is non-null, whatever its value,
         * and shows it only when the value is null.
         */
        fun updateErrorVisibility() {
            mZone.shouldDisplayFireDistances?.let { errorMessage.visibility = View.GONE } ?:
            errorMessage.setVisibility(View.VISIBLE)

        }
    }

    /**
     * Shows the selected material's name and UN number, or the worst-case label.
     */
    inner class MaterialViewHolder(materialView: View) : ViewHolder(materialView), View.OnClickListener {

        private val mTitle: TextView = materialView.findViewById(R.id.materials_settings_title)
        private val mName: TextView = materialView.findViewById(R.id.materialNameText)
        private val mUn: TextView = materialView.findViewById(R.id.materialUn)

        init {
            materialView.setOnClickListener(this)
        }

        /**
         * Opens the material picker without refreshing this row first.
         */
        override fun onClick(v: View?) {
            showMaterialsSelector()
        }
        /**
         * Three cases fall back to the worst-case label: no selection, a selection marked worst
         * case, and a selection with no chemical.
         */
        override fun bind(indexPath: IndexPath) {
            mZone.selectedMaterial?.let {material ->
                when {
                    material.isWorstCase -> bindWorstCase()
                    // The let returns non-null only when a chemical exists; that turns this branch
                    // into "chemical present" after the name and UN fields are filled.
                    material.material?.let { chemical ->
                        mName.text = chemical.name
                        // The UN line is shown only when the chemical says it has a UN number and
                        // that number is non-null; without one it is hidden.
                        if (chemical.hasUnNumber) {
                            chemical.unNumber?.let { unNumber ->
                                mUn.text = mContext.getString(R.string.pdmap_list_un,
                                        chemical.unNumber)
                                mUn.visibility = View.VISIBLE
                            }
                        } else {
                            mUn.visibility = View.GONE
                        }
                    } != null -> {}
                    else -> bindWorstCase()
                }
            } ?: bindWorstCase()
        }

        private fun bindWorstCase() {
            mName.text = mContext.getString(R.string.pdmap_use_worst_case_material)
            mUn.visibility = View.GONE
        }
    }

    /**
     * One row of a radio group (where spilled, time of day or map type). It works out its enum
     * value from the row index and keeps the group's single check mark in step with the zone.
     */
    inner class RadioViewHolder(radioSettingsView: View) : ViewHolder(radioSettingsView), View.OnClickListener {
        val radioText: TextView = radioSettingsView.findViewById(R.id.radio_title)
        val radio: RadioButton = radioSettingsView.findViewById(R.id.radio_button)

        init {
            radioSettingsView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // The flat adapter position is turned back into section and row, so the same holder
            // class can serve all three groups.
            val path = getPath(adapterPosition)
            when(path.sectionIndex) {
                whereSpilledPos -> {
                    // The row index is used as the ordinal because getNumRowsInSection gives these
                    // sections values().size rows.
                    mZone.whereSpilled = WhereSpilled.values()[path.rowIndex]
                    // The previously checked row is redrawn so its button clears, then this row's
                    // position becomes the new remembered selection.
                    notifyItemChanged(lastSelectedWhereSpilledPos)
                    lastSelectedWhereSpilledPos = adapterPosition
                }
                timeOfDayPos -> {
                    mZone.timeOfDay = TimeOfDay.values()[path.rowIndex]
                    notifyItemChanged(lastSelectedTimeOfDayPos)
                    lastSelectedTimeOfDayPos = adapterPosition
                }
                mapTypePos -> {
                    mZone.mapType = MapType.values()[path.rowIndex]
                    notifyItemChanged(lastSelectedMapTypePos)
                    lastSelectedMapTypePos = adapterPosition
                }
            }
            // This row is redrawn last so bind marks it as checked from the updated zone.
            notifyItemChanged(adapterPosition)
        }

        /**
         * Label and check state both come from the enum constant at this row index, compared with
         * the zone's current value.
         */
        override fun bind(indexPath: IndexPath) {
            radioText.text = when(indexPath.sectionIndex) {
                whereSpilledPos -> WhereSpilled.values()[indexPath.rowIndex].toLocalString(mContext)
                timeOfDayPos -> TimeOfDay.values()[indexPath.rowIndex].toLocalString(mContext)
                mapTypePos -> MapType.values()[indexPath.rowIndex].toLocalString(mContext)
                else -> ""
            }

            radio.isChecked = when(indexPath.sectionIndex) {
                whereSpilledPos -> {
                    val isChecked = WhereSpilled.values()[indexPath.rowIndex] == mZone.whereSpilled
                    if(isChecked) {
                        // Binding a checked row records its position, so the first click after
                        // scrolling still knows which row to clear.
                        lastSelectedWhereSpilledPos = adapterPosition
                    }
                    isChecked
                }
                timeOfDayPos -> {
                    val isChecked = TimeOfDay.values()[indexPath.rowIndex] == mZone.timeOfDay
                    if(isChecked) {
                        lastSelectedTimeOfDayPos = adapterPosition
                    }
                    isChecked
                }
                mapTypePos -> {
                    val isChecked = MapType.values()[indexPath.rowIndex] == mZone.mapType
                    if(isChecked) {
                        lastSelectedMapTypePos = adapterPosition
                    }
                    isChecked
                }
                else -> false
            }
        }
    }

    /**
     * Two-line row used only for spill details, the single section mapped to COMMON_VIEW_TYPE; any
     * other section would show blank text.
     */
    inner class CommonViewHolder(commonSettingsView: View) : ViewHolder(commonSettingsView), View.OnClickListener {
        val title: TextView = commonSettingsView.findViewById(R.id.settings_title)
        val details: TextView = commonSettingsView.findViewById(R.id.settings_details_text)

        init {
            commonSettingsView.setOnClickListener(this)
        }

        /**
         * The row is refreshed, then the spill details fragment opens; clicks on any other section
         * do nothing else.
         */
        override fun onClick(v: View) {
            notifyItemChanged(adapterPosition)
            when(getPath(adapterPosition).sectionIndex) {
                spillDetailsPos -> showSpillDetails()
            }
        }

        /**
         * The title is fixed, and the details line is rebuilt from the zone on every bind, so
         * edits made in the spill details fragment show up once the row is rebound.
         */
        override fun bind(indexPath: IndexPath) {
            title.text = when(indexPath.sectionIndex) {
                spillDetailsPos -> mContext.getString(R.string.pdmap_list_spilldetails)
                else -> ""
            }

            details.text = when(indexPath.sectionIndex) {
                spillDetailsPos -> getSpillDetailsSummary(mContext)
                else -> ""
            }
        }
    }
}
