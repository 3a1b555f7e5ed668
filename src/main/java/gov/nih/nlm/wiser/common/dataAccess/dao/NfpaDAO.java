/*
 * Loads NFPA ratings for a substance from the nfpa table and turns each of its four hazard values
 * into an NfpaHazard by looking it up in the matching hazard table. find(int) filters nfpa rows by
 * substance id and leaves row mapping to cursorToObject. cursorToObject runs one findHazard query
 * per hazard kind, so each nfpa row costs four more queries. findHazards lists every row of one
 * hazard table at a time. The Resources taken at construction supply the display name stored in
 * each hazard found through a substance.
 */
package gov.nih.nlm.wiser.common.dataAccess.dao;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gov.nih.nlm.wiser.common.R;
import gov.nih.nlm.wiser.common.dataAccess.data.NfpaHazard;
import gov.nih.nlm.wiser.common.dataAccess.data.NfpaInfo;
import gov.nih.nlm.utility.dataAccess.dao.AbstractDAO;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;
import gov.nih.nlm.utility.dataAccess.util.DataAccessException;
import gov.nih.nlm.utility.dataAccess.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * NFPA data access object
 */
public class NfpaDAO extends AbstractDAO<NfpaInfo>
{

    private static final String TABLE_NFPA = "nfpa";
    private static final String COL_NFPA_ID = "nfpa_id";
    private static final String COL_SUBSTANCE_ID = "substance_id";
    private static final String COL_HEALTH_HAZARD_VALUE = "nfpa_health_hazard_value";
    private static final String COL_FLAM_HAZARD_VALUE = "nfpa_flammability_hazard_value";
    private static final String COL_INST_HAZARD_VALUE = "nfpa_instability_hazard_value";
    private static final String COL_SPECIAL_HAZARD_ID = "nfpa_special_hazard_id";
    private static final String COL_QUALIFYING_DESCRIPTION = "qualifying_description";
    /**
     * Columns read from the nfpa table. The three rating columns and the special hazard id hold
     * keys into the hazard tables below, not finished hazard objects.
     */
    private static final String[] COLUMNS = new String[] {
            COL_NFPA_ID,
            COL_SUBSTANCE_ID,
            COL_HEALTH_HAZARD_VALUE,
            COL_FLAM_HAZARD_VALUE,
            COL_INST_HAZARD_VALUE,
            COL_SPECIAL_HAZARD_ID,
            COL_QUALIFYING_DESCRIPTION
    };

    // Nfpa Health Hazard DB Table Info
    private static final String TABLE_HEALTH = "nfpa_health_hazard";
    // Nfpa Flammablity DB Table Info
    private static final String TABLE_FLAM = "nfpa_flammability_hazard";
    // Nfpa Instability DB Table Info
    private static final String TABLE_INSTA = "nfpa_instability_hazard";
    // Nfpa Special DB Table Info
    private static final String TABLE_SPECIAL  = "nfpa_special_hazard";

    /**
     * Column names shared by the four hazard tables. The special hazard table is keyed by
     * nfpa_special_hazard_id and the other three by value. label, description and search_value_id
     * are read the same way from all four.
     */
    private static final String HAZARD_COL_SPECIAL_HAZARD_ID = "nfpa_special_hazard_id";
    private static final String HAZARD_COL_VALUE = "value";
    private static final String HAZARD_COL_LABEL = "label";
    private static final String HAZARD_COL_DESC = "description";
    private static final String HAZARD_SEARCH_VALUE_ID = "search_value_id";

    /**
     * Used only to fetch the localized hazard type names passed to findHazard; set once in the
     * constructor.
     */
    private Resources mResources;

    /**
     * Constructor
     * @param context Current application context.
     */
    public NfpaDAO(Context context)
    {
        mResources = context.getResources();
    }

    /**
     * Query the DB for matching NFPA info
     * @param SubstanceId The substance id for which to retrieve the NFPA info.
     * @return The list of matching NFPA info.
     * @throws DataAccessException
     */
    public List<NfpaInfo> find(int SubstanceId) throws DataAccessException
    {
        // Build the query
        UtilityQueryBuilder qb = new UtilityQueryBuilder(getTableName(), getColumnNames());
        // The filter is on substance_id, so one substance may match several nfpa rows, and each
        // becomes its own NfpaInfo.
        qb.addParameter(COL_SUBSTANCE_ID, SubstanceId);

        return find(qb);
    }

    @Override
    protected String[] getColumnNames() { return COLUMNS; }

    @Override
    protected NfpaInfo cursorToObject(Cursor cursor)
    {
        // Stays null if any hazard lookup throws, so a caller can receive null for a row whose own
        // columns were read.
        NfpaInfo nfpa = null;    // return value

        try {
            // Populate the NFPA info from the Cursor object
            // First get NfpaInfo
            int nfpaId = cursor.getInt(cursor.getColumnIndex(COL_NFPA_ID));
            int substanceId = cursor.getInt(cursor.getColumnIndex(COL_SUBSTANCE_ID));
            int healthId = cursor.getInt(cursor.getColumnIndex(COL_HEALTH_HAZARD_VALUE));
            int flamId = cursor.getInt(cursor.getColumnIndex(COL_FLAM_HAZARD_VALUE));
            int instaId = cursor.getInt(cursor.getColumnIndex(COL_INST_HAZARD_VALUE));
            int specialId = cursor.getInt(cursor.getColumnIndex(COL_SPECIAL_HAZARD_ID));
            String qualifyingDescr = cursor.getString(cursor.getColumnIndex(COL_QUALIFYING_DESCRIPTION));

            // Each rating is resolved in its own table. For example, a health value of 3 becomes a
            // query on nfpa_health_hazard where value = 3. A value with no matching row leaves
            // that hazard null rather than failing.
            NfpaHazard healthHazard = findHazard(TABLE_HEALTH, healthId,
                    mResources.getString(R.string.Nfpa_HealthName));
            NfpaHazard flamHazard = findHazard(TABLE_FLAM, flamId,
                    mResources.getString(R.string.Nfpa_FlamName));
            NfpaHazard instaHazard = findHazard(TABLE_INSTA, instaId,
                    mResources.getString(R.string.Nfpa_InstaName));
            // The special hazard column holds an id rather than a rating value. findHazard handles
            // this by switching the key column for this table.
            NfpaHazard specialHazard = findHazard(TABLE_SPECIAL, specialId,
                    mResources.getString(R.string.Nfpa_SpecialName));

            nfpa = new NfpaInfo(nfpaId, substanceId, healthHazard, flamHazard, instaHazard,
                                specialHazard, qualifyingDescr);

        } catch (DataAccessException dae) {
            // The failure is only logged, so this row maps to null instead of aborting the whole
            // query.
            Log.e(getClass().getName(), dae.toString());
        }

        return nfpa;
    }

