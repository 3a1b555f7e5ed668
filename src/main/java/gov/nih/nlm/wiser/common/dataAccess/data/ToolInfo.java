/*
 * Holds the data used to launch a tool: an Android class name, an argument, a reuse hash code and
 * the tool id. Instances are loaded through ToolInfoDAO by id.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ToolInfoDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

/**
 * Cohesion: data storage for all tool information
 * 
 *
 */
public class ToolInfo {
	/**
	 * Id passed to findById by findChemmItem.
	 */
	public static final int CHEMMIST_TOOL_ID=38;
	int mReuseHashCode;
	String mAndroidClassName;
	String mArg;
	int mToolID;
	
	public static ToolInfo findChemmItem(){
		return findById(CHEMMIST_TOOL_ID);
	}
	
	/**
	 * Copies the requested id onto the DAO result, since the DAO result is not relied on to carry
	 * it. Logs a DataAccessException and returns null.
	 */
	public static ToolInfo findById(int toolId){
		ToolInfo toolInfo=null;
		try {
			toolInfo=new ToolInfoDAO().findById(toolId);
			toolInfo.setToolID(toolId);
		} catch (DataAccessException e) {
			Log.e(ToolInfo.class.getName(), "Cannot access the tool with ID "+toolId, e);
		}
		return toolInfo;
	}
	
	public String getAndroidClassName() {
		return mAndroidClassName;
	}
	public void setAndroidClassName(String androidClassName) {
		this.mAndroidClassName = androidClassName;
	}
	public String getArg() {
		return mArg;
	}
	public void setArg(String arg) {
		this.mArg = arg;
	}
	public int getReuseHashCode() {
		return mReuseHashCode;
	}
	public void setReuseHashCode(int reuseHashCode) {
		this.mReuseHashCode = reuseHashCode;
	}
	public int getToolID() {
		return mToolID;
	}
	public void setToolID(int toolID) {
		this.mToolID = toolID;
	}
	
}
