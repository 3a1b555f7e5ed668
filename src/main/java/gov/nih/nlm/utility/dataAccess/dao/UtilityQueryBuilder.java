package gov.nih.nlm.utility.dataAccess.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * An extension to Android's SQLiteQueryBuilder. Takes care of constructing the selection
 * string with replacement parameters from a list of agruments using a somewhat fluid
 * interface.
 *
 */
public class UtilityQueryBuilder extends SQLiteQueryBuilder {

    public static final String WISER_WILD_CARD = "*";
    public static final String DATABASE_WILD_CARD = "%";

    private String[] mProjectionIn;
    private StringBuilder mSelection = new StringBuilder();
    private List<String> mSelectionArgList;
    private String mGroupBy;
    private String mHaving;
    private String mSortOrder;
    private String mLimit;

    public UtilityQueryBuilder() {
        super();
    }

    public UtilityQueryBuilder(String tableName, String[] columns) {
        this(tableName, columns, null, null, null, null, null);
    }

    public UtilityQueryBuilder(String tableName, String[] columns, String selection,
                           String[] selectionArgs, String groupBy, String having, String sortOrder) {
        super();
        setTables(tableName);
        mProjectionIn = columns;
        if (selection != null)
            mSelection = new StringBuilder(selection);
        // A null argument array keeps the list null, so the query gets null arguments unless a
        // later clause adds one.
        mSelectionArgList = (selectionArgs == null) ? null : new ArrayList<String>(Arrays.asList(selectionArgs));
        mGroupBy = groupBy;
        mHaving = having;
        mSortOrder = sortOrder;
    }

    public void setGroupBy(String mGroupBy) {
        this.mGroupBy = mGroupBy;
    }

    public void setHaving(String mHaving) {
        this.mHaving = mHaving;
    }

    public void setProjectionIn(String[] mProjectionIn) {
        this.mProjectionIn = mProjectionIn;
    }

    public void setSelection(String selection) {
        // Replaces any clause built so far; arguments already collected stay in the list and must
        // still match the new placeholders.
        mSelection = new StringBuilder(selection);
    }

    public void setSelectionArgs(String[] selectionArgs) {
        mSelectionArgList = (selectionArgs == null) ? null : new ArrayList<String>(Arrays.asList(selectionArgs));
    }

    public void setSortOrder(String mSortOrder) {
        this.mSortOrder = mSortOrder;
    }

    public void setLimit(String mLimit) {
        this.mLimit = mLimit;
    }

    /**
     * Add a column = parameter selection clause. Simplifies queries where a column
     * value is an exact match.
     *
     * <p>Columns must be scrubbed before use to prevent SQL Injection attacks!
     *
     * @param column
     * @param param
     */
    public void addParameter(String column, int param) {
        addParameter(column, String.valueOf(param));
    }

    public void addParameter(String column, double param) {
        addParameter(column, String.valueOf(param));
    }

    public void addParameter(String column, double param, double paramThreshold) {
        // Matches when the column lies strictly within the threshold of the value; both are sent
        // as text and cast to float, so 2.5 with threshold 0.1 matches 2.45 but not 2.6.
        addParameters("abs(" + column + " - cast(? as float)) < cast(? as float)", String.valueOf(param), String.valueOf(paramThreshold));
    }

    public void addParameter(String column, String param) {
        StringBuilder clause = new StringBuilder(column);
        // A null value becomes "is NULL" with no placeholder, and addParameters drops the null, so
        // placeholders and arguments stay in step.
        if (param != null)
            clause.append(" = ?");
        else
            clause.append(" is NULL");

        addParameters(clause.toString(), param);

    }

    public void addLikeParameter(String column, String param) {
        // Clauses are always joined with AND; there is no way to build an OR from this class.
        if (mSelection.length() != 0) {
            mSelection.append(" AND ");
        }

        mSelection.append(column);
        // With a null value only the bare column name is appended, so the clause tests the
        // column's truth value rather than a pattern.
        if (param != null) {
            mSelection.append(" like ?");
            if (mSelectionArgList == null)
                mSelectionArgList = new ArrayList<String>();

            mSelectionArgList.add(param);
        }
    }

    public void addNotEqualParameter(String column, String param) {
        if (!StringUtils.isEmpty(mSelection)) {
            mSelection.append(" AND ");
        }

        mSelection.append(column);
        // A null value turns into "is NOT NULL" with no argument, mirroring addParameter.
        if (param != null) {
            mSelection.append(" != ?");
            if (mSelectionArgList == null) {
                mSelectionArgList = new ArrayList<String>();
            }

            mSelectionArgList.add(param);
        } else {
            mSelection.append(" is NOT NULL");
        }


    }

    /**
     * Executes the query
     *
     * @param db
     * @return the query result cursor
     */
    public Cursor query(SQLiteDatabase db) {
        // An empty selection string is passed when no clause was added, which queries every row.
        return query(db, mProjectionIn, mSelection.toString(), getSelectionArgs(), mGroupBy, mHaving, mSortOrder, mLimit);
    }

    private String[] getSelectionArgs() {
        String[] selectionArgs = null;
        if (mSelectionArgList != null) {
            // Arguments are bound in insertion order, so clauses must be added in the order their
            // placeholders appear.
            selectionArgs = mSelectionArgList.toArray(new String[0]);
        }
        return selectionArgs;
    }

    /**
     * Add a query parameter to the selection clause. It is the responsibility of the caller
     * to specify and parameterize the where clause. Note that all parameters will be AND'd by default.
     *
     * <p>Any columns or param placeholders in the where clause must be scrubbed before use to prevent
     * SQL Injection attacks!
     *
     * @param whereClause
     * @param params
     */
    private void addParameters(String whereClause, String... params) {
        if (mSelection.length() != 0) {
            mSelection.append(" AND ");
        }
        if (mSelectionArgList == null) {
            mSelectionArgList = new ArrayList<String>();
        }

        mSelection.append(whereClause);
        List<String> paramList = new ArrayList<String>();
        // Null arguments are skipped because their clauses carry no placeholder.
        for (String arg : params) {
            if (arg != null) {
                paramList.add(arg);
            }
        }

        mSelectionArgList.addAll(paramList);
    }
}
