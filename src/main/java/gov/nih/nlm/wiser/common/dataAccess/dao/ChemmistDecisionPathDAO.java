/*
 * Loads the decision paths that lead out of one question and turns the flat rows of an outer join
 * into ChemmistDecisionPath objects. Each row is read into a ShortenedDecisionPath that holds only
 * ids. findByQuestionId then walks the rows, which are sorted by path id and then by the answer's
 * question id. It gathers consecutive answers that share a question into one TestableOr, closes a
 * path whenever the path id changes, and closes one last path after the loop.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistAnswer;
import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistDecisionPath;
import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistQuestion;
import gov.nih.nlm.wiser.common.dataAccess.data.TestableOr;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChemmistDecisionPathDAO extends AbstractDAO<ChemmistDecisionPathDAO.ShortenedDecisionPath> {

	private static final String COL_ID = "chemmist_decision_path_id";
	private static final String COL_QUESTION_ID = "chemmist_question_id";
	private static final String COL_CHEMMIST_ANSWER_ID = "chemmist_answer_id";
	private static final String COL_NEXT_QUESTION_ID = "next_question_id";
	
	/**
	 * Each table name carries its alias (dp, ca, a) so that TABLES can serve as the FROM clause,
	 * and the alias constants qualify each column name.
	 */
	private static final String TABLE_CHEMMIST_DECISION_PATH = "chemmist_decision_path dp";
	private static final String TABLE_CHEMMIST_DECISION_PATH_ALIAS = "dp.";
	private static final String TABLE_CHEMMIST_CONSTRAINT_ANSWER = "chemmist_constraint_answer ca";
	private static final String TABLE_CHEMMIST_CONSTRAINT_ANSWER_ALIAS = "ca.";
	private static final String TABLE_CHEMMIST_ANSWER = "chemmist_answer a";
	private static final String TABLE_CHEMMIST_ANSWER_ALIAS = "a.";
	
	/**
	 * Positions here must match the *_COL_INDEX constants, because cursorToObject reads each value
	 * by position.
	 */
	private static final String [] COLUMNS = {
		TABLE_CHEMMIST_DECISION_PATH_ALIAS + COL_ID,
		TABLE_CHEMMIST_DECISION_PATH_ALIAS + COL_NEXT_QUESTION_ID,
		TABLE_CHEMMIST_CONSTRAINT_ANSWER_ALIAS + COL_CHEMMIST_ANSWER_ID,
		TABLE_CHEMMIST_ANSWER_ALIAS + COL_QUESTION_ID
	};
	private static final int ID_COL_INDEX = 0;
	private static final int NEXT_QUESTION_ID_COL_INDEX = 1;
	private static final int CHEMMIST_ANSWER_ID_COL_INDEX = 2;
	private static final int CHEMMIST_QUESTION_ID_COL_INDEX = 3;
	
	/**
	 * The outer joins keep a path that has no constraint answers, which still yields one row with
	 * empty answer columns. A path with constraint answers yields one row per answer, and each of
	 * those rows repeats the path id and next question id.
	 */
	private static final String TABLES =  
			TABLE_CHEMMIST_DECISION_PATH + " LEFT OUTER JOIN " + TABLE_CHEMMIST_CONSTRAINT_ANSWER
			+ " ON " + TABLE_CHEMMIST_DECISION_PATH_ALIAS + COL_ID
			+ " = " + TABLE_CHEMMIST_CONSTRAINT_ANSWER_ALIAS + COL_ID
			+ " LEFT OUTER JOIN " + TABLE_CHEMMIST_ANSWER
			+ " ON " + TABLE_CHEMMIST_CONSTRAINT_ANSWER_ALIAS + COL_CHEMMIST_ANSWER_ID
			+ " = " + TABLE_CHEMMIST_ANSWER_ALIAS + COL_CHEMMIST_ANSWER_ID;

	/**
	 * Returns decision path(s) for the given question id
	 */
	public List<ChemmistDecisionPath> findByQuestionId(int questionId) throws DataAccessException {

		UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());
		builder.addParameter(TABLE_CHEMMIST_DECISION_PATH_ALIAS + "question_id", questionId);
		// The grouping below depends on this order: all rows of one path sit together, and within
		// a path the answers to one question sit together.
		builder.setSortOrder(TABLE_CHEMMIST_DECISION_PATH_ALIAS + COL_ID
				+ ", " + TABLE_CHEMMIST_ANSWER_ALIAS + COL_QUESTION_ID);
		 List<ShortenedDecisionPath> results = find(builder);
		 
		 System.out.println(results);
		 
		 // Now sort them all out
		 int dbId = -1;
		 Set<ChemmistAnswer> answersForSet = new HashSet<ChemmistAnswer>();
		 List<TestableOr> answers = new ArrayList<TestableOr>();
		 List<ChemmistDecisionPath> decisionPaths = new ArrayList<ChemmistDecisionPath>();
		 int nextQId = -1;
		 int ansQId = -1;
		 
		 // Example with rows of (path, next, answer, answer question) 5,9,11,2 / 5,9,12,2 /
		 // 5,9,20,3 / 6,4,0,0: the result is path 5 leading to question 9 with groups {11,12} and
		 // {20}, then path 6 leading to question 4 with no groups.
		 for (ShortenedDecisionPath sdp : results) {
			 // If we've hit a new decision path, then wrap up the old one
			 if (sdp.getDbId() != dbId && dbId != -1) {
				 if (answersForSet.size() > 0) {
					 answers.add(new TestableOr(answersForSet));
				 }
				 decisionPaths.add(new ChemmistDecisionPath(dbId, 
						 ChemmistQuestion.findById(questionId), ChemmistQuestion.findById(nextQId), answers));				 
				 answers = new ArrayList<TestableOr>();
				 answersForSet = new HashSet<ChemmistAnswer>();
				 // Reset so that the first row of the new path starts a fresh answer group.
				 ansQId = -1;
			 }
			 
			 // Which question each answer group leads to might be different - whatever - we are ok
			 nextQId = sdp.getNextQuestionId();
			 
			 // If we've hit a new group in this path, then wrap up the old one
			 if (sdp.getAnswerQuestionId() != ansQId) {
				 if (answersForSet.size() > 0) {
					 answers.add(new TestableOr(answersForSet));
					 answersForSet = new HashSet<ChemmistAnswer>();
				 }
			 }
			 
			 // If we have some answer data, then lets set the answer for this path
			 if (sdp.getAnswerId() > 0) {
				 answersForSet.add(ChemmistAnswer.findById(sdp.getAnswerId()) );
			 }
	 
			 ansQId = sdp.getAnswerQuestionId();
			 dbId = sdp.getDbId();
		 }
		 // Set one for the end
		 if (nextQId > 0) {
			 if (answersForSet.size() > 0) {
				 answers.add(new TestableOr(answersForSet));
			 }
			 decisionPaths.add(new ChemmistDecisionPath(dbId, ChemmistQuestion.findById(questionId),
					 ChemmistQuestion.findById(nextQId), answers));
		 }
		 
		 for (ChemmistDecisionPath cdp : decisionPaths) {
			 System.out.println(cdp);
		 }
		 
		return decisionPaths;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	protected ChemmistDecisionPathDAO.ShortenedDecisionPath cursorToObject(Cursor cursor) {
		return new ShortenedDecisionPath(cursor.getInt(ID_COL_INDEX), cursor.getInt(NEXT_QUESTION_ID_COL_INDEX),
				cursor.getInt(CHEMMIST_ANSWER_ID_COL_INDEX), cursor.getInt(CHEMMIST_QUESTION_ID_COL_INDEX));
	}

	@Override
	protected String getPkName() {
		// Returns the bare column name, without the dp. alias that COLUMNS uses.
		return COL_ID;
	}

	@Override
	protected String getTableName() {
		return TABLES;
	}
	
	/*
	 * Returns something more reasonable than the full answer, until we need the answer, then we know enough to look it up
	 */
	protected class ShortenedDecisionPath {
		
		/**
		 * These fields hold the four ids of one joined row in COLUMNS order: path id, next
		 * question id, constraint answer id and the answer's own question id.
		 */
		private int mDbId;
		private int mNextQuestionId;
		private int mAnswerId;
		private int mAnswerQuestionId;
		
		ShortenedDecisionPath(int dbId, int nextQuestionId, int answerId, int answerQuestionId) {
			mDbId = dbId;
			mNextQuestionId = nextQuestionId;
			mAnswerId = answerId;
			mAnswerQuestionId = answerQuestionId;
		}
		
		public int getDbId() { return mDbId; }
		public int getNextQuestionId() { return mNextQuestionId; }
		public int getAnswerId() { return mAnswerId; }
		public int getAnswerQuestionId() { return mAnswerQuestionId; }
		
		@Override
		public String toString() { return "[" + getDbId() + ", " + getNextQuestionId() + ", "
				+ getAnswerId() + ", " + getAnswerQuestionId() + "]"; }
	}
}
