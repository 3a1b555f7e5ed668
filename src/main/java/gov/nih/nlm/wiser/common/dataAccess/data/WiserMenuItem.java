/*
 * Holds one node of a menu tree loaded through MenuItemDAO: its IDs, names, parent ID, element
 * category and an optional list of children. The static finders return null on failure, logging
 * the DataAccessException instead of throwing it. The element category is fetched on first request
 * and then cached, and equality rests on the menu item ID alone.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.ElementCategoryDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.MenuItemDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;

/** 
 * This class contains menu prompt information.
 */
public class WiserMenuItem implements Serializable {
	/**
	 * Zero marks an ID not yet assigned; getElementCategory only queries for a category ID above
	 * zero.
	 */
	public static final int UNASSIGNED_DB_ID = 0;
	
	// Flag denoting whether the menu item actually possesses data
	// or is only present to reference children.
	boolean mHasData = false;
	
	private int mMenuItemId;
	private String mName;
	private String mShortName;
	private int mParentId;
	private int mElementCatId;
	private ElementCategory mElementCat;
	/**
	 * Stays null until addChild or setChildren sets it, so getChildren can return null for a leaf.
	 */
	private ArrayList<WiserMenuItem> mChildren = null;
	
	public static WiserMenuItem findById(int id)  {
		WiserMenuItem item = null;
		
		try {
			MenuItemDAO dao = new MenuItemDAO();
			item = dao.retrieve(id);
		} catch (DataAccessException e) {
			Log.e(Substance.class.getName(), "Error retrieving menu item with ID " + id, e);
		} 
		
		return item;
	}
	
	public static WiserMenuItem findByElementCat(ElementCategory elementCat)  {
		// Shortcircuit if elementCat is null.
		if (elementCat == null) {
			return null;
		}
		
		WiserMenuItem item = null;
		
		try {
			MenuItemDAO dao = new MenuItemDAO();
			// Any DataAccessException here is logged and leaves item null, so callers must handle
			// a null result.
			item = dao.findByElementCatId(elementCat.getElementCategoryId());
		} catch (DataAccessException e) {
			Log.e(Substance.class.getName(), "Error retrieving menu item with with element category " + elementCat.getElementCategoryId(), e);
		} 
		
		return item;
	}
	
	public boolean isHasData() {
		return mHasData;
	}

	public void setHasData(boolean hasData) {
		mHasData = hasData;
	}

	public ElementCategory getElementCat() {
		return mElementCat;
	}

	public void setElementCat(ElementCategory elementCat) {
		mElementCat = elementCat;
	}	

	public void setMenuItemId(int menuItemId) {
		mMenuItemId = menuItemId;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setShortName(String shortName) {
		mShortName = shortName;
	}

	public void setParentId(int parentId) {
		mParentId = parentId;
	}

	public void setElementCatId(int elementCatId) {
		mElementCatId = elementCatId;
	}

	public void setChildren(ArrayList<WiserMenuItem> children) {
		mChildren = children;
	}
	
	public WiserMenuItem() {
		
	}

	public WiserMenuItem(int menuItemId, String name, String shortName,
			int parentId, int elementCategoryId) {
		mMenuItemId = menuItemId;
		mName = name;
		mShortName = shortName;
		mParentId = parentId;
		mElementCatId = elementCategoryId;
	}

	public int getMenuItemId() {
		return mMenuItemId;
	}

	public String getName() {
		return mName;
	}

	public String getShortName() {
		// Falls back to the full name when no short name was set, so null is returned only if both
		// are null.
		return mShortName != null ? mShortName : mName;
	}

	public int getParentId() {
		return mParentId;
	}
	
	public int getElementCatId() {
		return mElementCatId;
	}
	
	public ElementCategory getElementCategory() {
		// Queries only when nothing is cached and the ID is positive; on a DataAccessException the
		// field stays null and the next call tries again.
		if ((mElementCat == null) && (mElementCatId > 0)) {
			try {
				ElementCategoryDAO  dao = new ElementCategoryDAO();
				mElementCat = dao.findElementCategory(mElementCatId);
			} catch (DataAccessException e) {
				Log.e(getClass().getName(), "Error retrieving element category", e);
			}
		}
		return mElementCat;
	}

	public ArrayList<WiserMenuItem> getChildren() {
		return mChildren;
	}
	
	/**
	 * Creates the list on first use, so children can be added to an item built without one.
	 */
	public void addChild(WiserMenuItem child) {
		if (mChildren == null) {
			mChildren = new ArrayList<WiserMenuItem>();
		}
		mChildren.add(child);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WiserMenuItem)) {
			return false;
		}
		
		// Only menu item IDs are compared, so items with the same ID but different names are
		// equal.
		return new EqualsBuilder()
			.append(getMenuItemId(), ((WiserMenuItem) other).getMenuItemId())
			.isEquals();
	}
}
