/*
 * Loads radiation units from the radiation_unit table, either one at a time by id or all units of
 * a given type. GetRadiationUnitById checks unitCache first, queries only on a miss, then stores
 * the mapped unit. getRadiationUnitsByType always queries and never fills the cache. Both paths
 * map rows through cursorToObject, which reads columns by their position in COLUMNS.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnit;
import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnitType;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.HashMap;
import java.util.List;

public class RadiationUnitDAO extends AbstractDAO<RadiationUnit>
{

    private static final String TABLE_RADIATION_UNIT = "radiation_unit r";
    private static final String COL_RADIATION_UNIT_ID = "radiation_unit_id";
    private static final String COL_RADIATION_UNIT_NAME = "name";
    private static final String COL_RADIATION_UNIT_ABBRV = "abbreviation";

    private static final String[] COLUMNS = new String[]{
            COL_RADIATION_UNIT_ID,
            COL_RADIATION_UNIT_NAME,
            COL_RADIATION_UNIT_ABBRV
    };

    /**
     * Units keyed by radiation_unit_id, filled only by GetRadiationUnitById. The cache lives as
     * long as this DAO instance and is never cleared, so a unit changed in the database after
     * caching is still returned from here.
     */
    private HashMap<Integer, RadiationUnit> unitCache = new HashMap<Integer, RadiationUnit>();

    public RadiationUnit GetRadiationUnitById(int radiationUnitId)
            throws DataAccessException {

        Cursor cursor = null;
        RadiationUnit u;

        if (unitCache.containsKey(radiationUnitId)) {
            u = unitCache.get(radiationUnitId);
        } else {

            // Build the query
            String selection = COL_RADIATION_UNIT_ID + " = ?";
            // The id is passed as a bind argument for the ? in the selection rather than
            // concatenated.
            String[] selectionArgs = {String.valueOf(radiationUnitId)};

            UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(), getColumnNames(), selection, selectionArgs, null, null, null);

            // Perform the query
            try {
                // Obtain a connection to the DB
                SQLiteDatabase db = DatabaseHelper.getInstance().GetConnection();

                // Execute the query
                cursor = qb.query(db);

                // Process the results
                cursor.moveToNext();

                // Only the first row is read, since the filter is on the primary key column.
                u = cursorToObject(cursor);

                // The key is the id read from the row, which equals radiationUnitId because of the
                // filter.
                unitCache.put(u.getRadiationUnitId(), u);

            } catch (SQLException sqle) {
                Log.e(getClass().getName(), sqle.toString());
                // Database errors are logged and rethrown as DataAccessException, and nothing is
                // cached on failure.
                throw new DataAccessException("Error retrieving Radiation Unit by ID ", sqle);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return u;
    }

    public List<RadiationUnit> getRadiationUnitsByType(RadiationUnitType type)
            throws DataAccessException {

        // Build the query
        String selection = "radiation_unit_type_id = ?";
        // radiation_unit_type_id is filtered on but is not among COLUMNS, so it is not read back
        // into the RadiationUnit.
        String[] selectionArgs = {String.valueOf(type.getRadiationUnitTypeId())};

        UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(), getColumnNames(), selection, selectionArgs, null, null, null);

        return find(qb);
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected RadiationUnit cursorToObject(Cursor cursor) {

        // Select the columns
        int id = cursor.getInt(cursor.getColumnIndex(COLUMNS[0]));
        // Columns are read by position in COLUMNS, so reordering that array changes which value
        // lands in id, name and abbreviation.
        String name = cursor.getString(cursor.getColumnIndex(COLUMNS[1]));
        String abbreviation = cursor.getString(cursor.getColumnIndex(COLUMNS[2]));

        // Build the new object from the radiation unit data
        return new RadiationUnit(id, name, abbreviation);
    }

    @Override
    protected String getPkName() {
        return COL_RADIATION_UNIT_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_RADIATION_UNIT;
    }
}
