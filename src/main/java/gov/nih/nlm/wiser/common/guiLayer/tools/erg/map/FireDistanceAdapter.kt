/*
 * Shows one radio-button row per fire-distance display option in a single section, and writes the
 * tapped choice into the shared protective zone. Binding checks the row whose option matches the
 * zone and remembers that row's position. A click updates the zone, redraws the old and new rows,
 * then calls the optional listener.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.map

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import gov.nih.nlm.utility.dataAccess.ext.toLocalString
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R

class FireDistanceAdapter(context: Context, private val mZone: ErgProtectiveZone) : SectionAdapter(context) {
    /**
     * Adapter position of the row currently checked. It is set while binding and on each click so
     * the previously checked row can be redrawn unchecked; it starts at 0, the first row.
     */
    private var lastSelectedFireDistanceDisplayOptionsRow = 0

    var onFireClickListener: (() -> Unit)? = null

    inner class FireDistanceAnswerViewHolder(fireDistanceAnswerView: View) : ViewHolder(fireDistanceAnswerView),
        View.OnClickListener {
        val title: TextView = fireDistanceAnswerView.findViewById(R.id.radio_title)
        val radioButton: RadioButton = fireDistanceAnswerView.findViewById(R.id.radio_button)

        init {
            fireDistanceAnswerView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The row index picks the option by enum declaration order, so row 0 is show and row 1
            // is hide.
            mZone.shouldDisplayFireDistances = FireDistanceDisplayOptions.values()[getPath(adapterPosition).rowIndex]
            // Redrawing the old row clears its radio button, because bind rechecks each row
            // against the zone value just updated.
            notifyItemChanged(lastSelectedFireDistanceDisplayOptionsRow)
            lastSelectedFireDistanceDisplayOptionsRow = adapterPosition
            notifyItemChanged(lastSelectedFireDistanceDisplayOptionsRow)
            onFireClickListener?.invoke()
        }

        override fun bind(indexPath: IndexPath) {
            val option = FireDistanceDisplayOptions.values()[indexPath.rowIndex]
            title.text = option.toLocalString(mContext)
            radioButton.isChecked = (option == mZone.shouldDisplayFireDistances)
            if (radioButton.isChecked) {
                lastSelectedFireDistanceDisplayOptionsRow = adapterPosition
            }
        }
    }

    override fun getNumSections(): Int {
        return 1
    }

    override fun getNumRowsInSection(section: Int): Int {
        // One row per enum constant, so adding a constant adds a row and extends the index lookup
        // in onClick and bind.
        return FireDistanceDisplayOptions.values().size
    }

    override fun getRowViewTypeCount(): Int {
        return 1
    }

    override fun getRowViewType(indexPath: IndexPath): Int {
        return 0
    }

    override fun createRowView(parent: ViewGroup, viewType: Int): FireDistanceAnswerViewHolder {
        val rowLayoutId = R.layout.radio_button_row
        val fireDistanceView = mInflater.inflate(rowLayoutId, parent, false)
        return FireDistanceAnswerViewHolder(fireDistanceView)
    }
}
