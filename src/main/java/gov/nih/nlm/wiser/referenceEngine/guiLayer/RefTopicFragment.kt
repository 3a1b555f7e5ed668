/*
 * Lists reference topics as clickable icon and text rows: the children of topic when one is set,
 * otherwise the root topics of topicType. A caller sets topic or topicType before onCreate.
 * onCreate then resolves the list, letting saved state override them, and onCreateView hands the
 * list and the mediator to a RefTopicAdapter. The type travels by name through topicTypeName, so
 * it survives saving together with the serialized topic and the mediator.
 */
package gov.nih.nlm.wiser.referenceEngine.guiLayer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper
import gov.nih.nlm.utility.guiLayer.util.setListItemDividerVisible
import gov.nih.nlm.wiser.referenceEngine.R
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType
import gov.nih.nlm.wiser.common.miniMediators.miniMediatedProtocols.ReferenceMediated
import gov.nih.nlm.wiser.common.miniMediators.ReferenceMediator

import java.io.Serializable

/**
 * [Fragment] for showing a list of reference topics, represented by icon/text cells in a
 * [RecyclerView]).
 */
internal open class RefTopicFragment : Fragment(), ReferenceMediated {

    /**
     * The adapter uses it to open a topic when its row is clicked.
     */
    override var referenceMediator: ReferenceMediator? = null

    /**
     * The reference topic whose children should be shown in this fragment.
     */
    var topic: ReferenceTopic? = null

    /**
     * The reference topic type of the reference topics to be shown in this fragment.
     */
    var topicType: ReferenceTopicType? = null

    /**
     * Set only when activity, mediator and container are all present in onCreateView.
     */
    private lateinit var refTopicAdapter: RefTopicAdapter

    private var topicTypeName: String? = null

    private var topics: List<ReferenceTopic>? = null

    private var topicsListView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prepared before any topic is deserialized or looked up.
        DatabaseHelper.prepareForUse(activity as Context?)

        topicType?.run {
            topicTypeName = name
        }

        // Restored values replace the ones set by the caller. A missing type-name key sets
        // topicTypeName to null.
        if (savedInstanceState != null) {
            topicTypeName = savedInstanceState.getString(TOPIC_TYPE_NAME_KEY)

            (savedInstanceState.getSerializable(REFERENCE_MEDIATOR_KEY) as? ReferenceMediator).let {
                this.referenceMediator = it
            }

            savedInstanceState.getString(TOPIC_KEY)?.let { topicSerialized ->
                topic = ReferenceTopic.deserialize(topicSerialized)
            }
        }

        // A topic takes priority: its children are listed. Otherwise the name is looked up as a
        // type and that type's root topics are used. With neither a topic nor a resolvable name,
        // topics stays null.
        topic?.let { topic ->
            topics = topic.getChildren()
        } ?: run {
            topics = topicTypeName?.let {
                ReferenceTopicType.find(it)
            }?.let {
                ReferenceTopic.findRootTopicsByType(it)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.reference_viewer, container, false)

        activity?.let { activity ->
            referenceMediator?.let { mediator ->
                container?.run {
                    // topics!! throws NullPointerException when onCreate resolved no list.
                    refTopicAdapter = RefTopicAdapter(
                        activity as AppCompatActivity,
                        mediator,
                        topics!!,
                        container.id
                    )
                }

                // Without an activity or mediator, no adapter is attached and the list stays
                // empty.
                topicsListView = view?.findViewById<RecyclerView>(R.id.reference_viewer)?.apply {
                    adapter = refTopicAdapter
                    setListItemDividerVisible(true)
                }
            }
        }

        return view
    }


    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Written even when null, so a restore clears the type name.
        savedInstanceState.putString(TOPIC_TYPE_NAME_KEY, topicTypeName)

        topic?.let {
            savedInstanceState.putString(TOPIC_KEY, it.serialize())
        }

        referenceMediator?.let {
            savedInstanceState.putSerializable(REFERENCE_MEDIATOR_KEY, it as Serializable)
        }

        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        activity?.let { activity ->
            topic?.let { topic ->
                activity.title = topic.topicTitle
            } ?: run {
                activity.title = context?.getString(R.string.title_activity_reference_viewer)
            }
        }
    }

    companion object {
        const val TOPIC_TYPE_NAME_KEY = "topicTypeName"
        const val TOPIC_KEY = "topic"
        /**
         * Has the same value as RefDocFragment.REFERENCE_MEDIATOR_KEY.
         */
        const val REFERENCE_MEDIATOR_KEY = "refMediator"
    }
}
