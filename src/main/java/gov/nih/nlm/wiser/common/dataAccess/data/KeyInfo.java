/*
 * Joins a key info id, its text and a Biblio entry. All three are set only by the constructor, and
 * no setters exist.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class KeyInfo
{
	private int mKeyinfoId;
	private String mWiserData;
	private Biblio mBibliography;
	
	public KeyInfo(int keyinfoId, String wiserData, Biblio bibliography)
	{
		mKeyinfoId = keyinfoId;
		mWiserData = wiserData;
		mBibliography = bibliography;
	}
	
	public int getKeyinfoId()
	{
		return mKeyinfoId;
	}
	public String getWiserData()
	{
		return mWiserData;
	}
	public Biblio getBibliography()
	{
		return mBibliography;
	}
}
