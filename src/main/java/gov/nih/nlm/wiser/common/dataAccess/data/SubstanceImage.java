/*
 * Holds one image record: its id, title, description, full image bytes, file name, bibliography
 * and an identifier string. It also has thumbnail fields, which this constructor does not set.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * Defines a substance image
 * 
 */
public class SubstanceImage {
	private int mSubstanceImageId;
	private String mTitle;
	private String mDescription;
	private byte[] mImage;
	private String mFileName;
	private byte[] mImageThumb;
	private String mImageThumbFileName;
	private int mImageThumbWidth;
	private int mImageThumbHeight;
	private String mOid;
	private Biblio mBibliography;
	
	public SubstanceImage(int substanceImageId, String title, String description, byte[] image, String fileName, Biblio bibliography, String oid){
		mSubstanceImageId=substanceImageId;
		mTitle=title;
		mDescription=description;
		mImage=image;
		mFileName=fileName;
		mBibliography=bibliography;
		mOid=oid;
	}

	public int getSubstanceImageId() {
		return mSubstanceImageId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	/**
	 * Falls back to the full image while mImageThumb is null. Nothing in this class assigns the
	 * thumbnail fields, so the thumbnail file name, width and height read as null and 0.
	 */
	public byte[] getImageThumb() {
		byte[] imageData = null;
		
		if(mImageThumb==null){
			imageData = getImage();
		}else{
			imageData = mImageThumb;
		}
		return imageData;
	}

	public String getImageThumbFileName() {
		return mImageThumbFileName;
	}

	public int getImageThumbWidth() {
		return mImageThumbWidth;
	}

	public int getImageThumbHeight() {
		return mImageThumbHeight;
	}

	public byte[] getImage() {
		return mImage;
	}

	public String getFileName() {
		return mFileName;
	}

	public Biblio getBibliography() {
		return mBibliography;
	}

	public String getOid() {
		return mOid;
	}
}
