/*
 * Models one row linking a search subject to a search value. It keeps the three ids and, built
 * once in the constructor, a SearchSubject and a SearchValue made from those ids and the given
 * text. The id setters change only the stored ints. The objects built at construction keep the ids
 * they were given unless they are replaced through setSearchSubject or setSearchValue.
 */
package gov.nih.nlm.wiser.common.dataAccess.data;

/*
 * This class provides the data model for Search Indexes that are used to create Substance Search Subject value connections
 * 
 */
public class SearchIndex {
    /* schema:Search_index table */
    private int mSearchIndexID;
    private int mSearchSubjectID;
    private int mSearchValueID;

    /* non-DB fields */
    SearchSubject mSearchSubject;
    SearchValue mSearchValue;

    // Constructors for the search index
    public SearchIndex(int si_id, int subject_id, int value_id, int search_type, String subject_value,
            String search_value) {
        mSearchIndexID = si_id;
        mSearchSubjectID = subject_id;
        mSearchValueID = value_id;

        // The search_type code goes through SubjectType.get, which yields null for a code with no
        // enum constant, such as 9, so the subject's type can be null.
        mSearchSubject = new SearchSubject(mSearchSubjectID, subject_value, SearchSubject.SubjectType.get(search_type));
        mSearchValue = new SearchValue(mSearchValueID, mSearchSubjectID, search_value);
    }

    /*******************************************************
     * 
     * Accessors and Mutators
     * 
     ********************************************************/
    public void setSearchValueID(int mSearchValueID) {
        this.mSearchValueID = mSearchValueID;
    }

    public int getSearchValueID() {
        return mSearchValueID;
    }

    public SearchSubject getSearchSubject() {
        return mSearchSubject;
    }

    public void setSearchSubject(SearchSubject searchSubject) {
        mSearchSubject = searchSubject;
    }

    public SearchValue getSearchValue() {
        return mSearchValue;
    }

    public void setSearchValue(SearchValue searchValue) {
        mSearchValue = searchValue;
    }

    public void setSearchIndexID(int mSearchIndexID) {
        this.mSearchIndexID = mSearchIndexID;
    }

    public int getSearchIndexID() {
        return mSearchIndexID;
    }

    public void setSearchSubjectID(int mSearchSubjectID) {
        this.mSearchSubjectID = mSearchSubjectID;
    }

    public int getSearchSubjectID() {
        return mSearchSubjectID;
    }

}
