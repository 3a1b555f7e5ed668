/*
 * Maps chemmist_answer rows to ChemmistAnswer objects, reading id, answer text, display order and
 * question id by position. findByQuestionId lists the answers of one question; findByRuleId joins
 * through chemmist_rule_answer and returns the answers linked to a rule as a set. The table
 * constant includes the alias a, so the "a."-qualified columns resolve in both queries.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.ChemmistAnswer;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChemmistAnswerDAO extends AbstractDAO<ChemmistAnswer>{

    /**
     * The order here fixes positions 0 to 3, read through the index constants below.
     */
    private static final String[] COLUMNS = new String[] {
            ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER_ALIAS + ChemmistAnswerDAO.COL_ID,
            ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER_ALIAS + ChemmistAnswerDAO.COL_DESC,
            ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER_ALIAS + ChemmistAnswerDAO.COL_ORDER,
            ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER_ALIAS + ChemmistAnswerDAO.COL_QUESTION_ID };

    private static final int ID_COL_INDEX = 0;
    private static final int DESC_COL_INDEX = 1;
    private static final int ORDER_COL_INDEX = 2;
    private static final int QUESTION_ID_COL_INDEX = 3;

    private static final String COL_ID = "chemmist_answer_id";
    private static final String COL_DESC = "answer_text";
    private static final String COL_ORDER = "display_order";
    private static final String COL_QUESTION_ID = "chemmist_question_id";

    /**
     * The alias is part of the table string, and findByRuleId appends its join directly after it.
     */
    private static final String TABLE_CHEMMIST_ANSWER = "chemmist_answer a";
    private static final String TABLE_CHEMMIST_ANSWER_ALIAS = "a" + ".";

    @Override
    protected String getTableName() {
        return ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER;
    }

    @Override
    protected String[] getColumnNames() {
        return ChemmistAnswerDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return ChemmistAnswerDAO.COL_ID;
    }

    @Override
    protected ChemmistAnswer cursorToObject(final Cursor cursor) {
        // The display order is stored on the object; no query here sorts by it.
        final ChemmistAnswer chemAnswer = new ChemmistAnswer(cursor
                .getInt(ChemmistAnswerDAO.ID_COL_INDEX), cursor
                .getString(ChemmistAnswerDAO.DESC_COL_INDEX), cursor
                .getInt(ChemmistAnswerDAO.ORDER_COL_INDEX), cursor
                .getInt(ChemmistAnswerDAO.QUESTION_ID_COL_INDEX));
        return chemAnswer;
    }

    public List<ChemmistAnswer> findByQuestionId(int chemQuestionId)
            throws DataAccessException {
        UtilityQueryBuilder qb = new UtilityQueryBuilder(this.getTableName(),
                this.getColumnNames());
        // Adds the question id as a query parameter; with no order-by, the list order is not set
        // by this query.
        qb.addParameter(ChemmistAnswerDAO.COL_QUESTION_ID, chemQuestionId);

        return this.find(qb);

    }

    public Set<ChemmistAnswer> findByRuleId(int chemRuleId)
            throws DataAccessException {

        final String[] columns = this.getColumnNames();
        // Builds "chemmist_answer a INNER JOIN chemmist_rule_answer rule_ans ON
        // a.chemmist_answer_id = rule_ans.chemmist_answer_id".
        final StringBuilder tables = new StringBuilder();
        tables.append(ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER);
        tables.append(" INNER JOIN ");
        tables.append("chemmist_rule_answer rule_ans");
        tables.append(" ON ");
        tables.append(ChemmistAnswerDAO.TABLE_CHEMMIST_ANSWER_ALIAS);
        tables.append(ChemmistAnswerDAO.COL_ID);
        tables.append(" = ");
        tables.append("rule_ans.");
        tables.append(ChemmistAnswerDAO.COL_ID);

        // create the query builder
        final UtilityQueryBuilder qb = new UtilityQueryBuilder(tables.toString(),
                columns);
        // Qualified with rule_ans so the rule id resolves to the join table.
        qb.addParameter("rule_ans.chemmist_rule_id", chemRuleId);

        // The HashSet drops answers that are equal under ChemmistAnswer's equals and hashCode, and
        // it does not keep the query's row order.
        return new HashSet<>(this.find(qb));
    }
}
