/*
 * Holds one IED type row, an integer id and its type text, as plain mutable fields that
 * ErgIedTypeDAO fills through the setters.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

public class ErgIedType {
    private int mErgIedTypeId;
    private String mIedType;

    public int getErgIedTypeId() {
        return mErgIedTypeId;
    }

    public void setErgIedTypeId(int ergIedTypeId) {
        this.mErgIedTypeId = ergIedTypeId;
    }

    public String getIedType() {
        return mIedType;
    }

    public void setIedType(String iedType) {
        this.mIedType = iedType;
    }
}
