/*
 * Loads the authors of one bibliographic resource from biblio_author as BiblioAuthor objects.
 * findBiblioAuthors builds a query over the plain table and adds biblio_resource_id as a parameter
 * with the given value; cursorToObject reads the first, middle and last name by column name.
 * BiblioDAO calls findBiblioAuthors for each Biblio it maps.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;

import gov.nih.nlm.wiser.common.dataAccess.data.BiblioAuthor;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;

import java.util.List;

public class BiblioAuthorDAO extends AbstractDAO<BiblioAuthor> {

    private static final String TABLE_BIBLIO_AUTHOR = "biblio_author";

    private static final String COL_AUTHOR_ID = "biblio_author_id";
    private static final String COL_FIRST = "author_first";
    private static final String COL_MIDDLE = "author_middle";
    private static final String COL_LAST = "author_last";
    private static final String COL_RESOURCE_ID = "biblio_resource_id";

    /**
     * Unqualified names suffice because the query uses a single table; the author and resource ids
     * are not selected.
     */
    public static final String[] COLUMNS = new String[] {
            COL_FIRST,
            COL_MIDDLE,
            COL_LAST
    };

    /**
     * Load all Authors within the Biblio Resource
     * @return the list of authors of the given biblio resource
     * @throws DataAccessException
     */
    public List<BiblioAuthor> findBiblioAuthors(int biblio_resource_id) throws DataAccessException {
        UtilityQueryBuilder qb =
                new UtilityQueryBuilder(
                        getTableName(),
                        getColumnNames()
                );

        // Adds biblio_resource_id with the given value as a parameter of the query.
        qb.addParameter(COL_RESOURCE_ID, biblio_resource_id);

        //execute the query and return the result
        return find(qb);
    }

    @Override
    protected String getTableName() {
        return TABLE_BIBLIO_AUTHOR;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected String getPkName() {
        return COL_AUTHOR_ID;
    }

    @Override
    protected BiblioAuthor cursorToObject(final Cursor cursor) {

        // Columns are looked up by name; the query sets no order, so author order is whatever the
        // database returns.
        return new BiblioAuthor(
                cursor.getString(cursor.getColumnIndex(COL_FIRST)),
                cursor.getString(cursor.getColumnIndex(COL_MIDDLE)),
                cursor.getString(cursor.getColumnIndex(COL_LAST)));
    }
}
