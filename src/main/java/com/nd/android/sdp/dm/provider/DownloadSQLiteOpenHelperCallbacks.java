package com.nd.android.sdp.dm.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Hooks run around the SQLite open helper's lifecycle; only onUpgrade does any work, the other
 * hooks leave the database as it is.
 */
public class DownloadSQLiteOpenHelperCallbacks{

    private static final String TAG = DownloadSQLiteOpenHelperCallbacks.class.getSimpleName();

    public void onOpen(final Context context, final SQLiteDatabase db) {
    }

    public void onPreCreate(final Context context, final SQLiteDatabase db) {
    }

    public void onPostCreate(final Context context, final SQLiteDatabase db) {
    }

    /**
     * Runs on every version change whatever the old and new numbers are, and uses CREATE
     * INDEX IF NOT EXISTS, so an index that already exists is left as it is.
     */
    public void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("CREATE INDEX IF NOT EXISTS 'md5_index' ON 'downloads' ('md5');");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'mdt_state_index' ON 'downloads' (md5,state);");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'url_index' ON 'downloads' ('url');");
    }
}
