/*
 * Reads the search index entries of one substance, joining each search_index row to its
 * search_subject and, when present, to its search_value. Results are filtered on si.substance_id
 * and sorted by subject type, then by subject display order. Both joined tables have a "value"
 * column, so COLUMNS renames them ssValue and svValue and cursorToObject reads those aliases,
 * while the id columns are looked up by their bare names.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.SearchIndex;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

/**
 * Data access object for searching ({@link SearchIndex}).
 */
public class SearchDAO extends AbstractDAO<SearchIndex>
{
	// COLUMNS
	private static final String TABLE_SEARCH_INDEX = "search_index si";
	private static final String TABLE_SEARCH_SUBJECT = "search_subject ss";
	private static final String TABLE_SEARCH_VALUE = "search_value sv";
	
	/**
	 * These prefixes must match the aliases si, ss and sv given in the table constants.
	 */
	private static final String TABLE_SEARCH_INDEX_ALIAS = "si.";
	private static final String TABLE_SEARCH_SUBJECT_ALIAS = "ss.";
	private static final String TABLE_SEARCH_VALUE_ALIAS = "sv.";

	private static final String COL_SEARCH_INDEX_ID = "search_index_id";
	private static final String COL_SEARCH_SUBJECT_ID = "search_subject_id";
	private static final String COL_SEARCH_VALUE_ID = "search_value_id";
	/**
	 * Same name as COL_SEARCH_VALUE_VALUE, so neither can be selected without an alias.
	 */
	private static final String COL_SEARCH_SUBJECT_VALUE = "value";
	private static final String COL_SEARCH_SUBJECT_TYPE_ID = "search_subject_type_id";
	private static final String COL_SEARCH_VALUE_VALUE = "value";

	/**
	 * The "as" aliases keep the two value columns apart in the cursor; renaming either one means
	 * changing the matching getColumnIndex call.
	 */
	private static final String[] COLUMNS = { TABLE_SEARCH_INDEX_ALIAS + COL_SEARCH_INDEX_ID,
		                                      TABLE_SEARCH_INDEX_ALIAS + COL_SEARCH_SUBJECT_ID,
		                                      TABLE_SEARCH_INDEX_ALIAS + COL_SEARCH_VALUE_ID,
		                                      TABLE_SEARCH_SUBJECT_ALIAS + COL_SEARCH_SUBJECT_TYPE_ID,
		                                      TABLE_SEARCH_SUBJECT_ALIAS + COL_SEARCH_SUBJECT_VALUE + " as ssValue",
		                                      TABLE_SEARCH_VALUE_ALIAS + COL_SEARCH_VALUE_VALUE + " as svValue"};

	@Override
	protected String[] getColumnNames()
	{
		return COLUMNS;
	}

	@Override
	protected String getPkName()
	{
		return COL_SEARCH_INDEX_ID;
	}

	@Override
	protected String getTableName()
	{
		return TABLE_SEARCH_INDEX;
	}

	@Override
	protected SearchIndex cursorToObject(Cursor cursor)
	{
		// For entries without a matching search_value row, the sv column is NULL.
		SearchIndex value = new SearchIndex( cursor.getInt(cursor.getColumnIndex( COL_SEARCH_INDEX_ID )),
											 cursor.getInt(cursor.getColumnIndex( COL_SEARCH_SUBJECT_ID )),
											 cursor.getInt(cursor.getColumnIndex( COL_SEARCH_VALUE_ID )),
											 cursor.getInt(cursor.getColumnIndex( COL_SEARCH_SUBJECT_TYPE_ID )),
											 cursor.getString(cursor.getColumnIndex( "ssValue" )),
											 cursor.getString(cursor.getColumnIndex( "svValue" )));
										
		return value;
	}

	/**
	 * Generates the list of SearchValues for a chemical
	 * 
	 * @param substanceId The chemical's id.
	 * 
	 * @return List of {@link SearchIndex} objects
	 */
	public List<SearchIndex> findSearchValuesForSubstance( int substanceId ) throws DataAccessException
	{
		//make the From clause
		StringBuilder fromClause = new StringBuilder( getTableName() );
		// An inner join, so index entries whose subject is missing are dropped.
		fromClause.append( " JOIN ");
		fromClause.append( TABLE_SEARCH_SUBJECT );
		fromClause.append( "  ON ");
		fromClause.append( TABLE_SEARCH_INDEX_ALIAS );
		fromClause.append( COL_SEARCH_SUBJECT_ID );
		fromClause.append( " = ");
		fromClause.append( TABLE_SEARCH_SUBJECT_ALIAS );
		fromClause.append( COL_SEARCH_SUBJECT_ID );
		// A left outer join, so index entries with no search value are kept, with NULL sv columns.
		fromClause.append( " left outer join " );
		fromClause.append( TABLE_SEARCH_VALUE );
		fromClause.append( " on ");
		fromClause.append( TABLE_SEARCH_INDEX_ALIAS );
		fromClause.append( COL_SEARCH_VALUE_ID );
		fromClause.append( " = ");
		fromClause.append( TABLE_SEARCH_VALUE_ALIAS );
		fromClause.append( COL_SEARCH_VALUE_ID );
		
		// Search index entries of the given substance
		String[] params = new String[] { String.valueOf(substanceId) };
		// The substance id is bound as text. Entries sort first by search_subject_type_id and then
		// by display_order within each type.
		UtilityQueryBuilder builder = new UtilityQueryBuilder(fromClause.toString(), getColumnNames(), TABLE_SEARCH_INDEX_ALIAS + "substance_id" + " = ?", params, null, null, TABLE_SEARCH_SUBJECT_ALIAS + COL_SEARCH_SUBJECT_TYPE_ID + ", " + TABLE_SEARCH_SUBJECT_ALIAS + "display_order" );
		
		return find(builder);
	}
}
