/*
 * Maps rows of the profile table to Profile objects, supplying the table name, column list,
 * primary key and row mapping that the inherited AbstractDAO queries use.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.Profile;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;

public class ProfileDAO extends AbstractDAO<Profile>
{

    // Table related constants
    private static final String TABLE_PROFILE = "profile";
    private static final String COL_PROFILE_ID = "profile_id";
    private static final String COL_NAME = "name";
    private static final String COL_ICON_RSC_NAME = "icon_resource_name";
    private static final String COL_DESCRIPT = "description";
    /**
     * cursorToObject looks up each of these columns by name, so a column dropped from this list
     * can no longer be read there.
     */
    private static final String[] COLUMNS = new String[] {
            COL_PROFILE_ID,
            COL_NAME,
            COL_ICON_RSC_NAME,
            COL_DESCRIPT };

    /**
     * icon_resource_name is passed through as a plain string and is not resolved to a resource
     * here.
     */
    @Override
    protected Profile cursorToObject(Cursor cursor)
    {
        // Populate the Profile object from the Cursor object
        int id = cursor.getInt(cursor.getColumnIndex(COL_PROFILE_ID));
        String name = cursor.getString(cursor.getColumnIndex(COL_NAME));
        String iconResourceName = cursor.getString(cursor.getColumnIndex(COL_ICON_RSC_NAME));
        String descript = cursor.getString(cursor.getColumnIndex(COL_DESCRIPT));

        Profile profile = new Profile(id, name, iconResourceName, descript);

        return profile;
    }

    @Override
    protected String[] getColumnNames() { return COLUMNS; }

    @Override
    protected String getPkName() { return COL_PROFILE_ID; }

    @Override
    protected String getTableName() { return TABLE_PROFILE; }
}
