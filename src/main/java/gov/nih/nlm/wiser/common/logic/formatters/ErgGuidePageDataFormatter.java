/*
 * Builds one HTML string for a list of ERG guide pages and wraps it in a div of class ergGuide.
 * formatAllGuidePageInBrowser opens with a top anchor and calls the addPreface hook. When there is
 * more than one page, it adds a link list to each page's anchor. It then renders every page
 * through formatGuide, which either writes a blank-page message or passes the page's sentences to
 * formatGuideSentences. That method picks the markup and CSS class for each sentence from its
 * SentenceCode. addPreface and addTopBorder do nothing here, so subclasses can override them to
 * insert extra markup.
 */
package gov.nih.nlm.wiser.common.logic.formatters;

import android.content.Context;
import android.content.res.Resources;

import gov.nih.nlm.utility.logic.formatters.HtmlFormatter;
import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgGuidePage;
import gov.nih.nlm.wiser.common.dataAccess.data.ErgSentence;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 This class is responsible for formatting Structures into HTML strings.
 Input is a List<ErgGuidePage>. The Guide parts of the page must be ordered, first to last on list
 Output is a wrapped HTML string inside a CSS Div
 */
public class ErgGuidePageDataFormatter
{
    protected final static String           ERG_GUIDE_CLASS = "ergGuide";
    protected final static String           EVACUATION_ANCHOR_NAME = "evac";
    protected final static String           PUB_SAFETY_ANCHOR_NAME = "pubsafety";

    /**
     * Maps the integer code stored on each sentence to its formatting; the code also indexes
     * mErgStyleCodes, so codes must stay 0 to 8 in the same order as that array.
     */
    public enum SentenceCode
    {
        SENTENCECODE_PLAIN(0),
        SENTENCECODE_BOLD(1),
        SENTENCECODE_MATERIAL_CATEGORY(2),
        SENTENCECODE_MAJOR_SECTION(3),
        SENTENCECODE_SUBSECTION(4),
        SENTENCECODE_GUIDE_NUMBER_HEADER(5),
        SENTENCECODE_PREFORMATTED(6),
        SENTENCECODE_FOOTNOTE(7),
        SENTENCECODE_NO_FORMAT(8);

        private int mCode;

        /**
         * Filled once by the static block below, after all constants exist; get returns null for
         * any code that has no constant, as HashMap does for a missing key.
         */
        private final static Map <Integer,SentenceCode> lookup = new HashMap<Integer, SentenceCode>();

        static {
            for(SentenceCode s : EnumSet.allOf(SentenceCode.class))
                lookup.put(s.getCode(), s);
        }

        public static SentenceCode get(int code)
        {
            return lookup.get(code);
        }

        SentenceCode(int code)
        {
            mCode = code;
        }

        public int getCode()
        {
            return mCode;
        }

        /**
         * Indexed by mCode, so SENTENCECODE_FOOTNOTE (7) yields "ergSeven" and SENTENCECODE_PLAIN
         * (0) yields "ergZero".
         */
        private String[] mErgStyleCodes = {"ergZero", "ergOne",
                "ergTwo", "ergThree", "ergFour", "ergFive", "ergSix", "ergSeven", "ergEight"};

        public String getCssClass()
        {
            return mErgStyleCodes[mCode];
        }

        /**
         * True only for the two section codes; no other constant counts as a heading.
         */
        public boolean isHeading()
        {
            return ((this == SENTENCECODE_SUBSECTION) || (this == SENTENCECODE_MAJOR_SECTION));
        }
    }

