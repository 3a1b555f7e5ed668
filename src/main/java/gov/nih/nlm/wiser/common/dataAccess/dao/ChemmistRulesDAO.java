/*
 * Builds ChemmistRules objects from the chemmist_rules table, each holding a syndrome, five
 * confidence values and a list of question/answer pairs. Columns are found by name through
 * getColumnIndex, so the order of COLUMNS does not matter, but every name in it must match a real
 * column. For each row, cursorToObject runs a separate query per question id through
 * findQuestionByID to turn ids into question text, so one rule costs up to five extra queries.
 * getInstance hands out one shared instance.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistRules;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.ArrayList;

public class ChemmistRulesDAO extends AbstractDAO<ChemmistRules> {

	private static final String COL_SYNDROME = "syndrome";
	private static final String COL_CHEMMIST_RULES_ID = "chemmist_rules_id";
	private static final String COL_QUESTION1 = "question1";
	private static final String COL_ANSWER1 = "answer1";
	private static final String COL_QUESTION2 = "question2";
	private static final String COL_ANSWER2 = "answer2";
	private static final String COL_QUESTION3 = "question3";
	private static final String COL_ANSWER3 = "answer3";
	private static final String COL_QUESTION4 = "question4";
	private static final String COL_ANSWER4 = "answer4";
	private static final String COL_QUESTION5 = "question5";
	private static final String COL_ANSWER5 = "answer5";
	private static final String COL_IRRITANTGAS = "irritantgas";
	private static final String COL_SOLVENT = "solvent";
	private static final String COL_PESTICIDE = "pesticide";
	private static final String COL_KNOCKDOWN = "knockdown";
	private static final String COL_OTHERS = "others";
	private static final String COL_QUESTION = "question";

	private static final String TABLE_CHEMMIST_RULES = "chemmist_rules cr";
	
	/**
	 * The names are unqualified, matching the bare names that cursorToObject passes to
	 * getColumnIndex.
	 */
	private static final String [] COLUMNS = {
		COL_CHEMMIST_RULES_ID,
		COL_QUESTION1,
		COL_ANSWER1,
		COL_QUESTION2,
		COL_ANSWER2,
		COL_QUESTION3,
		COL_ANSWER3,
		COL_QUESTION4,
		COL_ANSWER4,
		COL_QUESTION5,
		COL_ANSWER5,
		COL_SYNDROME,
		COL_IRRITANTGAS,
		COL_SOLVENT,
		COL_PESTICIDE,
		COL_KNOCKDOWN,
		COL_OTHERS
	};
	
	/**
	 * Set on the first getInstance call and returned by every later call.
	 */
	private static ChemmistRulesDAO sInstance = null;
	
	/**
	 * Returns the shared ChemmistRulesDAO object, creating it on first use.
	 * @return ChemmistRulesDAO
	 */
	public static ChemmistRulesDAO getInstance(){
		if(sInstance==null){
			sInstance = new ChemmistRulesDAO();
		}
		
		return sInstance;
	}
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistRules cursorToObject(Cursor cursor) {
		ChemmistRules clsChemmistRules = new ChemmistRules();
		clsChemmistRules.setSyndrome(cursor.getString(cursor.getColumnIndex(COL_SYNDROME)));
		clsChemmistRules.setRuleId(cursor.getInt(cursor.getColumnIndex(COL_CHEMMIST_RULES_ID)));
		clsChemmistRules.setConfidenceIrritantgas(cursor.getDouble(cursor.getColumnIndex(COL_IRRITANTGAS)));
		clsChemmistRules.setConfidenceSolvent(cursor.getDouble(cursor.getColumnIndex(COL_SOLVENT)));
		clsChemmistRules.setConfidencePesticide(cursor.getDouble(cursor.getColumnIndex(COL_PESTICIDE)));
		clsChemmistRules.setConfidenceKnockdown(cursor.getDouble(cursor.getColumnIndex(COL_KNOCKDOWN)));
		clsChemmistRules.setConfidenceOthers(cursor.getDouble(cursor.getColumnIndex(COL_OTHERS)));
		
		// The two lists are filled in step, so the answer at index i belongs to the question at
		// index i.
		ArrayList<String> listAnswer = new ArrayList<String>();
		ArrayList<String> listQuestion = new ArrayList<String>();
		
		// The first pair is always taken, whatever its question id; only pairs two to five are
		// checked against the end marker.
		String strAnswer = cursor.getString(cursor.getColumnIndex(COL_ANSWER1));
		int intQuestionId = cursor.getInt(cursor.getColumnIndex(COL_QUESTION1));
		
		listAnswer.add(strAnswer);
		listQuestion.add(findQuestionByID(intQuestionId));
		intQuestionId = cursor.getInt(cursor.getColumnIndex(COL_QUESTION2));
		
		// A question id of 1 ends the list of question/answer pairs
		if(intQuestionId!=1){
			listQuestion.add(findQuestionByID(intQuestionId));
			listAnswer.add(cursor.getString(cursor.getColumnIndex(COL_ANSWER2)));
			intQuestionId = cursor.getInt(cursor.getColumnIndex(COL_QUESTION3));
			
			if(intQuestionId!=1){
				listQuestion.add(findQuestionByID(intQuestionId));
				listAnswer.add(cursor.getString(cursor.getColumnIndex(COL_ANSWER3)));
				intQuestionId = cursor.getInt(cursor.getColumnIndex(COL_QUESTION4));
				
				if(intQuestionId!=1){
					listQuestion.add(findQuestionByID(intQuestionId));
					listAnswer.add(cursor.getString(cursor.getColumnIndex(COL_ANSWER4)));
					intQuestionId = cursor.getInt(cursor.getColumnIndex(COL_QUESTION5));
					
					if(intQuestionId!=1){
						listQuestion.add(findQuestionByID(intQuestionId));
						listAnswer.add(cursor.getString(cursor.getColumnIndex(COL_ANSWER5)));
					}
				}
			}
		}
		
		clsChemmistRules.setAnswerList(listAnswer);
		clsChemmistRules.setQuestionList(listQuestion);
		
		return clsChemmistRules;
	}
	
	/**
	 * Select question text for given id 
	 * @param id
	 */
	private String findQuestionByID(int id){
		// Stays null when no question has this id or the query fails, so the question list can
		// hold null entries.
		String strQuestion = null;
		Cursor cursor = null;

		try {
			
			String[] columns = { COL_QUESTION };
			
			UtilityQueryBuilder builder = new UtilityQueryBuilder("chemmist_question", columns);
			builder.addParameter("chemmist_question_id", id);
			// Queries the chemmist_question table directly and reads only its question column.
			cursor = builder.query(DatabaseHelper.getInstance().GetConnection());

			if (cursor.moveToNext()) {
				strQuestion = cursor.getString(cursor.getColumnIndex(COL_QUESTION));
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), e.toString());
		} finally {
			// Closing in finally releases the cursor on both the normal path and the failing path;
			// the cursor is still null only if the failure came before the query returned.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return strQuestion;
	}

	@Override
	protected String getPkName() {
		return COL_CHEMMIST_RULES_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_CHEMMIST_RULES;
	}
}
