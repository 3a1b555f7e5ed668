package gov.nih.nlm.wiser.referenceEngine.guiLayer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.R
import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

import java.util.Locale

/**
 * [RecyclerView.Adapter] that is used to manage and create presentation views for reference
 * topics.
 */
internal class RefTopicAdapter(
    private val activity: AppCompatActivity,
    private val mediator: ReferenceMediator,
    private val refTopics: List<ReferenceTopic>,
    private val containerViewId: Int
) : SectionAdapter(activity) {

    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * Get number of items in a given section.
     *
     * @param section Index of section
     * @return Number of items in a given section.
     */
    override fun getNumRowsInSection(section: Int): Int {

        // Every topic is in the single section, so section is ignored.
        return refTopics.size

    }


    /**
     * Create a new view holder for a row.
     *
     * @param parent Parent view group of the new view.
     * @param viewType View type of the row.
     * @return The newly created view holder.
     */
    override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = inflater.inflate(R.layout.basic_icon_cell, parent, false)

        return ReferenceViewHolder(view)

    }


    /**
     * Shows one topic as an icon and title cell and hands taps to the mediator.
     */
    private inner class ReferenceViewHolder(view: View): SectionAdapter.ViewHolder(view), View.OnClickListener {
        val iconView = itemView.findViewById<ImageView>(R.id.basic_cell_icon)
        val topicNameView = itemView.findViewById<TextView>(R.id.basic_cell_text)

        private var refTopic: ReferenceTopic? = null
            set(value) {
                field = value

                topicNameView.text = value?.displayTitle

                iconView.setImageResource(
                    when {
                        // Topics without an icon name get a folder icon when they have children
                        // and a report icon otherwise.
                        field?.iconResourceName == null -> {
                            when (value?.hasChildren) {
                                true -> gov.nih.nlm.wiser.referenceEngine.R.drawable.folderclosedflat
                                else -> gov.nih.nlm.wiser.referenceEngine.R.drawable.reports
                            }
                        }
                        else -> {
                            // An icon name that matches no drawable gives 0 from getIdentifier,
                            // and setImageResource(0) shows no image.
                            activity.resources.getIdentifier(field?.iconResourceName?.lowercase(Locale.getDefault()), "drawable", activity.packageName)
                        }
                    }
                )
            }

        override fun bind(indexPath: IndexPath) {
            // Listener set on every bind; onClick reads the topic most recently bound to this
            // recycled holder.
            itemView.setOnClickListener(this)

            // Only section 0 exists, as getNumSections returns 1; any other section index is a
            // programming error and is thrown.
            if (indexPath.sectionIndex == 0) {
                refTopic = refTopics[indexPath.rowIndex]
            }
            else {
                throw Error("Unexpected index path")
            }
        }

        override fun onClick(view: View?) {
            refTopic?.let { refTopic ->
                mediator.showReferenceTopic(activity, refTopic)
            }
        }
    }


    /**
     * Get number of sections in the list.
     *
     * @return Number of sections in the list.
     */
    override fun getNumSections(): Int {

        return 1

    }


    /**
     * Get the view type of the item at the given index path.
     *
     * @param indexPath Index path of the item of interest.
     * @return The view type of the item.
     */
    override fun getRowViewType(indexPath: SectionAdapter.IndexPath): Int {

        return 0

    }


    /**
     * Get the number of view types the adapter employs.
     *
     * @return Number of view types.
     */
    override fun getRowViewTypeCount(): Int {

        return 1

    }

}
