/*
 * Opens one SQLite database per process for file download records, named after the user id given
 * on first use. The private constructor builds the name, then the nested helper, then opens the
 * writable database; getInstance creates that object once and returns it afterwards. The open
 * database, the helper, the name and the instance are static fields shared by all callers.
 */
package nd.sdp.android.im.core.orm.fileDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.fileDb.table.FileDownTable;

/**
 * 文件Database类
 */
public final class SDPFileDatabase {
    private static final String DATABASE_NAME = "SDPFILE";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteDatabase mDatabase;
    private static SDPFileDatabase instance = null;
    private static FileDatabaseHelper mOpenHelper = null;
    private static String mDataBaseName = DATABASE_NAME;

    /**
     * The name must be set before the helper is built, since the one-argument helper constructor
     * reads mDataBaseName; for uid 42 the file is "SDPFILE_42".
     */
    private SDPFileDatabase(long currentUid) {
        mDataBaseName = DATABASE_NAME + '_' + currentUid;
        mOpenHelper = new FileDatabaseHelper(IMSDKGlobalVariable.getContext());
        // Opening for writing runs onCreate the first time the file does not exist, which creates
        // the download table.
        mDatabase = mOpenHelper.getWritableDatabase();
    }

    /**
     * The uid only matters on the first call; later calls with another uid still get the database
     * opened for the first one.
     */
    public static synchronized SDPFileDatabase getInstance(long uid) {
        SDPFileDatabase sDPFileDatabase;
        synchronized (SDPFileDatabase.class) {
            if (instance == null) {
                instance = new SDPFileDatabase(uid);
            }
            sDPFileDatabase = instance;
        }
        return sDPFileDatabase;
    }

    public SQLiteDatabase getDb() {
        return mDatabase;
    }

    public class FileDatabaseHelper extends SQLiteOpenHelper {
        public FileDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public FileDatabaseHelper(Context context) {
            // Version is passed as the literal 1, matching DATABASE_VERSION.
            this(context, SDPFileDatabase.mDataBaseName, 1);
        }

        public FileDatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public synchronized void close() {
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(FileDownTable.CREATE_TABLE);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
