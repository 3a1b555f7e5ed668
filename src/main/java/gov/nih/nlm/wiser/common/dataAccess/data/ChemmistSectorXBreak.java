package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistSectorXBreakDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A multiplier for a range of Sector X severity scores in CHEMM-IST.
 * 
 */
public class ChemmistSectorXBreak implements Comparable<ChemmistSectorXBreak> {
	/**
	 * The instance represents one interval, defined only by its upper bound. Its lower bound is
	 * the previous interval's high.
	 */
	private final int mDbId;
	private final int mHigh;
	private final double mMultiplier;

	/**
	 * Constructor
	 * 
	 * @param dbId breakpoint interval ID in database
	 * @param high upper bound of the interval
	 * @param multiplier multiplier to be applied
	 */
	public ChemmistSectorXBreak(int dbId, int high, double multiplier) {
		mDbId = dbId;
		mHigh = high;
		mMultiplier = multiplier;
	}

	/**
	 * @return the dbId
	 */
	public int getDbId() {
		return mDbId;
	}

	/**
	 * @return the high
	 */
	public int getHigh() {
		return mHigh;
	}

	/**
	 * @return the multiplier
	 */
	public double getMultiplier() {
		return mMultiplier;
	}

	@Override
	public int compareTo(ChemmistSectorXBreak another) {
		// Breaks are ordered by upper bound. ChemmistRule scans getAllIntervals() in the order it
		// is returned, so its result depends on that list being in ascending order of high.
		int compare = new CompareToBuilder().append(getHigh(), another.getHigh()).toComparison();
		return compare;
	}

	/**
	 * Two objects are equal if their type and DB IDs match
	 * 
	 * @param another the object with which to compare
	 */
	@Override
	public boolean equals(Object another) {
		boolean isEquals = false;
		if (another != null && another instanceof ChemmistSectorXBreak) {
			ChemmistSectorXBreak anotherBreak = (ChemmistSectorXBreak)another;
			// Equality uses the DB ID only, so two breaks with the same high can be unequal yet
			// compare as 0.
			isEquals = new EqualsBuilder().append(getDbId(), anotherBreak.getDbId()).isEquals();
		}
		return isEquals;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getDbId()).toHashCode();
	}

	/** All intervals */
	private static List<ChemmistSectorXBreak> sAllIntervals;
	
	/**
	 * Get all breakpoint intervals in the system.  This list is cached locally.
	 * 
	 * @return list of ChemmistSectorXBreak
	 */
	public static List<ChemmistSectorXBreak> getAllIntervals() {
		// The list is read once and shared by all callers. A failed read is only logged, leaves
		// the list null, and the next call tries again.
		if (sAllIntervals == null) {
			try {
				sAllIntervals = new ChemmistSectorXBreakDAO().findAll();
			} catch (DataAccessException e) {
				Log.e("Chemmist Sector X Breakpoint", "Cannot retrieve sector x breakpoints ", e);
			}
		}
		return sAllIntervals;
	}
}
