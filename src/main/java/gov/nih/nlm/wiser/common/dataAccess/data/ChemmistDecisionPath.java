/*
 * Links a question to the question that follows it and carries a list of TestableOr validity
 * tests, with all four values fixed at construction. Chemmist.nextQuestion reads getNextQuestion
 * from the first path of an answer. Equality and hashing use only the database id.
 * findByQuestionId wraps ChemmistDecisionPathDAO and returns null when it throws.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistDecisionPathDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ChemmistDecisionPath {

    private final int mDbId;
    private final ChemmistQuestion mQuestion;
    private final ChemmistQuestion mNextQuestion;
    /**
     * Stored by reference and returned as-is by getValidityTests.
     */
    private final List<TestableOr> mValidityTests;

    public ChemmistDecisionPath(int dbId, ChemmistQuestion question,
            ChemmistQuestion nextQuestion, List<TestableOr> validityTests) {
        super();
        mDbId = dbId;
        mQuestion = question;
        mNextQuestion = nextQuestion;
        mValidityTests = validityTests;
    }

    public int getDbId() {
        return mDbId;
    }

    public ChemmistQuestion getQuestion() {
        return mQuestion;
    }

    public ChemmistQuestion getNextQuestion() {
        return mNextQuestion;
    }

    public List<TestableOr> getValidityTests() {
        return mValidityTests;
    }

    /**
     * Two paths are equal when their database ids match, whatever their questions are.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if ((obj != null) && (obj instanceof ChemmistDecisionPath)) {
            ChemmistDecisionPath dp = (ChemmistDecisionPath) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.getDbId(), dp.getDbId());
            result = builder.isEquals();
        }
        return result;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.getDbId());
        return builder.toHashCode();
    }

    /**
     * Returns null when the DAO throws. Chemmist.nextQuestion treats null and an empty list the
     * same way, as having no next question.
     */
    public static List<ChemmistDecisionPath> findByQuestionId(int questionId) {
        List<ChemmistDecisionPath> result = null;
        try {
            result = (new ChemmistDecisionPathDAO()).findByQuestionId(questionId);
        } catch(DataAccessException e) {
            Log.e("Chemmist Decision Path", "Cannot retrieve decision path ", e);
        }
        return result;
    }
    
    /**
     * Questions print through ChemmistQuestion.toString, which gives their titles, for example
     * "12: Path From X to Y". A null question prints as "null".
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(mDbId);
        buf.append(": Path From ");
        buf.append(mQuestion);
        buf.append(" to ");
        buf.append(mNextQuestion);
        return buf.toString();
    }

    
}
