/*
 * Shows one distance unit choice as a radio button row and stores the user's pick. bind maps the
 * row index to a UnitSystem constant. It checks the button only when that constant equals the unit
 * system in the current settings. onClick writes the clicked row's constant through
 * UniversalApplication and then redraws the whole adapter, so every row re-reads the setting and
 * only the new choice stays checked.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import gov.nih.nlm.utility.dataAccess.data.UnitSystem
import gov.nih.nlm.utility.dataAccess.ext.toLocalString
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication

class DistanceUnitsViewHolder(view: View,
                              val context: Context,
                              private val enclosingAdapter: SectionAdapter)
    : SectionAdapter.ViewHolder(view), View.OnClickListener {

    private val text: TextView = view.findViewById(R.id.checkedCellText)
    private val radioButton: RadioButton = view.findViewById(R.id.radio_button)

    override fun bind(indexPath: SectionAdapter.IndexPath) {
        itemView.setOnClickListener(this)
        // Row index n picks the nth UnitSystem constant in declaration order, so the section's row
        // count must not exceed the number of constants.
        when (UnitSystem.values()[indexPath.rowIndex]) {
            UnitSystem.Imperial -> {
                this.radioButton.isChecked =
                        UniversalApplication
                                .getMediator(context)
                                .getSettings(context)
                                .unitSystem == UnitSystem.Imperial
                this.text.text = UnitSystem.Imperial.toLocalString(context)
            }
            UnitSystem.Metric -> {
                this.radioButton.isChecked =
                        UniversalApplication
                                .getMediator(context)
                                .getSettings(context)
                                .unitSystem == UnitSystem.Metric
                this.text.text = UnitSystem.Metric.toLocalString(context)
            }
        }
    }

    override fun onClick(v: View) {
        UniversalApplication.setUnitSystem(
            context,
            UnitSystem.values()[enclosingAdapter.getPath(adapterPosition).rowIndex]
        )
        // Redrawing every row, not just this one, is what unchecks the row that was selected
        // before.
        enclosingAdapter.notifyDataSetChanged()
    }

    companion object {
        val REQUIRED_NUMBER_OF_ROWS_IN_SECTION: Int = UnitSystem.values().size
    }

}
