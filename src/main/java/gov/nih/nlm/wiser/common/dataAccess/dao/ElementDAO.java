package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Biblio;
import gov.nih.nlm.wiser.common.dataAccess.data.Element;
import gov.nih.nlm.wiser.common.dataAccess.data.ElementCategory;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.utility.dataAccess.util.ZipUtil;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * Class to handle the object-relational mapping of elements
 * 
 */
public class ElementDAO extends AbstractDAO<Element> {

	private static final String COL_ELEMENT_ID = "element_id";
	
	private static final String COL_POSITION = "position";
	
	private static final String COL_WISER_DATA = "wiser_data";
	
	private static final String COL_ELEMENT_CAT_ID = "element_category_id";
	
	private static final String COL_SUBSTANCE_ID = "substance_id";
	
	private static final String COL_BIBLIO_ID = "biblio_id";
	
	private static final String ELEMENT_TABLE = "element";
	
	private static final String ELEMENT_BIBLIO_TABLE = "element_biblio";
	
	private static final String ELEMENT_ALIAS = "e";
	
	private static final String ELEMENT_BIBLIO_ALIAS = "eb";
	
	private static final int NO_ID = -1;
	
	private static final String TABLE_ELEMENT = "element";
	
	private static final String ALIAS_COLUMN_FORMAT = "%s.%s";
	
	private static final String[] ELEMENT_COLUMNS = new String[] {
			COL_ELEMENT_ID, COL_SUBSTANCE_ID, COL_ELEMENT_CAT_ID, COL_WISER_DATA, COL_POSITION
	};

	/**
	 * The select list qualifies columns with the e and eb aliases, so any query using these
	 * columns must alias the element and element_biblio tables that way.
	 */
	private static final String[] COLUMNS = new String[] {
		String.format(ALIAS_COLUMN_FORMAT,ELEMENT_ALIAS,COL_ELEMENT_ID),
		String.format(ALIAS_COLUMN_FORMAT,ELEMENT_ALIAS,COL_WISER_DATA),
		String.format(ALIAS_COLUMN_FORMAT,ELEMENT_BIBLIO_ALIAS,COL_BIBLIO_ID),
		
	};
	
	/**
	 * This lookup runs once, when the class initializes, and needs the database ready then; if no
	 * row matches, hasSubstance fails with a null dereference.
	 */
	private static final ElementCategory KEY_INFO_CAT = new ElementCategoryDAO().findElementCategory(ElementCategoryDAO.ABBREV_KEY_INFO);
	
	/**
	 * Cached per instance after the first findIdHash call, so a category id changed later is not
	 * seen by the same instance.
	 */
	private Integer mKeyInfoCatId;
	/**
	 * Constructor
	 */
	public ElementDAO() {
		
	}
	
	/**
	 * Find elements for a substance of a particular element category
	 * @param substanceId the substance to get elements about
	 * @param elementCategory the category
	 * @return List<Element> the information the requested
	 * @throws DataAccessException
	 */
	public List<Element> findElementData(int substanceId, int elementCategory) throws DataAccessException {
		List<Element> data;
		Element current;
		Cursor c;
		
		// The left join yields one row per element and bibliography pair, or one row with a null
		// biblio_id when an element has none. Ordering by position, then element_id, keeps all
		// rows of an element together so the loop below can group them.
		UtilityQueryBuilder qb = new UtilityQueryBuilder(
				ELEMENT_TABLE + " " + ELEMENT_ALIAS + " left outer join " +
				ELEMENT_BIBLIO_TABLE + " " + ELEMENT_BIBLIO_ALIAS + " on " +
				ELEMENT_ALIAS + "." + COL_ELEMENT_ID + " = " +
				ELEMENT_BIBLIO_ALIAS + "." + COL_ELEMENT_ID, 
				COLUMNS, null, null, null, null,
				ELEMENT_ALIAS + '.' + COL_POSITION + " ASC, " +
				ELEMENT_ALIAS + '.' + COL_ELEMENT_ID + " ASC, " +
				ELEMENT_BIBLIO_ALIAS + '.' + COL_BIBLIO_ID + " ASC");
		qb.addParameter(COL_SUBSTANCE_ID, substanceId);
		qb.addParameter(COL_ELEMENT_CAT_ID, elementCategory);

		data = new ArrayList<Element>();
		int lastElementId = NO_ID;
		int currentElementId = NO_ID;
		String currentData = null;
		ArrayList<Biblio> biblios = new ArrayList<Biblio>();
		BiblioDAO biblioDAO = new BiblioDAO();
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		// This cursor is closed once the rows have been read.
		c = qb.query(databaseHelper.GetConnection());
		try {
		while (c.moveToNext()) {
			/*
			 * For each element retrieved, set the element data and then map all bibliography data to the element
			 */
			currentElementId = c.getInt(c.getColumnIndex(COL_ELEMENT_ID));
			// A new element_id closes the previous group: e.g. rows (5,b1),(5,b2),(7,null) give
			// element 5 with two references, then start element 7.
			if (currentElementId != lastElementId) {
				// currentData is null only before the first group, so nothing is emitted on the
				// first row.
				if(currentData != null) {
					current = new Element(lastElementId, currentData, biblios);
					data.add(current);
				}
				biblios = new ArrayList<Biblio>();
				// The blob is decompressed only on the first row of each element, since the joined
				// rows repeat the same data.
				currentData = ZipUtil.decompressString(c.getBlob(c.getColumnIndex(COL_WISER_DATA)));
			}
			if(!c.isNull(c.getColumnIndex(COL_BIBLIO_ID))) {
				biblios.add(biblioDAO.findBiblio(c.getInt(c.getColumnIndex(COL_BIBLIO_ID))));
			}
			lastElementId = currentElementId;
		}
		} finally {
			c.close();
		}
		// The last group is never closed inside the loop; an empty result leaves currentElementId
		// at NO_ID and returns an empty list.
		if (currentElementId != NO_ID) {
			/*
			 * Add the last element 
			 */
			current = new Element(currentElementId, currentData, biblios);
			data.add(current);
		}
		return data;
	}
	
