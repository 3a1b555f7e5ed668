/*
 * Loads the guide pages linked to a substance from wmd_guide_page. find(int) joins the page table
 * to the wmd_guide_page_substance link table and filters on substance_id. cursorToObject then
 * turns each row into a WmdGuidePage holding its id, name, page number and content.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.WmdGuidePage;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class WmdGuidePageDAO extends AbstractDAO<WmdGuidePage> {
	
	public static final String TABLE_WMD_GUIDE_PAGE = "wmd_guide_page wgp";
	public static final String TABLE_WMD_ALIAS = "wgp.";
	public static final String COL_WMD_GUIDE_PAGE_ID = "wmd_guide_page_id";
	public static final String COL_PAGE_NUMBER = "page_number";
	public static final String COL_NAME = "name";
	public static final String COL_CONTENT = "content";
	public static final String COL_SUBSTANCE_ID = "substance_id";
	
	/**
	 * Columns are qualified with wgp., so wmd_guide_page_id, which both joined tables contain, is
	 * taken from the page table; cursorToObject reads the values back by bare name.
	 */
	public static final String[] COLUMNS = { 
		TABLE_WMD_ALIAS + COL_WMD_GUIDE_PAGE_ID,
		TABLE_WMD_ALIAS + COL_NAME,
		TABLE_WMD_ALIAS + COL_PAGE_NUMBER,
		TABLE_WMD_ALIAS + COL_CONTENT
	};

	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected String getPkName() {
		return COL_WMD_GUIDE_PAGE_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_WMD_GUIDE_PAGE;
	}
	
	/**
	 * Overloads the inherited find(query) with a substance id. No order clause is given, so pages
	 * come back in whatever order the database returns them.
	 */
	public List<WmdGuidePage> find(int substanceId) throws DataAccessException {
		UtilityQueryBuilder query = new UtilityQueryBuilder("wmd_guide_page wgp inner join wmd_guide_page_substance wgps on wgp.wmd_guide_page_id = wgps.wmd_guide_page_id", getColumnNames());
				
		query.addParameter(COL_SUBSTANCE_ID, substanceId);
		
		return find(query);
	}
	
	@Override
	protected WmdGuidePage cursorToObject(Cursor cursor) {
		return new WmdGuidePage(cursor.getInt(cursor.getColumnIndex(COL_WMD_GUIDE_PAGE_ID)), cursor.getString(cursor.getColumnIndex(COL_NAME)), cursor.getInt(cursor.getColumnIndex(COL_PAGE_NUMBER)), cursor.getString(cursor.getColumnIndex(COL_CONTENT)));
	}
	

}
