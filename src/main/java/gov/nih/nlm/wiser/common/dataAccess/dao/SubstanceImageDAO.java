/*
 * Loads substance images, each with its bibliography record, from the substance_image table.
 * Queries select the same columns and filter by substance, by OID, or by both. cursorToObject
 * builds each SubstanceImage and resolves its biblio_id through a shared BiblioDAO, so each
 * returned row costs one more lookup. The OID lookup and the existence check log data access
 * errors and swallow them, while the per-substance list lets them propagate to the caller.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.wiser.common.dataAccess.data.SubstanceImage;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class SubstanceImageDAO extends AbstractDAO<SubstanceImage> {
	
	private static final String COL_IMG_ID = "substance_image_id";
	private static final String COL_SUBSTANCE_ID = "substance_id";
	private static final String COL_TITLE = "title";
	private static final String COL_DESCRIPTION = "description";
	private static final String COL_IMAGE = "image";
	private static final String COL_IMAGE_FILE_NAME = "image_file_name";
	private static final String COL_BIBLIO_ID = "biblio_id";
	private static final String COL_OID = "oid";
	
	private static final String TABLE_SUB_IMAGE = "substance_image";
	
	/**
	 * substance_id is not selected: it is used only as a filter, and the image objects built here
	 * do not carry it.
	 */
	private static final String[] COLUMNS = { COL_IMG_ID, COL_TITLE, COL_DESCRIPTION, COL_IMAGE, COL_IMAGE_FILE_NAME, COL_BIBLIO_ID, COL_OID };
	
	/**
	 * One BiblioDAO per instance, reused by cursorToObject for every row it maps.
	 */
	private BiblioDAO mBiblioDao = new BiblioDAO();

	public List<SubstanceImage> findSubstanceImages(int substanceId) throws DataAccessException {
		UtilityQueryBuilder query = new UtilityQueryBuilder(getTableName(), getColumnNames());
		query.addParameter(COL_SUBSTANCE_ID, substanceId);
		
		return find(query);
	}
	
	/**
	 * Returns the first image with this OID. A data access error is logged and gives null, and an
	 * empty result also gives null.
	 */
	public SubstanceImage findSubstanceImageByOid(String oid) {
		UtilityQueryBuilder query = new UtilityQueryBuilder(getTableName(), getColumnNames());
		query.addParameter(COL_OID, oid);
		
		SubstanceImage image = null;
		
		try {
			List<SubstanceImage> images = find(query);
			if (!images.isEmpty()) image = images.get(0);
		} catch (DataAccessException e) {
			Log.e(SubstanceImageDAO.class.getName(), "Error retrieving image with OID " + oid, e);
		}
		
		return image;
	}
	
	public boolean imageWithOidExistsForSubstance(String oid, Substance substance) { 
		UtilityQueryBuilder query = new UtilityQueryBuilder(getTableName(), getColumnNames());
		query.addParameter(COL_OID, oid);
		query.addParameter(COL_SUBSTANCE_ID, substance.getSubstanceId());
		
		try {
			List<SubstanceImage> images = find(query);
			
			// Any matching row counts, so a duplicate OID for the same substance still gives true;
			// a lookup failure is logged and reported as false.
			return images.size() >= 1;
		} catch (DataAccessException e) {
			Log.e(SubstanceImageDAO.class.getName(), "Error retrieving image with OID " + oid + " for substance with ID " + substance.getSubstanceId(), e);
		}
		return false;
	}
	
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}
	
	@Override
	protected String getPkName() {
		return COL_IMG_ID;
	}

	@Override
	protected String getTableName() {
		// Same name as TABLE_SUB_IMAGE; the queries here use no alias, so all columns stay
		// unqualified.
		return "substance_image";
	}

	@Override
	protected SubstanceImage cursorToObject(Cursor cursor) {
		SubstanceImage img = null;
		
		try {
			// If the biblio lookup throws, the error is logged and this row maps to null instead
			// of failing the whole query.
			int biblioId = cursor.getInt(cursor.getColumnIndex(COL_BIBLIO_ID));
			img = new SubstanceImage(cursor.getInt(cursor.getColumnIndex(COL_IMG_ID)), cursor.getString(cursor.getColumnIndex(COL_TITLE)), cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)), cursor.getBlob(cursor.getColumnIndex(COL_IMAGE)), cursor.getString(cursor.getColumnIndex(COL_IMAGE_FILE_NAME)), mBiblioDao.findBiblio(biblioId), cursor.getString(cursor.getColumnIndex(COL_OID)));
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), e.toString());
		}
		
		return img;
	}
}
