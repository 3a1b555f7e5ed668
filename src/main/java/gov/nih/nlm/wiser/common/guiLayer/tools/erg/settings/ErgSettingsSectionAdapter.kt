/*
 * Supplies the sections, headers, footers and rows of the ERG settings list, and runs each row's
 * action. Every section query goes through getAdjustedSettingsSections, a cached list of
 * SettingsSection values filtered by locale, so a section index refers to that list and not to the
 * enum's ordinals. Radio button rows are drawn by DistanceUnitsViewHolder. The inner
 * TextualListItem draws text rows and handles their clicks: it asks for confirmation before
 * clearing history or resetting help overlays, or it opens the system language settings.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.dataAccess.data.UfLocale
import gov.nih.nlm.utility.guiLayer.util.DialogFactory
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgProtectiveZone

class ErgSettingsSectionAdapter(val context: Context) : SectionAdapter(context) {

    /**
     * Holds each section's row count, row view type, and optional header and footer string
     * resources; declaration order sets display order.
     */
    private enum class SettingsSection(val numberOfRows: Int,
                                       val rowViewType: RowViewType,
                                       val headerResId: Int? = null,
                                       val footerResId: Int? = null) {
        DistanceUnits(
            2,
            RowViewType.RadioButton,
            R.string.Settings_UnitSystem_Header,
            R.string.Settings_UnitSystem_Footer),
        History(
            1,
            RowViewType.Text,
            R.string.Settings_ClearHistory_Header,
            R.string.Settings_ClearHistory_Footer),
        Translation(
            1,
            RowViewType.Text,
            R.string.Settings_Language_Header,
            R.string.Settings_Language_Footer_ERG),
        /**
         * ResetHelp has no footer, so hasSectionFooter returns false for it.
         */
        ResetHelp(
            1,
            RowViewType.Text,
            R.string.Erg_Settings_ResetHelp_Header),
    }

    private var previousLocale: UfLocale? = null
    private var mCachedAdjustedSettingsSections = listOf<SettingsSection>()
    /**
     * With the French locale the list is History, Translation, ResetHelp, so section 0 is History;
     * otherwise DistanceUnits comes first and History is section 1. previousLocale starts null and
     * is updated at each rebuild.
     */
    private fun getAdjustedSettingsSections(): List<SettingsSection> {
        // The section list is cached and rebuilt only when the preferred locale changes.
        if (UfLocale.preferred != previousLocale) {
            val adjustedSettingsSections = SettingsSection.values().toMutableList()
            // The French locale has no distance unit choice.
            if (UfLocale.preferred == UfLocale.fr) {
                adjustedSettingsSections.removeAll { settingsSection -> settingsSection == SettingsSection.DistanceUnits }
            }
            previousLocale = UfLocale.preferred
            mCachedAdjustedSettingsSections = adjustedSettingsSections
        }
        return mCachedAdjustedSettingsSections
    }

    /**
     * Four sections normally, three with the French locale.
     */
    override fun getNumSections(): Int = getAdjustedSettingsSections().size

    override fun getNumRowsInSection(section: Int): Int {
        return getAdjustedSettingsSections()[section].numberOfRows
    }

    override fun getRowViewTypeCount(): Int {
        // Counts the distinct row types in use: two normally, and one in French, where no radio
        // button section remains.
        return getAdjustedSettingsSections().map { it.rowViewType }.distinct().count()
    }

    override fun getRowViewType(indexPath: IndexPath): Int {
        // The ordinal is the view type handed back to createRowView, which indexes
        // RowViewType.values() with it, so the two must keep the same enum order.
        return getAdjustedSettingsSections()[indexPath.sectionIndex].rowViewType.ordinal
    }

    override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (RowViewType.values()[viewType]) {
            RowViewType.RadioButton -> {
                // DistanceUnitsViewHolder gets this adapter so its click can look up its row path
                // and refresh the list.
                val view = this.mInflater.inflate(R.layout.radio_button_list_item, parent, false)
                val viewHolder =
                    DistanceUnitsViewHolder(
                        view,
                        context,
                        this
                    )
                viewHolder
            }
            RowViewType.Text -> {
                val view = this.mInflater.inflate(R.layout.textual_list_item, parent, false)
                val viewHolder =
                    TextualListItem(
                        view
                    )
                viewHolder
            }
        }
    }

    override fun hasSectionHeader(section: Int): Boolean {
        return getAdjustedSettingsSections()[section].headerResId != null
    }

    override fun getSectionHeaderText(section: Int): String? {
        // Resolves the string resource only when the section has a header; otherwise returns null.
        return getAdjustedSettingsSections()[section].headerResId?.let { context.getString(it) }
    }

    override fun hasSectionFooter(section: Int): Boolean {
        return getAdjustedSettingsSections()[section].footerResId != null
    }

    override fun getSectionFooterText(section: Int): String? {
        return getAdjustedSettingsSections()[section].footerResId?.let { context.getString(it) }
    }

    private enum class RowViewType {
        RadioButton, Text
    }

    /**
     * Inner so it can read the adapter's cached sections, context and getPath.
     */
    inner class TextualListItem
    internal constructor(
        view: View
    ) : ViewHolder(view), View.OnClickListener {

        private var text: TextView = view.findViewById(R.id.textualCellText)

        override fun bind(indexPath: IndexPath) {
            itemView.setOnClickListener(this)
            // DistanceUnits rows never reach here because they use the RadioButton view type;
            // reaching else throws.
            text.text = when (getAdjustedSettingsSections()[indexPath.sectionIndex]) {
                SettingsSection.History -> context.getString(R.string.Settings_ClearHistory)
                SettingsSection.Translation -> context.getString(R.string.Settings_Language)
                SettingsSection.ResetHelp -> context.getString(R.string.Erg_Settings_ResetHelp)
                else -> throw Exception("Unexpected row number for TextualListItem")
            }
        }

        override fun onClick(v: View) {
            // adapterPosition is the flat list position; getPath converts it to a section index in
            // the adjusted list.
            when (getAdjustedSettingsSections()[getPath(adapterPosition).sectionIndex]) {
                SettingsSection.History -> {
                    // Asks first. On confirm, the material history is reset if present, the saved
                    // protective zone location is removed from the "preferences" shared
                    // preferences, and the location history is cleared.
                    DialogFactory.createYesNoDialog(context,
                                                    R.string.Settings_ClearHistory_Confirmation,
                                                    R.string.Settings_ClearHistory_ErgConfirmationMessage,
                                                    R.string.Erg_Settings_Clear,
                                                    R.string.Erg_Settings_Cancel,
                                                    { _, _ ->
                                                        UniversalApplication.getErgMediator(context).getMaterialHistory(context)?.reset(context)
                                                        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).let { preferences ->
                                                            ErgProtectiveZone.clearLocation(preferences)
                                                        }
                                                        UniversalApplication.getMediator(context).getLocationHistory(context).clear()
                                                    }).show()
                }
                SettingsSection.Translation -> {
                    // Opens the system locale settings screen; this row changes no app setting
                    // itself.
                    ContextCompat.startActivity(context, Intent(Settings.ACTION_LOCALE_SETTINGS), null)
                }
                SettingsSection.ResetHelp -> {
                    // On confirm, resets the overlays held in the ERG settings.
                    DialogFactory.createYesNoDialog(context,
                                                    R.string.Erg_Settings_ResetHelp_Confirmation,
                                                    R.string.Erg_Settings_ResetHelp_ConfirmationMessage,
                                                    R.string.Erg_Settings_Clear,
                                                    R.string.Erg_Settings_Cancel,
                                                    { _, _ ->
                                                        UniversalApplication.getErgMediator(context).getErgSettings(context).resetOverlays(context)
                                                    }).show()
                }
                else -> throw Exception("Clicked cell is not recognized as a section supported by TextualListItem")
            }
        }
    }
}
