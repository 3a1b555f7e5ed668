package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * The text of the answer given to a CHEMM-IST question.
 */
public class ChemmistAnswerIDText {
    private final String mAnswerText;

    /**
     * The text is stored as given, null included.
     */
    public ChemmistAnswerIDText(String answerText) {
        mAnswerText = answerText;
    }

    public String getAnswerText() {
        return mAnswerText;
    }
}
