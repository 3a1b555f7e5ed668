/*
 * Shows reference material as fragments inside a single frame. onCreate takes the file name, topic
 * type and topic title from one of two sources: an XML "toolArgument" extra whose root-element
 * attributes parseArgs turns into a map, or three plain intent extras. displayReferenceFragment
 * then picks either a document fragment or a topic fragment and swaps it into R.id.basic_frame.
 * Clicks on topic list items call the same method again, this time pushing the change onto the
 * back stack.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.referenceViewer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.guiLayer.tools.Tool;
import gov.nih.nlm.wiser.common.guiLayer.util.DbActionBarActivity;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType;

import java.io.StringReader;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 *  This activity shows reference information and documents.
 *  This class runs as a tool.  it's invoked using the startTool intent.
 */
public class ReferenceViewer extends DbActionBarActivity implements Tool, AdapterView.OnItemClickListener {
    public static final String FILE_NAME_TAG = "FileName";
    public static final String TOPIC_TITLE_TAG = "TopicTitle";
    public static final String TOPIC_TYPE_TAG = "TopicType";
    private static final String TAG = "ReferenceViewer";
    /**
     * Extra name for toolArgument when calling without startTool.
     */
    public static final String EXTRA_TOPIC_TITLE = "ExtraTopic";
    public static final String EXTRA_TOPIC_TYPE = "ExtraTopicType";
    public static final String EXTRA_FILE_NAME = "ExtraFileName";

    @Override
    /**
     * Show the initial search
     */
    public void onCreate(Bundle savedInstanceState)
    {
        String filename = null;
        String type = null;
        String title = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_frame_view);

        Intent intent = getIntent();
        // When "toolArgument" is present it wins and the three EXTRA_* values are ignored; the
        // keys read from it match the FILE_NAME_TAG, TOPIC_TYPE_TAG and TOPIC_TITLE_TAG values,
        // and any missing attribute yields null.
        if (intent.hasExtra("toolArgument")) {
            String xmlArgument = intent.getStringExtra("toolArgument");
            Dictionary<String, String> args = parseArgs(xmlArgument);
            filename = args.get("FileName");
            type = args.get("TopicType");
            title = args.get(("TopicTitle"));
        } else {
            type = intent.getStringExtra(EXTRA_TOPIC_TYPE);
            title = intent.getStringExtra(EXTRA_TOPIC_TITLE);
            filename = intent.getStringExtra(EXTRA_FILE_NAME);
        }

        int backStackLength = getSupportFragmentManager().getBackStackEntryCount();
        Log.d(TAG, "Number of backstack entries: " + backStackLength);
        // The first fragment is placed only when the back stack is empty, so a stack that already
        // holds entries pushed by onItemClick is left alone.
        if (backStackLength == 0)
        {
            displayReferenceFragment(type, title, filename, false);
        }

    }

    public void displayReferenceFragment(String type, String topicTitle, String filename, boolean addToBackStack)
    {
        // The document view is chosen only when there is a file name but no title; for example
        // FileName="a" alone gives a document, while any title, or neither value, gives the topic
        // fragment, which is then looked up with a possibly null title.
        if ((topicTitle == null) && (filename != null)) {
            ReferenceDocumentFragment docFragment = createDocFragment();
            ReferenceDocument refDoc = ReferenceDocument.Companion.find(filename, ReferenceTopicType.Companion.find(type));
            docFragment.setReferenceDocument(refDoc);
            replaceFragment(docFragment, R.id.basic_frame, addToBackStack);
        } else {
            ReferenceTopicFragment fragment = new ReferenceTopicFragment();
            ReferenceTopic topic = ReferenceTopic.Companion.findByTypeAndTitle(type, topicTitle);
            fragment.setTopic(topic);
            fragment.setTopicType(ReferenceTopicType.Companion.find(type));
            replaceFragment(fragment, R.id.basic_frame, addToBackStack);
            // The activity title is set only in the topic branch; the document branch leaves it
            // unchanged.
            setTitle(topicTitle);
        }
    }

    /**
     * Parse XML of this form
     * <ReferenceTopicList FileName="ReferenceFileName"/>
     * FileName is optional.
     * @param xmlArgument  The argument to process.
     * @return The name,attribute pairs.
     */
    private Dictionary<String, String> parseArgs(String xmlArgument)
    {
        // Any parse failure is logged and the attributes gathered so far are returned, possibly
        // none, so the caller sees nulls and falls through to the topic branch.
        Dictionary<String, String> args = new Hashtable<>();
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new StringReader(xmlArgument)));
            // The document's first child is taken as the element whose attributes become
            // name/value pairs; a duplicate attribute name would overwrite the earlier one in the
            // map.
            Node root = doc.getFirstChild();
            NamedNodeMap allAttributes = root.getAttributes();
            for (int i = 0; i < allAttributes.getLength(); i++) {
                Node item = allAttributes.item(i);
                String attName = item.getNodeName();
                String attValue = item.getNodeValue();
                args.put(attName, attValue);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return args;
    }


    /**
     * Displays the selected topic.
     * @param parent The containing adapter
     * @param view The view item selected.
     * @param position The position of the result.
     * @param id The identifier of the result.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's items are cast to ReferenceTopic; the topic's type name, title and document
        // file name are passed on with addToBackStack true, so the back button returns to the
        // previous fragment.
        ReferenceTopic result = (ReferenceTopic)parent.getItemAtPosition(position);
        Log.v(TAG, "Clicked on topic: " + result.getTopicTitle() + ":" + result.getRefDoc().getTitle() );
        displayReferenceFragment(result.getTopicType().getName(), result.getTopicTitle(), result.getRefDoc().getFileName(), true);
    }

    /**
     * Create a reference document fragment.  This is a separate function, so we can override it in subtypes.
     * @return  The created document fragment.
     */
    protected ReferenceDocumentFragment createDocFragment()
    {
        // This hook is reached only from the document branch of displayReferenceFragment, so a
        // subtype that overrides it changes only how documents are shown.
        ReferenceDocumentFragment docFragment = new ReferenceDocumentFragment();
        return docFragment;
    }
}