    /**
     * Looks up one row of a hazard table by its key and wraps it with the given type name. Returns
     * null when no row matches, and uses only the first row if several match. SQL errors are
     * logged and rethrown as DataAccessException, which cursorToObject catches.
     */
    private NfpaHazard findHazard(String tableName, int id, String type)
                                      throws DataAccessException {
        NfpaHazard hazard = null;
        Cursor cursorHaz = null;

        // Determine the value identifier column
        String valueColumn;
        // The choice is made by comparing table names: only the special table is keyed by
        // nfpa_special_hazard_id, and the other three use value.
        if (tableName.equals(TABLE_SPECIAL)) {
            valueColumn = HAZARD_COL_SPECIAL_HAZARD_ID;
        } else {
            valueColumn = HAZARD_COL_VALUE;
        }

        // Define the columns to be retrieved
        String[] columns = new String[]{
                valueColumn,
                HAZARD_COL_LABEL,
                HAZARD_COL_DESC,
                HAZARD_SEARCH_VALUE_ID
        };

        try {
            // Build the query
            UtilityQueryBuilder qb = new UtilityQueryBuilder(tableName, columns);
            qb.addParameter(valueColumn, id);

            // Obtain a connection to the DB
            SQLiteDatabase db = DatabaseHelper.getInstance().GetConnection();

            // Execute the query
            cursorHaz = qb.query(db);

            // Process the results
            if(cursorHaz.moveToNext()) {
                hazard = new NfpaHazard(
                        cursorHaz.getInt(cursorHaz.getColumnIndex(valueColumn)),
                        cursorHaz.getString(cursorHaz.getColumnIndex(HAZARD_COL_LABEL)),
                        cursorHaz.getString(cursorHaz.getColumnIndex(HAZARD_COL_DESC)),
                        type, cursorHaz.getInt(cursorHaz.getColumnIndex(HAZARD_SEARCH_VALUE_ID)));
            }

        } catch (SQLException sqle) {
            Log.e(getClass().getName(), sqle.toString());
            throw new DataAccessException("Error retrieving NFPA hazard", sqle);
        } finally {
            // The cursor is closed on both the success and the error path; it is null only if the
            // query itself threw.
            if (cursorHaz != null) {
                cursorHaz.close();
            }
        }
        return hazard;
    }

    /**
     * Returns every row of the table for the requested hazard kind, with a null type name because
     * no Resources lookup is done here. On SQLException it logs the error and returns whatever was
     * collected, possibly an empty list, instead of throwing.
     */
    public List<NfpaHazard> findHazards(NfpaHazard.HazardType type)  {
        List<NfpaHazard> hazards = new ArrayList<NfpaHazard>();
        Cursor cursor = null;

        // Determine the table
        String tableName = TABLE_FLAM;
        // Flammability, and any kind not named in this switch, keeps the flammability table set
        // just above.
        switch (type) {
            case Health:
                tableName = TABLE_HEALTH;
                break;
            case Instability:
                tableName = TABLE_INSTA;
                break;
            case SpecialHazard:
                tableName = TABLE_SPECIAL;
                break;
        }

        // Determine the value identifier column
        String valueColumn;
        if (tableName.equals(TABLE_SPECIAL)) {
            valueColumn = HAZARD_COL_SPECIAL_HAZARD_ID;
        } else {
            valueColumn = HAZARD_COL_VALUE;
        }

        // Define the columns to be retrieved
        String[] columns = new String[]{
                valueColumn,
                HAZARD_COL_LABEL,
                HAZARD_COL_DESC,
                HAZARD_SEARCH_VALUE_ID
        };

        // No parameter is added to the builder, so the query reads the whole table.
        try {
            // Build the query
            UtilityQueryBuilder qb = new UtilityQueryBuilder(tableName, columns);

            // Obtain a connection to the DB
            SQLiteDatabase db = DatabaseHelper.getInstance().GetConnection();

            // Execute the query
            cursor = qb.query(db);

            // Process the results
            while(cursor.moveToNext()) {
                hazards.add(new NfpaHazard(
                        cursor.getInt(cursor.getColumnIndex(valueColumn)),
                        cursor.getString(cursor.getColumnIndex(HAZARD_COL_LABEL)),
                        cursor.getString(cursor.getColumnIndex(HAZARD_COL_DESC)),
                        null,
                        cursor.getInt(cursor.getColumnIndex(HAZARD_SEARCH_VALUE_ID))));
            }

        } catch (SQLException sqle) {
            Log.e(getClass().getName(), sqle.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hazards;
    }

    @Override
    protected String getPkName() { return COL_NFPA_ID; }

    @Override
    protected String getTableName() { return TABLE_NFPA; }
}
