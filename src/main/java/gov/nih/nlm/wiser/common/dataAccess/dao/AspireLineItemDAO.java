/*
 * Reads the line items of an ASPIRE primary action, left-joining each item to its optional note
 * and line type, then folds the joined rows back into one item per line. find is overridden so
 * that consecutive rows with the same text and a note on both become one AspireLineItem whose note
 * list gathers each row's note. The merge only compares a row with the one before it, so
 * findLineItemsByPrimaryActionId orders the rows by display_order. count reuses the overridden
 * find, so it counts merged items rather than raw rows.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.AspireLineItem;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AspireLineItemDAO extends AbstractDAO<AspireLineItem> {
    /**
     * Positions within COLUMNS: item text 0, note 1, line type 2.
     */
    private static final int NOTE_COL_INDEX = 1;
    private static final int LINE_TYPE_COL_INDEX = 2;
    private static final int ITEM_TEXT_INDEX = 0;

    /**
     * The columns come from three aliases, so any query using them must join aspire_note as an and
     * aspire_line_type as alt alongside aspire_line_item as ali.
     */
    private static final String[] COLUMNS = new String[] {
            AspireLineItemDAO.TABLE_ASPIRE_LINE_ITEM_ALIAS + AspireLineItemDAO.COL_ITEM_TEXT,
            AspireLineItemDAO.TABLE_ASPIRE_NOTE_ALIAS + AspireLineItemDAO.COL_NOTE,
            AspireLineItemDAO.TABLE_ASPIRE_LINE_TYPE_ALIAS + AspireLineItemDAO.COL_LINE_TYPE,
    };

    /**
     * Given to the base class as the primary key column name.
     */
    private static final String COL_ID = "aspire_action_process_id";
    private static final String COL_ITEM_TEXT = "item_text";
    private static final String COL_LINE_TYPE = "line_type";

    private static final String COL_NOTE = "note";

    private static final String COL_DISPLAY_ORDER = "display_order";

    private static final String TABLE_ASPIRE_LINE_ITEM = "aspire_line_item";
    private static final String TABLE_ASPIRE_LINE_ITEM_ALIAS = "ali" + ".";
    private static final String TABLE_ASPIRE_LINE_TYPE_ALIAS = "alt" + ".";
    private static final String TABLE_ASPIRE_NOTE_ALIAS = "an" + ".";

    @Override
    protected String getTableName() {
        return AspireLineItemDAO.TABLE_ASPIRE_LINE_ITEM;
    }

    @Override
    protected String[] getColumnNames() {
        return AspireLineItemDAO.COLUMNS;
    }

    @Override
    protected String getPkName() {
        return AspireLineItemDAO.COL_ID;
    }

    @Override
    protected AspireLineItem cursorToObject(final Cursor cursor) {
        // Through the left join, a line with no note yields null here; notes then stays null
        // rather than becoming an empty list, and find relies on that null to keep such rows
        // unmerged.
        String note = cursor.getString(AspireLineItemDAO.NOTE_COL_INDEX);
        ArrayList<String> notes = null;
        if(note != null) {
            // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and find
            // later appends further notes to this list.
            notes = new ArrayList<>(Arrays.asList(note));
        }
        final AspireLineItem aspire_action_line_item = new AspireLineItem(
                cursor.getString(AspireLineItemDAO.ITEM_TEXT_INDEX),
                notes,
                cursor.getString(AspireLineItemDAO.LINE_TYPE_COL_INDEX)
        );

        return aspire_action_line_item;
    }

    public List<AspireLineItem> findLineItemsByPrimaryActionId(int primaryActionId) throws DataAccessException {
        List<AspireLineItem> line_items;

        String where = "aspire_primary_action_id = ?";
        // The id is bound as a parameter rather than concatenated into the SQL.
        String[] params = new String[] {String.valueOf(primaryActionId)};
        // Sorting by ali.display_order puts the rows in display sequence; find merges only
        // neighbouring rows, so equal texts split apart by the order are not combined.
        String orderBy = TABLE_ASPIRE_LINE_ITEM_ALIAS + COL_DISPLAY_ORDER;

        //create the query builder
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        TABLE_ASPIRE_LINE_ITEM + " ali " +
                                "left join aspire_note an on ali.aspire_line_item_id = an.aspire_line_item_id " +
                                "left join aspire_line_type alt on ali.aspire_line_type_id = alt.aspire_line_type_id ",
                        getColumnNames(),
                        where,
                        params,
                        null,
                        null,
                        orderBy);

        //execute the query and return the result
        try {
            line_items = find(qb);
        }
        catch(DataAccessException dae) {
            Log.e(getClass().getName(),dae.toString());
            throw new DataAccessException("Error retrieving all objects with a given query: " +
                    getClass().getName(), dae);
        }

        return line_items;
    }

    @Override
    protected List<AspireLineItem> find(UtilityQueryBuilder qb) throws DataAccessException {
        List<AspireLineItem> result = new ArrayList<>();
        // Holds the text of the previous row so each row can be compared with the one before it.
        String prevText = "";
        Cursor c = null;
        try {
            // The query runs on the connection supplied by the DatabaseHelper singleton.
            c = qb.query(DatabaseHelper.getInstance().GetConnection());
            //make a list of result objects from the cursor
            while (c.moveToNext()) {
                // Example: rows ("Wash", n1), ("Wash", n2), ("Rinse", null) give two items, "Wash"
                // with notes [n1, n2] and "Rinse" with null notes.
                AspireLineItem line = cursorToObject(c);
                //consecutive rows with the same text are merged into one line with all their notes
                if (line.getText().equals(prevText) && line.getNotes() != null
                        && result.get(result.size() - 1).getNotes() != null) {
                    // Both rows carry a note here; a row without a note is a separate item.
                    result.get(result.size() - 1).getNotes().add(line.getNotes().get(0));
                } else {
                    // A new item starts when the text differs from the previous row or either row
                    // has no note list.
                    result.add(line);
                }
                // Updated for every row, merged or not, so a run of equal texts keeps merging into
                // the same item.
                prevText = line.getText();
            }
        }catch(SQLException sqle) {
            //if exception add it to the log and throw a new exception
            Log.e(getClass().getName(),sqle.toString());
            String errMsg = "Error retrieving all objects with a given query: "
                    + getClass().getName();
            // The SQLException is wrapped with the class name; the finally block closes the cursor
            // whether or not this happens.
            throw new DataAccessException(errMsg,sqle);
        }finally
        {
            //make sure to close the cursor
            if(c != null)
                c.close();
        }

        return result;
    }

    public int count() throws DataAccessException
    {
        // Runs the same joins with no filter or order over all actions, and the merge in find
        // still applies, so only neighbouring rows with equal text are counted once.
        return this.find(new UtilityQueryBuilder(TABLE_ASPIRE_LINE_ITEM + " ali " +
                "left join aspire_note an on ali.aspire_line_item_id = an.aspire_line_item_id " +
                "left join aspire_line_type alt on ali.aspire_line_type_id = alt.aspire_line_type_id ",
                getColumnNames(), null, null, null, null, null)).size();
    }


}
