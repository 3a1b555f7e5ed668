/*
 * Lists the unit multiples linked to a radiation unit. It joins radiation_unit_multiple with the
 * radiation_unit_multiple_key link table on the multiple's id and filters on the link's
 * radiation_unit_id. cursorToObject turns each joined row into a RadiationUnitMultiple.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnit;
import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnitMultiple;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class RadiationUnitMultipleDAO extends AbstractDAO<RadiationUnitMultiple>
{

    // Result alias constants
    private static final String TABLE_RADIATION_UNIT_MULTIPLE = "radiation_unit_multiple rum ";
    private static final String ALIAS_RADIATION_UNIT_MULTIPLE = "rum.";
    private static final String COL_RADIATION_UNIT_MULTIPLE_ID = "radiation_unit_multiple_id";
    private static final String COL_PREFIX = "prefix";
    private static final String COL_ABBREVIATION = "abbreviation";
    private static final String COL_VALUE = "value";

    /**
     * Each column carries the rum. alias because radiation_unit_multiple_id exists in both joined
     * tables. cursorToObject still looks the columns up by their bare names.
     */
    private static final String[] COLUMNS = new String[]{
            ALIAS_RADIATION_UNIT_MULTIPLE + COL_RADIATION_UNIT_MULTIPLE_ID,
            ALIAS_RADIATION_UNIT_MULTIPLE + COL_PREFIX,
            ALIAS_RADIATION_UNIT_MULTIPLE + COL_ABBREVIATION,
            ALIAS_RADIATION_UNIT_MULTIPLE + COL_VALUE
    };

    public List<RadiationUnitMultiple> getRadiationUnitMultiplesByUnit(RadiationUnit unit)
            throws DataAccessException {

        // Build the query
        String selection = "rumk.radiation_unit_id = ?";
        String[] selectionArgs = {String.valueOf(unit.getRadiationUnitId())};

        // The join is written out here instead of using getTableName, whose value names only
        // radiation_unit_multiple.
        String extent = "radiation_unit_multiple rum INNER JOIN radiation_unit_multiple_key rumk ON rum.radiation_unit_multiple_id = rumk.radiation_unit_multiple_id";

        UtilityQueryBuilder qb = new UtilityQueryBuilder(extent, getColumnNames(), selection, selectionArgs, null, null, null);

        return find(qb);
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected RadiationUnitMultiple cursorToObject(Cursor cursor) {
        // value is read as a double, so fractional multiples are kept.
        return new RadiationUnitMultiple(
                cursor.getInt(cursor.getColumnIndex(COL_RADIATION_UNIT_MULTIPLE_ID)),
                cursor.getString(cursor.getColumnIndex(COL_PREFIX)),
                cursor.getString(cursor.getColumnIndex(COL_ABBREVIATION)),
                cursor.getDouble(cursor.getColumnIndex(COL_VALUE)));
    }

    @Override
    protected String getPkName() {
        return COL_RADIATION_UNIT_MULTIPLE_ID;
    }

    @Override
    protected String getTableName() {
        return TABLE_RADIATION_UNIT_MULTIPLE;
    }
}
