/*
 * Shows the topics held by a NotifyTracker as one flat section, one row per topic, each with a
 * bell icon chosen by whether the tracker counts that topic as read. Rows are bound by index into
 * the tracker's notifyTopics list. Tapping a row marks its topic read through the tracker, which
 * saves at once, and then opens the topic's reference document if it has one. refresh reloads the
 * stored read state and rebinds every row, so the icons catch up with changes.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.guiLayer.util.SectionAdapter
import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.UniversalApplication
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.NotifyTracker
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic

class NotificationSectionAdapter(private val context: Context, private val notTracker: NotifyTracker) : SectionAdapter(context) {
  override fun getNumSections(): Int {
    return 1
  }

  override fun getNumRowsInSection(section: Int): Int {
    // The row count comes from the tracker's lazily loaded topic list, and bind indexes that same
    // list, so the two stay in step.
    return notTracker.notifyTopics.size
  }

  override fun getRowViewTypeCount(): Int {
    return 1
  }

  /**
   * There is only one row layout, so every row reports view type 0.
   */
  override fun getRowViewType(indexPath: IndexPath): Int {
    return 0
  }

  override fun createRowView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = mInflater.inflate(R.layout.ref_doc_list_item, parent, false)
    return NotTopicViewHolder(view)
  }

  fun refresh() {
    // Reload the read state and redraw the list.
    notTracker.refresh(context)
    // notifyDataSetChanged rebinds all rows, which runs the topic setter again and redraws each
    // bell from the freshly loaded read set.
    this.notifyDataSetChanged()
  }

  private inner class NotTopicViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
    private val icon: ImageView
    private val text: TextView

    /**
     * Assigning a topic redraws the icon and the title; assigning null leaves the views unchanged.
     */
    private var topic: ReferenceTopic? = null
        set(value) {
          field = value
          value?.let {
            // Assign the icon and text
            if (notTracker.topicRead(it)) {
              icon.setImageResource(R.drawable.bell_64x64)
            } else {
              icon.setImageResource(R.drawable.bell_alert_64x64)
            }
            text.text = it.displayTitle
          }
        }

    override fun bind(indexPath: IndexPath) {
      itemView.setOnClickListener(this)
      topic = notTracker.notifyTopics[indexPath.rowIndex]
    }

    override fun onClick(v: View) {
      // Mark this notification as read
      topic?.let {
        // markRead saves the new state but does not redraw this row, so its bell changes only when
        // the row is bound again, for example after refresh.
        notTracker.markRead(it)

        // Tell the app to show this individual reference document
        it.refDoc?.let { refDoc ->
          UniversalApplication.getReferenceMediator(context)?.showReferenceDoc(context, refDoc)
        }
      }
    }

    init {
      // Grab the text and icon views
      icon = view.findViewById(R.id.docIcon)
      text = view.findViewById(R.id.docTitle)
    }
  }
}
