package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.SparseArray;

import gov.nih.nlm.wiser.common.dataAccess.data.SearchValue;
import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Data access object for searching values ({@link SearchValue}).
 */
public class SearchValueDAO extends AbstractDAO<SearchValue>
{
	// COLUMNS
	private static final String TABLE_SEARCH_VALUE = "search_value";
	
	/**
	 * This column belongs to search_index, not search_value; it is used only in the queries on
	 * search_index.
	 */
	private static final String SI_COL_SUBSTANCE_ID = "substance_id";

	private static final String COL_ID = "search_value_id";
	private static final String COL_PARENT_ID = "parent_search_value_id";
	private static final String COL_SUBJECT_ID = "search_subject_id";
	private static final String COL_DISPLAY_ORDER = "display_order";
	private static final String COL_NAME = "value";

	private static final String[] COLUMNS = { COL_ID, COL_SUBJECT_ID, COL_PARENT_ID, COL_NAME };

	/**
	 * Get the list of {@link SearchValue}s for the given subject.
	 * 
	 * @param subjectId The subject.
	 * 
	 * @return The list of search values.
	 * 
	 * @throws DataAccessException
	 */
    public List<SearchValue> findBySubject(int subjectId) throws DataAccessException
    {
        UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());
        builder.addParameter(COL_SUBJECT_ID, subjectId);
        // This overload sorts by display_order. The overload that takes a parent does not sort.
        builder.setSortOrder(COL_DISPLAY_ORDER);

        return find(builder);
    }

	/**
	 * Matches values under the given parent. A null parent selects top-level values, those where
	 * parent_search_value_id is null.
	 */
	public List<SearchValue> findBySubject(int subjectId, SearchValue parent) throws DataAccessException
	{
		// Query the database.
		UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());

		builder.addParameter(COL_SUBJECT_ID, subjectId);

		if (parent != null)
		{
			// Equality is used on the parent id because "= null" never matches in SQL; the null
			// case needs the "is null" clause in the else branch.
			builder.addParameter(COL_PARENT_ID, parent.getSearchValueId());
		}
		else
		{
			builder.appendWhere(COL_PARENT_ID + " is null");
		}

		return find(builder);
	}	
	
	/**
	 * Get the list of {@link SearchValue} IDs that are parents. These are parent nodes in a search taxonomy.
	 * 
	 * @return All parent IDs.
	 */
	public SparseArray<Boolean> getParents() 
	{
		Cursor cursor = null;
		// The column name carries "distinct" so each parent id is returned once.
		String[] cols = { "distinct " + COL_PARENT_ID };
		// Used as a set: the presence of a key means that id has at least one child.
		SparseArray<Boolean> parents = new SparseArray<Boolean>();
		
		// Query the database.
		try
		{
			String where = COL_PARENT_ID + " is not null";
			UtilityQueryBuilder builder = new UtilityQueryBuilder(TABLE_SEARCH_VALUE, cols, where, null, null, null, null);
			cursor = builder.query(DatabaseHelper.getInstance().GetConnection());
			
			while (cursor.moveToNext())
				parents.put(cursor.getInt(0), true);
		}
		catch (SQLiteException e)
		{
			// Errors are only logged, so a failed query returns an empty or partial map instead of
			// throwing.
			Log.e(getClass().getName(), "Error retrieving search value parents.", e);
		}
		finally
		{
			// If an exception occurs before execute (highly unlikely), cursor
			// will be null.
			if (cursor != null)
				cursor.close();
		}		

		return parents;
	}	
	
	/**
	 * Get the {@link SearchValue}s that are part of a chemical record.
	 * 
	 * @param substance The chemical.
	 * 
	 * @return The search values.
	 */
	public List<SearchValue> findBySubstance(Substance substance) 
	{
		// Errors here are also only logged, and the caller gets an empty or partial list.
		Cursor cursor = null;
		String[] cols = { COL_SUBJECT_ID, COL_ID };
		List<SearchValue> searchValues = new LinkedList<SearchValue>();
		
		// Query the database.
		try
		{
			UtilityQueryBuilder builder = new UtilityQueryBuilder("search_index", cols);
			builder.addParameter(SI_COL_SUBSTANCE_ID, substance.getSubstanceId());
			
			cursor = builder.query(DatabaseHelper.getInstance().GetConnection());
			
			while (cursor.moveToNext())
			{
				// A null search_value_id in search_index is read as 0, meaning the entry has a
				// subject but no value.
				int valueId = cursor.isNull(1) ? 0 : cursor.getInt(1);
				searchValues.add(new SearchValue(valueId, cursor.getInt(0)));
			}
		}
		catch (SQLiteException e)
		{
			Log.e(getClass().getName(), e.toString());
		}
		finally
		{
			// If an exception occurs before execute (highly unlikely), cursor
			// will be null.
			if (cursor != null)
				cursor.close();
		}		

		return searchValues;
	}
	
	/**
	 * Fills in the substances with the list of search values. This applies to all 
	 * substances given.
	 * 
	 * @param list All substances to fill search values.
	 * 
	 * @throws DataAccessException Thrown if there is a data problem.
	 */
	public void fillSearchValues(List<Substance> list) throws DataAccessException
	{
		// Column positions: 0 is substance id, 1 is subject id, 2 is value id.
		String[] cols = { SI_COL_SUBSTANCE_ID, COL_SUBJECT_ID, COL_ID };
		Cursor cursor = null;
		// Assumes substance ids are unique in the list; with a duplicate id, the later entry
		// replaces the earlier one in the map.
		SparseArray<Substance> toFill = new SparseArray<Substance>();
		
		// Quick mapping of id value to substance records for quick assignment.
		for (Substance subst : list)
			toFill.put(subst.getSubstanceId(), subst);
			
		try
		{
			// Reads the whole search_index table with no filter and keeps only rows for substances
			// in toFill, so the cost grows with the table size and not with the list size.
			cursor = new UtilityQueryBuilder("search_index", cols).query(DatabaseHelper.getInstance().GetConnection());
			
			while (cursor.moveToNext())
			{
				Substance toChange = toFill.get(cursor.getInt(0));
				
				if (toChange != null)
				{
					// A null value id is stored as 0, the same as in findBySubstance.
					int stValue = cursor.isNull(2) ? 0 : cursor.getInt(2);
					toChange.addSearchValue(new SearchValue(stValue, cursor.getInt(1)));
				}
			}
		}
		catch (SQLiteException e)
		{
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving search values for all substances: " + getClass().getName(), e);
		}
		finally
		{
			// If an exception occurs before execute (highly unlikely), cursor
			// will be null.
			if (cursor != null)
				cursor.close();
		}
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
		return TABLE_SEARCH_VALUE;
	}

	@Override
	protected SearchValue cursorToObject(Cursor cursor)
	{
		// A null parent id is returned by getInt as 0.
		SearchValue value = new SearchValue(cursor.getInt(cursor.getColumnIndex(COL_ID)),
                								cursor.getInt(cursor.getColumnIndex(COL_SUBJECT_ID)),
											    cursor.getInt(cursor.getColumnIndex(COL_PARENT_ID)),
											    cursor.getString(cursor.getColumnIndex(COL_NAME)));
		
		return value;
	}
}
