/*
 * Maps rows of aspire_critical_aspect to AspireCriticalAspect objects through the AbstractDAO
 * template. The base class gets the table name, column list and key name from the overrides here,
 * and turns each cursor row into an object with cursorToObject.
 * findCriticalAspectsByPrimaryActionId joins the table, aliased aca, to aspire_primary_action,
 * aliased apa, and filters on the primary action id. count runs the same column list with no
 * filter and returns the number of mapped rows. cursorToObject reads by position, so COLUMNS and
 * the index constants must stay in step.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.AspireCriticalAspect;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class AspireCriticalAspectDAO extends AbstractDAO<AspireCriticalAspect>{

    /**
     * Each name carries the "aca." prefix, so any query using these columns must alias the table
     * as aca; the array order fixes the positions the index constants refer to.
     */
    private static final String[] COLUMNS = new String[] {
            AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS_ALIAS + AspireCriticalAspectDAO.COL_ID,
            AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS_ALIAS + AspireCriticalAspectDAO.COL_TITLE,
            AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS_ALIAS + AspireCriticalAspectDAO.COL_ICON
    };

    /**
     * Positions within COLUMNS; reordering the array requires changing these values.
     */
    private static final int ID_COL_INDEX = 0;
    private static final int TITLE_COL_INDEX = 1;
    private static final int ICON_COL_INDEX = 2;

    private static final String COL_ID = "aspire_critical_aspect_id";
    private static final String COL_TITLE = "title";
    private static final String COL_ICON = "icon_resource_name";


    private static final String TABLE_ASPIRE_CRITICAL_ASPECTS = "aspire_critical_aspect";
    /**
     * The trailing dot lets the alias be prepended directly, e.g. "aca." + "title" gives
     * "aca.title".
     */
    private static final String TABLE_ASPIRE_CRITICAL_ASPECTS_ALIAS = "aca" + ".";


    @Override
    protected String getTableName() {
        return AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS;
    }

    @Override
    protected String[] getColumnNames() {
        return AspireCriticalAspectDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return AspireCriticalAspectDAO.COL_ID;
    }

    @Override
    protected AspireCriticalAspect cursorToObject(final Cursor cursor) {


        // Only the title and icon columns are passed on; the id column is selected but not given
        // to the object.
        final AspireCriticalAspect aspire_critical_aspect = new AspireCriticalAspect(cursor.getString(AspireCriticalAspectDAO.TITLE_COL_INDEX),
                cursor.getString(AspireCriticalAspectDAO.ICON_COL_INDEX));


        return aspire_critical_aspect;
    }

    public List<AspireCriticalAspect> findCriticalAspectsByPrimaryActionId(int primaryActionId) throws DataAccessException {
        List<AspireCriticalAspect> critical_aspects;
        // The filter uses the apa alias from the join, and the id is bound as a "?" parameter
        // rather than concatenated into the SQL.
        String where = "apa.aspire_primary_action_id = ?";

        String[] params = new String[] {String.valueOf(primaryActionId)};

        //create the query builder
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS + " aca "
                                + "join aspire_primary_action apa on aca.aspire_primary_action_id = apa.aspire_primary_action_id ",
                        getColumnNames(),
                        where,
                        params,
                        null,
                        null,
                        null);

        try {
            critical_aspects = find(qb);
        }
        catch(DataAccessException dae) {
            // Logs the failure, then wraps it in a new DataAccessException naming this class, with
            // the original as its cause.
            Log.e(getClass().getName(),dae.toString());
            throw new DataAccessException("Error retrieving all objects with a given query: " +
                    getClass().getName(), dae);
        }

        return critical_aspects;
    }
    public int count() throws DataAccessException
    {
        // Loads every row as an object just to take the list size, so the cost grows with the
        // table.
        return this.find(new UtilityQueryBuilder(AspireCriticalAspectDAO.TABLE_ASPIRE_CRITICAL_ASPECTS + " aca ",
                getColumnNames(), null, null, null, null, null)).size();
    }
}