	/**
	 * Check to see if a substance has elements of a certain category
	 * @param substanceId the substance to check
	 * @param elementCategoryId the category to check for elements
	 * @return true if the substance has elements at the given category, false otherwise
	 */
	public boolean hasSubstance(int substanceId, int elementCategoryId) {
		boolean toReturn = false;
		
		// Key info lives in its own table rather than element, so that category is checked through
		// KeyInfoDAO.
		if(elementCategoryId == KEY_INFO_CAT.getElementCategoryId()) {
			toReturn = new KeyInfoDAO().hasSubstance(substanceId);
		} else {
			UtilityQueryBuilder qb = new UtilityQueryBuilder(ELEMENT_TABLE + " " + ELEMENT_ALIAS + " left outer join " +
					ELEMENT_BIBLIO_TABLE + " " + ELEMENT_BIBLIO_ALIAS + " on " +
					ELEMENT_ALIAS + "." + COL_ELEMENT_ID + " = " +
					ELEMENT_BIBLIO_ALIAS + "." + COL_ELEMENT_ID, COLUMNS,
					ELEMENT_ALIAS + "." + COL_SUBSTANCE_ID + " = ? and " + ELEMENT_ALIAS + "." + COL_ELEMENT_CAT_ID + " = ? ", 
					new String[] {String.valueOf(substanceId), String.valueOf(elementCategoryId)},
					null, null, null);
			
			try {
				/*
				 * If any rows returned, substance has at least 1 element of that category
				 */
				List<Element> data = find(qb);
				// Any matching row is enough; a query error is logged and reported as false.
				if(data.size() > 0) {
					toReturn = true;
				}
			} catch (DataAccessException e) {
				Log.e(getClass().getName(),e.toString());
			}
		}
		return toReturn;
	}
	
	/**
	 * Create a dictionary of all elements (by category) available for a substance
	 * @param substanceId the substance to get elements about
	 * @return Dictionary<Integer, Integer> with a map element category -> category for each available category
	 * @throws DataAccessException
	 */
	public Dictionary<Integer, Integer> findIdHash(int substanceId) throws DataAccessException {
		
		Dictionary<Integer, Integer> elementHash = new Hashtable<Integer, Integer>();
		Integer current = null;
		Cursor c = null;
		
		try {
			UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(), new String[] {COL_ELEMENT_CAT_ID},
					COL_SUBSTANCE_ID + " = ?", new String[] {String.valueOf(substanceId)}, null, null, null);
			
			c = qb.query(DatabaseHelper.getInstance().GetConnection());
			while (c.moveToNext()) {
				current = c.getInt(c.getColumnIndex(COL_ELEMENT_CAT_ID));
				// Key and value are the same id, so the table works as a set and duplicate
				// category rows collapse.
				elementHash.put(current,current);
			}
		} catch(SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving element ID hash", e);
		} finally {
			if(c != null) {
				c.close();
			}
		}
		// The key info category is added to every substance's set whether or not a keyinfo row
		// exists, because it is not stored in the element table.
		if(mKeyInfoCatId == null) {
			ElementCategoryDAO ecd = new ElementCategoryDAO();
			ElementCategory cat = ecd.findElementCategory(ElementCategoryDAO.ABBREV_KEY_INFO);
			mKeyInfoCatId = new Integer(cat.getElementCategoryId());
		}
		Integer keyInfoId = mKeyInfoCatId;
		elementHash.put(keyInfoId,keyInfoId);
		
		return elementHash;
	}
	
	/**
	 * Gets each element row in the cursor (biblio_id required in join table) and creates an Element object of it.
	 * 
	 * @param c A cursor from a query using all COL_ values defined for this class
	 * @return Element where the Element object is populated with all data connected to this element_id.
	 */
	@Override
	protected Element cursorToObject(Cursor c) {
		ArrayList<Biblio> refs = new ArrayList<Biblio>();
		Biblio biblio = null;

		// A null biblio_id from the outer join leaves the reference list empty; a failed lookup is
		// logged and the element is still built.
		if(!c.isNull(c.getColumnIndex(COL_BIBLIO_ID))) {
			try {
				biblio = new BiblioDAO().findBiblio(c.getInt(c.getColumnIndex(COL_BIBLIO_ID)));
				refs.add(biblio);
			} catch (DataAccessException e) {
				Log.e(getClass().getName(),"Error getting element bibliography",e);
			}
		}
			
		Element element = new Element(
				c.getInt(c.getColumnIndex(COL_ELEMENT_ID)),
				ZipUtil.decompressString(c.getBlob(c.getColumnIndex(COL_WISER_DATA))),refs);
		return element;
	}

	/**
	 * @return String of the table name from which the get is performed
	 */
	@Override
	protected String getTableName() {
		return TABLE_ELEMENT;
	}
	
	/**
	 * @return String of the primary key
	 */
	@Override
	protected String getPkName() {
		return COL_ELEMENT_ID;
	}

	/**
	 * @return String array of columns to be selected
	 */
	@Override
	protected String[] getColumnNames() {		
		return COLUMNS;
	}
}
