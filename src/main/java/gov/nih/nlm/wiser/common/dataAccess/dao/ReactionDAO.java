package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.ReactGasProduct;
import gov.nih.nlm.wiser.common.dataAccess.data.ReactGroup;
import gov.nih.nlm.wiser.common.dataAccess.data.ReactHazard;
import gov.nih.nlm.wiser.common.dataAccess.data.Reaction;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.List;

/**
 * Data access object for reactions ({@link Reaction})
 */
public class ReactionDAO
{
	private static final String TABLE_REACTION = "reactivity";

	// COLUMNS
	private static final String COL_ID = "reactivity_id";
	private static final String COL_GAS_REF = "gas_reference";
	private static final String COL_HAZARDS_DOC = "hazards_doc";

	private static final String[] COLUMNS = { COL_ID, COL_GAS_REF, COL_HAZARDS_DOC };

	/**
	 * Retrieve the reaction for the reaction groups provided.
	 * 
	 * @param group1
	 *            Reaction group 1
	 * @param group2
	 *            Reaction group 2
	 * @return The Reaction, or null if no reaction was found.
	 * @throws DataAccessException
	 */
	public Reaction findReaction(ReactGroup group1, ReactGroup group2) throws DataAccessException
	{
		Cursor cursor = null;
		Reaction retval = null;

		// Parameters are given in both orders so that the pair (A, B) matches a row stored as (B,
		// A) as well.
		String[] params = new String[] { String.valueOf(group1.getId()), String.valueOf(group2.getId()),
				String.valueOf(group2.getId()), String.valueOf(group1.getId()) };

		String where = "(react_group_id1 = ? and react_group_id2 = ?) or (react_group_id1 = ? and react_group_id2 = ?)";

		// Query the database.
		try
		{

			// No sort order is set, so when several rows match, which one is taken first is left
			// to the database.
			UtilityQueryBuilder builder = new UtilityQueryBuilder(TABLE_REACTION, COLUMNS, where, params, null, null, null);

			SQLiteDatabase db = DatabaseHelper.getInstance().GetConnection();
			cursor = builder.query(db);

			// Only take the first reaction encountered.
			while (cursor.moveToNext())
			{
				// The nested lookups run only for the one row that is used, since the loop breaks
				// after the first pass.
				ReactHazardDAO reactionsHazardDAO = new ReactHazardDAO();
				ReactGasProductDAO reactionsGasDAO = new ReactGasProductDAO();
				
				int id = cursor.getInt(cursor.getColumnIndex(COL_ID));
				String gasRef = cursor.getString(cursor.getColumnIndex(COL_GAS_REF));
				String hazardsDoc = cursor.getString(cursor.getColumnIndex(COL_HAZARDS_DOC));
				List<ReactHazard> reactionHazards = reactionsHazardDAO.findByReaction(id);
				List<ReactGasProduct> reactionGases = reactionsGasDAO.findByReaction(id);
				
				// The Reaction keeps the groups in the caller's order, even when the stored row
				// has them swapped.
				retval = new Reaction(id, group1, group2, gasRef, hazardsDoc, reactionHazards, reactionGases);
				
				break;
			}
		}
		catch (SQLException e)
		{
			Log.e(getClass().getName(), e.toString());
			// The SQLException is logged and replaced, so callers get only the two group ids in
			// the message and not the cause.
			throw new DataAccessException("Error retrieving reaction from the database (" + group1.getId()+ ", " + group2.getId() + ")");
		}
		finally
		{
			// If an exception occurs before execute (highly unlikely), cursor
			// will be null.
			if (cursor != null)
				cursor.close();
		}
		
		// Null when no row matches either order of the pair.
		return retval;
	}
}
