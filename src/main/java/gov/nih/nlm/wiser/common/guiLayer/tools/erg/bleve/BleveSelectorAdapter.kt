/*
 * Feeds the bleve list into a SectionAdapter with one section, one row per bleve and one row type.
 * Each row shows the bleve's capacity text. Tapping a row hands its bleve to the hosting
 * BleveActivity, which shows the details and adds that change to the back stack.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.dataAccess.data.Bleve
import gov.nih.nlm.wiser.common.logic.formatters.BleveFormatter

class BleveSelectorAdapter(context: Context, private val bleves: List<Bleve>) : SectionAdapter(context) {
	private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	private val formatter = BleveFormatter()

	override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view = inflater.inflate(R.layout.bleve_capacities_list_item, parent, false)
		return BleveViewHolder(view)
	}

	override fun getNumRowsInSection(section: Int) = bleves.size

	override fun getNumSections() = 1

	override fun getRowViewType(indexPath: IndexPath): Int {
		return 0
	}

	override fun getRowViewTypeCount(): Int {
		return 1
	}

	private inner class BleveViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
		val capacityView: TextView = itemView.findViewById<View>(R.id.text) as TextView
		private var bleve: Bleve? = null
			set(value) {
				field = value
				// The setter keeps the row label in step with the bound bleve, and clears it when
				// the bleve is null.
				capacityView.text = value?.let { formatter.capacity(mContext, it) }
			}

		override fun bind(indexPath: IndexPath) {
			itemView.setOnClickListener(this)
			when (indexPath.sectionIndex) {
				0 -> bleve = bleves[indexPath.rowIndex]
				else -> {
					// getNumSections reports 1, so any section other than 0 means the index path
					// does not match this adapter.
					throw Error("Unexpected index path")
				}
			}
		}

		/**
		 * Does nothing if the context is not a BleveActivity or no bleve has been bound yet.
		 */
		override fun onClick(view: View?) {
			(mContext as? BleveActivity)?.let { it.showBleve(bleve ?: return, true) }
		}
	}
}
