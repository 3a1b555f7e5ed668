/*
 * Declares one method that turns a list of items into a formatted string.
 */
package gov.nih.nlm.wiser.common.logic.formatters;

import android.content.Context;

import gov.nih.nlm.wiser.common.UniversalMediator;

import java.util.List;

public interface Formatter<Type> {

    String format(Context context, UniversalMediator universalMediator, List<Type> structure);
}
