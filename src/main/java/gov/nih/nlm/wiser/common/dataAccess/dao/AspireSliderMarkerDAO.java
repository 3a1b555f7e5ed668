/*
 * Loads the slider markers, each an HTV value paired with a substance name, from
 * aspire_slider_marker as AspireSliderData, sorted by htv_value. The table constant already
 * includes the alias asm, so getTableName and getSliderData both give the aliased form that the
 * "asm."-qualified columns need. cursorToObject finds its columns by name rather than by position.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.AspireSliderData;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

public class AspireSliderMarkerDAO extends AbstractDAO<AspireSliderData>{

    /**
     * The id is selected along with the value and name, but cursorToObject reads only the last
     * two.
     */
    private static final String[] COLUMNS = new String[] {
            AspireSliderMarkerDAO.TABLE_ASPIRE_SLIDER_DATA_ALIAS + AspireSliderMarkerDAO.COL_ID,
            AspireSliderMarkerDAO.TABLE_ASPIRE_SLIDER_DATA_ALIAS + AspireSliderMarkerDAO.COL_HTV_VALUE,
            AspireSliderMarkerDAO.TABLE_ASPIRE_SLIDER_DATA_ALIAS + AspireSliderMarkerDAO.COL_SUBSTANCE_NAME
    };

    private static final String COL_ID = "aspire_slider_marker_id";
    private static final String COL_HTV_VALUE = "htv_value";
    private static final String COL_SUBSTANCE_NAME = "substance_name";


    /**
     * The alias is part of the table string, so code that builds on this value must not alias the
     * table again.
     */
    private static final String TABLE_ASPIRE_SLIDER_DATA = "aspire_slider_marker asm";
    private static final String TABLE_ASPIRE_SLIDER_DATA_ALIAS = "asm" + ".";


    @Override
    protected String getTableName() {
        return AspireSliderMarkerDAO.TABLE_ASPIRE_SLIDER_DATA;
    }

    @Override
    protected String[] getColumnNames() {
        return AspireSliderMarkerDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return AspireSliderMarkerDAO.COL_ID;
    }

    @Override
    protected AspireSliderData cursorToObject(final Cursor cursor) {


        // Columns are found by unqualified name, so this does not depend on the order of COLUMNS;
        // htv_value is read as a float.
        final AspireSliderData slider_marker = new AspireSliderData(cursor.getFloat(cursor.getColumnIndex(AspireSliderMarkerDAO.COL_HTV_VALUE)),
                cursor.getString(cursor.getColumnIndex(AspireSliderMarkerDAO.COL_SUBSTANCE_NAME)));


        return slider_marker;
    }

    /**
     * Returns every marker with no filter, in ascending htv_value order from the order-by
     * argument; failures are logged and wrapped as in the other finders.
     */
    public List<AspireSliderData> getSliderData() throws DataAccessException {
        // This empty list is replaced by the result of find.
        List<AspireSliderData> slider_data = new ArrayList<>();

        //create the query builder
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        AspireSliderMarkerDAO.TABLE_ASPIRE_SLIDER_DATA,
                        getColumnNames(), null, null, null, null, AspireSliderMarkerDAO.COL_HTV_VALUE);

        try {
            slider_data = find(qb);
        }
        catch(DataAccessException dae) {
            Log.e(getClass().getName(),dae.toString());
            // Wraps the logged failure with the class name and the original as its cause.
            throw new DataAccessException("Error retrieving all objects with a given query: " +
                    getClass().getName(), dae);
        }

        return slider_data;
    }
}
