/*
 * Opens ERG screens by building Intents and starting activities from whatever Context the caller
 * passes, and hands out settings, material history and location history objects that it creates on
 * first request and then reuses. Each show method packs its data into intent extras, such as
 * serialized materials, BLEVE and IED data, guide page numbers, or reference file and topic names,
 * under string keys the receiving activities read back. The three cached objects are built with
 * the Context of the first call that needs them. Reference documents are routed by file name, so
 * the IED and BLEVE documents open in their own activities while other documents reuse an open
 * reference viewer or start a new one.
 */
package gov.nih.nlm.wiser.common.guiLayer.tools.erg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Bleve;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIed;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffHiExp;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgIedStandoffLpg;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgMaterial;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.bleve.BleveActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.GuidePageViewer;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.guidePageViewer.MultiGuidePageViewer;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.ied.IedActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.ErgMapActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.map.LocationHistory;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgRefHelpDocuments;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.referenceMaterialViewer.ErgReferenceMaterialViewer;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.MaterialHistory;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.searchMaterials.SearchMaterialActivity;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.ErgSettings;
import gov.nih.nlm.wiser.common.guiLayer.tools.erg.settings.UniversalSettings;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceDocument;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopic;
import gov.nih.nlm.wiser.referenceEngine.data.ReferenceTopicType;

import java.util.ArrayList;

/**
 * The Mediator Class for the ERG application
 */
public class ErgManager implements ErgMediator {

    // Tag for the Material data that was being passed between activities.
    public static final String INTENT_TAG_MATERIAL = "material";

    // Holds the ERG settings
    private ErgSettings mErgSettings;

    // Holds the Material History
    private MaterialHistory mMaterialHistory;

    // Holds the Location History
    private LocationHistory mLocationHistory;

    @Override
    public void goHome(Context context) {
        // Delegates with a null message, which still reaches putExtra below because that call is
        // unconditional in this path.
        goHome(context, null);
    }

    @Override
    public void goHome(Context context, String errorMessage) {
        // Resolves the launcher activity of this same package, so home means whatever activity the
        // app declares as its entry point.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());

        // CLEAR_TOP plus SINGLE_TOP finishes activities stacked above an existing launcher
        // instance and delivers this intent to it through onNewIntent instead of creating a second
        // copy; NO_ANIMATION suppresses the transition.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Apply the error message, if any.
        launchIntent.putExtra("ERROR_MESSAGE_BUNDLE_KEY", errorMessage);

        context.startActivity(launchIntent);
    }

