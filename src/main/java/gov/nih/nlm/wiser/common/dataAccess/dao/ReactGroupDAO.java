/*
 * Loads reaction group records from react_group, either the groups linked to one substance through
 * the substance_react_group link table or the groups whose name matches a user pattern. Both
 * queries use the table alias "r", select "r."-qualified columns, sort by r.name and hand the
 * builder to the inherited find. cursorToObject turns one row into a ReactGroup, and
 * prepareSearchString turns raw input into a LIKE pattern.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ReactGroup;
import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Data Access Object for ({@link ReactGroup}s)
 */
public class ReactGroupDAO extends AbstractDAO<ReactGroup>
{
	// COLUMNS
	private static final String TABLE_REACT_GROUP = "react_group r";
	
	/**
	 * Must match the "r" alias in TABLE_REACT_GROUP; the qualification matters because the joined
	 * link table sr also has a react_group_id column, so a bare name would be ambiguous.
	 */
	private static final String TABLE_REACT_GROUP_ALIAS = "r.";

	private static final String COL_ID = "react_group_id";
	private static final String COL_NAME = "name";
	private static final String COL_FLAMMABILITY = "flammability";
	
	private static final String COL_REACTIVITY = "reactivity";
	private static final String COL_TOXICITY = "toxicity";
	private static final String COL_OTHER = "other_characteristics";
	/**
	 * Stored as an integer flag; cursorToObject treats any value above 0 as true, and the name
	 * search keeps only rows where it equals 0.
	 */
	private static final String COL_SPECIAL = "special_hazard";

	/**
	 * cursorToObject looks columns up by their bare names, so the result columns must come back
	 * without the "r." prefix.
	 */
	private static final String[] COLUMNS = { TABLE_REACT_GROUP_ALIAS + COL_ID,  TABLE_REACT_GROUP_ALIAS + COL_NAME, TABLE_REACT_GROUP_ALIAS + COL_FLAMMABILITY,
			                        TABLE_REACT_GROUP_ALIAS + COL_REACTIVITY, TABLE_REACT_GROUP_ALIAS + COL_TOXICITY,
			                        TABLE_REACT_GROUP_ALIAS + COL_OTHER, TABLE_REACT_GROUP_ALIAS + COL_SPECIAL };

	/**
	 * Return the list of {@link ReactGroup}s for a chemical.
	 * 
	 * @param substance The chemical.
	 * 
	 * @return The list of reaction groups.
	 * 
	 * @throws DataAccessException
	 */
	public List<ReactGroup> findGroups(Substance substance) throws DataAccessException
	{
		// The substance must be non-null; its id is bound as text to the single ? in the where
		// clause.
		String[] params = new String[] { String.valueOf(substance.getSubstanceId()) };
		// The inner join drops every group with no link row, so a substance with no links yields
		// no groups.
		UtilityQueryBuilder builder = new UtilityQueryBuilder(TABLE_REACT_GROUP
				+ " inner join substance_react_group sr on "
				+ TABLE_REACT_GROUP_ALIAS + COL_ID + " = sr." + COL_ID + " ", getColumnNames(), "substance_id = ?", params, null, null, TABLE_REACT_GROUP_ALIAS + COL_NAME);
		
		return find(builder);
	}
	
	/**
	 * Find all reaction groups whose name is like the given string.
	 * 
	 * @param string The search string.
	 * 
	 * @return A List of all react groups matching the string.
	 * 
	 * @throws DataAccessException
	 */
	public List<ReactGroup> findGroups(String string) throws DataAccessException
	{
		// Reaction groups that designate special hazards are excluded.
		String searchString = prepareSearchString(string);
		
		String[] params = new String[] { searchString };
		// Special-hazard groups never appear in name search results.
		UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), COLUMNS, TABLE_REACT_GROUP_ALIAS + COL_NAME + " like ? and " + TABLE_REACT_GROUP_ALIAS + COL_SPECIAL + " = 0", params, null, null, TABLE_REACT_GROUP_ALIAS + COL_NAME);
		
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
		return TABLE_REACT_GROUP;
	}

	@Override
	protected ReactGroup cursorToObject(Cursor cursor)
	{
		// A special_hazard value of 1 gives true, and 0 gives false.
		ReactGroup rg = new ReactGroup( cursor.getInt(cursor.getColumnIndex( COL_ID )),
										cursor.getString(cursor.getColumnIndex( COL_NAME )),
										cursor.getString(cursor.getColumnIndex( COL_FLAMMABILITY )),
										cursor.getString(cursor.getColumnIndex( COL_REACTIVITY )),
										cursor.getString(cursor.getColumnIndex( COL_TOXICITY )),
										cursor.getString(cursor.getColumnIndex( COL_OTHER )),
										cursor.getInt(cursor.getColumnIndex( COL_SPECIAL ))>0 );
										
		return rg;
	}
	
	/**
	 * Null becomes "" and then "%", which matches every name. Each * becomes % and a trailing % is
	 * added unless already present, so " alc*hol " gives "alc%hol%" and "nitr*" gives "nitr%", a
	 * prefix match.
	 */
	private String prepareSearchString(String searchString)
	{
		String newString = StringUtils.defaultString(searchString).trim();
		newString = newString.replace("*", "%");
		
		if (!newString.endsWith("%"))
			newString += "%";
		
		return newString;
	}
}
