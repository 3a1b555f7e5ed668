package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.ElementCategory;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

/**
 * This class manages element categories
 * 
 */
public class ElementCategoryDAO extends AbstractDAO<ElementCategory>{
	/**
	 * The abbreviation column is what findElementCategory(String) matches on, so the ABBREV_
	 * constants below must equal stored values exactly.
	 */
	private static final String TABLE_ELEMENT_CATEGORY = "element_category", COL_ELEMENT_CATEGORY_ID = "element_category_id",
			COL_NAME = "name", COL_ABBREVIATION = "abbreviation", COL_PROVIDER_CLASS = "provider_class";
	
	public static final String[] COLUMNS = new String[] {
		COL_ELEMENT_CATEGORY_ID, COL_NAME, COL_ABBREVIATION, COL_PROVIDER_CLASS
	};
	
	/**
	 * These abbreviations are the stable lookup keys for categories; ElementDAO resolves the key
	 * info category through ABBREV_KEY_INFO.
	 */
	public static final String 
	ABBREV_MELTING_PT = "MP",
	ABBREV_BOILING_PT = "BP",
	ABBREV_SOLUBILITY = "SOL",
	ABBREV_VAPOR_DENS = "VAPD",
	ABBREV_VISCOSITY = "VISC",
	ABBREV_SCAT = "SCAT",
	ABBREV_FLASH_PT = "FLPT",
	ABBREV_ERG_DOT = "DOT",
	ABBREV_AUTOIGNITE_TEMP = "AUTO",
	ABBREV_VAPOR_PRESSURE = "VAP",
	ABBREV_DEN_SPGRAV = "DEN",
	ABBREV_PH = "PH",
	ABBREV_FORMULA = "MF",
	ABBREV_WEIGHT = "MW",
	ABBREV_CHEMM_REACT = "CHEMR",
	ABBREV_STCC = "STCC",
	ABBREV_SHPN = "SHPN",
	ABBREV_AEGL = "AEGL",
	ABBREV_NFPA = "NFPA",
	ABBREV_WMD = "WMD",
	ABBREV_IMG = "IMG",
	ABBREV_KEY_INFO = "KEYI",
	ABBREV_PROTB = "PROTB",
	ABBREV_PROTD = "PROTD";
	
	private static ElementCategoryDAO sInstance = null;
	
	/**
	 * Accessor method to get an instance of the DAO
	 * @return DAO instance
	 */
	public static ElementCategoryDAO getInstance(){
		// Lazy creation is unsynchronized, so two threads arriving together could each build an
		// instance; both behave the same since the DAO holds no state.
		if(sInstance == null){
			sInstance = new ElementCategoryDAO();
		}
		return sInstance;
	}
	
	/**
	 * Get the name of the DAO's table
	 * @return table name
	 */
	@Override
	protected String getTableName() {
		return TABLE_ELEMENT_CATEGORY;
	}

	/**
	 * Get the name of the primary key column
	 * @return column name
	 */
	@Override
	protected String getPkName() {
		return COL_ELEMENT_CATEGORY_ID;
	}

	/**
	 * Get the columns for the element category table
	 * @return String Array of column name
	 */
	@Override
	protected String[] getColumnNames() {		
		return COLUMNS;
	}

	/**
	 * cursor result mapped to element category object
	 * @param c cursor pointing to a row with element category data
	 * @return ElementCategory object representing the row
	 */
	@Override
	protected ElementCategory cursorToObject(Cursor c) {
		// Column lookups by name let COLUMNS be reordered without changing this mapping, but every
		// name read here must stay in COLUMNS.
		return new ElementCategory(
				c.getInt(c.getColumnIndex(COL_ELEMENT_CATEGORY_ID)),
				c.getString(c.getColumnIndex(COL_NAME)),
				c.getString(c.getColumnIndex(COL_ABBREVIATION)),
				c.getString(c.getColumnIndex(COL_PROVIDER_CLASS)));
	}
	
	/**
	 * Retrieve a element category by primary key
	 * @param pkId primary key of the element category to retrieve
	 * @return ElementCategory the element category with given primary key
	 * @throws DataAccessException on error
	 */
	public ElementCategory findElementCategory(int pkId) throws DataAccessException {
		return super.retrieve(pkId);
	}

	/**
	 * Find elementCategory by abbreviation.
	 * @param abbr The element's abbreviation.
	 * @return The ElementCategory.
	 */
	public ElementCategory findElementCategory(String abbr) {
		// Failures are logged here because errorSilently is false; the result is still null when
		// nothing matches or the query fails.
		return findElementCategory(abbr, false);
	}
	
	/**
	 * Find elementCategory by abbreviation.
	 * @param abbreviation The element's abbreviation.
	 * @param errorSilently True if error can be silently ignored.
	 * @return The ElementCategory.
	 */
	public ElementCategory findElementCategory(String abbreviation, boolean errorSilently) {
		ElementCategory data = null;
		// The builder starts from this DAO's table and columns so the row maps through
		// cursorToObject.
		UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(),getColumnNames());
		qb.addParameter(COL_ABBREVIATION, abbreviation);
		try {
			data = retrieve(qb);
		} catch (DataAccessException e) {
			// A failed lookup always returns null; errorSilently only decides whether it is
			// logged, so callers must null-check either way.
			if(!errorSilently) {
				Log.e(ElementCategoryDAO.class.getName(),"Error retrieving element category with abbreviation " + abbreviation, e);
			}
		}
		return data;
	}
}
