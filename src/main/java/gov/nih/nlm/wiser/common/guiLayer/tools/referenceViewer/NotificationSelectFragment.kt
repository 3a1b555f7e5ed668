/*
 * Shows the notification topics of one topic type, chosen by the caller. onCreateView reads a type
 * name from the "topicType" argument and looks it up. It then builds a NotifyTracker for that type
 * and attaches a NotificationSectionAdapter to the RecyclerView, with a linear layout and section
 * dividers. If there is no activity, the arguments are missing or the name is unknown, the view is
 * returned with no adapter. onResume refreshes the adapter, so read states that changed while the
 * fragment was hidden show up when it returns.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.wiser.common.R
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.NotifyTracker
import gov.nih.nlm.wiser.common.guiLayer.util.SectionAdapterDividerItemDecoration
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType

/**
 * A simple [Fragment] subclass.
 */
class NotificationSelectFragment : Fragment() {
  var topicsList: ListView? = null
  /**
   * This stays uninitialized whenever any lookup in onCreateView fails, which is why onResume
   * checks isInitialized before using it.
   */
  private lateinit var notificationAdapter: NotificationSectionAdapter
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.erg_tool_selector, container,
        false)
    val activity = activity
    if (activity != null) {
      activity.setTitle(R.string.WhatsNew_Title)
      val args = arguments
      if (args != null) {
        // The stored value is a type name handed to ReferenceTopicType.find; if it is missing or
        // unknown, the list is left without an adapter.
        val topicTypeStr = args.getString("topicType")
        if (topicTypeStr != null) {
          val topicType = ReferenceTopicType.find(topicTypeStr)
          if (topicType != null) {
            // The items to go in the list - whats new items.
            val notTracker = NotifyTracker(activity, topicType)

            // The NotifyTracker constructor already loads the saved read state, so the first bind
            // shows the current icons.
            notificationAdapter = NotificationSectionAdapter(activity, notTracker)
            val list = view.findViewById<RecyclerView>(R.id.erg_tool_selector_list_view)
            if (list != null) {
              list.adapter = notificationAdapter
              list.layoutManager = LinearLayoutManager(activity)
              val drawable = ContextCompat.getDrawable(activity, R.drawable.section_list_divider)
              if (drawable != null) {
                list.addItemDecoration(SectionAdapterDividerItemDecoration(drawable))
              }
            }
          }
        }
      }
    }
    return view
  }

  override fun onResume() {
    super.onResume()

    // Refresh the notification list to pick up read-state changes
    if (::notificationAdapter.isInitialized) {
      notificationAdapter.refresh()
    }
  }
}
