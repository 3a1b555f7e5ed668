package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistAnswerDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.ChemmistRuleDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The bit of information arrived at via a "rule" in the Chemmist system; a
 * Toxidrome, referred to as "Syndrome" in the CHEMM-IST code base, and a set of
 * multipliers and breakpoints that accompany each toxidrome.
 * 
 */
public class ChemmistRule implements Comparable<ChemmistRule> {
	
	private final int mDbId;
	private final String mDesc;
	private final int mSyndromeId;
	private final int mKnockdown;
	private final int mPesticide;
	private final int mSas;
	private final int mIrritantGas;
	private final int mOpioid;
	private final int mAnticholinergic;
	private final int mConvulsant;
	private final double mMultiplier;
	private final int mSectorX;
	private final double mSectorXMultiplier;
	
	private Set<ChemmistAnswer> mAnswerSet;

	/**
	 * Constructor
	 * 
	 * @param dbId rule ID in the database
	 * @param desc rule description
	 * @param syndromeId chemmist syndrome ID of the rule
	 * @param knockdown multiplier for Knockdown toxidrome
	 * @param pesticide multiplier for Pesticide toxidrome
	 * @param sas multiplier for Solvent-Anesthetic-Spirit toxidrome
	 * @param irritantGas multiplier for Irritant-Gas toxidrome
	 * @param opioid multiplier for Opioid toxidrome
	 * @param anticholinergic multiplier for Anticholinergic toxidrome
	 * @param convulsant multiplier for Convulsant toxidrome
	 * @param sectorX severity score for Sector X toxidrome
	 */
	public ChemmistRule(int dbId, String desc, int syndromeId, int knockdown, int pesticide, 
			int sas, int irritantGas, int opioid, int anticholinergic, int convulsant, 
			int sectorX) {
		mDbId = dbId;
		mDesc = desc;
		mSyndromeId = syndromeId;
		mKnockdown = knockdown;
		mPesticide = pesticide;
		mSas = sas;
		mIrritantGas = irritantGas;
		mOpioid = opioid;
		mAnticholinergic = anticholinergic;
		mConvulsant = convulsant;
		mSectorX = sectorX;
		// The multiplier fields are derived from the score fields, so both calculations must run
		// after every score is assigned.
		mMultiplier = calculateMultiplier();
		mSectorXMultiplier = calculateSectorXMultiplier();
	}

	/**
	 * Calculate the multiplier as the difference between the highest toxidrome
	 * score and the next lower distinct score (0 if all scores are equal)
	 * 
	 * @return the multiplier
	 */
	private double calculateMultiplier() {
		// Sector X is left out, so it never affects this multiplier. Scores 3, 5, 5, 1, 0, 0, 2
		// give a maximum of 5, a next distinct score of 3, and a multiplier of 2.
		Integer scores[] = new Integer[] { mKnockdown, mPesticide, mSas, mIrritantGas, mOpioid, 
				mAnticholinergic, mConvulsant };
		// A descending sort puts the maximum first, and the loop then meets the next lower
		// distinct score first.
		Arrays.sort(scores, Collections.reverseOrder());
		
		double max = scores[0].doubleValue();
		// If every score is equal, no lower score is found and the multiplier stays 0.
		double next = max;
		for (Integer score : scores) {
			if (score < max) {
				next = score;
				break;
			}
		}
		return max - next;
	}
	
	/**
	 * Picks the multiplier of the first interval whose upper bound is strictly above the Sector X
	 * score, so the intervals are read in list order. A score at or above every bound gives 0.
	 */
	private double calculateSectorXMultiplier() {
		double multiplier = 0d;
		// This loads the interval cache on first use, so building a rule can trigger a database
		// read.
		for (ChemmistSectorXBreak interval : ChemmistSectorXBreak.getAllIntervals()) {
			if (mSectorX < interval.getHigh()) {
				multiplier = interval.getMultiplier();
				break;
			}
		}
		return multiplier;
	}

	/**
	 * @return the dbId
	 */
	public int getDbId() {
		return mDbId;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return mDesc;
	}

	/**
	 * @return the syndromeId
	 */
	public int getSyndromeId() {
		return mSyndromeId;
	}

	/**
	 * @return the Knockdown score
	 */
	public int getKnockdown() {
		return mKnockdown;
	}

	/**
	 * @return the Pesticide score
	 */
	public int getPesticide() {
		return mPesticide;
	}

	/**
	 * @return the Solvent/Anesthetic/Spirit (SAS) score
	 */
	public int getSolvent() {
		return mSas;
	}

	/**
	 * @return the Irritant Gas score
	 */
	public int getIrritantGas() {
		return mIrritantGas;
	}

	/**
	 * @return the Opioid score
	 */
	public int getOpioid() {
		return mOpioid;
	}

	/**
	 * @return the Anticholinergic score
	 */
	public int getAnticholinergic() {
		return mAnticholinergic;
	}

	/**
	 * @return the Convulsant score
	 */
	public int getConvulsant() {
		return mConvulsant;
	}

	/**
	 * @return the multiplier
	 */
	public double getMultiplier() {
		return mMultiplier;
	}
	
	/**
	 * @return the Sector X multiplier of the first breakpoint interval above the Sector X severity score
	 */
	public double getSectorXMultiplier() {
		return mSectorXMultiplier;
	}
	
	/**
	 * @return the Sector X severity score
	 */
	public int getSectorX() {
		return mSectorX;
	}

	/**
	 * @return answers associated with this rule
	 */
	public Set<ChemmistAnswer> getAnswerSet() {
		// Answers are loaded on first request and then kept. If loading fails, null is returned
		// and the load is tried again on the next call.
		if (mAnswerSet == null) {
			try {
				mAnswerSet = new ChemmistAnswerDAO().findByRuleId(getDbId());
			} catch (DataAccessException e) {
				Log.e("Chemmist Rule", "Cannot retrieve answers ", e);
			}
		}
		return mAnswerSet;
	}

	/** All rules */
	private static List<ChemmistRule> sAllRules;
	
	/**
	 * Get all rules in the system.  This list is cached locally.
	 * 
	 * @return list of ChemmistRule
	 */
	public static List<ChemmistRule> getAllRules() {
		// The list is shared by all callers and read once. A failed read leaves it null, so the
		// read is retried later.
		if (sAllRules == null) {
			try {
				sAllRules = new ChemmistRuleDAO().findAll();
			} catch (DataAccessException e) {
				Log.e("Chemmist Rule", "Cannot retrieve rules ", e);
			}
		}
		return sAllRules;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(ChemmistRule another) {
		// Rules are ordered by how many answers they have, not by ID. Two rules with equal counts
		// compare as 0 even when equals() is false. Each comparison can load answers from the
		// database.
		int compare = new CompareToBuilder().append(getAnswerSet().size(), another.getAnswerSet().size()).toComparison();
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
		if (another != null && another instanceof ChemmistRule) {
			ChemmistRule anotherRule = (ChemmistRule)another;
			isEquals = new EqualsBuilder().append(getDbId(), anotherRule.getDbId()).isEquals();
		}
		return isEquals;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash uses only the DB ID, which keeps it consistent with equals().
		return new HashCodeBuilder().append(getDbId()).toHashCode();
	}
}
