/*
 * Reads the tool menu tree from tool_item: listable top-level items, the children of an item, a
 * single item by id, and the items assigned to a profile. Finds select the same ti.-qualified
 * columns and pass through the inherited find. cursorToObject turns each row into a ToolItem and
 * stores ppc_name as its short name. findChildren takes an item from these results, so the tree
 * can be walked one level at a time starting from findTopLevelItems.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.Profile;
import gov.nih.nlm.wiser.common.dataAccess.data.ToolItem;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class ToolItemDAO extends AbstractDAO<ToolItem> {
	
	/**
	 * The alias and trailing space are part of the string, so findChildren can append joins
	 * directly: "tool_item ti " + "inner join tool t ..." gives "tool_item ti inner join tool t
	 * ...".
	 */
	private static final String TABLE_TOOL_ITEM = "tool_item ti ";
	private static final String TABLE_TOOL_ITEM_ALIAS = "ti.";
	private static final String COL_TOOL_ITEM_ID = "tool_item_id";
	private static final String COL_NAME = "name";
	private static final String COL_PPC_NAME = "ppc_name";
	private static final String COL_ICON_RESOURCE_NAME = "icon_resource_name";
	private static final String COL_TOOL_ID = "tool_id";
	private static final String COL_PARENT_ID = "parent_id";
	
	private static final String[] COLUMNS = { 
		TABLE_TOOL_ITEM_ALIAS + COL_TOOL_ITEM_ID,
		TABLE_TOOL_ITEM_ALIAS + COL_NAME,
		TABLE_TOOL_ITEM_ALIAS + COL_PPC_NAME,
		TABLE_TOOL_ITEM_ALIAS + COL_ICON_RESOURCE_NAME,
		TABLE_TOOL_ITEM_ALIAS + COL_TOOL_ID,
		TABLE_TOOL_ITEM_ALIAS + COL_PARENT_ID,
	};
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}
	
	public List<ToolItem> findTopLevelItems() throws DataAccessException {		
		// Top-level means parent_id is null; only items with is_listable = 1 are returned, sorted
		// by display_order.
		UtilityQueryBuilder query = new UtilityQueryBuilder(getTableName(), getColumnNames(), 
				TABLE_TOOL_ITEM_ALIAS + "is_listable = 1 and " + TABLE_TOOL_ITEM_ALIAS + COL_PARENT_ID + " is null", null, null, null, "display_order");
		
		return find(query);
	}
	
	public ToolItem findById(int idToolItem) throws DataAccessException {
		String[] params = { String.valueOf(idToolItem) };
		
		UtilityQueryBuilder query = new UtilityQueryBuilder(getTableName(), getColumnNames(), TABLE_TOOL_ITEM_ALIAS + COL_TOOL_ITEM_ID + " = ?", params, null, null, null);
		
		List<ToolItem> items = find(query);
		
		// Returns the first match, or null when no item has that id.
		return items.size() > 0 ? items.get(0) : null;
	}
	
	public List<ToolItem> findChildren(ToolItem item) throws DataAccessException {
		String[] params = { String.valueOf(item.getToolItemId()) };
		
		// A child must be listable, and its tool must have a tool_launch row with a non-null
		// android_class; the inner joins drop any child whose tool is missing or has no launch
		// class.
		UtilityQueryBuilder query = 
			new UtilityQueryBuilder(
				TABLE_TOOL_ITEM + 
				"inner join tool t on t.tool_id = ti.tool_id " + 
				"inner join tool_launch tl on t.tool_launch_id = tl.tool_launch_id ", 
				getColumnNames(), 
				TABLE_TOOL_ITEM_ALIAS + "is_listable = 1 and " 
				+ TABLE_TOOL_ITEM_ALIAS + COL_PARENT_ID + " = ? and " 
				+ "tl.android_class is not null", 
				params, null, null, TABLE_TOOL_ITEM_ALIAS + "display_order"
			);
		
		return find(query);
	}
	
	public List<ToolItem> findByProfile(Profile profile) throws DataAccessException {
		String[] params = { String.valueOf(profile.getProfileId()) };
		
		// Unlike findChildren, this checks neither is_listable nor the launch class; every item
		// linked to the profile in profile_tool_item is returned, in display order.
		UtilityQueryBuilder query = new UtilityQueryBuilder(
			"tool_item ti inner join profile_tool_item pti on ti.tool_item_id = pti.tool_item_id", 
			getColumnNames(), 
			"pti.profile_id = ?", 
			params, null, null, TABLE_TOOL_ITEM_ALIAS + "display_order"
		);
		
		return find(query);
	}

	@Override
	protected ToolItem cursorToObject(Cursor cursor) {
		ToolItem item = new ToolItem();
		item.setToolItemId(cursor.getInt(cursor.getColumnIndex(COL_TOOL_ITEM_ID)));
		item.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
		item.setIconResourceName(cursor.getString(cursor.getColumnIndex(COL_ICON_RESOURCE_NAME)));
		item.setToolId(cursor.getInt(cursor.getColumnIndex(COL_TOOL_ID)));
		item.setParentId(cursor.getInt(cursor.getColumnIndex(COL_PARENT_ID)));
		item.setShortName(cursor.getString(cursor.getColumnIndex(COL_PPC_NAME)));	
		return item;
	}
	
	
	@Override
	protected String getTableName() {
		return TABLE_TOOL_ITEM;
	}

	@Override
	protected String getPkName() {
		return COL_TOOL_ITEM_ID;
	}

}
