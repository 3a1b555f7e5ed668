/*
 * Represents one primary action with its database id, title, key message and two child
 * collections, critical aspects and line items. findPrimaryActions loads the actions through
 * AspirePrimaryActionDAO. Each action built with the constructor immediately runs two more lookups
 * keyed by its id, so building N actions adds 2N DAO calls. Errors at either level are logged and
 * produce empty lists.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.AspirePrimaryActionDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

public class AspirePrimaryAction {
    private static final int FIRST_ACTION_ID = 1;

    private final int mDbId;
    private final String mTitle; 
    private final String mKeyMessage;
    private List<AspireCriticalAspect> mCriticalAspects;
    private List<AspireLineItem> mLineItems;
    
    /**
     * Returns an empty list, not null, when the DAO throws.
     */
    public static List<AspirePrimaryAction> findPrimaryActions() {
        List<AspirePrimaryAction> primaryActions = new ArrayList<AspirePrimaryAction>();
        
        AspirePrimaryActionDAO dao = new AspirePrimaryActionDAO();
        try {
            primaryActions = dao.findPrimaryActions();
        } catch (DataAccessException e) {
            Log.e("AspirePrimaryAction", "Error retrieving aspire primary actions", e);
        }
        
        return primaryActions;
    }
    
    /**
     * Building an action touches the data store, because the constructor fetches both child
     * collections. dbId must be the key that the aspect and line item finders use to look up a
     * primary action.
     */
    public AspirePrimaryAction(int dbId, String title, String keyMessage) {
        super();
        mDbId = dbId;
        mTitle = title;
        mKeyMessage = keyMessage;
       
        // Now go get the child collections
        mCriticalAspects = AspireCriticalAspect.findByPrimaryActionId(dbId);
        mLineItems = AspireLineItem.findByPrimaryActionId(dbId);
    }


    public int getDbId() {
        return mDbId;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public String getKeyMessage() {
        return mKeyMessage;
    }
    
    public List<AspireCriticalAspect> getCriticalAspects() {
        return mCriticalAspects;
    }
    
    public List<AspireLineItem> getLineItems() {
        return mLineItems;
    }
}
