/*
 * Holds a flow chart's tag, title, description, preview image bytes and the FlowDecision it starts
 * from. The answers of that first decision name further decisions by id. The constructor and
 * setters store each value as given, with no checks.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class FlowChart
{
    private String mTag;
    private String mTitle;
    private String mDescription;
    private FlowDecision mStartingPoint;
    /**
     * The constructor, getter and setter all pass this array by reference, so every holder sees a
     * change made to its bytes.
     */
    private byte[] mPreviewImage;

    public FlowChart(String tag, String title, String description, FlowDecision startingPoint, byte[] previewImage)
    {
        mTag = tag;
        mTitle = title;
        mDescription = description;
        mStartingPoint = startingPoint;
        mPreviewImage = previewImage;
    }

	public String getTag()
	{
		return mTag;
	}

	public void setTag(String tag)
	{
		mTag = tag;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String description)
	{
		mDescription = description;
	}

	public FlowDecision getStartingPoint()
	{
		return mStartingPoint;
	}

	public void setStartingPoint(FlowDecision startingPoint)
	{
		mStartingPoint = startingPoint;
	}

	public byte[] getmPreviewImage()
	{
		return mPreviewImage;
	}

	public void setmPreviewImage(byte[] previewImage)
	{
		mPreviewImage = previewImage;
	}
}
