/*
 * Holds the title and icon resource name of one critical aspect, and offers a static lookup that
 * asks AspireCriticalAspectDAO for every aspect of a given primary action. A data access error is
 * logged and reaches the caller as an empty list, not as an exception.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.AspireCriticalAspectDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

public class AspireCriticalAspect {
    private static final int FIRST_ACTION_ID = 1;

    private final String mTitle; 
    private final String mIconResourceName;
    
    /**
     * The list starts empty so that a DataAccessException leaves the caller with an empty result
     * rather than null. On success the list the DAO returns replaces it.
     */
    public static List<AspireCriticalAspect> findByPrimaryActionId(
            int actionId) {
        List<AspireCriticalAspect> aspects = new ArrayList<AspireCriticalAspect>();
        
        AspireCriticalAspectDAO dao = new AspireCriticalAspectDAO();
        try {
            aspects = dao.findCriticalAspectsByPrimaryActionId(actionId);
        } catch (DataAccessException e) {
            Log.e("AspireCriticalAspect", "Error retrieving aspire critical aspects", e);
        }
        
        return aspects;
    }

    public AspireCriticalAspect(String mTitle,
            String mIconResourceName) {
        super();
        this.mTitle = mTitle;
        this.mIconResourceName = mIconResourceName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIconResourceName() {
        return mIconResourceName;
    }

    
}
