package gov.nih.nlm.wiser.common.dataAccess.data;

import java.util.Date;

/**
 * A row of database_version: the version of the database content and when it was last modified.
 */
public class DatabaseVersion {
    private final int mId;
    private final String mVersion;
    private final Date mLastModified;

    /**
     * The id, version and date are kept as given; none is checked for null.
     */
    public DatabaseVersion(int id, String version, Date lastModified) {
        mId = id;
        mVersion = version;
        mLastModified = lastModified;
    }
}
