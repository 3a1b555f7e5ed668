package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistSyndromeDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A data element in the CHEMM-IST system; this corresponds to a "toxidrome" 
 * in the user-facing design of the system, but is referred to as "Syndrome" 
 * in the CHEMM-IST code base.
 * 
 */
public class ChemmistSyndrome implements Comparable<ChemmistSyndrome> {
	/**
	 * Each instance maps to a stored syndrome row, and it is identified only by its DB ID.
	 */
	private final int mDbId;
	private final String mTitle;
	private final String mHelpTip;
	private final String mReferenceDoc;
	private final int mOrder;

	/**
	 * Constructor
	 * 
	 * @param dbId syndrome ID in database
	 * @param title syndrome title
	 * @param helpTip display help tip
	 * @param referenceDoc document with substantiating information
	 * @param order the sort order
	 */
	public ChemmistSyndrome(int dbId, String title, String helpTip, String referenceDoc, int order) {
		mDbId = dbId;
		mTitle = title;
		mHelpTip = helpTip;
		mReferenceDoc = referenceDoc;
		mOrder = order;
	}

	/**
	 * @return the dbId
	 */
	public int getDbId() {
		return mDbId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @return the helpTip
	 */
	public String getHelpTip() {
		return mHelpTip;
	}

	/**
	 * @return the referenceDoc
	 */
	public String getReferenceDoc() {
		return mReferenceDoc;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return mOrder;
	}
	
	/**
	 * Order an instance by the defined sort order
	 */
	@Override
	public int compareTo(ChemmistSyndrome another) {
		// Sorting follows the stored order value, not the ID or the title. Two syndromes that
		// share an order value compare as 0 even when equals() says they differ, so a sorted set
		// would drop one of them.
		int compare = new CompareToBuilder().append(getOrder(), another.getOrder()).toComparison();
		return compare;
	}

	/**
	 * Two syndromes are equal if their type and DB IDs match
	 * 
	 * @param another the object with which to compare
	 */
	@Override
	public boolean equals(Object another) {
		boolean isEquals = false;
		if (another != null && another instanceof ChemmistSyndrome) {
			ChemmistSyndrome anotherSyndrome = (ChemmistSyndrome)another;
			isEquals = new EqualsBuilder().append(getDbId(), anotherSyndrome.getDbId()).isEquals();
		}
		return isEquals;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash uses only the DB ID, which matches equals().
		return new HashCodeBuilder().append(getDbId()).toHashCode();
	}

	private static List<ChemmistSyndrome> sAllSyndromes;
	
	/**
	 * Get all syndromes in the system.  The list is cached locally.
	 * 
	 * @return list of ChemmistSyndrome
	 */
	public static List<ChemmistSyndrome> getAllSyndromes() {
		// The syndromes are read once and shared. A read failure is logged and leaves the list
		// null, so callers must handle null and a later call reads again.
		if (sAllSyndromes == null) {
			try {
				sAllSyndromes = new ChemmistSyndromeDAO().findAll();
			} catch (DataAccessException e) {
				Log.e("Chemmist Syndrome", "Cannot retrieve syndromes ", e);
			}
		}
		return sAllSyndromes;
	}
}
