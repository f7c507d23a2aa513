package ru.garbezo.myfridge.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.garbezo.myfridge.helper.Helper;

/**
 * Singleton OrmLite helper over a prebuilt SQLite file that is copied from assets on first use
 * rather than built by SQL.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{

    private static final int DATABASE_VERSION = 2;
    private static final String TAG = DatabaseHelper.class.getName();
    private static DatabaseHelper instance;
    private static SharedPreferences preferences;

    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion)
    {
        super(context, databaseName, factory, databaseVersion);
        Log.i(TAG, "Create or Open database : " + databaseName);
    }

    /**
     * Empty because the tables come from the copied asset file, not from a schema created here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
    {

    }

    /**
     * No migration runs on a version change. DATABASE_VERSION is only passed on to the open
     * helper.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer)
    {

    }


    /**
     * Initialize the SqliteOpenHelper
     */
    private static void initialize(Context context, String databaseName)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first call copies the file and builds the helper. Later calls reuse instance
        // even with a different databaseName, though preferences is reassigned every time.
        if (instance == null)
        {
            // Comprobamos si existe, no existe entonces la copiamos de
            // assets.
            if (!checkDatabase(context, databaseName))
            {
                try
                {
                    copyDataBase(context, databaseName);

                }
                catch (IOException e)
                {
                    // A missing asset is only logged. The helper is still created below.
                    Log.e(TAG, "Database " + databaseName + " does not exists and there is no Original Version in Asset dir");
                }
            }
            Log.i(TAG, "Try to create instance of database (" + databaseName + ")");
            instance = new DatabaseHelper(context, databaseName, null, DATABASE_VERSION);
            Log.i(TAG, "instance of database (" + databaseName + ") created !");
        }
    }


    /**
     * Get the SqliteOpenHelper initialized with the database name from Helper#db_name
     */
    public static DatabaseHelper getInstance(Context context)
    {
        return getInstance(context, Helper.db_name);
    }


    /**
     * Get the SqliteOpenHelper initialized with your own databaseName
     */
    public static DatabaseHelper getInstance(Context context, String databaseName)
    {
        initialize(context, databaseName);
        return instance;
    }


    /**
     * Copies database from local assets-folder to the just created empty
     * database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private static void copyDataBase(Context context, String databaseName) throws IOException
    {
        // Open your local db as the input stream
        InputStream myinput = context.getAssets().open(databaseName);
        // Path to the just created empty db
        String outfilename = getDatabasePath(context, databaseName);
        // The databases directory may not exist yet on a fresh install, so it is made before the
        // FileOutputStream opens a file inside it.
        File dir = new File(outfilename).getParentFile();
        Log.i(TAG, "Check if create dir : " + dir);

        if (!dir.exists())
        {
            dir.mkdir();
        }
        // Open the empty db as the output stream
        Log.i(TAG, "Trying to copy local DB to : " + outfilename);
        OutputStream myoutput = new FileOutputStream(outfilename);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the copy. Data moves in chunks of up to
        // 1024 bytes.
        while ((length = myinput.read(buffer)) > 0)
        {
            myoutput.write(buffer, 0, length);
        }
        // Close the streams
        myoutput.flush();
        myoutput.close();
        myinput.close();
        Log.i(TAG, "DB (" + databaseName + ") copied!");
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private static boolean checkDatabase(Context context, String databaseName)
    {
        SQLiteDatabase checkDB = null;

        try
        {
            String databasePath = getDatabasePath(context, databaseName);
            Log.i(TAG, "Trying to connect to : " + databasePath);
            // Opening read-write also fails on a file that is not a usable database, so such a
            // file counts as missing and is overwritten by the copy.
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            Log.i(TAG, "Database " + databaseName + " found!");
            checkDB.close();
        }
        catch (SQLiteException e)
        {
            // database does't exist yet.
            Log.i(TAG, "Database " + databaseName + " does not exists!");

        }

        // openDatabase throws before assigning when the file cannot be opened, so a non-null
        // checkDB means the open succeeded.
        return checkDB != null;
    }

    /**
     * The path the open helper opens for this name, Context#getDatabasePath. For example, package
     * "a.b" and name "x.db" give /data/data/a.b/databases/x.db on most devices.
     */
    private static String getDatabasePath(Context context, String databaseName)
    {
        return context.getDatabasePath(databaseName).getPath();
    }

}
