/*
 * Defines the SQLite table of smileys each user has used, and turns a query row back into a
 * Smiley. CREATE_TABLE and CREATE_INDEX are DDL strings the caller must execute, table first,
 * since the index refers to it. The composite primary key on uid and smiley_id allows only one row
 * per user and smiley, so recording a repeat use has to update that row rather than insert a
 * second.
 */
package com.nd.sdp.star.util.smiley;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.product.android.utils.LogUtils;

public class SmileyHistoryTable implements BaseColumns {
	public static final String TABLE_NAME = "uu_smiley_history";
	public static final String FIELD_UID = "uid";
	public static final String FIELD_SMILEY_ID = "smiley_id";
	public static final String FIELD_PATH = "path";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_TIP = "tip";
	public static final String FIELD_SHORTCUT = "shortcut";

	/**
	 * _id is a plain integer column here, not the key; row identity comes from the (uid,
	 * smiley_id) pair.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ " (_id integer , " + FIELD_UID + " long not null ,"
			+ FIELD_SMILEY_ID + " INT ," + FIELD_PATH + " TEXT ," + FIELD_NAME
			+ " TEXT ," + FIELD_TIME + " LONG ," + FIELD_TIP + " TEXT ,"
			+ FIELD_SHORTCUT + " TEXT , constraint pk_t2 primary key ("
			+ FIELD_UID + "," + FIELD_SMILEY_ID + ")" + ")";

	/**
	 * Indexes uid alone, which serves queries that fetch one user's whole history.
	 */
	public static final String CREATE_INDEX = "CREATE INDEX " + TABLE_NAME
			+ "_INDEX1" + " ON " + TABLE_NAME + "(" + FIELD_UID + ")";

	/**
	 * All columns of the table, so a query projected with this array gives parseCursor every
	 * column it reads.
	 */
	public static final String[] TABLE_COLUMNS = { _ID, FIELD_UID,
			FIELD_SMILEY_ID, FIELD_PATH, FIELD_NAME, FIELD_TIME, FIELD_TIP,
			FIELD_SHORTCUT };

	public static final String TAG = "UserInfo";

	/**
	 * Returns null for a null or empty cursor; otherwise reads the row the cursor is on, so the
	 * caller must move it to a row first. Columns are found by name, so the projection must
	 * include time, smiley_id, name, tip, shortcut and path; uid and _id are not copied into the
	 * Smiley.
	 */
	public static Smiley parseCursor(Cursor cursor) {
		Smiley smiley = null;
		if (cursor == null || cursor.getCount() == 0) {
			LogUtils.w(TAG,
					"Cann't parse Cursor, bacause cursor is null or empty.");
		} else {
			smiley = new Smiley();
			smiley.lastUsedTime = cursor.getLong(cursor
					.getColumnIndex(FIELD_TIME));
			smiley.id = cursor.getInt(cursor.getColumnIndex(FIELD_SMILEY_ID));
			smiley.name = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
			smiley.tip = cursor.getString(cursor.getColumnIndex(FIELD_TIP));
			smiley.shortCut = cursor.getString(cursor
					.getColumnIndex(FIELD_SHORTCUT));
			smiley.path = cursor.getString(cursor.getColumnIndex(FIELD_PATH));
		}

		return smiley;
	}
}