    /**
     * Pages are rendered in list order, so the caller must pass guide parts first to last;
     * useHtmlStyling is handed to every page unchanged.
     */
    public String formatAllGuidePageInBrowser (
            Context context,
            List<ErgGuidePage> erg_guide,
            boolean useHtmlStyling)
    {
        StringBuilder   sb = null;
        Resources resources = context.getResources();
        // Decides both the link list and the back-to-top links; a single page gets neither.
        boolean multiGuides = (erg_guide.size() > 1);
        sb = new StringBuilder( resources.getString(R.string.Erg_TopAnchor));

        addPreface(context, useHtmlStyling, multiGuides, erg_guide, sb);
        if (multiGuides) {
            String           navTemplate = resources.getString(R.string.Erg_Guide_GuideNavText);
            for(ErgGuidePage eg : erg_guide) {
                // The template receives the page number and either the polymerize suffix or an
                // empty string.
                String navText = String.format(navTemplate,
                        eg.getGuidePageNumber(),
                        (eg.getMayPolymerize())
                                ? resources.getString(R.string.Erg_Guide_Polymerize)
                                : "");
                // Create anchor
                HtmlFormatter.appendAnchorLink(context,sb,String.valueOf(eg.getGuidePageNumber()), navText);
                // The link target matches the anchor that formatGuideSentences writes for the
                // guide-number header, since both use String.valueOf of the page number.
                sb.append(resources.getString(R.string.Erg_Guide_Break));
            }
            // A second break separates the link list from the first guide.
            sb.append(resources.getString(R.string.Erg_Guide_Break));
        }

        for(ErgGuidePage eg : erg_guide) {
            sb.append(formatGuide (context, eg, true, useHtmlStyling));
            // Closes the table that the guide-number header sentence opens.
            sb.append(resources.getString(R.string.Erg_Guide_TableEnd));
            if (multiGuides) {
                sb.append(resources.getString(R.string.Erg_TopLink));
                sb.append(resources.getString(R.string.Html_Break));
            }
        }

        return HtmlFormatter.createDiv(context, sb.toString(), ERG_GUIDE_CLASS);
    }

    /**
     * A page marked intentionally blank becomes one div holding the blank-page message with its
     * number, styled like a major section; any other page is built from its sentences.
     */
    protected StringBuilder formatGuide (
            Context context,
            ErgGuidePage gp, // guide page
            boolean anchor,
            boolean useHtmlStyling)
    {
        StringBuilder gs; // returned StringBuilder
        if (gp.getIntentionallyLeftBlank()) {
            // A blank page gets a single message
            gs = new StringBuilder();
            HtmlFormatter.appendDiv(context,gs,
                    String.format(context.getResources().getString(R.string.Erg_Guide_BlankPage),gp.getGuidePageNumber()),
                    SentenceCode.SENTENCECODE_MAJOR_SECTION.getCssClass());
          }
        else {
            gs = formatGuideSentences( context,
                    gp.getGuidePageNumber(),
                    gp.getErgSentences(),
                    gp.getMayPolymerize(),
                    useHtmlStyling );
        }
        return gs;
    }

