/*
 * Represents one question with its title, description, help tip, sign-or-symptom type and lazily
 * loaded answers. Static helpers wrap ChemmistQuestionDAO. getFirstQuestion fetches the question
 * with id FIRST_QUESTION_ID, which Chemmist.reset uses to start each session. The two count
 * helpers return -1 when the DAO throws. Equality and hashing use only the database id, and
 * toString returns the title.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistQuestionDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ChemmistQuestion {
    private static final int FIRST_QUESTION_ID = 1;

    private final int mDbId;
    private final String mTitle;
    private final String mDesc;
    private final String mHelpTip;
    private final ChemmistCriteriaType mType;

    private List<ChemmistAnswer> mAnswers;

    public ChemmistQuestion(int dbId, String title, String desc,
            String helpTip, ChemmistCriteriaType type) {
        super();
        mDbId = dbId;
        mTitle = title;
        mDesc = desc;
        mHelpTip = helpTip;
        mType = type;
    }

    public int getDbId() {
        return mDbId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getHelpTip() {
        return mHelpTip;
    }

    public ChemmistCriteriaType getType() {
        return mType;
    }
    
    /**
     * Cached after the first successful load. A null result is not cached, so the lookup repeats
     * on the next call.
     */
    public List<ChemmistAnswer> getAnswers() {
        if (mAnswers == null)
            mAnswers = ChemmistAnswer.findByQuestionId(getDbId());
        return mAnswers;
    }
    
    /**
     * -1 marks a failed lookup, which keeps it distinct from a real count of 0.
     */
    public static int getTotalQs() {
        int result = -1;
        try {
            result = (new ChemmistQuestionDAO()).count();
        } catch(DataAccessException e) {
            Log.e("Chemmist Question", "Cannot retrieve number of questions ", e);
        }
        return result;
    }

    /**
     * Returns the DAO's countSigns result, or -1 when it throws.
     */
    public static int getSignOnlyQs() {
        int result = -1;
        try {
            result = (new ChemmistQuestionDAO()).countSigns();
        } catch(DataAccessException e) {
            Log.e("Chemmist Question", "Cannot retrieve number of sign questions ", e);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if ((obj != null) && (obj instanceof ChemmistQuestion)) {
            ChemmistQuestion cq = (ChemmistQuestion) obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.getDbId(), cq.getDbId());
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
     * Returns null if the lookup fails, and Chemmist.reset then sets its current question to null.
     */
    public static ChemmistQuestion getFirstQuestion() {
        return findById(FIRST_QUESTION_ID);
    }

    /**
     * Logs the error and returns null when the DAO throws.
     */
    public static ChemmistQuestion findById(int id) {
        ChemmistQuestion result = null;
        try {
            result = (new ChemmistQuestionDAO()).retrieve(id);
        } catch(DataAccessException e) {
            Log.e("Chemmist Question", "Cannot retrieve question ", e);
        }
        return result;
    }    

    /**
     * Returns the title, which also appears in ChemmistDecisionPath.toString.
     */
    @Override
    public String toString() {
        return getTitle();
    }

}
