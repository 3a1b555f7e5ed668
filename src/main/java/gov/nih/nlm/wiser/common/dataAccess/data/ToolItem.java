/*
 * Describes a tool menu entry: item id, name, short name, icon resource, parent id and the id of
 * the tool it opens. getToolInfo resolves that tool id through ToolInfoDAO.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ToolInfoDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ToolItemDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

public class ToolItem {
	int mToolItemId;
	String mName;
	String mIconResourceName;
	int mToolId;
	String mShortName;
	int mParentId;
	
	/**
	 * Item id that findChemmItem loads.
	 */
	public static final int CHEMM_TOOL_ITEM_ID=45;
	
	/**
	 * Returns null on a DataAccessException. The exception is not passed to the log call, so no
	 * stack trace is recorded.
	 */
	public static ToolItem findChemmItem(){
		ToolItem moleculeTool=null;
		try {
			moleculeTool=new ToolItemDAO().findById(CHEMM_TOOL_ITEM_ID);
		} catch (DataAccessException e) {
			Log.e(ToolItem.class.getName(), "Cannot access the CHEMM tool information.");
		}
		return moleculeTool;
	}
	
	public int getToolItemId() {
		return mToolItemId;
	}
	public void setToolItemId(int toolItemId) {
		this.mToolItemId = toolItemId;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		this.mName = name;
	}
	public String getIconResourceName() {
		return mIconResourceName;
	}
	public void setIconResourceName(String iconResourceName) {
		this.mIconResourceName = iconResourceName;
	}
	public int getToolId() {
		return mToolId;
	}
	public void setToolId(int toolId) {
		this.mToolId = toolId;
	}
	public int getParentId() {
		return mParentId;
	}
	public void setParentId(int parentId) {
		this.mParentId = parentId;
	}
	/**
	 * Queries the DAO on every call. Unlike ToolInfo.findById, it does not set the tool id on the
	 * result, and it returns null on a DataAccessException.
	 */
	public ToolInfo getToolInfo(){
		ToolInfo toolInfo=null;
		try {
			toolInfo=new ToolInfoDAO().findById(getToolId());
		} catch (DataAccessException e) {
			Log.e(ToolItem.class.getName(), "Cannot access the tool information.");
		}
		return toolInfo;
	}
	public String getShortName() {
		return mShortName;
	}
	public void setShortName(String shortName) {
		this.mShortName = shortName;
	}
}
