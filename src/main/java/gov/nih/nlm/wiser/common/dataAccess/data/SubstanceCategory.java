/*
 * Holds a substance category's id, display name, parent category id and icon resource name.
 * AlphaComparator sorts categories by name.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Comparator;

import org.apache.commons.lang3.builder.CompareToBuilder;

public class SubstanceCategory {
	private String name;
	private String iconResourceName;
	private int parentSubstanceCategoryId;
	private int substanceCategoryId;

	/**
	 * Sentinel values for a missing parent category and a missing search value.
	 */
	public static int NO_PARENT= -1;
	public static int NO_SEARCH_VALUE= -1;
	public static final int NO_CATEGORY = 0;
	public static final String BIOLOGICAL_NAME = "Biological";

	public SubstanceCategory(int substanceCategoryId, String name,
			int parentSubstanceCategoryId, String iconResourceName) {
		this.substanceCategoryId = substanceCategoryId;
		this.name = name;
		this.parentSubstanceCategoryId = parentSubstanceCategoryId;
		this.iconResourceName = iconResourceName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconResourceName() {
		return iconResourceName;
	}

	public void setIconResourceName(String iconResourceName) {
		this.iconResourceName = iconResourceName;
	}

	public int getParentSubstanceCategoryId() {
		return parentSubstanceCategoryId;
	}

	public void setParentSubstanceCategoryId(int parentSubstanceCategoryId) {
		this.parentSubstanceCategoryId = parentSubstanceCategoryId;
	}

	public int getSubstanceCategoryId() {
		return substanceCategoryId;
	}

	public void setSubstanceCategoryId(int substanceCategoryId) {
		this.substanceCategoryId = substanceCategoryId;
	}

	/**
	 * CompareToBuilder orders names with String.compareTo, which is case-sensitive, and places a
	 * null name before any non-null one.
	 */
	public static class AlphaComparator implements Comparator<SubstanceCategory> {

		@Override
		public int compare(SubstanceCategory lhs, SubstanceCategory rhs) {
			return new CompareToBuilder()
					.append(lhs.getName(), rhs.getName()).toComparison();
		}

	}
}
