/*
 * Reads every radiation unit type through the inherited findAll and maps each row's id and name by
 * column name into a RadiationUnitType.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.RadiationUnitType;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class RadiationUnitTypeDAO extends AbstractDAO<RadiationUnitType>
{

    /**
     * The alias r is part of the name that getTableName returns.
     */
    private static final String TABLE_RADIATION_UNIT_TYPE = "radiation_unit_type r";
    private static final String COL_RADIATION_UNITTYPE_ID = "radiation_unit_type_id";
    private static final String COL_RADIATION_UNITTYPE_NAME = "name";
    /**
     * radiation_unit_type_id is the same column that RadiationUnitDAO.getRadiationUnitsByType
     * filters units on.
     */
    private static final String[] COLUMNS = new String[]{
            COL_RADIATION_UNITTYPE_ID,
            COL_RADIATION_UNITTYPE_NAME
    };

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    public List<RadiationUnitType> GetRadiationUnitTypes() throws DataAccessException {

        return findAll();
    }

    @Override
    protected RadiationUnitType cursorToObject(Cursor cursor) {

        return new RadiationUnitType(cursor.getInt(cursor.getColumnIndex(COL_RADIATION_UNITTYPE_ID)),
                cursor.getString(cursor.getColumnIndex(COL_RADIATION_UNITTYPE_NAME)));
    }

    @Override
    protected String getPkName() { return COL_RADIATION_UNITTYPE_ID; }

    @Override
    protected String getTableName() {
        return TABLE_RADIATION_UNIT_TYPE;
    }
}
