/*
 * Maps each row of the chemmist_rule table to a ChemmistRule made of a description, a syndrome id
 * and eight integer columns. The class gives AbstractDAO only the table, the columns, the primary
 * key and the row conversion.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistRule;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;

public class ChemmistRuleDAO extends AbstractDAO {

	private static final String COL_ID = "chemmist_rule_id";
	private static final String COL_DESC = "description";
	private static final String COL_CHEMMIST_SYNDROME_ID = "chemmist_syndrome_id";
	private static final String COL_IRRITANT_GAS = "irritant_gas";
	private static final String COL_SOLVENT = "solvent";
	private static final String COL_PESTICIDE = "pesticide";
	private static final String COL_KNOCKDOWN = "knockdown";
	private static final String COL_OPIOID = "opioid";
	private static final String COL_ANTICHOLINERGIC = "anticholinergic";
	private static final String COL_CONVULSANT = "convulsant";
	private static final String COL_SECTORX = "sectorX";
	
	private static final String TABLE_CHEMMIST_RULE = "chemmist_rule r";
	private static final String TABLE_CHEMMIST_RULE_ALIAS = "r.";
	
	/**
	 * Positions here must match the *_COL_INDEX constants, which cursorToObject reads by.
	 */
	private static final String [] COLUMNS = {
		TABLE_CHEMMIST_RULE_ALIAS + COL_ID,
		TABLE_CHEMMIST_RULE_ALIAS + COL_DESC,
		TABLE_CHEMMIST_RULE_ALIAS + COL_CHEMMIST_SYNDROME_ID,
		TABLE_CHEMMIST_RULE_ALIAS + COL_IRRITANT_GAS,
		TABLE_CHEMMIST_RULE_ALIAS + COL_SOLVENT,
		TABLE_CHEMMIST_RULE_ALIAS + COL_PESTICIDE,
		TABLE_CHEMMIST_RULE_ALIAS + COL_KNOCKDOWN,
		TABLE_CHEMMIST_RULE_ALIAS + COL_OPIOID,
		TABLE_CHEMMIST_RULE_ALIAS + COL_ANTICHOLINERGIC,
		TABLE_CHEMMIST_RULE_ALIAS + COL_CONVULSANT,
		TABLE_CHEMMIST_RULE_ALIAS + COL_SECTORX
	};
	private static final int ID_COL_INDEX = 0;
	private static final int DESC_COL_INDEX = 1;
	private static final int CHEMMIST_SYNDROME_ID_COL_INDEX = 2;
	private static final int IRRITANT_GAS_COL_INDEX = 3;
	private static final int SOLVENT_COL_INDEX = 4;
	private static final int PESTICIDE_COL_INDEX = 5;
	private static final int KNOCKDOWN_COL_INDEX = 6;
	private static final int OPIOID_COL_INDEX = 7;
	private static final int ANTICHOLINERGIC_COL_INDEX = 8;
	private static final int CONVULSANT_COL_INDEX = 9;
	private static final int SECTORX_COL_INDEX = 10;
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistRule cursorToObject(Cursor cursor) {
		// Arguments follow the constructor's order, not the column order: knockdown, pesticide,
		// solvent and irritant gas arrive in the reverse of their column positions. Each value is
		// fetched by its index constant, so reordering COLUMNS needs only the constants changed.
		// Swapping arguments here would pass values to the wrong parameters without any error,
		// since all of them are ints.
		return new ChemmistRule(cursor.getInt(ID_COL_INDEX), cursor.getString(DESC_COL_INDEX),
				cursor.getInt(CHEMMIST_SYNDROME_ID_COL_INDEX),
				cursor.getInt(KNOCKDOWN_COL_INDEX), cursor.getInt(PESTICIDE_COL_INDEX),
				cursor.getInt(SOLVENT_COL_INDEX), cursor.getInt(IRRITANT_GAS_COL_INDEX),
				cursor.getInt(OPIOID_COL_INDEX), cursor.getInt(ANTICHOLINERGIC_COL_INDEX),
				cursor.getInt(CONVULSANT_COL_INDEX), cursor.getInt(SECTORX_COL_INDEX));
	}

	@Override
	protected String getPkName() {
		return COL_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_CHEMMIST_RULE;
	}
}
