/*
 * Finds every conversion that involves a given radiation unit, as either source or destination,
 * and turns each row into a RadiationUnitConversion with both units loaded.
 * getRadiationUnitConversions builds two raw selects and a union query by hand and walks the
 * cursor itself. cursorToObject resolves the two unit ids through RadiationUnitDAO, so each
 * conversion row leads to two more unit lookups.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnit;
import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnitConversion;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class RadiationUnitConversionDAO extends AbstractDAO<RadiationUnitConversion>
{

    /**
     * Includes the alias r, and getTableName places it directly into the raw SQL below.
     */
    private static final String TABLE_RADIATION_UNIT_CONVERSION = "radiation_unit_conversion r";
    private static final String COL_RADIATION_UNIT_CONVERSION_ID = "radiation_unit_conversion_id";
    private static final String COL_SOURCE_RADATION_UNIT_ID = "source_radiation_unit_id";
    private static final String COL_DESTINATION_RADATION_UNIT_ID = "destination_radiation_unit_id";
    private static final String COL_CONVERSION_FACTOR = "conversion_factor";
    private static final String COL_USE_QUALITY_FACTOR = "use_quality_factor";

    private static final String[] COLUMNS = new String[]{
            COL_RADIATION_UNIT_CONVERSION_ID,
            COL_SOURCE_RADATION_UNIT_ID,
            COL_DESTINATION_RADATION_UNIT_ID,
            COL_CONVERSION_FACTOR,
            COL_USE_QUALITY_FACTOR
    };


    /**
     * Unit id 5, for example, yields SELECT  * FROM radiation_unit_conversion r Where
     * source_radiation_unit_id=5, and a second select that tests destination_radiation_unit_id.
     * The id is an int, so it is concatenated without quoting or bind arguments.
     */
    public List<RadiationUnitConversion> getRadiationUnitConversions(RadiationUnit unit)
            throws DataAccessException {

        List<RadiationUnitConversion> results = new ArrayList<RadiationUnitConversion>();

        // Root queries
        String[] queries = new String[]{
                "SELECT " + " * FROM " + getTableName() + " Where " + COL_SOURCE_RADATION_UNIT_ID
                        + "=" + String.valueOf(unit.getRadiationUnitId()),
                "SELECT " + " * FROM " + getTableName() + " Where " + COL_DESTINATION_RADATION_UNIT_ID
                        + "=" + String.valueOf(unit.getRadiationUnitId())
        };

        // Build the query
        UtilityQueryBuilder qb = new UtilityQueryBuilder();
        // The two selects are combined and ordered by use_quality_factor ascending, so rows
        // storing 0 there come before rows storing 1.
        String sqlQuery = qb.buildUnionQuery(queries, COL_USE_QUALITY_FACTOR + " ASC", null);

        // rawQuery is used because the union SQL is already complete; no selection arguments are
        // needed.
        Cursor cursor = DatabaseHelper.getInstance().GetConnection().rawQuery(sqlQuery, null);

        while (cursor.moveToNext()) {
            results.add(cursorToObject(cursor));
        }
        // Closed after the loop, once every row has been copied into results.
        cursor.close();

        return results;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected RadiationUnitConversion cursorToObject(Cursor cursor)
    {
        RadiationUnitConversion u;

        // use_quality_factor is stored as an integer: 0 becomes false and any nonzero value
        // becomes true.
        u = new RadiationUnitConversion(
                cursor.getInt(cursor.getColumnIndex(COL_RADIATION_UNIT_CONVERSION_ID)),
                retrieveRadiationUnit(cursor, COL_SOURCE_RADATION_UNIT_ID),
                retrieveRadiationUnit(cursor, COL_DESTINATION_RADATION_UNIT_ID),
                cursor.getDouble(cursor.getColumnIndex(COL_CONVERSION_FACTOR)),
                cursor.getInt(cursor.getColumnIndex(COL_USE_QUALITY_FACTOR)) == 0 ? false : true);

        return u;
    }

    /**
     * Loads the unit whose id is in the named column. A new RadiationUnitDAO is created on each
     * call, so its unit cache starts empty and every call queries the database. A
     * DataAccessException is logged and yields null, leaving that side of the conversion null.
     */
    private RadiationUnit retrieveRadiationUnit(Cursor cursor, String colName) {

        RadiationUnit unit = null;

        try {

            int unitId = cursor.getInt(cursor.getColumnIndex(colName));

            RadiationUnitDAO unitDao = new RadiationUnitDAO();

            unit = unitDao.GetRadiationUnitById(unitId);

        } catch (DataAccessException dae) {

            Log.e(getClass().getName(), dae.toString());

        }

        return unit;
    }

    @Override
    protected String getPkName() {
        return COL_RADIATION_UNIT_CONVERSION_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_RADIATION_UNIT_CONVERSION;
    }
}
