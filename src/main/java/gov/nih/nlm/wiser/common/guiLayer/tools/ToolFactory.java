package gov.nih.nlm.wiser.common.guiLayer.tools;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.ToolInfo;

/**
 * Factory class for creating tool intents
 * 
 */
public class ToolFactory {

	public static final String EXTRA_TOOL_ARG = "toolArgument";
	
	public static final String EXTRA_TOOL_TITLE = "toolTitle";
	
	/**
	 * Returns a tool intent
	 * @param fromContext the context to create the intent from
	 * @param toolInfo tool info for the tool being created
	 * @param toolTitle title of tool to display in the GUI
	 * @return a tool intent
	 */
	public static Intent createToolIntent(Context fromContext, ToolInfo toolInfo,
			String toolTitle) {

		// Stays null when the tool class cannot be loaded, so callers must check for null before
		// starting it.
		Intent toolIntent = null;
		Class<?> clazz = getToolClass(toolInfo);
		if (clazz != null) {
			toolIntent = new Intent(fromContext, clazz);
			toolIntent.putExtra(EXTRA_TOOL_ARG, toolInfo.getArg());
			toolIntent.putExtra(EXTRA_TOOL_TITLE, toolTitle);		
		}
		
		return toolIntent;
	}
	

	/**
	 * Resolves the class by its fully qualified name through reflection; returns null, after
	 * logging, when no such class exists.
	 */
	private static Class<?> getToolClass(ToolInfo toolInfo) {
		Class<?> clazz = null;
		try {
		clazz = Class.forName(toolInfo.getAndroidClassName());
		} catch (ClassNotFoundException e) {
			Log.e(ToolFactory.class.getName(), "Cannot find too class " + toolInfo.getAndroidClassName());
		}
		
		return clazz;
	}
	
}
