/*
 * Describes an element category by id, name, abbreviation and provider class name, with static
 * lookups that fetch a category through the ElementCategoryDAO singleton; equality and hashing use
 * the id alone.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ElementCategoryDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class ElementCategory {
	private int mElementCategoryId;
	private String mName;
	private String mAbbreviation;
	private String mProviderClassName;
	
	/**
	 * On DataAccessException the error is logged and null is returned, so callers must handle a
	 * null result.
	 */
	public static ElementCategory findById(int id) {
		ElementCategory elementCategory = null;
		try {
			elementCategory = ElementCategoryDAO.getInstance().findElementCategory(id);
		} catch (DataAccessException e) {
			Log.e(ElementCategory.class.getName(), "Error getting element category with ID " + id, e);
		}
		return elementCategory;
	}
	
	/**
	 * Unlike findById there is no catch here, so the DAO's result is passed back as is.
	 */
	public static ElementCategory findByAbbrev(String abbrev) {
		return ElementCategoryDAO.getInstance().findElementCategory(abbrev);
	}

	public ElementCategory(int id, String name, String abbreviation, String providerClassName) {
		this.mElementCategoryId = id;
		this.mName = name;
		this.mAbbreviation = abbreviation;
		this.mProviderClassName = providerClassName;		
	}
	
	public int getElementCategoryId() {
		return mElementCategoryId;
	}
	public String getName() {
		return mName;
	}
	public String getAbbreviation() {
		return mAbbreviation;
	}
	public String getProviderClassName() {
		return mProviderClassName;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check also returns false for null. Equality is by category ID only, and
		// hashCode is overridden to match.
		if (!(obj instanceof ElementCategory))
			return false;
		ElementCategory other = (ElementCategory)obj;
		return new EqualsBuilder().
				append(getElementCategoryId(), other.getElementCategoryId()).
				isEquals();
	}

	@Override
	public int hashCode() {
		// The id itself serves as the hash, so categories equal under equals always share a hash
		// code.
		return getElementCategoryId();
	}
}