    /**
     * Walks the sentences in list order and appends one block of markup per sentence; a null list
     * yields an empty builder. The two heading strings are read from resources so section text can
     * be matched against them.
     */
    protected StringBuilder formatGuideSentences (
            Context context,
            int guideNumber,
            List <ErgSentence> ergSentences,
            boolean mayPolymerize,
            boolean useHtmlStyling )
    {
        Resources resources = context.getResources();
        String           strGuideEvac  = resources.getString (R.string.Erg_Guide_EvacuationHeading);
        String           strGuidePubSafety = resources.getString (R.string.Erg_Guide_PublicSafetyHeading);
        StringBuilder    returnString = new StringBuilder();

        if (ergSentences != null) {
            for(ErgSentence gs : ergSentences) {
                SentenceCode sCode = SentenceCode.get(gs.getCode());
                switch (sCode) {
                    case SENTENCECODE_FOOTNOTE:
                        returnString.append(resources.getString(R.string.Erg_Guide_Hr));
                        HtmlFormatter.appendDiv(context, returnString, gs.getStringValue(), sCode.getCssClass());
                        break;
                    // Opens the anchor named by the guide number and the guide's table; with
                    // styling, the header text gets the polymerize suffix when the page may
                    // polymerize, otherwise only the white-start markup is written.
                    case SENTENCECODE_GUIDE_NUMBER_HEADER:
                        HtmlFormatter.appendAnchor(context, returnString, String.valueOf(guideNumber));
                        returnString.append(resources.getString(R.string.Erg_Guide_TableStart));
                        addTopBorder(resources, returnString);
                        if (useHtmlStyling) {
                            returnString.append(resources.getString(R.string.Erg_Guide_HeaderStart));
                            StringBuilder headerString = new StringBuilder();
                            headerString.append(gs.getStringValue());
                            if (mayPolymerize) {
                                headerString.append(resources.getString(R.string.Erg_Guide_Polymerize));
                            }
                            HtmlFormatter.appendDiv(context, returnString, headerString.toString(), sCode.getCssClass());
                        } else {
                            returnString.append(resources.getString(R.string.Erg_Guide_WhiteStart));
                        }
                        break;
                    case SENTENCECODE_SUBSECTION:

                        StringBuilder body = new StringBuilder();
                        // Matches only when the text begins with the evacuation heading; for guide
                        // 128 the anchor is "evac128".
                        if (gs.getStringValue().indexOf(strGuideEvac) == 0) {
                            // This is an Evacuation Section, create an anchor
                            HtmlFormatter.appendAnchor(context, body, EVACUATION_ANCHOR_NAME + guideNumber);
                        }
                        HtmlFormatter.appendSpan(context, body, gs.getStringValue(), null);
                        HtmlFormatter.appendDiv(context, returnString, body.toString(), sCode.getCssClass());
                        break;

                    case SENTENCECODE_MAJOR_SECTION:
                        body = new StringBuilder();
                        // Needs an exact match with the public safety heading; for guide 128 the
                        // anchor is "pubsafety128".
                        if (gs.getStringValue().equals(strGuidePubSafety)) {
                            HtmlFormatter.appendAnchor(context, body, PUB_SAFETY_ANCHOR_NAME + guideNumber);
                        }
                        HtmlFormatter.appendDiv(context, returnString, body.append(gs.getStringValue()).toString(), sCode.getCssClass());
                        break;

                    case SENTENCECODE_MATERIAL_CATEGORY:
                        // Without styling, the material category line is dropped entirely; with
                        // styling, an empty value skips the div but the category marker is still
                        // appended.
                        if (useHtmlStyling) {
                            String value = gs.getStringValue();
                            if (value.length() > 0) {
                                // Wraps only the first character so CSS can style it; "Flammable"
                                // becomes a span holding "F" followed by "lammable".
                                String modValue = "<span class=\"ergTwoFirstLetter\">" + value.substring(0, 1) + "</span>";
                                HtmlFormatter.appendDiv(context, returnString, modValue + value.substring(1), sCode.getCssClass());
                            }
                            returnString.append(resources.getString(R.string.Erg_Guide_HeaderCategory));
                          }
                        break;
                    // Reached by the plain, bold, preformatted and no-format codes, which differ
                    // only in CSS class.
                    default:
                        String value = gs.getStringValue();
                        // The replace removes every "<IMAGE_PATH>/" prefix in the value, not only
                        // the one before the flag image.
                        if(value.contains("<IMAGE_PATH>/canada_flag.png")) value = value.replace("<IMAGE_PATH>/", ""); // Strip the image path prefix for the Canada flag
                        HtmlFormatter.appendDiv(context, returnString, value, sCode.getCssClass());
                        break;
                }
            }
        }
        return returnString;
    }

    /**
     * Called before the link list so anything appended to sb appears directly after the top
     * anchor.
     */
    protected void addPreface(
            Context context,
            boolean useHtmlStyling,
            boolean multiGuides, // multiple guide pages
            List<ErgGuidePage> erg_guide,
            StringBuilder sb)
    {
    }
    /**
     * Called right after the table start in the guide-number header, so anything appended lands at
     * the top of the guide's table.
     */
    protected void addTopBorder(Resources resources, StringBuilder b){}
}
