package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * POJO class for RadiationUnitConversion item.
 */
public class RadiationUnitConversion {

    private int mRadiationUnitConversionId;
    private RadiationUnit mSourceRadiationUnit;
    private RadiationUnit mDestinationRadiationUnit;
    /**
     * Destination value equals the source value multiplied by this factor; for example, 5 source
     * units times a factor of 100 gives 500.
     */
    private double mConversionFactor;
    /**whether the source and destination don't have the same quality*/
    private boolean mUseQualityFactor;

    /**
     * Constructor used to initialize a new RadiationUnitConversion object.
     * @param radConvId unique identifier for the radiation convert id
     * @param sourceUnit the unit converted from
     * @param destUnit the unit converted to
     * @param convFactor the conversion factor, multiple the source by this to get the dest.
     * @param useQualityFactor whether use quality factor
     */
    public RadiationUnitConversion(
            int radConvId, RadiationUnit sourceUnit, RadiationUnit destUnit, double convFactor, boolean useQualityFactor) {

        mRadiationUnitConversionId = radConvId;
        mSourceRadiationUnit = sourceUnit;
        mDestinationRadiationUnit = destUnit;
        mConversionFactor = convFactor;
        mUseQualityFactor = useQualityFactor;
    }


    /**
     * Retrieve the Radiation Unit Conversion id.
     * @return the radiation unit conversion id.
     */
    public int getRadiationUnitConversionId() {
        return mRadiationUnitConversionId;
    }

    /**
     * Set the Radiation Unit Conversion id
     * @param id the radiation unit conversion id
     */
    public void setRadiationUnitConversionId(int id) {
        mRadiationUnitConversionId = id;
    }

    /**
     * Retrieve the source radiation unit.
     * @return the source radiation units.
     */
    public RadiationUnit getSourceRadiationUnit() {
        return mSourceRadiationUnit;
    }

    /**
     * Set the source radiation unit.
     * @param unit source radiation unit
     */
    public void setSourceRadiationUnit(RadiationUnit unit) {
        mSourceRadiationUnit = unit;
    }

    /**
     * Retrieve the destination radiation unit.
     * @return the destination radiation unit.
     */
    public RadiationUnit getDestinationRadiationUnit() {
        return mDestinationRadiationUnit;
    }

    /**
     * Set the destination radiation unit.
     * @param unit destination radiation unit
     */
    public void setDestinationRadiationUnit(RadiationUnit unit) {
        mDestinationRadiationUnit = unit;
    }

    /**
     * Retrieve the conversion factor.
     * @return the conversion factor.
     */
    public double getConversionFactor() {
        return mConversionFactor;
    }

    /**
     * Set the conversion factor.
     * @param convFactor created conversion factor.
     */
    public void setConversionFactor(double convFactor) {
        mConversionFactor = convFactor;
    }

    public boolean isUseQualityFactor(){
        return mUseQualityFactor;
    }

    public void setUseQualityFactor(boolean useQualityFactor){
        mUseQualityFactor = useQualityFactor;
    }
}
