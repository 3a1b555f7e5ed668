/*
 * Maps rows of the chemmist_question table to ChemmistQuestion objects and offers two counts over
 * them. Each count loads the matching rows and takes the list size, so it costs a full query plus
 * one object per row.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistCriteriaType;
import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistQuestion;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

public class ChemmistQuestionDAO extends AbstractDAO<ChemmistQuestion> {

	private static final String COL_ID = "chemmist_question_id";
	private static final String COL_TITLE = "title";
	private static final String COL_DESC = "description";
	private static final String COL_HELP_TIP = "help_tip";
	private static final String COL_CRITERIA_TYPE_ID = "chemmist_criteria_type_id";
	
	private static final String TABLE_CHEMMIST_QUESTION = "chemmist_question q";
	private static final String TABLE_CHEMMIST_QUESTION_ALIAS = "q.";
	
	private static final String [] COLUMNS = {
		TABLE_CHEMMIST_QUESTION_ALIAS + COL_ID,
		TABLE_CHEMMIST_QUESTION_ALIAS + COL_TITLE,
		TABLE_CHEMMIST_QUESTION_ALIAS + COL_DESC,
		TABLE_CHEMMIST_QUESTION_ALIAS + COL_HELP_TIP,
		TABLE_CHEMMIST_QUESTION_ALIAS + COL_CRITERIA_TYPE_ID
	};
	private static final int ID_COL_INDEX = 0;
	private static final int TITLE_COL_INDEX = 1;
	private static final int DESC_COL_INDEX = 2;
	private static final int HELP_TIP_COL_INDEX = 3;
	private static final int CRITERIA_TYPE_ID_COL_INDEX = 4;
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistQuestion cursorToObject(Cursor cursor) {
		// The stored criteria type id is used as an ordinal of ChemmistCriteriaType, so it must
		// lie between 0 and the number of constants minus one; an id of 0, for example, yields
		// values()[0]. Any other value throws ArrayIndexOutOfBoundsException.
		ChemmistCriteriaType ctype = ChemmistCriteriaType.values()[cursor.getInt(CRITERIA_TYPE_ID_COL_INDEX)];
		return new ChemmistQuestion(cursor.getInt(ID_COL_INDEX), cursor.getString(TITLE_COL_INDEX),
				cursor.getString(DESC_COL_INDEX), cursor.getString(HELP_TIP_COL_INDEX), ctype);
	}
	
	public int count() throws DataAccessException {
		return findAll().size();
	}
	
	/**
	 * Returns the number of questions that refer to a sign (criteria type 0)
	 * @throws DataAccessException 
	 */
	public int countSigns() throws DataAccessException {
		UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());
		// Type 0 is matched against the raw value stored in the table, which cursorToObject turns
		// into ChemmistCriteriaType.values()[0].
		builder.addParameter(TABLE_CHEMMIST_QUESTION_ALIAS + COL_CRITERIA_TYPE_ID, 0);
		return find(builder).size();
	}

	@Override
	protected String getPkName() {
		return COL_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_CHEMMIST_QUESTION;
	}
}
