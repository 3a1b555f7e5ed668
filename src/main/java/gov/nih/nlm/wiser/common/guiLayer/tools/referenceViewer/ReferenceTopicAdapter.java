package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.guiLayer.util.DefaultListAdapter;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic;

import java.util.List;

/**
 * This class populates the topic list view used by the reference tool.
 *
 */
public class ReferenceTopicAdapter extends DefaultListAdapter<ReferenceTopic> {
	private Context mContext;

	/**
	 * The constructor.
	 *
	 * @param c      The parent context.
	 * @param topics The list of topics to display.
	 */
	public ReferenceTopicAdapter(Context c, List<ReferenceTopic> topics) {
		super(c, topics);
		mContext = c;

	}

	/**
	 * Reuses recycled row views through the tag-stored holder to avoid repeated inflation and
	 * lookups.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			// This a new view we inflate the new layout
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.ref_doc_list_item, parent, false);
			holder.icon = (ImageView)convertView.findViewById(R.id.docIcon);
			holder.text = (TextView)convertView.findViewById(R.id.docTitle);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Set up the title of the topic.
		ReferenceTopic topic = getItem(position);
		holder.text.setText(topic.getDisplayTitle());

		int resource;
		// Topics with children show a folder icon; leaves show a document icon.
		if(topic.getHasChildren()) {
			resource = R.drawable.folderclosedflat;
		}
		else {
			resource = R.drawable.reports;
		}
		holder.icon.setImageResource(resource);

		return convertView;
	}

	private class ViewHolder{
		ImageView icon;
		TextView text;
	}
}
