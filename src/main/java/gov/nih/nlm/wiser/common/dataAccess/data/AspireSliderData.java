/*
 * Pairs a float value with a substance name. Both are set once in the constructor and are only
 * read through getters.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class AspireSliderData {
    private float mHtvValue;
    private String mSubstanceName;
    
    public AspireSliderData(float mHtvValue, String mSubstanceName) {
        this.mHtvValue = mHtvValue;
        this.mSubstanceName = mSubstanceName;
    }

    public float getmHtvValue() {
        return mHtvValue;
    }

    public String getmSubstanceName() {
        return mSubstanceName;
    }
}
