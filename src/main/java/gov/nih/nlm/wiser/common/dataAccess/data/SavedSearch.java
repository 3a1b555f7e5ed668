/*
 * Holds a saved search as a mutable bean: the name, last-modified date, result counts and version
 * text, along with the chosen property, symptom and category values, NFPA info, transport image
 * and the substances to hide. It has no logic of its own. Each field stays null or 0 until its
 * setter runs, and the getters hand back the stored references, so changing a returned list or
 * Date changes this search too.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the criteria and metadata of a saved search.
 */
public class SavedSearch {
    private String mName;
    private Date mDateLastModified;
    private int mNumResults;
    private int mNumSearchable;
    private String mWiserVersion;
    /**
     * Typed as ArrayList rather than List, so these setters take only an ArrayList or a subclass
     * of it, and callers of the getters can rely on that type.
     */
    private ArrayList<SearchValue> mProperties;
    private ArrayList<SearchValue> mSymptoms;
    private ArrayList<SearchValue> mCategories;
    private NfpaInfo mNfpaInfo;
    private ErgImage mTransportImage;

    /**
     * Substances that are excluded from the search results.
     */
    private List<Substance> mHiddenSubstances;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Date getDateLastModified() {
        return mDateLastModified;
    }

    public void setDateLastModified(Date date) {
        mDateLastModified = date;
    }

    public int getNumResults() {
        return mNumResults;
    }

    public void setNumResults(int numResults) {
        mNumResults = numResults;
    }

    public int getNumSearchable() {
        return mNumSearchable;
    }

    public void setNumSearchable(int numSearchable) {
        mNumSearchable = numSearchable;
    }

    public String getWiserVersion() {
        return mWiserVersion;
    }

    public void setWiserVersion(String wiserVersion) {
        mWiserVersion = wiserVersion;
    }

    public ArrayList<SearchValue> getProperties() {
        return mProperties;
    }

    public void setProperties(ArrayList<SearchValue> properties) {
        mProperties = properties;
    }

    public ArrayList<SearchValue> getSymptoms() {
        return mSymptoms;
    }

    public void setSymptoms(ArrayList<SearchValue> symptoms) {
        mSymptoms = symptoms;
    }

    public ArrayList<SearchValue> getCategories() {
        return mCategories;
    }

    public void setCategories(ArrayList<SearchValue> categories) {
        mCategories = categories;
    }

    public NfpaInfo getNfpaInfo() {
        return mNfpaInfo;
    }

    public void setNfpaInfo(NfpaInfo nfpaInfo) {
        mNfpaInfo = nfpaInfo;
    }

    public ErgImage getTransportImage() {
        return mTransportImage;
    }

    public void setTransportImage(ErgImage transportImage) {
        mTransportImage = transportImage;
    }

    public List<Substance> getHiddenSubstances() {
        return mHiddenSubstances;
    }

    public void setHiddenSubstances(List<Substance> hiddenSubstances) {
        // Stores the caller's list directly; null is accepted, and null is also what
        // getHiddenSubstances returns before any set.
        mHiddenSubstances = hiddenSubstances;
    }
}
