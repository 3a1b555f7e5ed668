/*
 * Looks up the HTV value stored for a substance in aspire_htv, mapping each row to a Double.
 * FindBySubstanceId filters on substance_id, takes the first matching row's value, and returns -1
 * when nothing matches. The table constant carries the alias ah, so the "ah."-qualified columns
 * resolve.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class AspireSubstanceDAO extends AbstractDAO<Double>{

    private static final String[] COLUMNS = new String[] {
            AspireSubstanceDAO.TABLE_ASPIRE_DATA_ALIAS + AspireSubstanceDAO.COL_ID,
            AspireSubstanceDAO.TABLE_ASPIRE_DATA_ALIAS + AspireSubstanceDAO.COL_HTV_VALUE,
    };

    private static final String COL_ID = "aspire_htv_id";
    private static final String COL_HTV_VALUE = "htv_value";



    /**
     * The alias is part of the table string used by both getTableName and the query in
     * FindBySubstanceId.
     */
    private static final String TABLE_ASPIRE_DATA = "aspire_htv ah";
    private static final String TABLE_ASPIRE_DATA_ALIAS = "ah" + ".";


    @Override
    protected String getTableName() {
        return AspireSubstanceDAO.TABLE_ASPIRE_DATA;
    }

    @Override
    protected String[] getColumnNames() {
        return AspireSubstanceDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return AspireSubstanceDAO.COL_ID;
    }

    @Override
    protected Double cursorToObject(final Cursor cursor) {
        // The value is read as a float and then widened, so it has only float precision; a stored
        // 0.1 comes back as 0.10000000149011612.
        final Double aspireHTV = new Double(cursor.getFloat(cursor.getColumnIndex(AspireSubstanceDAO.COL_HTV_VALUE)));


        return aspireHTV;
    }

    public double FindBySubstanceId(int aspire_substance_id) throws DataAccessException {
        List<Double> aspire_data_list;

        // The substance id is bound as a "?" parameter.
        String where = "substance_id = ?";
        String[] params = new String[] {String.valueOf(aspire_substance_id)};

        //create the query builder
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        AspireSubstanceDAO.TABLE_ASPIRE_DATA,
                        getColumnNames(),
                        where,
                        params,
                        null,
                        null,
                        null);

        try {
            aspire_data_list = find(qb);
        }
        catch(DataAccessException dae) {
            Log.e(getClass().getName(),dae.toString());
            throw new DataAccessException("Error retrieving all objects with a given query: " +
                    getClass().getName(), dae);
        }

        double aspireHTV;
        // When several rows match, the first is used; the query sets no order, so which row comes
        // first is not fixed by this code.
        if(aspire_data_list != null && aspire_data_list.size() > 0)
            aspireHTV = aspire_data_list.get(0).doubleValue();
        else
            aspireHTV = -1;
        return aspireHTV;
    }
}
