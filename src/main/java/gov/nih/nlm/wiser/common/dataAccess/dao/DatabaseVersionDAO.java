/*
 * Maps rows of the database_version table to DatabaseVersion objects. AbstractDAO gets the table,
 * key and column names from the overridden getters, and cursorToObject turns one cursor row into
 * an object.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.util.FormatUtil;
import gov.nih.nlm.wiser.common.dataAccess.data.DatabaseVersion;

public class DatabaseVersionDAO extends AbstractDAO<DatabaseVersion> {

    public static final String COL_DATABASE_VERSION_ID = "database_version_id";
    public static final String COL_VERSION = "version";
    public static final String COL_LAST_MODIFIED = "last_modified";
    public static final String TABLE_DATABASE_VERSION = "database_version";
    /**
     * Columns returned by getColumnNames; cursorToObject reads each of these three by name.
     */
    public static final String[] COLUMNS =  { COL_DATABASE_VERSION_ID, COL_VERSION, COL_LAST_MODIFIED };

    /**
     * The only valid instance of this DAO.
     */
     private static DatabaseVersionDAO instance = null;

    /**
     * This method is used for getting the only valid instance of this DAO.
     *
     * @return - Valid DAO.
     */
    public static DatabaseVersionDAO getInstance() {
         // The DAO is built on the first call, and that same object is returned on every later
         // call.
         if (instance == null) {
             instance = new DatabaseVersionDAO();
         }
         return instance;
     }

    @Override
    protected DatabaseVersion cursorToObject(Cursor cursor) {
        // Reads last_modified once for the debug log and again below for the conversion. Each
        // column index is looked up by name, so the order of the entries in COLUMNS does not
        // affect which value goes where.
        Log.d(this.getClass().getName(), "Last Modified = " + cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED)));
        // last_modified is stored as text and converted with FormatUtil.formatDate.
        return new DatabaseVersion(cursor.getInt(cursor.getColumnIndex(COL_DATABASE_VERSION_ID)),
                                   cursor.getString(cursor.getColumnIndex(COL_VERSION)),
                                   FormatUtil.formatDate(cursor.getString(cursor.getColumnIndex(COL_LAST_MODIFIED))));
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String getPkName() {
        return COL_DATABASE_VERSION_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_DATABASE_VERSION;
    }
}
