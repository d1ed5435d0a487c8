/*
 * Keeps quick replies in a local SQLite table, one row per reply, each tagged with the signed-in
 * user's id so each account sees only its own. A single instance, built on first use from the
 * global context, owns the open helper. Reads return replies in sort order, inserts write the new
 * row id back into the reply, and deletes go by that id. Default replies store their index in the
 * default_quick_reply array as res_id, so their text can be rewritten when the language changes.
 */
package com.nd.module_im.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;

/**
 * Stores the quick replies of the signed-in user.
 */
public final class QuickReplyOperator {

    private static final String TABLE = "quick_reply";
    private static final String COL_ID = "_id";
    private static final String COL_UID = "uid";
    private static final String COL_TEXT = "text";
    private static final String COL_ORDER = "sort_order";
    /**
     * Index into the default_quick_reply array for default replies, or -1 for replies the user
     * wrote.
     */
    private static final String COL_RES_ID = "res_id";

    private static QuickReplyOperator sInstance;

    private final SQLiteOpenHelper mHelper;

    /**
     * Synchronized so that two threads arriving together on first use cannot build two helpers
     * over the same database file.
     */
    public static synchronized QuickReplyOperator getInstance() {
        if (sInstance == null) {
            sInstance = new QuickReplyOperator(IMGlobalVariable.getContext());
        }
        return sInstance;
    }

    private QuickReplyOperator(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet.
        mHelper = new SQLiteOpenHelper(context, "im_quick_reply.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COL_UID + " INTEGER, " + COL_TEXT + " TEXT, " + COL_ORDER + " INTEGER, "
                        + COL_RES_ID + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Query arguments are strings, so the user id is turned into one for the where clauses.
     */
    private static String uid() {
        return String.valueOf(IMGlobalVariable.getCurrentUid());
    }

    public QuickReplyList getReply() {
        QuickReplyList list = new QuickReplyList();
        // Rows are sorted by sort_order, and equal orders fall back to insert order through the
        // id.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, COL_UID + "=?", new String[]{uid()},
                null, null, COL_ORDER + " ASC, " + COL_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                QuickReply reply = new QuickReply();
                reply.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
                reply.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                reply.setOrder(cursor.getInt(cursor.getColumnIndex(COL_ORDER)));
                reply.setResId(cursor.getInt(cursor.getColumnIndex(COL_RES_ID)));
                list.add(reply);
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void insertReply(QuickReply reply) {
        ContentValues values = new ContentValues();
        values.put(COL_UID, IMGlobalVariable.getCurrentUid());
        values.put(COL_TEXT, reply.getText());
        values.put(COL_ORDER, reply.getOrder());
        values.put(COL_RES_ID, reply.getResId());
        // insert returns the new row id, or -1 on failure, and the reply keeps that value.
        reply.setId(mHelper.getWritableDatabase().insert(TABLE, null, values));
    }

    public void deleteReply(QuickReply reply) {
        // A reply never stored has id -1, which matches no row, so nothing is deleted.
        mHelper.getWritableDatabase().delete(TABLE, COL_ID + "=?", new String[]{String.valueOf(reply.getId())});
    }

    /**
     * Rewrites the default replies in the current system language.
     */
    public void synDefaultReplyLanguage() {
        String[] defaults = IMGlobalVariable.getContext().getResources().getStringArray(R.array.default_quick_reply);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        for (int i = 0; i < defaults.length; i++) {
            ContentValues values = new ContentValues();
            values.put(COL_TEXT, defaults[i]);
            // Example: the array entry at index 2 overwrites the text of this user's rows with
            // res_id 2. User replies have res_id -1 and are never matched, and order is left
            // untouched.
            db.update(TABLE, values, COL_UID + "=? AND " + COL_RES_ID + "=?", new String[]{uid(), String.valueOf(i)});
        }
    }
}
