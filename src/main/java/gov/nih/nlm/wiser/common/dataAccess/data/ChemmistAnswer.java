/*
 * Represents one answer choice of a question, identified by its database id and ranked by its
 * order field. The owning question and the decision paths are loaded on the first getter call and
 * cached. The static finders wrap ChemmistAnswerDAO and return null when it throws. Equality and
 * hashing use only the id, while compareTo uses only the order, so two answers with the same order
 * compare as 0 without being equal. A static initializer loads the answer with id
 * UNCONSCIOUS_ANSWER_ID, so the first use of the class calls the DAO.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistAnswerDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ChemmistAnswer implements Comparable<ChemmistAnswer> {
    private static final int UNCONSCIOUS_ANSWER_ID = 101;
    
    private final int mDbId;
    private final String mDesc;
    private final int mOrder;
    private final int mQuestionId;
    private ChemmistQuestion question;
    private List<ChemmistDecisionPath> decisions;

    /**
     * Set once in the static block by findById. If the lookup fails then, it stays null for the
     * life of the class.
     */
    private static final ChemmistAnswer unconsciousAnswer;
    
    static {
        unconsciousAnswer = findById(UNCONSCIOUS_ANSWER_ID);
    }
    
    public ChemmistAnswer(int dbId, String desc, int order, int questionId) {
        super();
        mDbId = dbId;
        mDesc = desc;
        mOrder = order;
        mQuestionId = questionId;
    }


    public int getDbId() {
        return mDbId;
    }

    public String getDesc() {
        return mDesc;
    }
    
    public int getOrder() {
        return mOrder;
    }

    public int getQuestionId() {
        return mQuestionId;
    }

    /**
     * A null result is not cached, so the next call tries the lookup again.
     */
    public ChemmistQuestion getQuestion() {
        if (question == null)
            question = ChemmistQuestion.findById(getQuestionId());
        return question;
    }
    
    /**
     * Paths are looked up by this answer's question id, not its own id, so every answer to one
     * question gets the paths from the same lookup. A null result is not cached.
     */
    public List<ChemmistDecisionPath> getDecisions() {
        if (decisions == null) 
            decisions = ChemmistDecisionPath.findByQuestionId(getQuestionId());
        return decisions;
    }

    public static ChemmistAnswer getUnconsciousAnswer() {
        return unconsciousAnswer;
    }


    public static ChemmistAnswer findById(int id) {
        ChemmistAnswer result = null;
        try {
            result = (new ChemmistAnswerDAO()).retrieve(id);
        } catch(DataAccessException e) {
            Log.e("Chemmist Question", "Cannot retrieve answer ", e);
        }
        return result;
    }


    /**
     * Returns null, not an empty list, when the DAO throws.
     */
    public static List<ChemmistAnswer> findByQuestionId(int questionId) {
        List<ChemmistAnswer> result = null;
        try {
            result = (new ChemmistAnswerDAO()).findByQuestionId(questionId);
        } catch(DataAccessException e) {
            Log.e("Chemmist Question", "Cannot retrieve answers ", e);
        }
        return result;
    }
    

    /**
     * Sorting a list of answers puts them in ascending order by their order field.
     */
    @Override
    public int compareTo(ChemmistAnswer another) {
        return new CompareToBuilder().append(this.getOrder(), another.getOrder()).toComparison();
    }
    
    /**
     * Only the database id is compared, matching hashCode, so answers loaded separately with the
     * same id count as one in sets such as the history sets in Chemmist.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if ((obj != null) && (obj instanceof ChemmistAnswer)) {
            ChemmistAnswer ca = (ChemmistAnswer) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.getDbId(), ca.getDbId());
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

    @Override
    public String toString() {
        return getDesc();
    }
}
