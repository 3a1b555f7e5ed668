package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * POJO class for RadiationQualityFactor item.
 */
public class RadiationQualityFactor {

    /**
     * Plain value holder. The value is kept as an int, so fractional factors cannot be stored.
     */
    private int mRadiationQualityFactorId;
    private String mName;
    private int mValue;


    /**
     * Constructor used to initialize a new RadiationQualityFactor object.
     * @param radiationQualityFactorId unique identifier for the radiation quality factor
     * @param name the name or type of radiation
     * @param value the relative biological effectiveness of the radiation type
     */
    public RadiationQualityFactor(
            int radiationQualityFactorId, String name, int value) {

        mRadiationQualityFactorId = radiationQualityFactorId;
        mName = name;
        mValue = value;
    }


    /**
     * Retrieve radiation quality factor id
     * @return radiation quality factor id.
     */
    public int getRadiationQualityFactorId() {
        return mRadiationQualityFactorId;
    }

    /**
     * Set the radiation quality factor id
     * @param RadiationQualityFactorId radiation quality factor id.
     */
    public void setRadiationQualityFactorId(int RadiationQualityFactorId) {
        mRadiationQualityFactorId = RadiationQualityFactorId;
    }

    /**
     * Retrieve the name or type of radiation
     * @return the name or type of radiation.
     */
    public String getName() {
        return mName;
    }

    /**
     * Set the name or type of radiation.
     * @param name the name or type of radiation
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Retrieve the relative biological effectiveness of the radiation type
     * @return the relative biological effectiveness of the radiation type.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Set the relative biological effectiveness of the radiation type.
     * @param value the relative biological effectiveness of the radiation type.
     */
    public void setValue(int value) {
        mValue = value;
    }
}
