/*
 * Loads every row of aspire_primary_action as an AspirePrimaryAction through AbstractDAO, with
 * each column qualified by the "apa." alias. findPrimaryActions builds a query with no filter or
 * order and aliases the table as apa so the qualified names resolve; count takes the size of that
 * list. cursorToObject reads by position, so COLUMNS and the index constants must be changed
 * together.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.AspirePrimaryAction;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

public class AspirePrimaryActionDAO extends AbstractDAO<AspirePrimaryAction>{

    /**
     * The order here fixes positions 0 to 2, which cursorToObject reads through the index
     * constants.
     */
    private static final String[] COLUMNS = new String[] {
            AspirePrimaryActionDAO.TABLE_ASPIRE_PRIMARY_ACTIONS_ALIAS + AspirePrimaryActionDAO.COL_ID,
            AspirePrimaryActionDAO.TABLE_ASPIRE_PRIMARY_ACTIONS_ALIAS + AspirePrimaryActionDAO.COL_TITLE,
            AspirePrimaryActionDAO.TABLE_ASPIRE_PRIMARY_ACTIONS_ALIAS + AspirePrimaryActionDAO.COL_MESSAGE
    };

    private static final int ID_COL_INDEX = 0;
    private static final int TITLE_COL_INDEX = 1;
    private static final int MESSAGE_COL_INDEX = 2;

    private static final String COL_ID = "aspire_primary_action_id";
    private static final String COL_TITLE = "title";
    private static final String COL_MESSAGE = "key_message";


    private static final String TABLE_ASPIRE_PRIMARY_ACTIONS = "aspire_primary_action";
    /**
     * The trailing dot lets the alias be prepended directly to a column name.
     */
    private static final String TABLE_ASPIRE_PRIMARY_ACTIONS_ALIAS = "apa" + ".";


    @Override
    protected String getTableName() {
        return AspirePrimaryActionDAO.TABLE_ASPIRE_PRIMARY_ACTIONS;
    }

    @Override
    protected String[] getColumnNames() {
        return AspirePrimaryActionDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return AspirePrimaryActionDAO.COL_ID;
    }

    @Override
    protected AspirePrimaryAction cursorToObject(final Cursor cursor) {


        // The id is read as an int, and the title and key message as strings, each from its
        // COLUMNS position.
        final AspirePrimaryAction aspirePrimaryAction = new AspirePrimaryAction(cursor.getInt(AspirePrimaryActionDAO.ID_COL_INDEX), cursor.getString(AspirePrimaryActionDAO.TITLE_COL_INDEX),
                cursor.getString(AspirePrimaryActionDAO.MESSAGE_COL_INDEX));


        return aspirePrimaryAction;
    }

    public List<AspirePrimaryAction> findPrimaryActions() throws DataAccessException {
        // This empty list is replaced by the result of find.
        List<AspirePrimaryAction> primary_actions = new ArrayList<AspirePrimaryAction>();

        //create the query builder
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        AspirePrimaryActionDAO.TABLE_ASPIRE_PRIMARY_ACTIONS + " apa",
                        getColumnNames());

        try {
            // The table string includes the " apa" alias, which the "apa."-qualified columns
            // require.
            primary_actions = find(qb);
        }
        catch(DataAccessException dae) {
            Log.e(getClass().getName(),dae.toString());
            // Logs the failure, then wraps it with the class name and the original as its cause.
            throw new DataAccessException("Error retrieving all objects with a given query: " +
                    getClass().getName(), dae);
        }

        return primary_actions;
    }
    public int count() throws DataAccessException
    {
        // Runs the full query and counts the mapped objects, so each call loads every primary
        // action.
        return this.findPrimaryActions().size();
    }
}
