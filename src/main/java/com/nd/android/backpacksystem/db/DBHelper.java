/*
 * Local SQLite cache for item types and system businesses. Each type has its own table, where a
 * row holds an id key and the whole object serialized to JSON with Jackson. All writes go through
 * write, which serializes the object and inserts it with either replace or ignore on conflict.
 * Reads go through readAll or per-id queries and deserialize the JSON. A schema version change
 * drops and recreates both tables, which discards the cached rows. Callers wrap batches in
 * beginTransaction and endTransaction on the same writable database.
 */
package com.nd.android.backpacksystem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品类型与系统业务的本地缓存库；每行以 JSON 保存整个对象
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "backpack_system.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_ITEM_TYPE = "item_type";
	private static final String TABLE_SYS_BUSINESS = "sys_business";

	private final ObjectMapper mMapper = new ObjectMapper();

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_ITEM_TYPE + " (id INTEGER PRIMARY KEY, data TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_SYS_BUSINESS + " (id INTEGER PRIMARY KEY, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM_TYPE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYS_BUSINESS);
		onCreate(db);
	}

	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	/**
	 * 提交并结束 beginTransaction 开始的事务
	 */
	public void endTransaction() {
		// Marks the transaction successful unconditionally before ending it, so everything since
		// beginTransaction is committed.
		SQLiteDatabase db = getWritableDatabase();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void clearDatabase() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_ITEM_TYPE, null, null);
		db.delete(TABLE_SYS_BUSINESS, null, null);
	}

	/**
	 * @param replace true 时覆盖已有的同ID记录，false 时只插入不存在的记录
	 */
	public void insertOrUpdateItemType(ItemType itemType, boolean replace) {
		write(TABLE_ITEM_TYPE, itemType.getTypeId(), itemType, replace);
	}

	public void insertOrUpdateSysBussiness(SysBusiness sysBusiness) {
		insertOrUpdateSysBussiness(sysBusiness, true);
	}

	public void insertOrUpdateSysBussiness(SysBusiness sysBusiness, boolean replace) {
		write(TABLE_SYS_BUSINESS, sysBusiness.getId(), sysBusiness, replace);
	}

	public List<ItemType> getAllItemType() {
		return readAll(TABLE_ITEM_TYPE, ItemType.class);
	}

	public List<SysBusiness> getAllSysBussiness() {
		return readAll(TABLE_SYS_BUSINESS, SysBusiness.class);
	}

	public boolean isItemTypeExist(int typeId) {
		// Checks existence by id alone and does not parse the stored JSON.
		Cursor c = getReadableDatabase().rawQuery("SELECT id FROM " + TABLE_ITEM_TYPE + " WHERE id = ?",
				new String[] { String.valueOf(typeId) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * 物品类型的答谢语，没有该类型时返回 null
	 */
	public String[] getThankMessages(int typeId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT data FROM " + TABLE_ITEM_TYPE + " WHERE id = ?",
				new String[] { String.valueOf(typeId) });
		try {
			// A missing row and a JSON parse failure both end in null. Parse errors are only
			// logged.
			if (c.moveToFirst()) {
				ItemType itemType = mMapper.readValue(c.getString(0), ItemType.class);
				return itemType.getReceiveMsg();
			}
		} catch (Exception e) {
			Log.w("DBHelper", "getThankMessages: " + e.getMessage());
		} finally {
			c.close();
		}
		return null;
	}

	/**
	 * Serialization and insert failures are logged and swallowed, so callers get no signal that a
	 * row was not stored. With replace false, an existing id keeps its old data.
	 */
	private void write(String table, long id, Object value, boolean replace) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("id", id);
			cv.put("data", mMapper.writeValueAsString(value));
			getWritableDatabase().insertWithOnConflict(table, null, cv,
					replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.w("DBHelper", "write " + table + ": " + e.getMessage());
		}
	}

	/**
	 * Rows come back in database order. A parse failure ends the loop and returns the items read
	 * so far, so one bad row hides every later row.
	 */
	private <T> List<T> readAll(String table, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Cursor c = getReadableDatabase().rawQuery("SELECT data FROM " + table, null);
		try {
			while (c.moveToNext()) {
				list.add(mMapper.readValue(c.getString(0), clazz));
			}
		} catch (Exception e) {
			Log.w("DBHelper", "read " + table + ": " + e.getMessage());
		} finally {
			c.close();
		}
		return list;
	}
}
