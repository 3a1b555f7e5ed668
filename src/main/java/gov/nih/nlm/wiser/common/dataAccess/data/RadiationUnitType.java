package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.RadiationUnitDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO class for RadiationUnitType item.
 */
public class RadiationUnitType {

    private int mRadiationUnitTypeId;
    private String mName;
    private List<RadiationUnit> mRadiationUnitsList;
    private List<ExpandedRadiationUnit> mExpandedRadiationUnitsList;

    /**
     * Constructor used to initialize a new RadiationUnitType object.
     * @param ruid mRadiationUnitTypeId.
     * @param name mName
     */
    public RadiationUnitType(int ruid, String name) {
        mRadiationUnitTypeId = ruid;
        mName = name;
    }


    /**
     * Retrieve the RadiationUnitTypeId of RadiationUnitType.
     * @return the radiationUnitTypeId.
     */
    public int getRadiationUnitTypeId() {
        return mRadiationUnitTypeId;
    }

    /**
     * Set the RadiationUnitTypeId of RadiationUnitType.
     * @param ruid the radiationUnitTypeId
     */
    public void setRadiationUnitTypeId(int ruid) {
        mRadiationUnitTypeId = ruid;
    }

    /**
     * Retrieve the name of the RadiationUnitType.
     * @return the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the name of the RadiationUnitType
     * @param name the name
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Retrieve the list of RadiationUnit of this RadiationUnitType.
     * @return a list of RadiationUnit.
     */
    public List<RadiationUnit> getRadiationUnitsList() {
        // Loaded once, on first request. If loading fails, null is returned, and the next call
        // retries.
        if (mRadiationUnitsList == null) {
            try {
                mRadiationUnitsList = new RadiationUnitDAO().getRadiationUnitsByType(this);
            } catch (DataAccessException ex) {
                Log.e(getClass().getName(), "Cannot access Radiation Unit", ex);
            }
        }
        return mRadiationUnitsList;
    }

    /**
     * Set the list of RadiationUnit of this RadiationUnitType
     * @param unitsList of RadiationUnit.
     */
    public void setRadiationUnitsList(List<RadiationUnit> unitsList) {
        mRadiationUnitsList = unitsList;
    }

    /**
     * Retrieve the list of expanded RadiationUnit of this RadiationUnitType
     * @return the list of expanded RadiationUnit of this RadiationUnitType
     */
    public List<ExpandedRadiationUnit> getExpandedRadiationUnitsList() {
        // Built once by joining each unit's own sorted list in the order the units come back.
        // There is no sorting across units. It throws NullPointerException if the unit list could
        // not be loaded.
        if (mExpandedRadiationUnitsList == null) {
            mExpandedRadiationUnitsList = new ArrayList<ExpandedRadiationUnit>();
            for (RadiationUnit ru : getRadiationUnitsList()) {
                mExpandedRadiationUnitsList.addAll(ru.getExpandedRadiationUnits());
            }
        }
        return mExpandedRadiationUnitsList;
    }

    /**
     * Set the list of expanded RadiationUnit of this RadiationUnitType
     * @param eList the elist of expanded units.
     */
    public void setExpandedRadiationUnitsList(List<ExpandedRadiationUnit> eList) {
        mExpandedRadiationUnitsList = eList;
    }
}
