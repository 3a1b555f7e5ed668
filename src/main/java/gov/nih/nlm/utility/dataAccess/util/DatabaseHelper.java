package gov.nih.nlm.utility.dataAccess.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gov.nih.nlm.utility.R;
import gov.nih.nlm.utility.dataAccess.dao.UtilityQueryBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Singleton class that provides methods to initialize(unzip) the database and to open connections to it.
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String STATUS_ERROR = "error";
    public static final String DIALOG_TYPE = "dialog.type";
    private static final int BUFFER_SIZE = 1024;
    private static final String DB_NAME = "dump.bin";
    private static final String LOG_TAG = "Database Init";
    /** The original database was stored in this location, but it needed to be moved. */
    private static final String OLD_DB_SUB_DIR = "/databases/";
    private static final String OLD_BASE_DATA_PATH = "/data/data/";
    /**
     * Lazily created and unsynchronized, so getInstance should be called from a single thread.
     */
    private static DatabaseHelper instance = null;
    private SQLiteDatabase myDataBase = null;

    private static Context sAppContext;

    private DatabaseHelper() {
        // prepareForUse must run before the first getInstance, since the constructor reads
        // sAppContext.
        super(sAppContext, DB_NAME, null, 1);
    }

    /**
     * A nonstatic context required by the singleton pattern.
     *
     * @param applicationContext context whose application context is kept.
     */
    public static void prepareForUse(Context applicationContext) {
        sAppContext = applicationContext.getApplicationContext();
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
            Log.d(LOG_TAG, "Created database helper");

        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        //Changing the journal mode.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public SQLiteDatabase GetConnection() throws SQLiteException {

        if (myDataBase == null) {
            File db = sAppContext.getDatabasePath(DB_NAME);
            Log.d(LOG_TAG, "The database path is " + db);
            Log.d(LOG_TAG, "The sAppContext is " + sAppContext);
            // Opened read-only without localized collators and cached; later calls return the same
            // handle until close.
            myDataBase = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                    | SQLiteDatabase.OPEN_READONLY);
        }

        return myDataBase;

    }

    /**
     * Verifies if the database is present and current.
     * If not extracts data base to app specific directory.
     *
     * @return the database initialization status found before any extraction
     */

    public DbInitStatus initDatabase(final DbInitListener dbInitListener) {

        DbInitStatus dbInitStatus = validateDatabase();
        if (dbInitStatus != DbInitStatus.VALID) {
            // Extraction runs on a background thread, so the returned status describes the state
            // before extraction, not its result.
            rewriteDb(dbInitListener);
        }

        return dbInitStatus;
    }

    private DbInitStatus validateDatabase() {

        DbInitStatus dbInitStatus = DbInitStatus.VALID;

        SQLiteDatabase db = null;
        try {
            File dbFile = sAppContext.getDatabasePath(DB_NAME);
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
                    | SQLiteDatabase.OPEN_READONLY);

            // A database that opens but has a different or unreadable version is overwritten
            // rather than treated as missing.
            if (!dbVersionMatches(db)) {
                dbInitStatus = DbInitStatus.OVERWRITE;
            }

        } catch (SQLiteException sqle) {
            Log.i(LOG_TAG, "WISER database does not yet exist.");
            // Any open failure, not only a missing file, is reported as a first install.
            dbInitStatus = DbInitStatus.FIRST_INIT;
        } finally {
            if (db != null)
                db.close();
        }

        return dbInitStatus;
    }

    /**
     * Extracts the database and updates the version in the database under the storage system or phone.
     * Cleans up any old database resources from the user folder.
     * Must be done in a background thread as this operation can take time.
     */
    private void rewriteDb(final DbInitListener dbInitListener) {

        // Opens blank db under storage so the database will be overwritten with asset captive database //
        getReadableDatabase();

        Thread task = new Thread() {
            @Override
            public void run() {
                boolean isComplete;

                try {
                    Log.i(DatabaseHelper.class.getName(), "Extracting WISER database ...");
                    extractDatabase();
                    Log.i(DatabaseHelper.class.getName(), "WISER database extraction complete.");
                    isComplete = true;
                } catch (IOException e) {
                    Log.e(DatabaseHelper.class.getName(), "Error extracting database", e);
                    isComplete = false;
                }

                if (dbInitListener != null) {
                    // The listener is called on the background thread, not the UI thread; UI work
                    // inside it must be posted.
                    dbInitListener.initComplete(isComplete);
                }
            }
        };

        task.start();
    }

    /**
     * Compares the version stored in the database with the version the app expects.
     *
     * @return <code>true</code> if the app's database version matches the expected version.
     */
    private boolean dbVersionMatches(SQLiteDatabase openDb) {

        Cursor myCursor = null;
        boolean matches = false;

        try {
            String[] projection = new String[]{"version"};
            UtilityQueryBuilder dbVersionQueryBuilder = new UtilityQueryBuilder("database_version", projection);

            myCursor = dbVersionQueryBuilder.query(openDb);

            // An empty version table leaves matches false, which forces a rewrite.
            if (myCursor.moveToNext()) {
                String currentVer = myCursor.getString(myCursor.getColumnIndex("version"));
                String expectVer = sAppContext.getString(R.string.Database_DbVersion);

                Log.i(DatabaseHelper.class.getName(), "Current database version:  " + currentVer);
                Log.i(DatabaseHelper.class.getName(), "Required database version:  " + expectVer);

                // Versions compare as exact strings, so "1.10" and "1.1" differ and any mismatch
                // triggers extraction.
                matches = (currentVer.compareTo(expectVer) == 0);
            }
        } catch (Exception e) {
            Log.e(DatabaseHelper.class.getName(), "Error getting database version", e);
        } finally {
            if (myCursor != null) {
                myCursor.close();
            }
        }
        return matches;
    }

    /**
     * Copies the zipped database from the assets into a usable project folder.
     *
     * @throws IOException
     */
    private void extractDatabase() throws IOException {

        cleanupOldDatabase();

        InputStream zis = sAppContext.getAssets().open(DB_NAME);
        ZipInputStream zipStream = new ZipInputStream(zis);

        ZipEntry zEntry = zipStream.getNextEntry();

        // Only the first entry in the zip asset is copied; an archive with no entries writes
        // nothing and still reports success.
        if (zEntry != null) {

            byte[] bytes = new byte[BUFFER_SIZE];

            // First create the database file/directory
            File dbFile = sAppContext.getDatabasePath(DB_NAME);
            if (!dbFile.getParentFile().exists()) {
                // mkdir creates only the last directory level, so the parent of that folder must
                // already exist.
                if (!dbFile.getParentFile().mkdir()) {
                    throw new IOException("Cannot make the database directory " + dbFile.getParentFile().getPath());
                }
            }

            // Copy over the file data.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(dbFile), BUFFER_SIZE);
            int length = 0;
            while ((length = zipStream.read(bytes, 0, BUFFER_SIZE)) != -1) {
                os.write(bytes, 0, length);
            }
            os.flush();
            os.close();
        }

        zipStream.close();
    }

    /**
     * Removes any old database resources from the user folder.
     */
    private void cleanupOldDatabase() {
        String dbPath = sAppContext.getDatabasePath(DB_NAME).getPath();
        String oldDbFolder = OLD_BASE_DATA_PATH + sAppContext.getPackageName() + OLD_DB_SUB_DIR + DB_NAME;

        if (!dbPath.equals(oldDbFolder)) {
            // The path appends DB_NAME a second time after the one already in oldDbFolder.
            File oldDbFile = new File(oldDbFolder + DB_NAME);
            if (oldDbFile.exists()) {
                oldDbFile.delete();
                Log.i(DatabaseHelper.class.getName(), "Cleaned up old WISER database file within " + oldDbFile.getParentFile().getPath());
            }
        }
    }

    @Override
    public synchronized void close() {
        // The cached read-only handle is closed and cleared, so a later GetConnection opens a new
        // handle.
        if (myDataBase != null) {
            myDataBase.close();
            myDataBase = null;
        }

        super.close();
    }

    /**
     * The database initialization statuses that help decide whether or not (and how) to
     * extract the database.
     */
    public enum DbInitStatus {
        VALID, FIRST_INIT, OVERWRITE
    }
}
