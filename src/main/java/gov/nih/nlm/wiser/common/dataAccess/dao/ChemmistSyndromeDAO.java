/*
 * Loads ChemmistSyndrome rows, and findAll returns them ordered by their display order. Row
 * conversion reads values by position through the index constants, with display_order placed last
 * in COLUMNS.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistSyndrome;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class ChemmistSyndromeDAO extends AbstractDAO<ChemmistSyndrome> {

	private static final String COL_ID = "chemmist_syndrome_id";
	private static final String COL_TITLE = "title";
	private static final String COL_ORDER = "display_order";
	private static final String COL_HELP_TIP = "help_tip";
	private static final String COL_REFERENCE_DOC = "reference_doc";
	
	private static final String TABLE_CHEMMIST_SYNDROME = "chemmist_syndrome s";
	private static final String TABLE_CHEMMIST_SYNDROME_ALIAS = "s.";
	
	/**
	 * display_order sits last here even though it is declared second among the column names.
	 * ORDER_COL_INDEX must keep pointing at it, because both cursorToObject and findAll rely on
	 * it.
	 */
	private static final String [] COLUMNS = {
		TABLE_CHEMMIST_SYNDROME_ALIAS + COL_ID,
		TABLE_CHEMMIST_SYNDROME_ALIAS + COL_TITLE,
		TABLE_CHEMMIST_SYNDROME_ALIAS + COL_HELP_TIP,
		TABLE_CHEMMIST_SYNDROME_ALIAS + COL_REFERENCE_DOC,
		TABLE_CHEMMIST_SYNDROME_ALIAS + COL_ORDER
	};
	private static final int ID_COL_INDEX = 0;
	private static final int TITLE_COL_INDEX = 1;
	private static final int HELP_TIP_COL_INDEX = 2;
	private static final int REFERENCE_DOC_COL_INDEX = 3;
	private static final int ORDER_COL_INDEX = 4;

	
	@Override
	public List<ChemmistSyndrome> findAll() throws DataAccessException {
		UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());
		// Sorts by COLUMNS[ORDER_COL_INDEX], which is s.display_order, so the sort column follows
		// the index constant rather than a separate string.
		builder.setSortOrder(getColumnNames()[ORDER_COL_INDEX]);
		return find(builder);
	}
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistSyndrome cursorToObject(Cursor cursor) {
		// The last argument is the display order itself, read as an int.
		return new ChemmistSyndrome(cursor.getInt(ID_COL_INDEX), cursor.getString(TITLE_COL_INDEX),
				cursor.getString(HELP_TIP_COL_INDEX), cursor.getString(REFERENCE_DOC_COL_INDEX),
				cursor.getInt(ORDER_COL_INDEX));
	}

	@Override
	protected String getPkName() {
		return COL_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_CHEMMIST_SYNDROME;
	}
}
