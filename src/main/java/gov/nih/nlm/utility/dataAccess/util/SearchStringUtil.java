/*
 * Turns user search text into a lowercase SQL LIKE pattern: prepare strips disallowed characters
 * and maps * to %, prepareWithEndingWildcard then adds a trailing %, and
 * prepareWithWrappedWildcard also adds a leading %.
 */
package gov.nih.nlm.utility.dataAccess.util;

import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.data.UfLocale;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * A utility class to handle wildcards in a search string.

 *
 */
public class SearchStringUtil {

	/**
	 * Substitutes matching pattern with replacement, and makes all lowercase
	 * 
	 * @param searchStringIn
	 * @return the prepared search string wrapped in database wildcards
	 */
	public static String prepareWithWrappedWildcard(String searchStringIn) {
		String searchString = prepareWithEndingWildcard(searchStringIn);
		// Example: "*acid" prepares to "%acid", gains a trailing % as "%acid%", and already starts
		// with % so nothing is prefixed.
		if (!searchString.startsWith(UtilityQueryBuilder.DATABASE_WILD_CARD))
			searchString = UtilityQueryBuilder.DATABASE_WILD_CARD + searchString;
		return searchString;
	}

	public static String prepareWithEndingWildcard(String searchStringIn) {
		String searchString = prepare(searchStringIn);

		// Input already ending in * gets no second %; null or empty input yields just "%".
		if (!searchString.endsWith(UtilityQueryBuilder.DATABASE_WILD_CARD))
			searchString = searchString + UtilityQueryBuilder.DATABASE_WILD_CARD;

		return searchString;
	}

	public static String prepare(String searchStringIn) {
		String searchString;
		Pattern pattern = Pattern
				.compile("[^0-9a-zA-Z\\u00C0-\\u00D6\\u00D8-\\u00DD\\u00E0-\\u00F6\\u00F8-\\u00FD\\u00FF\\u0100-\\u017E\\u01CD-\\u01ED\\u01F4\\u01F5\\u01F8-\\u01FF"
						+ UtilityQueryBuilder.WISER_WILD_CARD + "]+");
		// Null input is treated as an empty string.
		Matcher matcher = pattern.matcher(StringUtils.defaultString(searchStringIn));
		// Each run of characters outside the allowed class is removed, so "a-b c" becomes "abc".
		searchString = matcher.replaceAll("");
		searchString = searchString.replace(UtilityQueryBuilder.WISER_WILD_CARD, UtilityQueryBuilder.DATABASE_WILD_CARD);
		searchString = searchString.toLowerCase(new Locale(UfLocale.Companion.getPreferred().getIsoLang()));
		return searchString;
	}
}
