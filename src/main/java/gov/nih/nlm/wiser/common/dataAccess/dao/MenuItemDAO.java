package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.WiserMenuItem;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

/**
 * This class manages WiserMenuItem data
 *
 *
 */
public class MenuItemDAO extends AbstractDAO<WiserMenuItem> {
	/**
	 * The table name carries the alias m, so every query built from getTableName can use the
	 * m.-qualified COLUMNS.
	 */
	private static final String TABLE_MENU_ITEM = "menu_item m", COL_MENU_ITEM_ID = "menu_item_id", COL_NAME = "name",
			COL_SHORT_NAME = "short_name", COL_PARENT_MENU_ITEM_ID = "parent_menu_item_id", COL_ELEMENT_CATETGORY_ID = "element_category_id";

	private static final String TABLE_MENU_ALIAS = "m.";

	private static final String[] COLUMNS = new String[] {
		TABLE_MENU_ALIAS + COL_MENU_ITEM_ID, TABLE_MENU_ALIAS + COL_NAME,
		TABLE_MENU_ALIAS + COL_SHORT_NAME, TABLE_MENU_ALIAS + COL_PARENT_MENU_ITEM_ID,
		TABLE_MENU_ALIAS + COL_ELEMENT_CATETGORY_ID
	};

	/**
	 * Find a collection of menu items based on the substance to be viewed and the profile being used to view that substance
	 * @param substanceId the substance to be viewed
	 * @param profileId the profile used to view the substance
	 * @return the matching menu items in display order
	 * @throws DataAccessException
	 */
	public List<WiserMenuItem> find(int substanceId, int profileId) throws DataAccessException {
		UtilityQueryBuilder sqb = new UtilityQueryBuilder(
				"substance_category_key sck INNER JOIN substance_cat_menu_item_key scmi ON sck.substance_category_id = scmi.substance_category_id " +
				"INNER JOIN menu_item m ON scmi.menu_item_id = m.menu_item_id " +
				"LEFT OUTER JOIN profile_menu_item_key pmi ON m.menu_item_id = pmi.menu_item_id" , getColumnNames(),
				"(sck.substance_id = ?) AND ((parent_menu_item_id IS NULL AND element_category_id IS NOT NULL AND pmi.profile_id = ?)" +
				" OR (((parent_menu_item_id IS NULL AND element_category_id IS NULL) OR (parent_menu_item_id IS NOT NULL))" +
				" AND (pmi.profile_id IS NULL OR pmi.profile_id = ?)))",
				new String[] {String.valueOf(substanceId), String.valueOf(profileId), String.valueOf(profileId)},
				null, null, TABLE_MENU_ALIAS + "display_order");
		return find(sqb);
	}

	/**
	 * Find a menu item by an element category ID
	 * @param elementCatId the element category ID
	 * @return the menu item for the element category
	 * @throws DataAccessException
	 */
	public WiserMenuItem findByElementCatId(int elementCatId) throws DataAccessException {
		UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(), getColumnNames());
		// The unqualified column name works here because only menu_item is queried.
		qb.addParameter(COL_ELEMENT_CATETGORY_ID, elementCatId);
		return retrieve(qb);
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected WiserMenuItem cursorToObject(Cursor c) {
		WiserMenuItem mi = new WiserMenuItem(
				c.getInt(c.getColumnIndex(COL_MENU_ITEM_ID)),
				c.getString(c.getColumnIndex(COL_NAME)),
				c.getString(c.getColumnIndex(COL_SHORT_NAME)),
				c.getInt(c.getColumnIndex(COL_PARENT_MENU_ITEM_ID)),
				c.getInt(c.getColumnIndex(COL_ELEMENT_CATETGORY_ID)));
		return mi;
	}

	@Override
	protected String getPkName() {
		return COL_MENU_ITEM_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_MENU_ITEM;
	}


}
