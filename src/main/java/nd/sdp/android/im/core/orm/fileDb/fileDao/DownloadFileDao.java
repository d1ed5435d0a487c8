/*
 * Reads and writes rows of the file download table, keyed by a local message id/url string. The
 * database handle is fetched once, when the DAO is constructed, from the shared SDPFileDatabase
 * for the current uid.
 */
package nd.sdp.android.im.core.orm.fileDb.fileDao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.fileDb.SDPFileDatabase;
import nd.sdp.android.im.core.orm.fileDb.table.FileDownTable;

public class DownloadFileDao {
    private String mTableName = "filedowntable";
    /**
     * Bound at construction, so the database must be openable (context and uid set) before any DAO
     * is created.
     */
    private SQLiteDatabase mDb = SDPFileDatabase.getInstance(IMSDKGlobalVariable.getCurrentUid()).getDb();

    /**
     * localmsgidurl is the table's primary key, so a second insert with the same key is rejected
     * by SQLite and the stored row stays unchanged.
     */
    public void insert(String localmsgidurl, int status, long fileSize, long downSize, String filePath, String url) {
        ContentValues cv = new ContentValues();
        cv.put(FileDownTable.LOCALMSGIDURL, localmsgidurl);
        cv.put(FileDownTable.FILESTATUS, Integer.valueOf(status));
        cv.put(FileDownTable.FILESIZE, Long.valueOf(fileSize));
        cv.put(FileDownTable.FILEDOWNSIZE, Long.valueOf(downSize));
        cv.put(FileDownTable.FILEPATH, filePath);
        cv.put(FileDownTable.URL, url);
        this.mDb.insert(this.mTableName, null, cv);
    }

    public void update() {
    }

    public void delete() {
    }

    /**
     * Returns the stored total file size, not the downloaded size; 0 when no row matches, so a
     * missing record and a zero-size file look the same.
     */
    public long query(String localmsgidurl) {
        Cursor c = this.mDb.rawQuery("select *from filedowntable where localmsgidurl=?",
                new String[]{String.valueOf(localmsgidurl)});
        long result = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                int idxSize = c.getColumnIndex(FileDownTable.FILESIZE);
                result = c.getLong(idxSize);
            }
            c.close();
        }
        return result;
    }

    /**
     * Returns null when no row matches the key.
     */
    public String queryFilepath(String localmsgidurl) {
        Cursor c = this.mDb.rawQuery("select *from filedowntable where localmsgidurl=?",
                new String[]{String.valueOf(localmsgidurl)});
        String path = null;
        if (c != null) {
            if (c.moveToFirst()) {
                int idxPath = c.getColumnIndex(FileDownTable.FILEPATH);
                path = c.getString(idxPath);
            }
            c.close();
        }
        return path;
    }
}
