package gov.nih.nlm.utility.logic.formatters;

import android.content.Context;

import gov.nih.nlm.utility.R;
import gov.nih.nlm.utility.dataAccess.data.UfLocale;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class supports formatting HTML elements with style and links.
 */
public class HtmlFormatter {

    /**
     * Default encoding.
     */
    public final static String DEFAULT_ENCODING = "utf-8";

    /**
     * Default mime type.
     */
    public final static String DEFAULT_MIME_TYPE = "text/html";

    /**
     * Android data form class that is needed in the CSS for tables.
     */
    public final static String ANDROID_DATA_FORM_CLASS = "dataFormAndroid";

    /**
     * Asset base url.
     */
    public final static String ASSET_BASE_URL = "file:///android_asset/";

    /**
     * Default CSS file name.
     */
    public static final String DEFAULT_CSS_FILE = ASSET_BASE_URL + "main.css";

    /**
     * This is the protocol separator.
     */
    public static final String PROTOCOL_SEPARATOR = "://";

    /**
     * This is a reference engine protocol.
     */
    public static final String REF_ENGINE_PROTOCOL = "refEngine";

    /**
     * This is a wiser protocol.
     */
    public static final String WISER_PROTOCOL = "wiser";

    /**
     * Used for matching the parameters of a url.
     */
    private static final String URL_PARAMETERS_REGEX = "\\?(.+?)(#.+)?$";

    /**
     * Used for separating parameters in url.
     */
    private static final String URL_PARAM_SEP_TOKEN_FOR_CREATE = "?";

    /**
     * Used for separating parameters in url.
     */
    private static final String PARAM_SEP_TOKEN = "&";

    /**
     * Used for separating parameter values in url.
     */
    private static final String PARAM_VALUE_SEP_TOKEN = "=";

    /**
     * Link name for a data element.
     */
    private static final String LINKNAME_DATA_ELEMENT = "dataElement";

    /**
     * Used for element link parameter item id.
     */
    private static final String LINKPARAM_ELEMENTCAT_ID = "catId";

    /**
     * This method formats a snippet without any title or class.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param content Raw content that we wish to surround with HTML tags.
     *
     * @return The formatted content.
     */
    public static String formatSnippet(Context context, String content) {
        // Passing null as the class leaves the CSS class slot in the standard HTML template empty.
        return formatSnippet(context, content, null);
    }

    /**
     * This method formats a snippet without any title.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param content Raw content that we wish to surround with HTML tags.
     * @param cssClass The CSS class that will be applied to this content.
     *
     * @return The formatted content.
     */
    public static String formatSnippet(Context context, String content, String cssClass) {
        // A null title is replaced by an empty string, so the template's title slot is empty.
        return formatSnippet(context, content, cssClass, null);
    }

    /**
     * This method formats a snippet of HTML so it has a style for a data form
     * table incorporated.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param content Raw content that we wish to surround with HTML tags.
     * @param cssClass The CSS class that will be applied to this content.
     * @param title The title of the html
     *
     * @return The formatted content.
     */
    public static String formatSnippet(Context context, String content,
            String cssClass, String title) {

        // The template arguments are positional: language code, title, CSS class, then content.
        // Reordering them here must match the format string resource. Null title and class become
        // empty strings, but null content is formatted as the text "null".
        String result = context.getResources().getString(
            R.string.Html_StandardHtml,
                UfLocale.Companion.getPreferred().getIsoLang(),
                title == null ? "" : title,
                cssClass == null ? "" : cssClass,
                content
            );

        return result;
    }

    /**
     * This method creates a div element with contents that are passed in.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param content Raw content that we wish to surround with HTML tags.
     * @param cssClass The css class to apply to the div.
     *
     * @return The HTML element.
     */
    public static String createDiv(Context context, String content,
            String cssClass) {

        // Arguments follow the Html_Div resource order: class first, then content. A null class
        // becomes an empty string.
        String result = context.getResources().getString(
                R.string.Html_Div,
                cssClass == null ? "" : cssClass,
                content
                );

        return result;
    }

    /**
     * This method appends a div element with contents that are passed in to a
     * string builder.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param sb An object used for appending text.
     * @param content Raw content that we wish to surround with HTML tags.
     * @param cssClass The css class to apply to the div.
     */
    public static void appendDiv(Context context, StringBuilder sb,
                                 String content, String cssClass) {

        // Append the results
        sb.append(context.getResources().getString(
                R.string.Html_Div,
                cssClass == null ? "" : cssClass,
                content
                ));
    }

    /**
     * Appends a span to the string builder.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param sb An object used for appending text.
     * @param content The content.
     * @param cssClass The CSS class.
     */
    public static void appendSpan(Context context, StringBuilder sb,
                                 String content, String cssClass) {

        // Append the results
        sb.append(context.getResources().getString(
                R.string.Html_Span,
                cssClass == null ? "" : cssClass,
                content
        ));
    }

    /**
     * This method formats anchor text and appends it to the string builder.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param sb An object used for appending text.
     * @param anchor The name of the anchor.
     */
    public static void appendAnchor(Context context, StringBuilder sb, String anchor) {

        // Append the results
        sb.append(context.getResources().getString(R.string.Html_Anchor, anchor));
    }

    /**
     * Creates formatted HTML anchor that may be used to redirect to an anchor.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param anchor The name of the anchor.
     * @param content Raw content that we wish to surround with HTML tags.
     *
     * @return HTML anchor linked text.
     */
    public static String createAnchorLink(Context context, String anchor, String content) {

        // Format the text
        return context.getResources().getString(R.string.Html_AnchorLink,
                anchor,
                content
                );
    }

