package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * Information about NFPA 704 Hazards
 */
public class NfpaInfo {

    /**
     * Holds one substance's four NFPA 704 ratings. Only the setters, setHazard, reinitialize and
     * reset report changes to the listener; the constructors assign fields directly and notify no
     * one.
     */
    private int              	   mNfpaInfoId;
    private int                    mSubstanceId;
    private NfpaHazard             mHealthHazard;
    private NfpaHazard             mFlammabilityHazard;
    private NfpaHazard             mInstabilityHazard;
    private NfpaHazard             mSpecialHazard;
    private String     	           mQualifyingDescription;

    /**
     * Transient, so the listener is never serialized with the data and must be attached again
     * after deserialization.
     */
    private transient NfpaHazardListener mHazardListener;

    /**
     * Default constructor.
     */
    public NfpaInfo(){

	}

    /**
     * Constructor used to initialize a new NfpaInfo object
     * @param nfpaInfoId: unique identifier for the NFPA information
     * @param substanceId: unique identifier for the substance
     * @param healthHazard: health hazard
     * @param flammabilityHazard: flammability hazard
     * @param instabilityHazard: instability hazard
     * @param specialHazard: special hazard
     * @param qualifyingDescription: qualifying description
     */
    public NfpaInfo(int nfpaInfoId,
            int substanceId,
            NfpaHazard healthHazard,
            NfpaHazard flammabilityHazard,
            NfpaHazard instabilityHazard,
            NfpaHazard specialHazard,
            String qualifyingDescription) {

    	mNfpaInfoId           = nfpaInfoId;
        mSubstanceId          = substanceId;
        mHealthHazard         = healthHazard;
        mFlammabilityHazard   = flammabilityHazard;
        mInstabilityHazard    = instabilityHazard;
        mSpecialHazard        = specialHazard;
        mQualifyingDescription = qualifyingDescription;
    }

    /**
     * Copy constructor.
     */
    public NfpaInfo(NfpaInfo nfpaInfo){
        if (nfpaInfo == null){
            throw new IllegalArgumentException();
        }

        // Hazard objects are shared with the source rather than duplicated, and the listener is
        // not carried over, so the copy starts with none.
        mNfpaInfoId =  nfpaInfo.getNfpaInfoId();
        mSubstanceId = nfpaInfo.getSubstanceId();
        mHealthHazard = nfpaInfo.getHealthHazard();
        mFlammabilityHazard = nfpaInfo.getFlammabilityHazard();
        mInstabilityHazard = nfpaInfo.getInstabilityHazard();
        mSpecialHazard = nfpaInfo.getSpecialHazard();
        mQualifyingDescription = nfpaInfo.getQualifyingDescription();
    }

    /**
     * Reset the NFPA properties to initial values
     */
    public void reset() {
    	// The ids and the description change without notice; only the four hazards are dispatched
    	// below.
    	mNfpaInfoId = 0;
    	mSubstanceId = 0;

        // The old values are captured before the fields are cleared so each dispatch can report
        // what was there. A hazard that was already null produces no event.
        NfpaHazard oldHeathHazard = mHealthHazard;
        NfpaHazard oldFlammabilityHazard = mFlammabilityHazard;
        NfpaHazard oldInstabilityHazard = mInstabilityHazard;
        NfpaHazard oldSpecialHazard = mSpecialHazard;

        mHealthHazard = null;
        mFlammabilityHazard = null;
        mInstabilityHazard = null;
        mSpecialHazard = null;
        mQualifyingDescription = null;

        // dispatch notifications of the changes
        dispatchHazardChange(oldHeathHazard, mHealthHazard);
        dispatchHazardChange(oldFlammabilityHazard, mFlammabilityHazard);
        dispatchHazardChange(oldInstabilityHazard, mInstabilityHazard);
        dispatchHazardChange(oldSpecialHazard, mSpecialHazard);
    }

	/**
     * @return NfpaInfoId
     */
    public int getNfpaInfoId() {
        return mNfpaInfoId;
    }

    /**
     * @return substance id
     */
    public int getSubstanceId() {
    return mSubstanceId;
    }

   /**
     * Retrieve the health hazard level.
     * @return the health hazard level.
     */
    public NfpaHazard getHealthHazard() {
        return mHealthHazard;
    }

    /**
     * Set the health hazard level.
     * @param healthHazard the health hazard level.
     */
    public void setHealthHazard(NfpaHazard healthHazard) {
        // The field is assigned before dispatching, so a listener that reads this object sees the
        // new value.
        NfpaHazard oldValue = mHealthHazard;
        mHealthHazard = healthHazard;

        // notify listeners of any change
        dispatchHazardChange(oldValue, healthHazard);
    }

