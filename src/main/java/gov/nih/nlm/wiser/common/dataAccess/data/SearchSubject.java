/*
 * Describes a field that substances can be searched on, identified by a numeric id, a display
 * value and a SubjectType. Instances come from the constructor or from findByValue, which asks a
 * new SearchSubjectDAO and logs and returns null when the lookup throws. Equality and hashing use
 * only the id. The nested SubjectType enum maps integer codes to constants through a static map
 * and reads each type's display text from Android string resources.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.dao.SearchSubjectDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a field on which to search a full entry in the substance
 * database. Examples: substance name, chemical formula, physical state.
 */
public class SearchSubject {

    public static final String CARDIO = "Cardiovascular";
    public static final String EARS = "Ears";
    public static final String EYES = "Eyes";
    public static final String GASTRO = "Gastro/Urinary";
    public static final String MOUTH = "Mouth/Throat";
    public static final String NEURO = "Neurological";
    public static final String NOSE = "Nose";
    public static final String RESP = "Respiratory";
    public static final String SKIN = "Skin";
    public static final String TEMP = "Temperature";

    /**
     * Produces resource names such as SubjectType_3 for SEARCHTYPE_NFPA, since the code is
     * inserted as a decimal integer.
     */
    private static final String TYPE_NAME_KEY_FORMAT = "SubjectType_%d";

    private int mId;
    private String mSearchSubjectValue;
    private SubjectType mType;

    /**
     * Find a search subject by its value.
     *
     * @param value The value to look for, e.g. "State name"
     */
    public static SearchSubject findByValue(String value) {
        SearchSubject searchSubject = null;
        try {
            searchSubject = new SearchSubjectDAO().findByValue(value);
        } catch (DataAccessException e) {
            // The exception is logged without its stack trace and then swallowed, so callers see
            // only the null result.
            Log.e(SearchSubject.class.getName(), "Error retrieving search subject be value.");
        }
        return searchSubject;
    }

    public SearchSubject(int id, String searchSubjectValue, SubjectType type) {
        mId = id;
        mSearchSubjectValue = searchSubjectValue;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public String getSearchSubjectValue() {
        return mSearchSubjectValue;
    }

    public SubjectType getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so this check also covers a null argument.
        if (!(o instanceof SearchSubject)) {
            return false;
        }
        SearchSubject other = (SearchSubject) o;
        return new EqualsBuilder().append(getId(), other.getId()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getId()).toHashCode();
    }

    /**
     * Encapsulates the search subject types.
     */
    public enum SubjectType {
        SEARCHTYPE_NONE(0),
        SEARCHTYPE_PROPERTY(1),
        SEARCHTYPE_SYMPTOM(2),
        SEARCHTYPE_NFPA(3),
        SEARCHTYPE_SUBSTCATEGORY(4),
        SEARCHTYPE_ERGIMAGE(5);

        private static final String STRING_DEF_TYPE = "string";
        /**
         * Filled once in the static block below, after every constant exists, keyed by each
         * constant's code; the six codes are distinct, so no entry is overwritten.
         */
        private static final Map<Integer, SubjectType> lookup = new HashMap<Integer, SubjectType>();

        static {
            //Build lookup map
            for (SubjectType s : EnumSet.allOf(SubjectType.class))
                lookup.put(s.getCode(), s);
        }

        private int code;

        SubjectType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getIdentifier(Context context) {
            String identifier = "";
            Resources resources = context.getResources();
            // Resource names have ASCII digits, whatever the current locale writes.
            String key = String.format(Locale.ROOT, TYPE_NAME_KEY_FORMAT, getCode());
            int resId = resources.getIdentifier(key, STRING_DEF_TYPE, context.getPackageName());
            // getIdentifier returns 0 when no string resource with that name exists in the app's
            // package, which leaves the empty string as the result.
            if (resId != 0) {
                identifier = resources.getString(resId);
            }
            return identifier;
        }

        public static SubjectType get(int code) {
            // Returns null for any code outside 0 through 5.
            return lookup.get(code);
        }
    }
}
