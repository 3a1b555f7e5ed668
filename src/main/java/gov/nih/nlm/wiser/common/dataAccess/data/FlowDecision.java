/*
 * Holds one decision of a flow chart: an id, its description, a history description in two forms
 * (with and without HTML) and the FlowAnswer list that leads on to other decisions. All values
 * come from the constructor and can be replaced through setters.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.List;

public class FlowDecision
{
	/**
	 * The constructor always sets this from its id argument.
	 */
	private int mId = -1;
	private String mDescription;
	private String mHistoryDesc;
    private String mHistoryNoHtmlDesc;  // history description without HTML
	private List<FlowAnswer> mAnswerList;


	/**
	 * historyDescription and historyNoHtml arrive separately, and neither is derived from the
	 * other here, so callers must keep the two in step.
	 */
	public FlowDecision(int id, String description, String historyDescription,
                        String historyNoHtml, List<FlowAnswer> answerList)
	{
		mId = id;
		mDescription = description;
		mHistoryDesc = historyDescription;
		// The list is kept by reference, so later changes by the caller also change this
		// decision's answers.
		mAnswerList = answerList;
        mHistoryNoHtmlDesc = historyNoHtml;
	}

    public int getmId()
    {
        return mId;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String description)
    {
        mDescription = description;
    }

    public String getHistoryDesc()
    {
        return mHistoryDesc;
    }

    public void setHistoryDesc(String historyDescription)
    {
        mHistoryDesc = historyDescription;
    }

    public List<FlowAnswer> getAnswerList()
    {
        return mAnswerList;
    }

    public void setAnswerList(List<FlowAnswer> answerList)
    {
        mAnswerList = answerList;
    }

    public String getHistoryNoHtmlDesc()
    {
        return mHistoryNoHtmlDesc;
    }

    public void setHistoryNoHtmlDesc(String historyNoHtmlDesc)
    {
        mHistoryNoHtmlDesc = historyNoHtmlDesc;
    }

}