    /**
     * Retrieve the flammability hazard level.
     * @return the flammability hazard level.
     */
    public NfpaHazard getFlammabilityHazard() {
        return mFlammabilityHazard;
    }

    /**
     * Set the flammability hazard level.
     * @param flammabilityHazard the flammability hazard level.
     */
    public void setFlammabilityHazard(NfpaHazard flammabilityHazard) {
        NfpaHazard oldValue = mFlammabilityHazard;
        mFlammabilityHazard = flammabilityHazard;

        // notify listeners of any change
        dispatchHazardChange(oldValue, flammabilityHazard);
    }

    /**
     * Retrieve the instability hazard level.
     * @return the instability hazard level.
     */
    public NfpaHazard getInstabilityHazard() {
        return mInstabilityHazard;
    }

    /**
     * Set the instability hazard level.
     * @param instabilityHazard the instability hazard level.
     */
    public void setInstabilityHazard(NfpaHazard instabilityHazard) {
        NfpaHazard oldValue = mInstabilityHazard;
        mInstabilityHazard = instabilityHazard;

        // notify listeners of any change
        dispatchHazardChange(oldValue, instabilityHazard);
    }

    /**
     * Retrieve the special hazard code.
     * @return the special hazard code.
     */
    public NfpaHazard getSpecialHazard() {
        return mSpecialHazard;
    }

    /**
     * Set the special hazard code.
     * @param specialHazard the special hazard code.
     */
    public void setSpecialHazard(NfpaHazard specialHazard) {
        NfpaHazard oldValue = mSpecialHazard;
        mSpecialHazard = specialHazard;

        // notify listeners of any change
        dispatchHazardChange(oldValue, mSpecialHazard);
    }

    /**
     * Get the qualifying description of the NFPA hazard levels
     */
    public String getQualifyingDescription() {
        return mQualifyingDescription;
    }

    /**
     * Retrieve a specific type of NfpaHazard
     * @param hazard the hazard type
     * @return a specific hazard type.
     */
    public NfpaHazard getHazard(NfpaHazard.HazardType hazard) {
        NfpaHazard result;
        // A null type throws NullPointerException at the switch rather than returning null. The
        // default branch only covers enum constants added later.
        switch(hazard) {
        case Flammability:
            result = getFlammabilityHazard();
            break;
        case Health:
            result = getHealthHazard();
            break;
        case Instability:
            result = getInstabilityHazard();
            break;
        case SpecialHazard:
            result = getSpecialHazard();
            break;
        default:
            result = null;
        }
        return result;
    }

    /**
     * Set a specific type of NfpaHazard
     * @param type the hazard type.
     * @param hazard the hazard type
     */
    public void setHazard(NfpaHazard.HazardType type, NfpaHazard hazard) {
        // A type with no matching case is silently ignored, and nothing changes.
        switch(type){
        case Flammability:
            setFlammabilityHazard(hazard);
            break;
        case Health:
            setHealthHazard(hazard);
            break;
        case Instability:
            setInstabilityHazard(hazard);
            break;
        case SpecialHazard:
            setSpecialHazard(hazard);
            break;
        }
    }

    /**
     * Resets the NFPA Hazard choices to those in the passed in NfpaInfo
     * @param nfpaInfo the NfpaInfo to copy and reset values from
     */
    public void reinitialize(NfpaInfo nfpaInfo){
        // Only the four hazards are copied; the ids and the description stay as they were. Each
        // setter may fire its own event, in flammability, health, instability, special order. A
        // null argument throws NullPointerException.
        setFlammabilityHazard(nfpaInfo.getFlammabilityHazard());
        setHealthHazard(nfpaInfo.getHealthHazard());
        setInstabilityHazard(nfpaInfo.getInstabilityHazard());
        setSpecialHazard(nfpaInfo.getSpecialHazard());
    }

	//<editor-fold desc="NfpaHazardListener property and related methods">

    /**
     * Retrieve the NfpaHazardListener
     * @return the NfpaHazardListener
     */
    public NfpaHazardListener getHazardListener() {
        return mHazardListener;
    }

    /**
     * Set the NfpaHazardListener
     * @param hazardListener the NfpaHazardListener
     */
    public void setHazardListener(NfpaHazardListener hazardListener) {
        mHazardListener = hazardListener;
    }

    /**
     * Tell the NfpaHazardListener about changes
     * @param previousHazard the old NfpaHazard value
     * @param newHazard the new NfpaHazard value
     */
    private void dispatchHazardChange(NfpaHazard previousHazard,
                                     NfpaHazard newHazard) {
        // notify listeners of any change
        if (previousHazard != newHazard && (previousHazard == null ||
                !previousHazard.equals(newHazard))) {

            if (mHazardListener != null) {
                mHazardListener.onHazardChanged(previousHazard, newHazard);
            }
        }
    }
    //</editor-fold>
}
