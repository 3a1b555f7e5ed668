/*
 * Lists reference topics, either the children of a given topic or, when no topic is set, the root
 * topics of a topic type looked up by name in the preferred locale. The host calls setTopic or
 * setTopicType before the fragment is created. onCreate picks the list and the title, and
 * onCreateView hands the list to a ReferenceTopicAdapter, with item clicks routed to the host
 * activity. The type name and topic are saved to the bundle, and sharing is offered only for a
 * specific topic.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import gov.nih.nlm.utility.dataAccess.data.UfLocale;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.link.ReferenceLinkHandler;
import gov.nih.nlm.wiser.common.link.ShareDelegate;
import gov.nih.nlm.wiser.common.link.ShareHandler;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType;

import java.util.List;

/**
 * This fragment displays the reference documents related to the given topic. If the specified topic is null, this class uses the specified topic type
 * name to get a list of top level reference topics for display.
 */
public class ReferenceTopicFragment extends Fragment implements ShareDelegate {

	private static final String TOPIC_TYPE_NAME_KEY = "topic type name";
	private static final String TOPIC_KEY = "topic";
	private String topicTypeName;
	private String rootTitle;
	private ReferenceTopic topic;
	private ReferenceTopicType topicType;
	private List<ReferenceTopic> topicsOfType;
	private ReferenceTopicAdapter refTopAdapter;
	private ShareHandler mShareHandler = new ShareHandler(this);
	ListView topicsList;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		DatabaseHelper.prepareForUse(getActivity());

		// A type set through setTopicType supplies the name, but a saved bundle overrides it,
		// since a recreated instance has no type set.
		if(topicType != null) {
			topicTypeName = topicType.getName();
		}
		if(savedInstanceState != null) {
			topicTypeName = savedInstanceState.getString(TOPIC_TYPE_NAME_KEY);
			if(savedInstanceState.getString(TOPIC_KEY)!= null) {
				topic = ReferenceTopic.Companion.deserialize(savedInstanceState.getString(TOPIC_KEY), true);
			}
		}

		// rootTitle comes from setTopicType when that was called, otherwise from the generic
		// viewer title string, as after recreation.
		if(rootTitle == null) {
			rootTitle = getContext().getString(R.string.title_activity_reference_viewer);
		}
		if(topic != null) {
			getActivity().setTitle(topic.getTopicTitle());
			topicsOfType = topic.getChildren();
		}
		else {
			// Prepare the list view.
			getActivity().setTitle(rootTitle);
			ReferenceTopicType referenceTopicType = ReferenceTopicType.Companion.find(topicTypeName);
			// An unknown type name leaves topicsOfType null, and the adapter is then built from
			// null.
			if(referenceTopicType != null) {
				topicsOfType = ReferenceTopic.Companion.findRootTopicsByType(referenceTopicType, UfLocale.Companion.getPreferred());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Prepare the view.
		View view = inflater.inflate(R.layout.activity_erg_tool, container, false);
		refTopAdapter = new ReferenceTopicAdapter(getActivity(), topicsOfType);
		topicsList = (ListView)view.findViewById(R.id.erg_home_list);
		topicsList.setAdapter(refTopAdapter);
		// The host activity must implement AdapterView.OnItemClickListener, otherwise this cast
		// throws a ClassCastException.
		topicsList.setOnItemClickListener((AdapterView.OnItemClickListener)getActivity());

		view.setTag(topicsList);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if(topic != null) { // What we don't want to do is allow sharing of the root topic list.
			mShareHandler.addShareItem(menu, inflater);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handles presses on the action bar items
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(mShareHandler.onOptionsItemSelected(getActivity(), item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Save the topic in an appropriate data type, and the reference type name.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(TOPIC_TYPE_NAME_KEY, topicTypeName);
		if(topic != null) {
			outState.putString(TOPIC_KEY, topic.serialize());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		if(topic != null) {
			// Display the name of the topic.
			getActivity().setTitle(topic.getTopicTitle());
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		// This resets the title to rootTitle when the fragment stops; onResume puts the topic
		// title back if the fragment returns.
		getActivity().setTitle(rootTitle);
		super.onStop();
	}

	@Override
	public Uri getAppLink() {
		// The share item is added only when topic is non-null, and this call relies on that; the
		// document argument is null.
		return ReferenceLinkHandler.buildLink(topic.getOId(), null);
	}

	@Override
	public String getChooserTitle() {
		return getActivity().getString(R.string.Share_Reference_Title, topic.getTopicTitle());
	}

	public void setTopic(ReferenceTopic topic) {
		this.topic = topic;
	}

	public void setTopicType(ReferenceTopicType topicType) {
		this.topicType = topicType;
		// The type must be non-null. Its title becomes the heading for the root list and the title
		// restored on stop.
		this.rootTitle = topicType.getTitle();
	}
}
