/*
 * Maps each row of the chemmist_sectorX_breakpoint table to a ChemmistSectorXBreak holding its id,
 * an integer high value and a decimal multiplier; AbstractDAO does the rest of the loading.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistSectorXBreak;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;

public class ChemmistSectorXBreakDAO extends AbstractDAO<ChemmistSectorXBreak> {

	private static final String COL_ID = "chemmist_sectorX_breakpoint_id";
	private static final String COL_HIGH = "high";
	private static final String COL_MULTIPLIER = "multiplier";
	
	private static final String TABLE_CHEMMIST_SECTORX_BREAKPOINT = "chemmist_sectorX_breakpoint sxb";
	private static final String TABLE_CHEMMIST_SECTORX_BREAKPOINT_ALIAS = "sxb.";

	
	private static final String [] COLUMNS = {
		TABLE_CHEMMIST_SECTORX_BREAKPOINT_ALIAS + COL_ID,
		TABLE_CHEMMIST_SECTORX_BREAKPOINT_ALIAS + COL_HIGH,
		TABLE_CHEMMIST_SECTORX_BREAKPOINT_ALIAS + COL_MULTIPLIER
	};
	private static final int ID_COL_INDEX = 0;
	private static final int HIGH_COL_INDEX = 1;
	private static final int MULTIPLIER_COL_INDEX = 2;

	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistSectorXBreak cursorToObject(Cursor cursor) {
		// Values are read by position, so the ID, HIGH and MULTIPLIER constants must stay equal to
		// each column's place in COLUMNS.
		return new ChemmistSectorXBreak(cursor.getInt(ID_COL_INDEX), cursor.getInt(HIGH_COL_INDEX), cursor.getDouble(MULTIPLIER_COL_INDEX));
	}

	@Override
	protected String getPkName() {
		return COL_ID;
	}
	
	@Override
	protected String getTableName() {
		return TABLE_CHEMMIST_SECTORX_BREAKPOINT;
	}
}
