package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.SearchSubject;
import gov.nih.nlm.wiser.common.dataAccess.data.SearchSubject.SubjectType;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

/**
 * Data access object for search subjects ({@link SearchSubject})
 *
 */
public class SearchSubjectDAO extends AbstractDAO<SearchSubject>
{
    // COLUMNS
    private static final String TABLE_SEARCH_VALUE = "search_subject";

    private static final String COL_ID = "search_subject_id";
    private static final String COL_NAME = "value";
    private static final String COL_SUBJECT_TYPE_ID = "search_subject_type_id";

    private static final String[] COLUMNS = { COL_ID, COL_NAME, COL_SUBJECT_TYPE_ID };

    /**
     * Find SearchSubjects by type
     * @param type The subject type
     * @return List of SearchSubject of the given type
     *
     * @throws DataAccessException
     */
    public List<SearchSubject> findByType(SubjectType type) throws DataAccessException
    {
        // Query the database.
        String[] params = new String[]{String.valueOf(type.getCode())};
        // The subject type is matched by its numeric code, taken as a string parameter.
        String where = COL_SUBJECT_TYPE_ID + "= ?";
        // Sorted by display_order, a column that is not in COLUMNS and is used only for sorting.
        UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames(), where, params, null, null,  "display_order");

        return find(builder);
    }

    /**
     * Find SearchSubject by value
     *
     * @param value The search value
     * @return SearchSubject with the given value
     *
     * @throws DataAccessException
     */
    public SearchSubject findByValue(String value) throws DataAccessException
    {
        // Query the database.
        UtilityQueryBuilder builder = new UtilityQueryBuilder(getTableName(), getColumnNames());
        // The match is exact, not LIKE. retrieve returns a single record for the value.
        builder.addParameter( COL_NAME, value );

        return retrieve( builder );
    }

    @Override
    protected SearchSubject cursorToObject(Cursor cursor)
    {
        // A type id with no matching SubjectType is passed to the constructor as whatever
        // SubjectType.get returns.
        SearchSubject value = new SearchSubject( cursor.getInt(cursor.getColumnIndex( COL_ID )),
                cursor.getString(cursor.getColumnIndex( COL_NAME )),
                SubjectType.get(cursor.getInt(cursor.getColumnIndex( COL_SUBJECT_TYPE_ID ))));

        return value;
    }

    @Override
    protected String[] getColumnNames()
    {
        return COLUMNS;
    }

    @Override
    protected String getPkName()
    {
        return COL_ID;
    }

    @Override
    protected String getTableName()
    {
        return TABLE_SEARCH_VALUE;
    }
}
