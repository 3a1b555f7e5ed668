package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Biblio;
import gov.nih.nlm.wiser.common.dataAccess.data.KeyInfo;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.ZipUtil;

/**
 * DAO for Key Info fetching
 * 
 */
public class KeyInfoDAO extends AbstractDAO<KeyInfo>{


	public static final String TABLE_KEYINFO = "keyinfo", COL_KEYINFO_ID = "keyinfo_id", COL_BIBLIO_ID = "biblio_id", 
			COL_WISER_DATA = "wiser_data", COL_SUBSTANCE_ID = "substance_id";
	/**
	 * Columns from database
	 */
	public static final String[] COLUMNS = new String[] {
		COL_KEYINFO_ID, COL_WISER_DATA, COL_BIBLIO_ID
	};
	
	/**
	 * Fetch a key info by substance
	 * @param substanceId the substance to get key info for
	 * @return KeyInfo of the info
	 * @throws DataAccessException
	 */
	public KeyInfo find(int substanceId) throws DataAccessException {
		UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(),getColumnNames());
		qb.addParameter(COL_SUBSTANCE_ID, substanceId);
		// Only one row per substance is expected here.
		return retrieve(qb);
	}
	
	/**
	 * Check if a substance has key info
	 * @param substanceId the substance to check
	 * @return true if key info was found for the substance, false otherwise
	 */
	public boolean hasSubstance(int substanceId) {
		boolean toReturn = false;
		
		try {
			KeyInfo ki = find(substanceId);
			// A query error is logged and reported as false, the same as no key info.
			if(ki != null) {
				toReturn = true;
			}
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), e.toString());
		}
		
		return toReturn;
	}
	
	/**
	 * Get columns for this DAO
	 * @return String[] of columns in the database
	 */
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	/**
	 * Given a cursor, return an object wrapped by this cursor
	 * @param c cursor pointing to a row to be wrapped
	 * @return KeyInfo object wrapped in the cursor
	 */
	@Override
	protected KeyInfo cursorToObject(Cursor c) {
		KeyInfo ki = null;
		Biblio b = null;
		try {
			// A null biblio_id means no reference; a failed lookup is logged and the key info is
			// still built with a null reference.
			if(!c.isNull(c.getColumnIndex(COL_BIBLIO_ID))) {
				b = new BiblioDAO().findBiblio(c.getInt(c.getColumnIndex(COL_BIBLIO_ID)));
			}
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), "Error getting element bibliography", e);
		}
		ki = new KeyInfo(
				c.getInt(c.getColumnIndex(COL_KEYINFO_ID)),
				ZipUtil.decompressString(c.getBlob(c.getColumnIndex(COL_WISER_DATA))),
				b);
		
		return ki;
	}

	/**
	 * Get the name of this table's PK
	 * @return the name of the PK
	 */
	@Override
	protected String getPkName() {
		return COL_KEYINFO_ID;
	}

	/**
	 * Get the table that this object operates on
	 * @return the table name
	 */
	@Override
	protected String getTableName() {
		return TABLE_KEYINFO;
	}

}
