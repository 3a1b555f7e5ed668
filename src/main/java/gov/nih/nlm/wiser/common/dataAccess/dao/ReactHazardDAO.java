/*
 * Lists the hazards of one reactivity record by joining react_hazard (rh) to react_hazard_type
 * (rht) and then to the reactivity_react_hazard link table, leaving out types whose crw_letter_id
 * is "NR". cursorToObject reads columns by position, so the COLUMNS order and the index constants
 * must agree.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ReactHazard;
import gov.nih.nlm.wiser.common.dataAccess.data.ReactHazardType;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

/**
 * Data access object for reaction hazards ({@link ReactHazard}).
 */
public class ReactHazardDAO extends AbstractDAO<ReactHazard>
{

	private static final String TABLE_REACT_HAZARD_ALIAS = "rh.";
	private static final String TABLE_HAZARD_TYPE_ALIAS = "rht.";
	
	/**
	 * This is the base two-table join returned by getTableName; findByReaction appends a third
	 * join to it.
	 */
	private static final String TABLES = "react_hazard rh"
		+ " inner join react_hazard_type rht on " + TABLE_REACT_HAZARD_ALIAS + "react_hazard_type_id" + " = " + TABLE_HAZARD_TYPE_ALIAS + "react_hazard_type_id" + " ";
	
	// COLUMNS
	private static final String COL_ID = "react_hazard_id";
	/**
	 * This column and COL_HAZARD_TYPE_NAME are both "name", so the result has two columns with the
	 * same name. That is why cursorToObject reads by position and not by getColumnIndex.
	 */
	private static final String COL_HAZARD_NAME = "name";
	private static final String COL_HAZARD_TYPE_ICON_RSC_NAME = "icon_resource_name";
	private static final String COL_HAZARD_TYPE_NAME = "name";
	
	/**
	 * These match the positions in COLUMNS: 0 is rh.name, 1 is rht.name and 2 is
	 * rht.icon_resource_name.
	 */
	private static final int HAZARD_NAME_COL_INDEX = 0;
	private static final int HAZARD_TYPE_NAME_COL_INDEX = 1;
	private static final int HAZARD_TYPE_ICON_RSC_COL_INDEX = 2;

	private static final String[] COLUMNS = {  TABLE_REACT_HAZARD_ALIAS + COL_HAZARD_NAME, TABLE_HAZARD_TYPE_ALIAS + COL_HAZARD_TYPE_NAME, TABLE_HAZARD_TYPE_ALIAS + COL_HAZARD_TYPE_ICON_RSC_NAME };

	/**
	 * Find the list of reaction hazards that apply to the given reaction
	 * record.
	 * 
	 * @param reaction
	 *            The reaction record.
	 * 
	 * @return The list of reaction hazards.
	 * 
	 * @throws DataAccessException
	 */
	public List<ReactHazard> findByReaction(int reaction) throws DataAccessException
	{
		// The link table ties hazards to reactivity records; a reaction with no link rows gives an
		// empty list.
		UtilityQueryBuilder builder = new UtilityQueryBuilder(TABLES
				+ " inner join reactivity_react_hazard rrh"
				+ " on " + TABLE_REACT_HAZARD_ALIAS + COL_ID + " = rrh." + COL_ID, 
				getColumnNames());
		builder.addParameter("rrh.reactivity_id", reaction);
		
		// Exclude the hazard types that are not hazards.
		builder.addNotEqualParameter(TABLE_HAZARD_TYPE_ALIAS + "crw_letter_id", "NR");
		return find(builder);
	}
	
	@Override
	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	@Override
	protected String getPkName()
	{
		return COL_ID;
	}

	@Override
	protected String getTableName()
	{
		return TABLES;
	}

	@Override
	protected ReactHazard cursorToObject(Cursor cursor)
	{
		// The type is built first from positions 1 and 2, then wrapped with the hazard name from
		// position 0.
		ReactHazardType type = new ReactHazardType(cursor.getString(HAZARD_TYPE_NAME_COL_INDEX), cursor.getString(HAZARD_TYPE_ICON_RSC_COL_INDEX));
		return new ReactHazard(cursor.getString(HAZARD_NAME_COL_INDEX), type);
	}

}
