package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.SubstanceDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Gas product of reactivity
 */
public class ReactGasProduct implements Comparable<ReactGasProduct> {
    private int mId;
    private String mName;
    private String mFormula;
    private Substance mSubstance;
    private String mDisplayName;

    /**
     * Constructor.
     * @param id unique identifier for ReactGasProduct
     * @param name name of product
     * @param formula chemical formula
     */
    public ReactGasProduct(int id, String name, String formula) {
        // -1 means no substance, so no database lookup happens.
        this(id, name, formula, -1);
    }


    /**
     * Constructor.
     * @param id unique identifier for ReactGasProduct
     * @param name name of product
     * @param formula chemical formula
     * @param substanceId unique identifier for substance
     */
    public ReactGasProduct(int id, String name, String formula, int substanceId) {
        mId = id;
        mName = name;
        mFormula = formula;

        // A substance is looked up only for positive ids. On a failure the error is logged and the
        // substance stays null.
        if (substanceId > 0) {
            SubstanceDAO substanceDAO = new SubstanceDAO();

            if (substanceId > 0) {
                try {
                    mSubstance = substanceDAO.retrieve(substanceId);
                } catch (DataAccessException e) {
                    Log.e(ReactGasProduct.class.getName(), "Error getting gas substance with id " + substanceId, e);
                }
            }
        }

        // Display name
        if (mSubstance != null) {
            mDisplayName = mSubstance.getName();
        } else if (mName != null) {
            mDisplayName = mName;
        } else {
            mDisplayName = mFormula;
        }
    }

    /**
     * GET unique identifier for ReactGasProduct
     * @return id
     */
    public int getId() {
        return mId;
    }

    /**
     * GET name of product
     * @return name
     */
    public String getName() {
        return mName;
    }

    /**
     * GET chemical formula
     * @return formula
     */
    public String getFormula() {
        return mFormula;
    }

    /**
     * GET substance
     * @return substance
     */
    public Substance getSubstance() {
        return mSubstance;
    }

    /**
     * GET display name
     * @return display name
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Compare this object with a given object in alphabetical order of display name.
     * @param other given object to compare with
     * @return an integer less than, equal to, or greater than 0.
     */
    public int compareTo(ReactGasProduct other) {
        // Orders by display name, with nulls handled by CompareToBuilder. It is not consistent
        // with equals, which compares ids, so two different products with the same name compare as
        // 0.
        return new CompareToBuilder()
            .append(getDisplayName(), other.getDisplayName())
            .toComparison();
    }

    /**
     * Two ReactGasProduct are equal if they have the same id
     * @param obj other object to compare
     * @return true if the objects have equal value, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ReactGasProduct) {
            ReactGasProduct other = (ReactGasProduct) obj;
            result = new EqualsBuilder()
                .append(getId(), other.getId())
                .isEquals();
        }
        return result;
    }

    /**
     * Return the hashcode for this ReactGasProduct
     * @return hashcode for this ReactGasProduct
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getId())
            .toHashCode();
    }

}
