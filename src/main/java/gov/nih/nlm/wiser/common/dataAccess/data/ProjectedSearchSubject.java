package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Dictionary;
import java.util.List;

/**
 * POJO to bind projected search results to.
 */
public class ProjectedSearchSubject {
    /**
     * Counts are looked up with the search values as keys, so a missing key gives null from the
     * Dictionary, not zero.
     */
    private List<SearchValue> mSearchValues;
    private Dictionary<SearchValue, Integer> mProjCountLookup;

    /**
     * Constructor that allows the search value and
     * projected count to be returned.
     * @param searchValues List of search values associated with this subject
     * @param projCountLookup Dictionary of (search value, projected count) storing the projected count for given search value
     */
    public ProjectedSearchSubject(List<SearchValue> searchValues,
            Dictionary<SearchValue, Integer> projCountLookup) {
        mSearchValues = searchValues;
        mProjCountLookup = projCountLookup;
    }

    /**
     * GET search values
     * @return search values
     */
    public List<SearchValue> getSearchValues() {
        return mSearchValues;
    }

    /**
     * GET projected count for each search value
     * @return projected counts for each search value
     */
    public Dictionary<SearchValue, Integer> getProjCountLookup() {
        return mProjCountLookup;
    }
}
