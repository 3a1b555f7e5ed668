package gov.nih.nlm.wiser.common.dataAccess.data;

/**
 * An author of a bibliographic reference; any part of the name may be null.
 */
public class BiblioAuthor {
    private final String mFirst;
    private final String mMiddle;
    private final String mLast;

    /**
     * Each part is stored as given, nulls included; nothing is trimmed or checked.
     */
    public BiblioAuthor(String first, String middle, String last) {
        mFirst = first;
        mMiddle = middle;
        mLast = last;
    }

    public String getFirst() {
        return mFirst;
    }

    public String getMiddle() {
        return mMiddle;
    }

    public String getLast() {
        return mLast;
    }
}
