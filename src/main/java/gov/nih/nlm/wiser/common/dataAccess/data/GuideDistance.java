/*
 * Holds one distance entry: an integer value, its metric and standard labels, and a sentence id.
 * With only the default constructor, fields start as 0 or null until set through the setters or
 * copied from another instance.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * Stores distance details - distance values/label descriptors
 */
public class GuideDistance
{
	int mDistanceValue;     // the integer range value
	String mMetricLabel;    // the metric system term
	String mStdLabel;       // standard system term
	int mSentenceId;

	/**
	 * Basic getters/setters
	 */
	public int getDistanceValue()
	{
		return mDistanceValue;
	}
	public void setDistanceValue(int distanceVal)
	{
		this.mDistanceValue = distanceVal;
	}
	public String getMetricLabel()
	{
		return mMetricLabel;
	}
	public void setMetricLabel(String metricLabel)
	{
		this.mMetricLabel = metricLabel;
	}
	public String getStdLabel()
	{
		return mStdLabel;
	}
	public void setStdLabel(String stdLabel)
	{
		this.mStdLabel = stdLabel;
	}
	public int getSentenceId()
	{
		return mSentenceId;
	}
	public void setSentenceId(int sentenceId)
	{
		this.mSentenceId = sentenceId;
	}


	// - match - tests matching distance value only.
	public boolean DistanceValuesMatch(GuideDistance compareDistance)
	{
		// A null argument never matches. Labels and sentence id are ignored, so entries with equal
		// values but different labels still match.
		if( compareDistance != null )
		{
			if( this.mDistanceValue == compareDistance.getDistanceValue() )
				return true;
		}
		return false;
	}


	public void CopyGuideData(GuideDistance fromObject)
	{
		// Copies all four fields. A null fromObject throws NullPointerException at the first
		// getter, before any field changes.
		this.mDistanceValue = fromObject.getDistanceValue();
		this.mMetricLabel = fromObject.getMetricLabel();
		this.mStdLabel = fromObject.getStdLabel();
		this.mSentenceId = fromObject.getSentenceId();
	}
}