    /**
     * Appends a formatted HTML anchor that may be used to redirect to an anchor.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param sb An object used for appending text.
     * @param anchor The name of the anchor.
     * @param content Raw content that we wish to surround with HTML tags.
     */
    public static void appendAnchorLink(Context context, StringBuilder sb, String anchor, String content) {

        // Append the results
        sb.append(context.getResources().getString(R.string.Html_AnchorLink,
                anchor,
                content
                ));
    }

    /**
     * This method formats a hyperlink to external content.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param url The url of the site to which the user will be linked.
     * @param text The text that will be linked.
     * @param extraParams Any extra parameters that we wish to pass.
     *
     * @return External link text.
     */
    public static String createExternalLink(Context context, String url,
                                            String text, String extraParams) {

        // Format the text
        return context.getResources().getString(R.string.Html_ExternalLink,
                text, url, extraParams);
    }

    /**
     * Creates formatted HTML anchor that is targeted to only this app.
     *
     * @param context A Context object which may be needed by the formatter.
     * @param url The url within the app to which the user will be linked.
     * @param text The text that will be linked.
     * @param extraParams Any extra parameters that we wish to pass.
     *
     * @return Wiser link text.
     */
    public static String createWiserLink(Context context, String url,
                                         String text, String extraParams) {

        return context.getResources().getString(R.string.Html_StandardLink, text,
                WISER_PROTOCOL + PROTOCOL_SEPARATOR + url, extraParams);
    }

    /**
     * Creates the link for data element click
     * @param context A Context object which may be needed by the formatter.
     * @param code Code for the item to link to
     * @param paramName Parameter name
     * @param paramValue Parameter value
     * @param text Text to display for the link
     * @param extraParams Extra parameters for the link
     * @return Formatted string.
     */
    public static String createWiserLink(Context context, String code, String paramName,
                                         String paramValue, String text, String extraParams) {
        // The code is the path part of the link, and a query is added only when both name and
        // value are present. For example, "dataElement" with catId and 7 gives
        // "dataElement?catId=7". Neither name nor value is URL-encoded.
        StringBuilder parameters = new StringBuilder(code);
        if ((paramName != null) && (paramValue != null)) {
            parameters.append(URL_PARAM_SEP_TOKEN_FOR_CREATE);
            parameters.append(paramName);
            parameters.append(PARAM_VALUE_SEP_TOKEN);
            parameters.append(paramValue);
        }
        return createWiserLink(context, parameters.toString(), text, extraParams);
    }

    /**
     * Create a string for the parameter to pass to link, but for multiple parameters
     * @param code Code for the link type
     * @param params HashMap of the parameters and values
     * @return Formatted string
     */
    public static String createWiserLink(Context context, String code, HashMap<String, String> params,
                                         String text, String extraParams) {
        // Builds "code?k1=v1&k2=v2" from the map. The order of the pairs follows HashMap iteration
        // and is not guaranteed.
        StringBuilder parameters = new StringBuilder(code);
        if ((params != null) && (params.size() > 0)) {
            parameters.append(URL_PARAM_SEP_TOKEN_FOR_CREATE);
            int i = 0;
            for (String key : params.keySet()) {
                // An ampersand separates each pair after the first, so there is no leading or
                // trailing separator.
                if (i > 0) {
                    parameters.append(PARAM_SEP_TOKEN);
                }
                parameters.append(key);
                parameters.append(PARAM_VALUE_SEP_TOKEN);
                // Values are appended as they are, so a value containing "&" or "=" will not parse
                // back correctly with parseWiserLinkArgs.
                parameters.append(params.get(key));
                i++;
            }
        }
        return createWiserLink(context, parameters.toString(), text, extraParams);
    }

    /**
     * Creates a link to a data element category.
     *
     * @param id Identifier of the element category.
     *
     * @return Formatted link text.
     */
    public static String createWiserLink(Context context, int id, String extraParams) {
        return createWiserLink(context,
                HtmlFormatter.LINKNAME_DATA_ELEMENT, HtmlFormatter.LINKPARAM_ELEMENTCAT_ID,
                String.valueOf(id), "", extraParams);
    }

    /**
     * Gets the Wiser link arguments and returns them as a dictionary.
     *
     * @param linkUrl The Wiser link Url.
     *
     * @return A dictionary of the link elements.
     */
    public static Dictionary<String, String> parseWiserLinkArgs(String linkUrl) {

        // Create a dictionary that we will fill in
        Dictionary<String, String> dict = new Hashtable<>();

        // Create the regex matcher
        Pattern p = Pattern.compile(URL_PARAMETERS_REGEX);
        // The regex captures everything after the first "?" up to an optional "#fragment". The
        // fragment is excluded, so "x?a=1#top" yields {a=1}.
        Matcher m = p.matcher(linkUrl);

        // Parse the arguments
        if (m.find()) {

            // Get the arguments
            String params = m.group(1);

            // The reluctant group with an optional fragment keeps "#..." out of the last value. A
            // url without "?" produces an empty dictionary.
            if (params != null) {
                // split takes a regex, and "&" and "=" are literal in regex. Pairs without "=" or
                // with an empty value are skipped. In "a=b=c" only "b" is kept as the value. For a
                // repeated key, the last occurrence wins.
                for (String param: params.split(PARAM_SEP_TOKEN)) {
                    String[] p1 = param.split(PARAM_VALUE_SEP_TOKEN);
                    if (p1.length > 1) {
                        dict.put(p1[0], p1[1]);
                    }
                }
            }
        }

        // Return the dictionary
        return dict;
    }
}
