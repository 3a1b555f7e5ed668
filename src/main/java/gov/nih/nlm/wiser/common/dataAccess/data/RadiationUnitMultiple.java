package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * POJO class for RadiationUnitMultiple item.
 */
public class RadiationUnitMultiple {

    private int mMultipleId;
    private String mPrefix;
    private String mAbbreviation;
    /**
     * The factor applied to the base unit. RadiationUnit treats 1 as the unit itself and sorts the
     * multiples by this value.
     */
    private double mValue;


    /**
     * Constructor used to initialize a new RadiationUnitMultiple object.
     * @param multid mMultipleId
     * @param prefix mPrefix
     * @param abbr mAbbreviation
     * @param value mValue
     */
    public RadiationUnitMultiple(int multid, String prefix, String abbr, double value) {
        mMultipleId = multid;
        mPrefix = prefix;
        mAbbreviation = abbr;
        mValue = value;
    }


    /**
     * Retrieve the MultipleId of the Multiple item.
     * @return the multipleId.
     */
    public int getMultipleId() {
        return mMultipleId;
    }

    /**
     * Set the MultipleId of the Multiple item
     * @param id the multiples id.
     */
    public void setMultipleId(int id) {
        mMultipleId = id;
    }

    /**
     * Retrieve the prefix of the Multiple item.
     * @return the prefix.
     */
    public String getPrefix() {
        return mPrefix;
    }

    /**
     * Set the prefix of the Multiple item.
     * @param prefix the prefix
     */
    public void setPrefix(String prefix) {
        mPrefix = prefix;
    }

    /**
     * Retrieve the abbreviation of the Multiple item.
     * @return the abbreviation
     */
    public String getAbbreviation() {
        return mAbbreviation;
    }

    /**
     * Set the abbreviation of the Multiple item.
     * @param abbr the abbreviation
     */
    public void setAbbreviation(String abbr) {
        mAbbreviation = abbr;
    }

    /**
     * Retrieve the value of the Multiple item.
     * @return the value.
     */
    public double getValue() {
        return mValue;
    }

    /**
     * Set the value of the Multiple item.
     * @param value the item value
     */
    public void setValue(double value) {
        mValue = value;
    }

}
