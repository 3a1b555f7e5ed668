/*
 * Maps a tool id to the launch details stored for it: the Android class from tool_launch, and the
 * argument and reuse hash code from tool. findById joins the two tables and hands the query to the
 * inherited retrieve. cursorToObject then fills a ToolInfo from the resulting row.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ToolInfo;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

public class ToolInfoDAO extends AbstractDAO<ToolInfo> {
	
	private static final String TABLE_TOOL = "tool t ";
	private static final String TABLE_TOOL_ALIAS = "t.";
	private static final String COL_TOOL_ID = "tool_id";
	private static final String COL_ANDROID_CLASS = "android_class";
	private static final String TABLE_TOOL_LAUNCH_ALIAS = "tl.";
	private static final String COL_ARG = "arg";
	private static final String COL_REUSE_HASH_CODE = "reuse_hash_code";
	
	/**
	 * Columns come from two aliases, t. and tl., so they only resolve in a query that joins
	 * tool_launch as tl, as findById does; getTableName alone names just the tool table.
	 */
	private static final String[] COLUMNS = { 
		TABLE_TOOL_LAUNCH_ALIAS + COL_ANDROID_CLASS,
		TABLE_TOOL_ALIAS + COL_ARG,
		TABLE_TOOL_ALIAS + COL_REUSE_HASH_CODE
	};
	
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected String getPkName() {
		return COL_TOOL_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_TOOL;
	}

	@Override
	protected ToolInfo cursorToObject(Cursor cursor) {
		ToolInfo ti = new ToolInfo();
		ti.setAndroidClassName(cursor.getString(cursor.getColumnIndex(COL_ANDROID_CLASS)));
		ti.setArg(cursor.getString(cursor.getColumnIndex(COL_ARG)));
		ti.setReuseHashCode(cursor.getInt(cursor.getColumnIndex(COL_REUSE_HASH_CODE)));	
		
		return ti;
	}
	
	public ToolInfo findById(int toolId) throws DataAccessException {
		String[] params = { String.valueOf(toolId) };
		
		UtilityQueryBuilder query = new UtilityQueryBuilder("tool t inner join tool_launch tl on t.tool_launch_id = tl.tool_launch_id", getColumnNames(), TABLE_TOOL_ALIAS + COL_TOOL_ID + " = ?", params, null, null, null);
		
		return retrieve(query);

	}
	
}
