/*
 * Lays out both IED lists as two sections of a recycler view, each under its own header. Section 0
 * holds the high explosive threats and any other index holds the LPG threats, so a section and row
 * index map straight to one list entry. Each row binds its threat when shown. When tapped, the row
 * asks the ERG mediator to open the threat, choosing the call by the threat's subtype.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg

/**
 * Both IED tables in one list: the high explosive threats, then the LPG threats, each row showing
 * the threat's description.
 */
class IedSelectorAdapter(
	context: Context,
	private val highExplosiveIeds: List<ErgIedStandoffHiExp>,
	private val lpgIeds: List<ErgIedStandoffLpg>
) : SectionAdapter(context) {
	private val inflater: LayoutInflater = LayoutInflater.from(mContext)

	override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
		IedViewHolder(inflater.inflate(R.layout.bleve_capacities_list_item, parent, false))

	/**
	 * Any section other than 0 is treated as the LPG section.
	 */
	override fun getNumRowsInSection(sectionIndex: Int) = when (sectionIndex) {
		HIGH_EXPLOSIVE_SECTION -> highExplosiveIeds.size
		else -> lpgIeds.size
	}

	override fun getNumSections() = 2

	override fun hasSectionHeader(sectionIndex: Int) = true

	override fun getSectionHeaderText(sectionIndex: Int): String? = mContext.getString(
		if (sectionIndex == HIGH_EXPLOSIVE_SECTION) R.string.ied_high_explosive_header else R.string.ied_lpg_header
	)

	/**
	 * All rows share one layout, so there is a single row view type.
	 */
	override fun getRowViewType(indexPath: IndexPath) = 0

	override fun getRowViewTypeCount() = 1

	private inner class IedViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
		private val threatView: TextView = itemView.findViewById(R.id.text)
		private var ied: ErgIed? = null

		override fun bind(indexPath: IndexPath) {
			// The holder is its own click listener. Holders are reused for other rows, so each one
			// keeps only the threat it was bound to last.
			itemView.setOnClickListener(this)
			ied = when (indexPath.sectionIndex) {
				HIGH_EXPLOSIVE_SECTION -> highExplosiveIeds[indexPath.rowIndex]
				else -> lpgIeds[indexPath.rowIndex]
			}
			threatView.text = ied?.threatDescription
		}

		override fun onClick(view: View?) {
			val mediator = UniversalApplication.getErgMediator(mContext)
			// A null threat, or one of any other subtype, does nothing.
			when (val chosen = ied) {
				is ErgIedStandoffHiExp -> mediator.showHighExplosiveIed(mContext, chosen)
				is ErgIedStandoffLpg -> mediator.showLpgIed(mContext, chosen)
			}
		}
	}

	companion object {
		private const val HIGH_EXPLOSIVE_SECTION = 0
	}
}
