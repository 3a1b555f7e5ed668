/*
 * Reads the whole radiation_quality_factor table through the inherited findAll and maps each row
 * to a RadiationQualityFactor by column name.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.RadiationQualityFactor;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class RadiationQualityFactorDAO extends AbstractDAO<RadiationQualityFactor>
{

    /**
     * The trailing r is a table alias carried inside the name, and getTableName hands it on
     * unchanged.
     */
    private static final String TABLE_RADIATION_QUALITY_FACTOR = "radiation_quality_factor r";
    private static final String COL_RADIATION_QUALITY_FACTOR_ID = "radiation_quality_factor_id";
    private static final String COL_RADIATION_QUALITY_FACTOR_VALUE = "value";
    private static final String COL_RADIATION_QUALITY_FACTOR_NAME = "name";

    private static final String[] COLUMNS = new String[]{
            COL_RADIATION_QUALITY_FACTOR_ID,
            COL_RADIATION_QUALITY_FACTOR_NAME,
            COL_RADIATION_QUALITY_FACTOR_VALUE
    };

    public List<RadiationQualityFactor> GetRadiationQualityFactors()
            throws DataAccessException {

        return findAll();
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    /**
     * Values are looked up by column name, so COLUMNS can list them in an order different from the
     * constructor's arguments.
     */
    @Override
    protected RadiationQualityFactor cursorToObject(Cursor cursor) {

        return new RadiationQualityFactor(
                cursor.getInt(cursor.getColumnIndex(COL_RADIATION_QUALITY_FACTOR_ID)),
                cursor.getString(cursor.getColumnIndex(COL_RADIATION_QUALITY_FACTOR_NAME)),
                cursor.getInt(cursor.getColumnIndex(COL_RADIATION_QUALITY_FACTOR_VALUE)));
    }

    /**
     * No primary key name is supplied for this table; in this class the only query is findAll.
     */
    @Override
    protected String getPkName() {
        return null;
    }

    @Override
    protected String getTableName() {
        return TABLE_RADIATION_QUALITY_FACTOR;
    }
}
