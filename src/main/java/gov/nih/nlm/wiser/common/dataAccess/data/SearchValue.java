package gov.nih.nlm.wiser.common.dataAccess.data;

import android.util.Log;
import android.util.SparseArray;

import gov.nih.nlm.wiser.common.dataAccess.dao.SearchSubjectDAO;
import gov.nih.nlm.wiser.common.dataAccess.dao.SearchValueDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents a criterion by which to search a substance.
 */
public class SearchValue {

    private int mSearchValueId;
    private int mParentSearchValueId;
    private int mSearchSubjectId;
    private String mSearchValueName;

    /**
     * Transient, so the subject is left out of serialization and reloaded on demand.
     */
    private transient SearchSubject mSearchSubject;

    /**
     * Cached once per process and never refreshed. Access is not synchronized.
     */
    private static SparseArray mParentMap;

    /**
     * Find all search values for a subject type.
     * <p/>
     * Tree structure of search values is flattened and returned as a linear list.
     *
     * @param subjectId The subject to look for, e.g. EYES
     * @return List of all search values found, or null on a data access error
     */
    public static List<SearchValue> findBySubject(int subjectId) {
        SearchValueDAO dao = new SearchValueDAO();
        List<SearchValue> searchValues = null;
        try {
            searchValues = dao.findBySubject(subjectId);
        } catch (DataAccessException e) {
            Log.e(SearchValue.class.getName(), "Cannot access search values for subject " + subjectId, e);
        }
        return searchValues;
    }

    /**
     * This one finds search values starting from the given leaf node.
     *
     * @param subjectId The subject to look for, e.g. EYES
     * @param leafNode  Id to start search from. If this is a non-leaf node, all children and grandchildren will be returned as well. Pass in
     *                  null to get all search values with no filtering.
     * @return List of all search values found, or null on a data access error
     */
    public static List<SearchValue> findBySubject(int subjectId, SearchValue leafNode) {
        SearchValueDAO dao = new SearchValueDAO();
        List<SearchValue> searchValues = null;
        try {
            searchValues = dao.findBySubject(subjectId, leafNode);
        } catch (DataAccessException e) {
            Log.e(SearchValue.class.getName(), "Cannot access search values for subject " + subjectId, e);
        }
        return searchValues;
    }

    /**
     * Returns true if this is a parent search value.
     *
     * @param sv the value to be checked
     */
    private static boolean isSvParent(SearchValue sv) {
        if (mParentMap == null) {
            mParentMap = new SearchValueDAO().getParents();
        }
        return mParentMap.get(sv.getSearchValueId()) != null;
    }

    /**
     * The parent id defaults to 0 and the name to null.
     */
    public SearchValue(int id, int searchSubjectId) {
        mSearchValueId = id;
        mSearchSubjectId = searchSubjectId;
    }

    public SearchValue(int id, int searchSubjectId, String searchValueName) {
        mSearchValueId = id;
        mSearchSubjectId = searchSubjectId;
        mSearchValueName = searchValueName;
    }

    public SearchValue(int id, int searchSubjectId, int parentSearchValueId, String searchValueName) {
        mSearchValueId = id;
        mSearchSubjectId = searchSubjectId;
        mParentSearchValueId = parentSearchValueId;
        mSearchValueName = searchValueName;
    }

    public int getSearchValueId() {
        return mSearchValueId;
    }

    public void setParentSearchValueId(int parentSearchValueId) {
        mParentSearchValueId = parentSearchValueId;
    }

    public int getParentSearchValueId() {
        return mParentSearchValueId;
    }

    public void setSearchValueName(String searchValueName) {
        mSearchValueName = searchValueName;
    }

    public String getSearchValueName() {
        return mSearchValueName;
    }

    public int getSearchSubjectId() {
        return mSearchSubjectId;
    }

    /**
     * Loaded lazily, and only for a positive subject id; otherwise this returns null. A failed
     * load is logged, returns null, and is tried again on the next call.
     */
    public SearchSubject getSearchSubject() {
        try {
            if (mSearchSubject == null && mSearchSubjectId > 0) {
                mSearchSubject = new SearchSubjectDAO().retrieve(mSearchSubjectId);
            }
        } catch (DataAccessException e) {
            Log.e(getClass().getName(), e.toString());
        }
        return mSearchSubject;
    }

    public boolean isParent() {
        return isSvParent(this);
    }

    /**
     * Identity is the value id alone; the name, parent and subject are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchValue)) {
            return false;
        }
        SearchValue other = (SearchValue) o;
        return new EqualsBuilder().append(getSearchValueId(), other.getSearchValueId()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getSearchValueId()).toHashCode();
    }
}
