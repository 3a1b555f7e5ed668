package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.RadiationUnitMultipleDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * POJO class for RadiationUnit item.
 */
public class RadiationUnit {

    private int mRadiationUnitId;
    private String mName;
    private String mAbbreviation;

    private List<RadiationUnitMultiple> mMultiples;
    private List<ExpandedRadiationUnit> mExpandedRadiationUnits;


    /**
     * Constructor used to initialize a new RadiationUnit object.
     * @param radid mRadiationUnitId
     * @param name mName
     * @param abbr mAbbreviation
     */
    public RadiationUnit(int radid, String name, String abbr) {
        mRadiationUnitId = radid;
        mName = name;
        mAbbreviation = abbr;
    }


    /**
     * Retrieve the Name of the radiation unit.
     * @return the radiation unit name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the Name of the radiation unit
     * @param name the radiation unit name.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Retrieve the radiation unit abbreviation.
     * @return the radiation unit abbreviation.
     */
    public String getAbbreviation() {
        return mAbbreviation;
    }

    /**
     * Set the radiation unit abbreviation
     * @param abbr the radiation unit abbreviation
     */
    public void setAbbreviation(String abbr) {
        mAbbreviation = abbr;
    }

    /**
     * Retrieve the list of multiples associated with this radiation unit
     * @return list of multiples.
     */
    public List<RadiationUnitMultiple> getMultiples() {
        if (mMultiples == null) {
            try{
                // Loaded once, on first request. If loading fails, the field stays null and null
                // is returned, so the next call tries again.
                mMultiples = new RadiationUnitMultipleDAO().getRadiationUnitMultiplesByUnit(this);
            } catch(DataAccessException ex){
                Log.e(getClass().getName(), "Cannot get Multiples \n", ex);
            }
        }
        return mMultiples;
    }

    /**
     * Set the list of multiples associated with this radiation unit
     * @param multiples list of multiples
     */
    public void setMultiples(List<RadiationUnitMultiple> multiples) {
        mMultiples = multiples;
    }

    /**
     * Retrieve the list of expanded radiation units associated with this one
     * @return list of expanded radiation units.
     */
    public List<ExpandedRadiationUnit> getExpandedRadiationUnits() {
        if (mExpandedRadiationUnits == null) {
            mExpandedRadiationUnits = new ArrayList<ExpandedRadiationUnit>();
            // A base entry with multiple value 1 and empty prefix and abbreviation stands for the
            // unit itself, so the list always has at least one element.
            RadiationUnitMultiple unitMultiple = new RadiationUnitMultiple(0, "", "", 1);
            mExpandedRadiationUnits.add(new ExpandedRadiationUnit(this, unitMultiple));
            // If getMultiples returned null after a failed load, only the base entry is added.
            List<RadiationUnitMultiple> multiples = getMultiples();
            if (multiples != null) {
                for (RadiationUnitMultiple ru : multiples){
                    mExpandedRadiationUnits.add(new ExpandedRadiationUnit(this, ru));
                }
            }
            // The list is sorted largest multiple first, so the base entry (value 1) lands between
            // the larger and smaller multiples. For example, values 1000, 1 and 0.001 come out in
            // that order.
            Collections.sort(mExpandedRadiationUnits, new RadComp());
        }
        return mExpandedRadiationUnits;
    }

    /**
     * Set the list of expanded radiation units associated with this one
     * @param expandedUnits list of expanded radiation units
     */
    public void setExpandedRadiationUnits(List<ExpandedRadiationUnit> expandedUnits) {
        mExpandedRadiationUnits = expandedUnits;
    }


    /**
     * GET radiation unit id
     * @return mRadiationUnitId
     */
    public int getRadiationUnitId() {
        return mRadiationUnitId;
    }

    /**
     * SET radiation unit id
     * @param id radiation unit id
     */
    public void setRadiationUnitId(int id) {
        mRadiationUnitId = id;
    }

    /**
     * Equals method for RadiationUnit object
     * @param obj Compare object
     * @return Whether equals to current object is equal to compare object
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only the unit id, which matches hashCode. Names and multiples are ignored.
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (!(obj instanceof RadiationUnit)) {
            return false;
        } else {
            RadiationUnit compareObj = (RadiationUnit)obj;
            return this.mRadiationUnitId == compareObj.getRadiationUnitId();
        }
    }

    /**
     * Hashcode method for RadiationUnit object
     * @return hash code of the object
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(mRadiationUnitId).toHashCode();
    }
}