    @Override
    public void showReferenceDoc(Context context, ReferenceDocument document) {

        // A null document is ignored without logging. The file-name checks come before the viewer
        // check, so the IED and BLEVE documents open their dedicated activities even when called
        // from inside the reference viewer.
        if (document != null) {

            // The IED requires special handling
            if (document.getFileName().equals(ErgRefHelpDocuments.Companion.getIedDocument().getFileName())) {
                context.startActivity(new Intent(context, IedActivity.class));
            }
            // The BLEVE requires special handling
            else if (document.getFileName().equals(ErgRefHelpDocuments.Companion.getBleveDocument().getFileName())) {
                context.startActivity(new Intent(context, BleveActivity.class));
            } else if (context instanceof ErgReferenceMaterialViewer) {
                ((ErgReferenceMaterialViewer) context).showDocument(document);
            } else {
                // A new viewer receives only the file name and topic type name, and must look the
                // document up again from these two keys.
                Intent intent = new Intent(context, ErgReferenceMaterialViewer.class);
                intent.putExtra("ref.doc.file",
                        document.getFileName());
                intent.putExtra("ref.topictype.name",
                        document.getTopicType().getName());
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void showReferenceTopic(Context context, ReferenceTopic topic) {

        if (topic != null) {
            // Already inside the viewer, the topic is shown in place rather than stacking another
            // viewer activity.
            if (context instanceof ErgReferenceMaterialViewer) {
                ((ErgReferenceMaterialViewer) context).showTopic(topic);
            } else {
                ReferenceTopicType topicType = topic.getTopicType();
                // A topic without a type cannot be addressed by the viewer's keys, so it is logged
                // and nothing opens.
                if (topicType != null) {
                    Intent intent = new Intent(context, ErgReferenceMaterialViewer.class);
                    intent.putExtra("ref.topic.title",
                            topic.getTopicTitle());
                    intent.putExtra("ref.topictype.name",
                            topicType.getName());
                    context.startActivity(intent);
                } else {
                    Log.e(getClass().getName(), "The provided topic did not have a valid topic type ID!");
                }
            }
        }
    }

    @Override
    public UniversalSettings getSettings(Context context) {
        // Returns the same cached ErgSettings instance that getErgSettings hands out.
        return getErgSettings(context);
    }

    @Override
    public void share(Context context, String text, String chooserTitle) {
        // Sends the text as a plain-text ACTION_SEND wrapped in a chooser, so the user picks the
        // receiving app each time under the given title.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, chooserTitle));
    }

    @Override
    public ErgSettings getErgSettings(Context context) {
        // Created once with the first Context passed; Contexts from later calls are ignored.
        if (mErgSettings == null) {
            mErgSettings = new ErgSettings(context);
        }
        return mErgSettings;
    }

    @Override
    public MaterialHistory getMaterialHistory(Context context) {
        if (mMaterialHistory == null) {
            mMaterialHistory = new MaterialHistory(context);
        }
        return mMaterialHistory;
    }

    @Override
    public void showSearch(Context context, String errorMessage) {
        // Passing a null search string means no search extra is added, so the search screen opens
        // without a query.
        search(context, null, errorMessage);
    }

    @Override
    public void search(Context context, String searchString, String errorMessage) {
        Intent intent = new Intent(context, SearchMaterialActivity.class);
        // Unlike goHome, each extra is added only when non-null, so the receiver can tell an
        // absent value from a given one.
        if (searchString != null) {
            intent.putExtra("searchString", searchString);
        }
        if (errorMessage != null) {
            intent.putExtra("ERROR_MESSAGE_BUNDLE_KEY", errorMessage);
        }
        context.startActivity(intent);
    }

    @Override
    public LocationHistory getLocationHistory(Context context) {
        if (mLocationHistory == null) {
            // Same lazy pattern as the settings: built on first request, then reused.
            mLocationHistory = new LocationHistory(context);
        }
        return mLocationHistory;
    }

    @Override
    public void showErgMaterial(Context context, ErgMaterial material) {

        // Any failure while building or starting the intent is logged and swallowed, so the caller
        // gets no signal that nothing opened.
        try {

            // Now go to the guide page
            Intent intent = new Intent(context, GuidePageViewer.class);
            // The viewer gets both the page number and the serialized material, so it can show
            // material-specific details alongside the guide page.
            intent.putExtra("guide_num", material.getGuidePageNum());
            intent.putExtra(INTENT_TAG_MATERIAL, material.serialize());
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(getClass().getName(),
                    "Couldn't show ERG Guide Page for material ID " + material.getMaterialId() + "\n"
                            , e);
        }
    }

    @Override
    public void showGuidePage(Context context, ErgGuidePage page) {
        // Reduces the page object to its number and reuses the int overload.
        showGuidePage(context, page.getGuidePageNumber());
    }

    @Override
    public void showGuidePage(Context context, int pageNumber) {

        try {

            // Now go to the guide page
            Intent intent = new Intent(context, GuidePageViewer.class);
            // Only the page number is sent, with no material extra, so the viewer shows the plain
            // guide page.
            intent.putExtra("guide_num", pageNumber);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(getClass().getName(),
                    "Couldn't show ERG Guide Page for page number " + pageNumber + "\n", e);
        }
    }

    @Override
    public void showGuidePages(Context context, ArrayList<Integer> guideNumbers) {

        try {

            // Now go to the guide pages
            Intent intent = new Intent(context, MultiGuidePageViewer.class);
            // The extra key comes from a MultiGuidePageViewer constant, so sender and receiver
            // share one name.
            intent.putIntegerArrayListExtra(MultiGuidePageViewer.getGUIDE_NUMBERS_PARAM(),
                    guideNumbers);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(getClass().getName(),
                    "Couldn't show multiple ERG guide pageswith numbers " + guideNumbers, e);
        }
    }

    @Override
    public void showProtectiveDistanceMap(Context context, ErgMaterial material) {
        // Without a location, no intent data is set and the map activity has only the material to
        // work from.
        Intent intent = new Intent(context, ErgMapActivity.class);
        intent.putExtra(INTENT_TAG_MATERIAL, material.serialize());
        context.startActivity(intent);
    }

    @Override
    public void showProtectiveDistanceMap(Context context, ErgMaterial material, Uri location) {

        Intent intent = new Intent(context, ErgMapActivity.class);
        intent.putExtra(INTENT_TAG_MATERIAL, material.serialize());
        // The location travels as the intent's data Uri rather than as an extra.
        intent.setData(location);
        context.startActivity(intent);
    }

    @Override
    public void showIed(Context context) {
        // Starts the IED activity with no IED extra, unlike the private overload below.
        context.startActivity(new Intent(context, IedActivity.class));
    }

    @Override
    public void showBleve(Context context) {
        context.startActivity(new Intent(context, BleveActivity.class));
    }

    @Override
    public void showBleve(Context context, Bleve bleve) {
        Intent intent = new Intent(context, BleveActivity.class);
        // The BLEVE data travels serialized under the "erg.bleve" key.
        intent.putExtra("erg.bleve", bleve.serialize());
        context.startActivity(intent);
    }

    /**
     * Starts the IED Activity with the provided IED
     *
     * @param context The Context to launch from
     * @param ied     The IED to show
     */
    private void showIed(Context context, ErgIed ied) {
        // Shared by both public IED methods; each passes its standoff object as an ErgIed and it
        // is serialized under "erg.ied".
        Intent intent = new Intent(context, IedActivity.class);
        intent.putExtra("erg.ied", ied.serialize());
        context.startActivity(intent);
    }

    @Override
    public void showHighExplosiveIed(Context context, ErgIedStandoffHiExp hiExp) {
        // The high-explosive and LPG cases use the same activity and key; only the serialized
        // content differs.
        showIed(context, hiExp);
    }

    @Override
    public void showLpgIed(Context context, ErgIedStandoffLpg lpgIed) {
        // Same path as the high-explosive case, with the LPG standoff object as the payload.
        showIed(context, lpgIed);
    }
}
