/*
 * Holds one answer in a decision flow: its description text and the integer id of the decision it
 * leads to, so answers refer to the next FlowDecision by id.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class FlowAnswer
{
    private String mDescription;
    /**
     * The constructor stores nextDecisionId here, so this -1 holds only during field
     * initialization.
     */
    private int mDestDecisionId = -1;

    public FlowAnswer(String description, int nextDecisionId)
    {
        mDescription = description;
        mDestDecisionId = nextDecisionId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        this.mDescription = description;
    }

    public int getDestDecisionId()
    {
        return mDestDecisionId;
    }

    public void setDestDecisionId(int id)
    {
        mDestDecisionId = id;
    }
}
