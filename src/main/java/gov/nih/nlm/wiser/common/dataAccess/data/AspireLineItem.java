/*
 * Holds one line of text with its notes and a line type string, and offers a static lookup that
 * asks AspireLineItemDAO for every line item of a given primary action. A data access error is
 * logged and yields an empty list.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.AspireLineItemDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

public class AspireLineItem {
    
    private final String text;
    private final ArrayList<String> notes;
    private final String lineType;  // this could be an enum
    
    /**
     * The list starts empty so that a failed lookup returns an empty result instead of null. On
     * success the DAO's own list is returned as it came back.
     */
    public static List<AspireLineItem> findByPrimaryActionId(
            int actionId) {
        List<AspireLineItem> items = new ArrayList<AspireLineItem>();
        
        AspireLineItemDAO dao = new AspireLineItemDAO();
        try {
            items = dao.findLineItemsByPrimaryActionId(actionId);
        } catch (DataAccessException e) {
            Log.e("AspireLineItem", "Error retrieving aspire action processes", e);
        }
        
        return items;
    }
    
    /**
     * The notes list is stored by reference, and getNotes hands back that same list, so a change
     * made through either side is seen by the other.
     */
    public AspireLineItem(String text, ArrayList<String> notes,
            String lineType) {
        super();
        this.text = text;
        this.notes = notes;
        this.lineType = lineType;
    }
    public String getText() {
        return text;
    }
    public ArrayList<String> getNotes() {
        return notes;
    }
    public String getLineType() {
        return lineType;
    }
}
