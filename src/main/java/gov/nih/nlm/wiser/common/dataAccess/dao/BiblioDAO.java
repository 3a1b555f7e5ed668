/*
 * Loads one bibliography entry by its id, joining biblio (b) to its biblio_resource (br), and
 * builds a Biblio that also carries the resource's authors. findBiblio hands the id to the base
 * class's retrieve, using biblio_id as the key and the join as the table. cursorToObject assembles
 * the URL, turns empty pages into null, trims the preformatted text, formats the access date and
 * calls BiblioAuthorDAO for the authors. If the author lookup fails, the error is logged and the
 * mapped Biblio is null instead of an exception.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Biblio;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.FormatUtil;

/**
 * class to DAO biblio data
 */
public class BiblioDAO extends AbstractDAO<Biblio> {

    /**
     * These aliases must match the ones declared in TABLES.
     */
    private static final String TABLE_BIBLIO_ALIAS = "b.";
    private static final String TABLE_BIBLIO_RES_ALIAS = "br.";
    /**
     * An inner join, so a biblio whose resource row is missing is not returned.
     */
    private static final String TABLES = "biblio b" +
            " inner join biblio_resource br on b.biblio_resource_id = br.biblio_resource_id";

    //biblio
    private static final String COL_BIBLIO_ID = "biblio_id";
    private static final String COL_BIBLIO_PAGES = "pages";
    private static final String COL_BIBLIO_RESOURCE_ID = "biblio_resource_id";
    private static final String COL_BIBLIO_URL_PATH = "url_path";


    //biblio_resource
    private final static String COL_BIBLIO_RES_TITLE = "title";
    private final static String COL_BIBLIO_RES_SHORT_TITLE = "short_title";
    private final static String COL_BIBLIO_RES_BASE_URL = "base_url";
    private final static String COL_BIBLIO_RES_DATE_LAST = "url_data_last_accessed";
    private final static String COL_BIBLIO_RES_PUB_NAME = "publisher_name";
    private final static String COL_BIBLIO_RES_PUB_LOC = "publisher_location";
    private final static String COL_BIBLIO_RES_PUBLISH_YEAR = "publish_year";
    private final static String COL_BIBLIO_RES_EDITION = "edition";
    private final static String COL_BIBLIO_RES_DISCLAIMER = "disclaimer";
    private static final String COL_BIBLIO_RES_RESOURCE_TYPE_ID = "biblio_resource_type_id";
    private static final String COL_BIBLIO_RES_PREFORMATTED_TEXT = "pre_formatted_text";

    /**
     * The names are qualified by alias, but cursorToObject looks them up by unqualified name; the
     * last-accessed date comes from b. although its constant sits among the resource columns.
     */
    private static final String[] COLUMNS = new String[]{
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_TITLE,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_SHORT_TITLE,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_BASE_URL,
            TABLE_BIBLIO_ALIAS + COL_BIBLIO_RES_DATE_LAST,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_PUB_NAME,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_PUB_LOC,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_PUBLISH_YEAR,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_EDITION,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_DISCLAIMER,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_RESOURCE_TYPE_ID,
            TABLE_BIBLIO_ALIAS + COL_BIBLIO_RESOURCE_ID,
            TABLE_BIBLIO_ALIAS + COL_BIBLIO_PAGES,
            TABLE_BIBLIO_ALIAS + COL_BIBLIO_URL_PATH,
            TABLE_BIBLIO_RES_ALIAS + COL_BIBLIO_RES_PREFORMATTED_TEXT
    };

    /**
     * Get biblio data by biblioId.
     *
     * @param biblioId
     * @return
     * @throws DataAccessException
     */
    public Biblio findBiblio(int biblioId) throws DataAccessException {
        // Delegates to the base class's retrieve for the given id.
        return retrieve(biblioId);
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    protected Biblio cursorToObject(final Cursor cursor) {
        // Stays null if the author lookup below throws.
        Biblio bib = null;

        // A new author DAO is created for each mapped row.
        BiblioAuthorDAO bad = new BiblioAuthorDAO();
        try {

            // get the URL
            String baseUrl = cursor.isNull(cursor
                    .getColumnIndex(COL_BIBLIO_RES_BASE_URL)) ?
                    ""
                    : cursor.getString(cursor
                    .getColumnIndex(COL_BIBLIO_RES_BASE_URL));
            // A null part becomes "" so the concatenation never contains the text "null".
            String urlPath = cursor.isNull(cursor.getColumnIndex(COL_BIBLIO_URL_PATH)) ?
                            ""
                            : cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_URL_PATH));
            // Example: base and path both null give "" + "" = "", which the next check turns into
            // null.
            String url =baseUrl + urlPath;
            // An empty URL is passed on as null rather than as "".
            if(url.isEmpty())
                url = null;

            // Empty or null pages are passed on as null.
            String pages = cursor.getString(cursor.getColumnIndex(COL_BIBLIO_PAGES));
            // Trimmed when not null, and null is passed through.
            String preformatted_text = cursor.getString(cursor.getColumnIndex(COL_BIBLIO_RES_PREFORMATTED_TEXT));

            // Create a new biblio data object
            bib =                 new Biblio(
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_TITLE)),
                    cursor.getString(cursor
                        .getColumnIndex(COL_BIBLIO_RES_SHORT_TITLE)),
                    url,
                    FormatUtil.formatDate(cursor
                            .getString(cursor
                                    .getColumnIndex(COL_BIBLIO_RES_DATE_LAST))),
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_PUB_NAME)),
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_PUB_LOC)),
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_PUBLISH_YEAR)),
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_EDITION)),
                    bad.findBiblioAuthors(cursor.getInt(cursor
                            .getColumnIndex(COL_BIBLIO_RESOURCE_ID))),
                    pages != null && !pages.isEmpty() ? pages : null,
                    cursor.getString(cursor
                            .getColumnIndex(COL_BIBLIO_RES_DISCLAIMER)),
                        Biblio.BiblioType.get(cursor.getInt(cursor
                        .getColumnIndex(COL_BIBLIO_RES_RESOURCE_TYPE_ID))),
                    preformatted_text != null ? preformatted_text.trim() : null

            )
            ;
        } catch (DataAccessException e) {
            // The exception is logged and not rethrown, so bib stays null and the caller receives
            // null.
            Log.e(getClass().getName(), "Error getting biblio authors", e);
        }
        return bib;
    }

    @Override
    protected String getPkName() {
        return COL_BIBLIO_ID;
    }


    @Override
    protected String getTableName() {
        // The table name is the whole join expression, so base-class queries run over both tables.
        return TABLES;
    }
}
