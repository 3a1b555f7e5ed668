/*
 * Adapts the ERG mediator's intent to the generic reference viewer. Before the viewer's onCreate
 * reads its extras, it copies across the topic type, topic title and file name. The topic type
 * defaults to that of the ERG user guide. A tapped topic with children, or with no document, opens
 * as a topic; a topic with a document opens through the ERG mediator. Each document fragment it
 * creates is given the application's reference mediator.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import gov.nih.nlm.wiser.common.UniversalApplication;
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceDocumentFragment;
import gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer.ReferenceViewer;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic;

/**
 * The ERG reference material: the ERG topics, or the document or topic that the ERG mediator
 * names. Documents go through the mediator, which opens the BLEVE and IED documents as their tools.
 */
public class ErgReferenceMaterialViewer extends ReferenceViewer {

	public static final String BASE_TITLE = "base.title";
	public static final String DOC_FILE = "ref.doc.file";
	public static final String TOPIC_TYPE_NAME = "ref.topictype.name";
	public static final String TOPIC_TITLE = "ref.topic.title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The ERG mediator's extras are handed to the reference viewer under its own names
		Intent intent = getIntent();
		String topicType = intent.getStringExtra(TOPIC_TYPE_NAME);
		// The copying must happen before super.onCreate, which reads these extras.
		intent.putExtra(EXTRA_TOPIC_TYPE, topicType != null ? topicType : ErgRefHelpDocuments.Companion.getErgUserGuideDocument().getTopicType().getName());
		intent.putExtra(EXTRA_TOPIC_TITLE, intent.getStringExtra(TOPIC_TITLE));
		intent.putExtra(EXTRA_FILE_NAME, intent.getStringExtra(DOC_FILE));
		super.onCreate(savedInstanceState);
		// A title given by the caller replaces the one the viewer sets.
		if (intent.hasExtra(BASE_TITLE)) {
			setTitle(intent.getStringExtra(BASE_TITLE));
		}
	}

	public void showDocument(ReferenceDocument document) {
		displayReferenceFragment(document.getTopicType().getName(), null, document.getFileName(), true);
	}

	public void showTopic(ReferenceTopic topic) {
		displayReferenceFragment(topic.getTopicType().getName(), topic.getTopicTitle(), null, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ReferenceTopic topic = (ReferenceTopic) parent.getItemAtPosition(position);
		// A topic with children shows them even when it also has a document.
		if (topic.getHasChildren() || topic.getRefDoc() == null) {
			showTopic(topic);
		} else {
			UniversalApplication.getErgMediator(this).showReferenceDoc(this, topic.getRefDoc());
		}
	}

	@Override
	protected ReferenceDocumentFragment createDocFragment() {
		ReferenceDocumentFragment fragment = super.createDocFragment();
		fragment.setReferenceMediator(UniversalApplication.getReferenceMediator(this));
		return fragment;
	}
}
