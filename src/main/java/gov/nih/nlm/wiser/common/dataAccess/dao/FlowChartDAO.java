package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.FlowAnswer;
import gov.nih.nlm.wiser.common.dataAccess.data.FlowChartData;
import gov.nih.nlm.wiser.common.dataAccess.data.FlowDecision;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage the object-relational mapping of flow charts and decisions
 * 
 */
public class FlowChartDAO extends AbstractDAO<FlowAnswer>{

	private static final String TABLES_FLOW_ANSWER = "flow_answer";
	
	private static final String COL_DEST_DECISION_ID = "dest_decision_id";
	
	private static final String COL_DESCRIPTION = "description";
	
	private static final String COL_HISTORY_DESC = "history_desc";
	
	private static final String COL_HISTORY_NOHTML_DESC = "history_nohtml_desc";
	
	private static final String COL_TITLE = "title";
	
	private static final String COL_PREVIEW_IMAGE = "preview_image";
	
	private static final String COL_START_DECISION_ID = "start_decision_id";
	
	/**
	 * Only the answer columns; flow_chart and flow_decision are queried with their own column
	 * lists in the methods below.
	 */
	private static final String[] COLUMNS = new String[] {
		COL_DESCRIPTION, COL_DEST_DECISION_ID
	};
	
	/**
	 * Fetch a flow chart by tag
	 * @param tag the tag to get
	 * @return FlowChartData
	 */
	public FlowChartData FindFlowChart(String tag) {
		FlowChartData toReturn = null;

		Cursor c = null;
		try {
			UtilityQueryBuilder qb = new UtilityQueryBuilder("flow_chart", new String[] {COL_TITLE, COL_DESCRIPTION, COL_START_DECISION_ID, COL_PREVIEW_IMAGE});
			qb.addParameter("tag", tag);
			c = qb.query(DatabaseHelper.getInstance().GetConnection());
			// Only the first matching row is used when several share a tag.
			if(c.moveToNext()) {
				toReturn = new FlowChartData(
						tag, c.getString(c.getColumnIndex(COL_TITLE)),
						c.getString(c.getColumnIndex(COL_DESCRIPTION)),
						FindDecision(c.getInt(c.getColumnIndex(COL_START_DECISION_ID))),
						c.getBlob(c.getColumnIndex(COL_PREVIEW_IMAGE))
						);
			}
		} catch(Exception e) {
			Log.e(getClass().getName(), e.toString());
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Fetch a flow decision by id
	 * @param id the id
	 * @return FlowDecision
	 */
	public FlowDecision FindDecision(int id) {
		FlowDecision toReturn = null;
		
		Cursor c = null;
		try {
			// Returns null when the id has no row or any error occurs, so callers must handle a
			// missing decision.
			UtilityQueryBuilder qb = new UtilityQueryBuilder("flow_decision", new String[] {COL_DESCRIPTION, COL_HISTORY_DESC, COL_HISTORY_NOHTML_DESC});
			qb.addParameter("flow_decision_id", id);
			c = qb.query(DatabaseHelper.getInstance().GetConnection());
			if(c.moveToNext()) {
				toReturn = new FlowDecision(
						id,
						c.getString(c.getColumnIndex(COL_DESCRIPTION)),
						c.getString(c.getColumnIndex(COL_HISTORY_DESC)),
						c.getString(c.getColumnIndex(COL_HISTORY_NOHTML_DESC)),
						FindAnswers(id)
						);
			}
		} catch(Exception e) {
			Log.e(getClass().getName(), e.toString());
		} finally {
			if(c != null) {
				c.close();
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Find FlowDecision answers
	 * @param id the decisions id
	 * @return List<FlowAnswer>
	 * @throws DataAccessException
	 */
	public List<FlowAnswer> FindAnswers(int id) throws DataAccessException {
		List<FlowAnswer> toReturn = new ArrayList<FlowAnswer>();
		
		// Answers come back in display_order; an unknown decision id gives an empty list.
		UtilityQueryBuilder qb = new UtilityQueryBuilder("flow_answer", COLUMNS, "source_decision_id = ?",
				new String[] {String.valueOf(id)}, null, null, "display_order");
		toReturn = find(qb);
		
		return toReturn;
	}
	
	/**
	 * Get this object's columns
	 * @return String[] of columns
	 */
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}
	
	/**
	 * Given a cursor, return an object wrapped by this cursor
	 * @param c cursor pointing to a row to be wrapped
	 * @return FlowAnswer object wrapped in the cursor
	 */
	@Override
	protected FlowAnswer cursorToObject(Cursor c) {
		FlowAnswer fa = new FlowAnswer(
				c.getString(c.getColumnIndex(COL_DESCRIPTION)), 
				c.getInt(c.getColumnIndex(COL_DEST_DECISION_ID)));
		return fa;
	}

	/**
	 * Get this object's full PK name
	 * N/A for answers
	 * @return String PK name from DB
	 */
	@Override
	protected String getPkName() {
		// Not required
		return null;
	}

	/**
	 * Get this object's table name
	 * @return String table name
	 */
	@Override
	protected String getTableName() {
		return TABLES_FLOW_ANSWER;
	}
}
