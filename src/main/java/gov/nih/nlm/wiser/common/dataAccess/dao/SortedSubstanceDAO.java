/*
 * Reads rows of the sorted_substance table (aliased ss) and turns each row into a Substance, using
 * the AbstractDAO base for builder-driven finds and raw SQL on DatabaseHelper's connection for
 * keyword searches. Exact-match lookups return a Substance only when the query yields exactly one
 * row, and identifier lookups fall back to a prepared search_identifier and then to
 * Substance.findSubstance by id. The display searches union a prefix-ordered LIKE branch with a
 * second LIKE branch under an outer select distinct. Every path builds objects through
 * cursorToObject, so each query must return the five columns it reads by name.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gov.nih.nlm.wiser.common.dataAccess.data.Substance;
import gov.nih.nlm.wiser.common.dataAccess.data.Substance.IdentifierType;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;
import gov.nih.nlm.utility.dataAccess.util.SearchStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortedSubstanceDAO extends AbstractDAO<Substance> {
	/**
	 * The alias is part of the table string, so any where clause run against it must qualify
	 * columns with ss., and getTableName hands the same aliased string to the base class.
	 */
	private final static String TABLE_SORTED_SUBSTANCE = "sorted_substance ss";
	private final static String TABLE_SORTED_SUBSTANCE_ALIAS = "ss.";

	private static final String COL_SORTED_SUBSTANCE_ID = "sorted_substance_id";
	private static final String COL_SUBSTANCE_ID = "substance_id";
	private static final String COL_SUBSTANCE_NAME = "substance_name";
	private static final String COL_SUBSTANCE_TYPE_ID = "substance_type_id";
	private static final String COL_IDENTIFIER_TYPE_ID = "identifier_type_id";
	/**
	 * cas_number belongs to the substance table, not sorted_substance; only lookupCas reads it.
	 */
	private static final String COL_CAS = "cas_number";
	private static final String COL_IDENTIFIER = "identifier";

	/**
	 * Columns are qualified with ss. for the builder queries, while cursorToObject looks them up
	 * by bare name, so the result set must expose them unqualified.
	 */
	private final static String[] COLUMNS = new String[] { TABLE_SORTED_SUBSTANCE_ALIAS + COL_SUBSTANCE_ID,
			TABLE_SORTED_SUBSTANCE_ALIAS + COL_SUBSTANCE_NAME, TABLE_SORTED_SUBSTANCE_ALIAS + COL_SUBSTANCE_TYPE_ID,
			TABLE_SORTED_SUBSTANCE_ALIAS + COL_IDENTIFIER, TABLE_SORTED_SUBSTANCE_ALIAS + COL_IDENTIFIER_TYPE_ID };

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static SortedSubstanceDAO sInstance = null;

	public static SortedSubstanceDAO getInstance() {
		if (sInstance == null) {
			sInstance = new SortedSubstanceDAO();
		}
		return sInstance;
	}

	/**
	 * Protected rather than private, so a subclass can build its own instance while other callers
	 * go through getInstance.
	 */
	protected SortedSubstanceDAO() {
	}

	/*
	 * Lookup exact match by keyword
	 */
	public Substance findExactMatch(String keyword) {
		// The keyword is bound as a parameter to the single placeholder in the where clause rather
		// than spliced into the SQL.
		ArrayList<String> params = new ArrayList<String>();
		params.add(keyword);

		UtilityQueryBuilder queryBuilder = null;
		queryBuilder = new UtilityQueryBuilder(TABLE_SORTED_SUBSTANCE, this.getColumnNames(),
				"ss." + COL_IDENTIFIER + " = ? ", params.toArray(new String[params.size()]), COL_IDENTIFIER, null,
				null);

		List<Substance> results = null;
		// A data access failure is logged and swallowed, leaving results null so the method
		// returns null.
		try {
			results = this.find(queryBuilder);
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), "There was an error searching for an exact match for identifier " + keyword, e);
		}

		Substance match = null;
		// Zero rows and several rows are treated alike: if one identifier belongs to two
		// substances, two rows come back and no match is returned.
		if (results != null && results.size() == 1) {
			match = results.get(0);
		}

		return match;
	}

	/*
	 * Lookup exact match by keyword and specific type such as CAS, ChemReact
	 * and such
	 */
	public Substance findExactMatch(String keyword, IdentifierType type) {
		ArrayList<String> params = new ArrayList<String>();
		params.add(keyword);
		// The type code is bound as text after the keyword, in placeholder order; a null type
		// fails here at getCode.
		params.add(String.valueOf(type.getCode()));

		UtilityQueryBuilder queryBuilder = null;
		queryBuilder = new UtilityQueryBuilder(TABLE_SORTED_SUBSTANCE, this.getColumnNames(),
				"ss." + COL_IDENTIFIER + " = ? and ss." + COL_IDENTIFIER_TYPE_ID + " = ?",
				params.toArray(new String[params.size()]), COL_IDENTIFIER, null, null);

		List<Substance> results = null;
		try {
			results = this.find(queryBuilder);
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), "There was an error searching for an exact match for identifier " + keyword
					+ " and identifier type with code " + type.getCode(), e);
		}

		Substance match = null;
		if (results != null && results.size() == 1) {
			match = results.get(0);
		}

		return match;
	}

	/*
	 * Looks up a Substance. It will use substance_id or (substance_id and
	 * identifier and identifier_type_id) to lookup
	 */
	public Substance lookup(int substanceId, String keyword, IdentifierType identifierType) {

		// An identifier lookup needs both keyword and type; if either is null, only the substance
		// id is used.
		boolean idenfierSearch = false;
		if ((keyword != null && identifierType != null)) {
			idenfierSearch = true;
		}

		if (!idenfierSearch) {
			// Use substance_id to get Substance object
			Substance substance = Substance.findSubstance(substanceId);
			return (substance);
		} else {
			// Use substance_id and identifer or
			// substance_id and search_identifer to get substance object
			return identifierLookup(substanceId, keyword, identifierType);
		}
	}

	/**
	 * Tries up to three lookups in turn and stops at the first that gives a Substance: an exact
	 * identifier of the given type, then the prepared search_identifier of that type, then the id
	 * alone. identifierType must not be null, since its code is read for both queries.
	 */
	public Substance identifierLookup(int substanceId, String keyword, IdentifierType identifierType) {
		Substance substance = null;

		SQLiteDatabase dbConnection = DatabaseHelper.getInstance().GetConnection();
		StringBuilder query0 = new StringBuilder();
		query0.append("SELECT substance_id, substance_name, substance_type_id, identifier, identifier_type_id").append("\n");
		query0.append("FROM sorted_substance").append("\n");
		query0.append("WHERE substance_id = ?").append("\n");
		query0.append(" AND identifier = ? AND identifier_type_id = ?").append("\n");
		// Every row already shares the bound identifier, so grouping by identifier leaves at most
		// one row and the count check below accepts any match.
		query0.append("GROUP BY identifier");

		// Arguments follow the placeholders: substance id, raw keyword, then the identifier type
		// code.
		Cursor cursor = dbConnection.rawQuery(query0.toString(), new String[] { String.valueOf(substanceId), keyword, String.valueOf(identifierType.getCode()) });
		if (cursor.getCount() == 1) {
			if (cursor.moveToFirst()) {
				substance = cursorToObject(cursor);
			}
		}
		cursor.close();

		// Runs only when the exact identifier gave nothing; it compares search_identifier with the
		// keyword after SearchStringUtil.prepare.
		if (substance == null) {
			StringBuilder query = new StringBuilder();
			query.append("SELECT substance_id, substance_name, substance_type_id, identifier, identifier_type_id")
					.append("\n");
			query.append("FROM sorted_substance").append("\n");
			query.append("WHERE substance_id = ?").append(" ");
			query.append("AND search_identifier = ? AND identifier_type_id = ?")
					.append("\n");
			// Here several distinct identifiers can share one search_identifier, giving several
			// groups; then the count is not 1 and this step yields nothing.
			query.append("GROUP BY identifier");

			cursor = dbConnection.rawQuery(query.toString(),
					new String[] { String.valueOf(substanceId), SearchStringUtil.prepare(keyword), String.valueOf(identifierType.getCode()) });
			if (cursor.getCount() == 1) {
				if (cursor.moveToFirst()) {
					substance = cursorToObject(cursor);
				}
			}
			cursor.close();
		}

		// The last fallback returns the substance by id alone, so the caller gets no
		// identifier-specific row when neither query matched exactly once.
		if (substance == null) {
			substance = Substance.findSubstance(substanceId);
		}

		return substance;
	}

	public Substance findSubstanceWithIdentifier(int keywordSubstanceId, String keyword,
			Substance.IdentifierType identifierType) throws DataAccessException {

		boolean idenfierSearch = false;
		if (keyword != null && identifierType != null) {
			idenfierSearch = true;
		}

		// The trailing spaces matter because the following fragments are appended without a
		// separator.
		String whereClause = "ss.substance_id = ? ";
		if (idenfierSearch)
			whereClause += "AND ss.identifier = ? AND ss.identifier_type_id = ? ";
		else
			// if the keyword is not provided use the CAS identifier type
			whereClause += "AND ss.identifier_type_id = 1";

		// Parameter count must match the where clause: one for the id-only form, three when the
		// keyword and type are included.
		ArrayList<String> params = new ArrayList<String>();
		params.add(String.valueOf(keywordSubstanceId));
		if (idenfierSearch) {
			params.add(keyword);
			params.add(String.valueOf(identifierType.getCode()));
		}

		// The table string carries the ss alias that the where clause above relies on.
		UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder("sorted_substance ss ", this.getColumnNames(),
				whereClause, params.toArray(new String[params.size()]), null, null, null);

		List<Substance> results = null;
		try {
			results = find(queryBuilder);

			// The id-only fallback applies only in identifier mode; if findSubstance returns null,
			// the list holds one null element and the method returns null.
			if (results.size() == 0) {
				if (idenfierSearch) {
					// look up for substance_id and replace if you don't find
					// identifier
					results = Arrays.asList(Substance.findSubstance(keywordSubstanceId));
				}
			}

		} catch (DataAccessException e) {
			Log.e(getClass().getName(), e.toString());
			// Unlike findExactMatch, failures are logged and rethrown wrapped, so callers must
			// handle DataAccessException.
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		}

		Substance result = null;
		// When several rows match, the first row the cursor returns is used.
		if (results.size() > 0) {
			result = results.get(0);
		}

		return result;
	}

	// Prefix matches are listed before substring matches.
	public List<Substance> findDisplaySubstances(String keyword) throws DataAccessException {
		// Rows flagged is_aspire_specific are excluded from both branches, and grouping by
		// identifier and substance_id keeps one row per pair.
		List<Substance> substances = new ArrayList<Substance>();
		Cursor cs = null;
		try {

			String query = " select distinct identifier, identifier_type_id, substance_name,  substance_id, substance_type_id  from ( "
					+ " select * from ( "
					+ " select identifier, identifier_type_id, substance_name,  substance_id, substance_type_id  from sorted_substance ss1 "
					+ " where ss1.search_identifier like ? and ss1.is_aspire_specific = 0  group by ss1.identifier, ss1.substance_id "
					+ " order by upper(ss1.search_identifier), upper(ss1.substance_name))"
					+ " union all "
					+ " select identifier, identifier_type_id, substance_name,  substance_id, substance_type_id  from sorted_substance ss2 "
					+ " where ss2.search_identifier like ? and ss2.is_aspire_specific = 0 group by ss2.identifier, ss2.substance_id "
					+ " )";

			// The first placeholder gets the keyword from prepareWithEndingWildcard for the
			// ordered branch, the second from prepareWithWrappedWildcard for the unordered one.
			cs = DatabaseHelper.getInstance().GetConnection()
					.rawQuery(query, new String[] { SearchStringUtil.prepareWithEndingWildcard(keyword), SearchStringUtil.prepareWithWrappedWildcard(keyword) });

			// A fresh cursor sits before its first row, so moveToNext both advances and ends the
			// loop when rows run out.
			while (cs.moveToNext()) {
				substances.add(cursorToObject(cs));
			}

		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return substances;
	}

	// Prefix matches are listed before substring matches.
	public List<Substance> findDisplayAspireSubstances(String keyword) throws DataAccessException {
		// Same two-branch search as findDisplaySubstances, but it keeps rows whose aspire_data_id
		// is present instead of excluding aspire-specific rows.
		List<Substance> substances = new ArrayList<Substance>();
		Cursor cs = null;
		try {

			// The inner branches select every column, and the outer select narrows them to the
			// five that cursorToObject reads.
			String query = " select distinct identifier, identifier_type_id, substance_name,  substance_id, substance_type_id  from ( "
					+ " select * from ( "
					+ " select * "
					+ " from sorted_substance  ss1 "
					+ " where ss1.search_identifier like ? and ss1.aspire_data_id is not null  group by ss1.identifier, ss1.substance_id "
					+ " order by upper(ss1.search_identifier), upper(ss1.substance_name))"
					+ " union all "
					+ " select * "
					+ " from sorted_substance ss2 "
					+ " where ss2.search_identifier like ? and ss2.aspire_data_id is not null  group by ss2.identifier, ss2.substance_id "
					+ " )";

			cs = DatabaseHelper.getInstance().GetConnection()
					.rawQuery(query, new String[] { SearchStringUtil.prepareWithEndingWildcard(keyword), SearchStringUtil.prepareWithWrappedWildcard(keyword) });

			while (cs.moveToNext()) {
				substances.add(cursorToObject(cs));
			}

		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return substances;
	}

	/**
	 * Turns the subset into a comma-separated id string and delegates; an empty subset gives an
	 * empty IN list, which SQLite accepts and which matches no rows.
	 */
	public List<Substance> findFromSubset(String keyword, List<Substance> subset) throws DataAccessException {
		String subList = createSubListIdStr(subset);

		return findFromSubset(keyword, subList);
	}

	@Deprecated
	public List<Substance> findFromSubset(String keyword, String subsetString) throws DataAccessException {
		List<Substance> substances = new ArrayList<Substance>();

		Cursor cs = null;
		try {

			// subsetString is spliced into both branches as SQL text rather than bound, so it must
			// be a comma-separated list of numeric ids such as createSubListIdStr produces.
			String query = "select distinct identifier, identifier_type_id, substance_name,  substance_id, substance_type_id from ( "
					+ "select * from ("
					+ "select distinct ss1.identifier, ss1.identifier_type_id, ss1.substance_name,  ss1.substance_id, ss1.substance_type_id from sorted_substance ss1 "
					+ "where ss1.search_identifier like ? and ss1.substance_id in ("
					+ subsetString
					+ ") group by ss1.identifier, ss1.substance_id  order by upper(ss1.search_identifier), upper(ss1.substance_name))"
					+ " union all "
					+ "select distinct ss2.identifier, ss2.identifier_type_id, ss2.substance_name,  ss2.substance_id, ss2.substance_type_id from sorted_substance ss2 "
					+ "where ss2.search_identifier like ? and ss2.substance_id in (" + subsetString
					+ ") group by ss2.identifier, ss2.substance_id" + " )";

			// Only the two keyword forms are bound; the id list is already in the query text.
			cs = DatabaseHelper.getInstance().GetConnection()
					.rawQuery(query, new String[] { SearchStringUtil.prepareWithEndingWildcard(keyword), SearchStringUtil.prepareWithWrappedWildcard(keyword) });

			while (cs.moveToNext()) {
				substances.add(cursorToObject(cs));
			}

		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return substances;
	}

	/**
	 * Find Substances associated with a given Substance CategoryID.
	 * 
	 * @param substanceCategoryID
	 *            The CategoryID used to find Substances.
	 * @return List<Substance> A Substance match or null if there was an error.
	 */
	public List<Substance> findSubstancesByCategoryID(int substanceCategoryID) {
		// Errors are logged and null is returned instead of being thrown, unlike the keyword
		// searches.
		String[] params = new String[] { String.valueOf(substanceCategoryID) };

		// The category filter is bound through the single placeholder; type 1 identifiers and
		// non-aspire-specific rows are the only ones kept.
		String where = "(ss.identifier_type_id = 1)" + "and sck.substance_category_id = ? and ss.is_aspire_specific = 0 ";

		// The inner join keeps only substances that have a substance_category_key row and matches
		// them through that row.
		String tables = "sorted_substance ss INNER JOIN substance_category_key sck ON ss.substance_id = sck.substance_id ";

		UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(tables, this.getColumnNames(), where, params,
				COL_IDENTIFIER, null, null);

		List<Substance> substances = null;
		try {
			substances = find(queryBuilder);
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), "Error finding substances with category ID " + substanceCategoryID, e);
		}

		return substances;

	}

	/**
	 * Category-filtered form of the two-branch keyword search, joining each branch to
	 * substance_category_key.
	 */
	public List<Substance> findDisplaySubstances(String keyword, int substanceCategoryId) throws DataAccessException {
		List<Substance> substances = new ArrayList<Substance>();

		Cursor cs = null;
		try {
			{
				String query = "select distinct identifier, identifier_type_id, substance_name,  substance_id, substance_type_id from ( "
						+ "select * from ( "
						+ "select * from sorted_substance ss1 inner join substance_category_key sck on ss1.substance_id == sck.substance_id "
						+ "where ss1.search_identifier like ? and sck.substance_category_id = ? "
						+ " and ss1.is_aspire_specific = 0 " + "group by ss1.identifier, ss1.substance_id "
						+ "order by upper(ss1.search_identifier), upper(ss1.substance_name))" + " union All "
						+ "select * from sorted_substance ss2 inner join substance_category_key sck2 on ss2.substance_id == sck2.substance_id "
						+ "where ss2.search_identifier like ? and sck2.substance_category_id = ? "
						+ " and ss2.is_aspire_specific = 0 " + "group by ss2.identifier, ss2.substance_id" + " )";

				// Four arguments follow the placeholder order: prefix keyword, category id,
				// wrapped keyword, category id.
				cs = DatabaseHelper.getInstance().GetConnection().rawQuery(query, new String[] { SearchStringUtil.prepareWithEndingWildcard(keyword), String.valueOf(substanceCategoryId),
						SearchStringUtil.prepareWithWrappedWildcard(keyword), String.valueOf(substanceCategoryId) });
			}

			while (cs.moveToNext()) {
				substances.add(cursorToObject(cs));
			}

		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return substances;
	}

	// Substances in category 2 that have reactive groups.
	public List<Substance> findChemReactSubstances(String keyword) throws DataAccessException {
		// Both branches inner join substance_react_group, so only substances with at least one
		// reactive group row appear; grouping by identifier and substance_id collapses the extra
		// rows a substance with several groups would produce.
		List<Substance> substances = new ArrayList<Substance>();

		Cursor cs = null;
		try {
			String query = "select distinct identifier, identifier_type_id, substance_name,  substance_id, substance_type_id from ( "
					+ "select * from ("
					+ "select distinct ss.substance_id, ss.substance_name, ss.substance_type_id,ss.identifier, ss.identifier_type_id from sorted_substance ss "
					+ "inner join substance_category_key sck on ss.substance_id = sck.substance_id "
					+ "inner join substance_react_group rg on rg.substance_id = ss.substance_id "
					+ "where ss.search_identifier like ? and sck.substance_category_id = 2 "
					+ "and ss.is_aspire_specific = 0 " + "group by ss.identifier, ss.substance_id "
					+ "order by upper(ss.search_identifier), upper( ss.substance_name ))" + " union All "
					+ "select distinct ss2.substance_id, ss2.substance_name, ss2.substance_type_id,ss2.identifier, ss2.identifier_type_id from sorted_substance ss2 "
					+ "inner join substance_category_key sck2 on ss2.substance_id = sck2.substance_id "
					+ "inner join substance_react_group rg on rg.substance_id = ss2.substance_id "
					+ "where ss2.search_identifier like ? and sck2.substance_category_id = 2 "
					+ "and ss2.is_aspire_specific = 0 group by ss2.identifier, ss2.substance_id" + " )";
			// The ending-wildcard keyword binds the first branch and the wrapped-wildcard keyword
			// binds the second.
			cs = DatabaseHelper.getInstance().GetConnection().rawQuery(query, new String[] { SearchStringUtil.prepareWithEndingWildcard(keyword), SearchStringUtil.prepareWithWrappedWildcard(keyword) });

			while (cs.moveToNext()) {
				substances.add(cursorToObject(cs));
			}
		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving all objects with a given query: " + getClass().getName(), e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return substances;
	}

	/**
	 * A nonzero substanceId reads cas_number from the substance table; zero means no id, so the
	 * CAS is looked up instead from sorted_substance rows with the given name and the casrn
	 * identifier type. The first row's value is returned, and null when no row matches.
	 */
	public String lookupCas(int substanceId, String chemicalName) throws DataAccessException {

		String substanceTable = "substance";
		String[] tableColumns = new String[] { COL_CAS };

		String sortedSubstanceTable = TABLE_SORTED_SUBSTANCE;
		String[] tableColumns2 = new String[] { COL_IDENTIFIER };

		String cas = null;
		Cursor cs = null;
		try {
			// Zero acts as the "no id" marker; chemicalName is used only on that path.
			if (substanceId != 0) {
				UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(substanceTable, tableColumns);
				queryBuilder.addParameter(COL_SUBSTANCE_ID, substanceId);
				cs = queryBuilder.query(DatabaseHelper.getInstance().GetConnection());

				// Only the first row is read, even if the filter matches several.
				if (cs.moveToNext()) {
					cas = cs.getString(cs.getColumnIndex(COL_CAS));
				}
			}
			else {
				UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(sortedSubstanceTable, tableColumns2);
				queryBuilder.addParameter(COL_SUBSTANCE_NAME, chemicalName);
				// Restricts the name match to rows whose identifier is of the casrn type, so the
				// identifier column read below holds a CAS value.
				queryBuilder.addParameter(COL_IDENTIFIER_TYPE_ID, IdentifierType.casrn.getCode());
				cs = queryBuilder.query(DatabaseHelper.getInstance().GetConnection());

				if (cs.moveToNext()) {
					cas = cs.getString(cs.getColumnIndex(COL_IDENTIFIER));
				}
			}
		} catch (SQLException e) {
			Log.e(getClass().getName(), e.toString());
			throw new DataAccessException("Error retrieving CAS for ID " + substanceId, e);
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return cas;
	}

	/**
	 * Returns true when at least one row matches all three values; a data access failure is logged
	 * and yields false.
	 */
	public boolean hasIdentifier(int substanceId, String identifier, int identifierTypeId) {
		String where = TABLE_SORTED_SUBSTANCE_ALIAS + COL_SUBSTANCE_ID + " = ? and " + TABLE_SORTED_SUBSTANCE_ALIAS
				+ COL_IDENTIFIER_TYPE_ID + " = ? and " + TABLE_SORTED_SUBSTANCE_ALIAS + COL_IDENTIFIER + " = ?";

		// Values follow the order of the placeholders: substance id, identifier type id,
		// identifier.
		String[] params = new String[] { String.valueOf(substanceId), String.valueOf(identifierTypeId), identifier };

		UtilityQueryBuilder queryBuilder = new UtilityQueryBuilder(TABLE_SORTED_SUBSTANCE, this.getColumnNames(), where,
				params, null, null, null);

		List<Substance> results = null;
		try {
			results = find(queryBuilder);
		} catch (DataAccessException e) {
			Log.e(getClass().getName(), e.toString());
		}

		boolean result = false;
		if (results != null && results.size() > 0) {
			result = true;
		}

		return result;
	}

	/**
	 * Joins substance ids with commas and no spaces: ids 5, 12 and 40 give "5,12,40", and an empty
	 * list gives an empty string.
	 */
	private static String createSubListIdStr(List<Substance> subList) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;

		for (Substance substance : subList) {
			// The comma goes before every id except the first, so the string never has a leading
			// or trailing comma.
			if (!first) {
				sb.append(",");
			}
			sb.append(substance.getSubstanceId());
			first = false;
		}

		return sb.toString();
	}

	@Override
	protected Substance cursorToObject(Cursor cs) {
		return new Substance(cs.getInt(cs.getColumnIndex(COL_SUBSTANCE_ID)),
				cs.getString(cs.getColumnIndex(COL_SUBSTANCE_NAME)),
				Substance.BroadCategory.get(cs.getInt(cs.getColumnIndex(COL_SUBSTANCE_TYPE_ID))),
				cs.getString(cs.getColumnIndex(COL_IDENTIFIER)),
				IdentifierType.get(cs.getInt(cs.getColumnIndex(COL_IDENTIFIER_TYPE_ID))));
	}

	/**
	 * Used by the builder-based queries as their select list.
	 */
	@Override
	protected String[] getColumnNames() {
		return COLUMNS;
	}

	/**
	 * Supplies the primary key column to the AbstractDAO base.
	 */
	@Override
	protected String getPkName() {
		return COL_SORTED_SUBSTANCE_ID;
	}

	@Override
	protected String getTableName() {
		return TABLE_SORTED_SUBSTANCE;
	}

}
