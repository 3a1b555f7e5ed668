/*
 * Describes one hazard entry: value, label, description, name and search value id, grouped by the
 * HazardType enum. findHazards builds a new NfpaDAO from the given Context on each call and
 * returns that DAO's results for the type. equals and hashCode use only value and name, so entries
 * that differ only in label, description or search id count as equal.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.content.Context;

import gov.nih.nlm.wiser.common.dataAccess.dao.NfpaDAO;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class NfpaHazard {

    public enum HazardType {
        NoHazard(0),
        Flammability(1),
        Health(2),
        Instability(3),
        SpecialHazard(4);

        private int mCode;

        private HazardType(int code)
        {
            mCode = code;
        }

        public int getCode()
        {
           return mCode;
        }

        /**
         * The constants exist before this map and the static block run, so the block can fill it
         * with every code. get returns null for an unmapped code, for example get(5).
         */
        private static final Map<Integer, HazardType> lookup = new HashMap<Integer, HazardType >();

        static
        {
            for(HazardType s : EnumSet.allOf(HazardType.class))
                    lookup.put(s.getCode(), s);
        }

        public static HazardType get(int code)
        {
            return lookup.get(code);
        }
    }

    public static List<NfpaHazard> findHazards(Context context, HazardType type)
    {
        NfpaDAO dao = new NfpaDAO(context);
        return  dao.findHazards(type);
    }

    private int mValue;
    private String mLabel;
    private String mDescription;
    private String mName;
    private int mSearchValueId;

    public NfpaHazard(int value, String label, String description, String name, int searchValueId)
    {
        mValue = value;
        mLabel = label;
        mDescription = description;
        mName = name;
        mSearchValueId = searchValueId;
    }

    public int getValue()
    {
        return mValue;
    }
    public String getLabel()
    {
        return mLabel;
    }
    public String getDescription() { return mDescription; }
    public String getName()
    {
        return mName;
    }
    public int getSearchValueId()
    {
        return mSearchValueId;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean isEqual = false;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (o instanceof  NfpaHazard) {
            NfpaHazard other = (NfpaHazard) o;
            isEqual = new EqualsBuilder()
                    .append(getValue(), other.getValue())
                    .append(getName(), other.getName())
                    .isEquals();
        }
        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the two fields equals compares, so equal entries always get equal hash
        // codes.
        return new HashCodeBuilder()
                .append(getValue())
                .append(getName())
                .toHashCode();
    }

}
