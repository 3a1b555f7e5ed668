package gov.nih.nlm.wiser.common.logic.formatters;

import android.content.Context;
import android.content.res.Resources;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.dataAccess.data.Biblio;
import gov.nih.nlm.wiser.common.dataAccess.data.BiblioAuthor;
import gov.nih.nlm.utility.logic.formatters.HtmlFormatter;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;

/**
 * This function takes in a list of biblio objects and returns the HTML for a popup dialog to display the biblio
 * information.  In addition, it places code at the end of the document specific to the activity so the popup
 * works well.
 */
public class BiblioFormatter
{
    private static final String BIBLIO_URL_STYLE = "biblio-url";          //Internal CSS class name for formatting Urls
    private static final String ELEMENT_BIBLIO_SEP_CLASS = "elementBiblioSeperator";
    /**
     * Three or more biblios get a count label instead of a list of their titles.
     */
    private static final int MINIMUM_NUMBER_TO_COLLAPSE_BIBLIOS = 3;

    /**
     * Construct a string containing the biblio information.
     * @param context The current context
     * @param biblio Biblio object in question.
     * @return The formatted string
     */
    public static String formatBiblio(Context context, Biblio biblio)
    {
        StringBuilder sb = new StringBuilder();
        Resources r = context.getResources();
        // A null biblio yields an empty string rather than throwing.
        if (biblio == null)
            return sb.toString();

        if (biblio.getDisclaimer() != null)
        {
            sb.append(biblio.getDisclaimer());
            // The separator is left out when the disclaimer is all there is to show.
            if (biblio.getResourceType() != Biblio.BiblioType.DisclaimerOnly) {
                HtmlFormatter.appendDiv(context, sb, r.getString(R.string.Biblio_DisclaimerSep), ELEMENT_BIBLIO_SEP_CLASS);
            }
        }

        switch(biblio.getResourceType())
        {
            case Hsdb:
                if (biblio.getPreFormattedText() != null) {
                    // Each URL in the preformatted text is wrapped as an external link, with "$0"
                    // being the whole regex match. The last character class leaves out trailing
                    // punctuation such as "." or ",", so a period that ends a sentence stays
                    // outside the link.
                    sb.append(biblio.getPreFormattedText().replaceAll("\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]\\b",
                            r.getString(R.string.Biblio_UrlFormat, HtmlFormatter.createExternalLink(context, "$0", BIBLIO_URL_STYLE, "$0"))));
                }
                String trimmedBiblioText = (biblio.getPreFormattedText() != null) ? biblio.getPreFormattedText().trim() : "";
                if ((biblio.getPreFormattedText() != null) && (biblio.getPages() != null))
                {
                    if (!trimmedBiblioText.endsWith(".") && !trimmedBiblioText.endsWith(":"))
                        sb.append(".");
                    sb.append(" ");
                    sb.append(biblio.getPages() + ".");
                }
                if (biblio.getUrl() != null)
                {
                    if (!trimmedBiblioText.endsWith(".") && !trimmedBiblioText.endsWith(":"))
                        sb.append(".");
                    sb.append(" " + r.getString(R.string.Biblio_UrlFormat, HtmlFormatter.createExternalLink(context, biblio.getUrl(), BIBLIO_URL_STYLE, biblio.getUrl())));
                }
                // Ensures the Hsdb entry ends with a period, so "Vol 2" becomes "Vol 2.".
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '.')
                    sb.append(".");
                break;
            case Html:
                if (biblio.getAuthors() != null && biblio.getAuthors().size() > 0)
                {
                    sb.append(FormatAuthors(context, biblio.getAuthors()));
                    sb.append(r.getString(R.string.Biblio_AuthorSuffix));
                }
                if (biblio.getTitle() != null)
                    sb.append(r.getString(R.string.Biblio_TitleFormat, biblio.getTitle()));
                if (biblio.getPublishYear() != null)
                {
                    sb.append(biblio.getPublishYear());
                    sb.append(r.getString(R.string.Biblio_HtmlPublishYearSuffix));
                }
                if (biblio.getPublisherName() != null)
                {
                    sb.append(biblio.getPublisherName());
                    sb.append(r.getString(R.string.Biblio_PublisherSuffix));
                }

                if (biblio.getDateLastAccessed() != null)
                {
                    SimpleDateFormat s = new SimpleDateFormat(r.getString(R.string.Biblio_DatePattern));
                    sb.append(s.format(biblio.getDateLastAccessed()));
                }
                // Appended even when the URL is null; whatever createExternalLink does with a null
                // goes straight into the output.
                sb.append(" " + r.getString(R.string.Biblio_UrlFormat, HtmlFormatter.createExternalLink(context, biblio.getUrl(), BIBLIO_URL_STYLE, biblio.getUrl())));
                break;
            case Misc:
                if (biblio.getAuthors() != null && biblio.getAuthors().size() > 0)
                {
                    sb.append(FormatAuthors(context, biblio.getAuthors()));
                    sb.append(r.getString(R.string.Biblio_AuthorSuffix));
                }
                if (biblio.getTitle() != null)
                    sb.append(r.getString(R.string.Biblio_TitleFormat, biblio.getTitle()));

                if (biblio.getEdition() != null && biblio.getEdition().length() > 0)
                {
                    sb.append(biblio.getEdition());
                    sb.append(r.getString(R.string.Biblio_EditionSuffix));
                }
                // The location, name and year are joined with separators only between parts that
                // are present. An empty year still adds the year separator but no year.
                if (biblio.getPublisherName() != null || biblio.getPublisherLoc() != null || biblio.getPublishYear() != null)
                {
                    if (biblio.getPublisherLoc() != null)
                        sb.append(biblio.getPublisherLoc());
                    if (biblio.getPublisherName() != null && biblio.getPublisherLoc() != null)
                        sb.append(r.getString(R.string.Biblio_PublisherLocSep));
                    if (biblio.getPublisherName() != null)
                        sb.append(biblio.getPublisherName());
                    if ((biblio.getPublisherName() != null || biblio.getPublisherLoc() != null) && biblio.getPublishYear() != null)
                        sb.append(r.getString(R.string.Biblio_PublishYearSep));
                    if (biblio.getPublishYear() != null && biblio.getPublishYear().length() > 0)
                        sb.append(biblio.getPublishYear());
                    sb.append(r.getString(R.string.Biblio_PublisherSuffix));
                }
                break;
            case DisclaimerOnly:
                break;
        }
        return sb.toString();
    }

    /**
     * Formatted a list of authors
     *
     * @param context The context to render in
     * @param authors The list of authors to render
     * @return The string reflecting the authors
     */
    public static String FormatAuthors(Context context, List<BiblioAuthor> authors)
    {
        if (authors == null || authors.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        BiblioAuthor author;
        int i = 0;
        Resources r = context.getResources();
        Iterator<BiblioAuthor> l = authors.iterator();
        while (l.hasNext())
        {
            author = l.next();
            i++;
            // With several authors, every author after the first gets the separator before it, and
            // the last one also gets the final separator. For three authors, the third one is
            // preceded by both separators.
            if (authors.size() > 1)
            {
                if (i > 1)
                    sb.append(r.getString(R.string.Biblio_AuthorSep));
                if (i == authors.size())
                    sb.append(r.getString(R.string.Biblio_LastAuthorSep));
            }
            // Only the first author is written last-name-first; the others are written first,
            // middle, last.
            if (i == 1)
            {
                if (author.getLast() != null)
                    sb.append(author.getLast());
                if (author.getFirst() != null)
                {
                    sb.append(r.getString(R.string.Biblio_LastFirstSep));
                    sb.append(author.getFirst());
                }
                if (author.getMiddle() != null)
                {
                    sb.append(r.getString(R.string.Biblio_NameSep));
                    sb.append(author.getMiddle());
                }
            }
            else
            {
                if (author.getFirst() != null)
                    sb.append(author.getFirst());
                if (author.getMiddle() != null)
                {
                    sb.append(r.getString(R.string.Biblio_NameSep));
                    sb.append(author.getMiddle());
                }
                if (author.getLast() != null)
                {
                    sb.append(r.getString(R.string.Biblio_NameSep));
                    sb.append(author.getLast());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Creates a div section HTML for the Biblio section
     *
     * @param context The rendering context
     * @param html    The HTML builder
     * @param value   The div value
     */
    private static void appendBiblioDiv(Context context, StringBuilder html, String value, String className) {
        // A null class name becomes an empty string, so the format string always gets both of its
        // arguments.
        html.append("\n" + "" +
                context.getResources().getString(R.string.Html_BiblioDiv, (className == null) ? "" : className, value) +
                "\n");
    }

    /**
     * Formats the button so it can be pressed
     *
     * @param context The rendering context
     * @param html    The HTML builder.
     * @param value   The string to append
     */
    private static void appendBibliographyDropdownButton(Context context, StringBuilder html, String value)
    {
        html.append(context.getResources().getString(R.string.Html_BiblioButtonDiv, value));
    }

    /**
     * Causes the popup of the Biblio to launch
     *
     * @param context The rendering context
     * @param html    The HTML builder
     * @param biblioIndex The popup identifier
     */
    private static void appendBibliographyEvent(Context context, StringBuilder html, int biblioIndex) {
        html.append(context.getResources().getString(R.string.Html_CreateButtonEvent, biblioIndex));
    }

    /**
     * Appends a single biblio to the html builder
     * @param context The rendering context
     * @param sb The string builder underway
     * @param biblio The biblio to render
     * @param popupTitle The description that should be displayed in the popup, generated by header
     * @param popupIndex The popup identifier
     * @param inline If false, then place in the div section header.
     */
    public static void appendBiblio(Context context, StringBuilder sb, Biblio biblio, String popupTitle, int popupIndex, boolean inline)
    {
        StringBuilder html = new StringBuilder();
        StringBuilder label = new StringBuilder();
        // The short title is preferred for the button label, with the full title as the fallback.
        label.append((biblio.getShortTitle() != null) ? biblio.getShortTitle() : biblio.getTitle());
        appendBibliographyDropdownButton(context, html, label.toString());
        // The popup index is appended to the class name, so each popup on a page has its own class
        // that the event code can match.
        appendBiblioDiv(context, html, popupTitle, context.getResources().getString(R.string.ElementBiblioClass) + popupIndex);
        appendBibliographyEvent(context, html, popupIndex);
        if (!inline)
            HtmlFormatter.appendDiv(context, sb, html.toString(), context.getResources().getString(R.string.ElementSectionClass));
        else
            sb.append(html);
        return;
    }

    /**
     * Creates the HTML for the button so a list of biblios will be rendered when it is pressed.
     * @param context The rendering context
     * @param sb The string builder so far
     * @param biblios The list of biblios to render
     * @param popupIndex The index of the popup to launch
     * @param inline If true, the section is appended as is; if false, it is wrapped in a section Div.
     */

    public static void appendBiblios(Context context, StringBuilder sb, List<Biblio> biblios, int popupIndex, boolean inline)
    {
        StringBuilder html = new StringBuilder();
        StringBuilder label = new StringBuilder();
        String t;
        if (biblios.size() >= MINIMUM_NUMBER_TO_COLLAPSE_BIBLIOS)
            label.append(String.format(context.getResources().getString(R.string.Html_MultipleBibliosShortened), biblios.size()));
        else
        {
            t = null;
            // Only titles that differ from the first one are added, so [A, A, B] is labelled "A,
            // B". Repeats of a later title, as in [A, B, B], are not removed.
            for (Biblio b: biblios)
            {
                String term = (b.getShortTitle() != null) ? b.getShortTitle() : b.getTitle();
                if (t == null)
                {
                    label.append(term);
                    t = term;
                    continue;
                }
                //Skips terms equal to the first one
                if (!term.equals(t))
                    label.append(", " + term);
            }
        }
        appendBibliographyDropdownButton(context, html, label.toString());
        StringBuilder texty = new StringBuilder();
        // A single biblio is shown as plain text; two or more go in an ordered list. An empty list
        // gives an empty label and an empty ordered list.
        if (biblios.size() == 1)
        {
            texty.append("  " + formatBiblio(context, biblios.get(0)));
        } else
        {
            texty.append(context.getResources().getString(R.string.Html_OrderedListOpen));
            Iterator l = biblios.iterator();
            while (l.hasNext())
            {
                Biblio b = (Biblio)l.next();
                texty.append(String.format(context.getResources().getString(R.string.Html_ListItem), formatBiblio(context, b)));
            }
            texty.append(context.getResources().getString(R.string.Html_OrderedListClose));
        }
        appendBiblioDiv(context, html, texty.toString(), context.getResources().getString(R.string.ElementBiblioClass) + popupIndex);
        appendBibliographyEvent(context, html, popupIndex);
        if (!inline)
            HtmlFormatter.appendDiv(context, sb, html.toString(), context.getResources().getString(R.string.ElementSectionClass));
        else sb.append(html);
        return;
    }

}
