/*
 * Reads substance rows from the local database and turns them into Substance objects. Finds use
 * the aliased table name "substance s", so every selected and sorted column carries the "s."
 * prefix. findSearchable passes its results to SearchValueDAO to attach search values. The subject
 * and category lookups open their own cursors through DatabaseHelper and close them in finally
 * blocks, logging database errors and rethrowing them as DataAccessException.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.SearchSubject;
import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.LinkedList;
import java.util.List;

public class SubstanceDAO extends AbstractDAO<Substance> {
	
	private static final String COL_SUBSTANCE_ID = "substance_id";
	private static final String COL_NAME = "name";
	private static final String COL_CAS = "cas_number";
	
	/**
	 * The alias is part of the table string, so getTableName yields "substance s" and qualified
	 * columns such as "s.name" resolve in plain and joined queries alike.
	 */
	private static final String TABLE_SUBSTANCE = "substance s";
	private static final String TABLE_SUBSTANCE_ALIAS = "s.";
	
	/**
	 * These are the columns every find selects; cursorToObject looks each value up by bare column
	 * name rather than by position.
	 */
	private static final String[] COLUMNS = { TABLE_SUBSTANCE_ALIAS + COL_SUBSTANCE_ID, TABLE_SUBSTANCE_ALIAS + COL_NAME, TABLE_SUBSTANCE_ALIAS + COL_CAS };
	
	public List<Substance> findSearchable() throws DataAccessException {
		String table = "substance s inner join substance_category_key sck on s.substance_id == sck.substance_id ";
		
		// Keeps only substances linked to category 2 whose is_general_record and
		// is_aspire_specific flags are both 0, sorted by upper(s.name) so that "acetone" and
		// "Acetone" sort together regardless of case.
		UtilityQueryBuilder query = new UtilityQueryBuilder(table, COLUMNS, "sck.substance_category_id = 2 and s.is_general_record = 0 and s.is_aspire_specific = 0", null, null, null, "upper(" + SubstanceDAO.TABLE_SUBSTANCE_ALIAS + SubstanceDAO.COL_NAME + ")");
		
		List<Substance> substances = find(query);
		
		// fill with search values
		new SearchValueDAO().fillSearchValues(substances);
		
		return substances;
	}
	
	public List<Substance> findSubstancesWithoutSubject(SearchSubject subject) throws DataAccessException {
		String[] searchCols = { "substance_id" };
		String[] searchValues = { String.valueOf(subject.getId()) };
		
		List<Substance> substances = new LinkedList<Substance>();
		Cursor c = null;
		
		try {
			UtilityQueryBuilder query = new UtilityQueryBuilder("no_subject", searchCols, "search_subject_id = ?", searchValues, null, null, null);
			
			c = query.query(DatabaseHelper.getInstance().GetConnection());
			
			// Only the id column is selected, so each Substance built here carries just its id; a
			// subject with no rows in no_subject gives an empty list.
			while (c.moveToNext()) {
				substances.add(new Substance(c.getInt(0)));
			}
		} catch (SQLiteException e){

			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving substances without a search subject", e);
		} finally { 
			if(c != null)
				c.close();
		}
		
		return substances;
	}
	
	public Substance.BroadCategory lookupBroadSubCat(int substanceId) throws DataAccessException {
		String col[] = { "substance_category_id" };
		String param[] = { String.valueOf(substanceId) };
		Substance.BroadCategory broadSubCat = null;
		Cursor c = null;
		
		try {
			
			UtilityQueryBuilder query = new UtilityQueryBuilder("substance_category_key", col, "substance_id = ? and (substance_category_id = 2 or substance_category_id = 4 or substance_category_id = 34)", param, null, null, null);
			
			c = query.query(DatabaseHelper.getInstance().GetConnection());
			
			// Only the first matching row is read and no order is given, so a substance linked to
			// more than one of categories 2, 4 and 34 may yield any of them; with no match the
			// result stays null.
			if (c.moveToNext()) {
				broadSubCat = Substance.BroadCategory.get(c.getInt(c.getColumnIndex("substance_category_id")));
			}
		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving CAS for ID " + substanceId, e);
		} finally {
			if (c != null)
				c.close();
		}
		
		return broadSubCat;
	}
	
	@Override
	protected Substance cursorToObject(Cursor cursor) {
		Substance substance = new Substance(cursor.getInt(cursor.getColumnIndex(SubstanceDAO.COL_SUBSTANCE_ID)), cursor.getString(cursor.getColumnIndex(SubstanceDAO.COL_NAME)), cursor.getString(cursor.getColumnIndex(SubstanceDAO.COL_CAS)));
		return substance;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected String getPkName() {
		return TABLE_SUBSTANCE_ALIAS + COL_SUBSTANCE_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_SUBSTANCE;
	}

}
