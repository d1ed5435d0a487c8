/*
 * Keeps a schema dictionary inside a SQLite database: table_dict holds each managed table's column
 * description and version, and index_dict holds each index's table, columns and version.
 * updateTableDict takes a JSON array of table descriptions. A table that is unrecorded, or whose
 * version is higher than the stored one, is created, altered by adding columns, or rebuilt when
 * its primary key changes. Its dictionary row is written only if that change succeeds, and its
 * indexes are then dropped and recreated under the same version rule. One shared instance serves
 * one database, and building it ensures both dictionary tables exist.
 */
package com.nd.smartcan.commons.util.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public final class DbDict {
	private static DbDict mInstance;
	private SQLiteDatabase mDb;

	private DbDict() {
		chkTable();
	}

	private DbDict(SQLiteDatabase db) {
		mDb = db;
		chkTable();
	}

	/**
	 * Locking on the class makes the check and the replace atomic across threads. Once an instance
	 * exists, passing null reuses it.
	 */
	public static DbDict getInstance(SQLiteDatabase db) {
		synchronized (DbDict.class) {
			if (mInstance == null) {
				mInstance = new DbDict(db);
			} else {
				// if db is different with instance's db , recreate instance
				if (db != null && !db.equals(mInstance.mDb)) {
					mInstance = new DbDict(db);
				}
			}

			return mInstance;
		}
	}

	private SQLiteDatabase getDb() {
		return mDb;
	}

	/**
	 * Runs on every construction, so both dictionary tables exist before any update reads or
	 * writes them.
	 */
	private void chkTable() {
		if (!existTable("table_dict")) {
			createTableDict();
		}

		if (!existTable("index_dict")) {
			createIndexDict();
		}
	}

	private void createTableDict() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE table_dict (")
				.append("tableName varchar not null default '',")
				.append("data text not null default '',")
				.append("version int not null default 0,")
				.append("primary key(tableName));");
		getDb().execSQL(sql.toString());
	}

	private void createIndexDict() {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE index_dict (")
				.append("indexName varchar not null default '',")
				.append("tableName varchar not null default '',")
				.append("columns varchar not null default '',")
				.append("version int not null default 0,")
				.append("primary key(indexName));");
		getDb().execSQL(sql.toString());
	}

	/**
	 * Parses the stored data JSON into the table's recorded column entries. An unrecorded table or
	 * any failure gives an empty list, which makes alterTable treat every requested column as new.
	 */
	private List<List<Object>> dictForTable(String table) {

		List<List<Object>> list = new ArrayList<List<Object>>();

		StringBuffer sql = new StringBuffer();
		sql.append("select data from table_dict where tableName=?");

		try {
			Cursor cursor = getDb().rawQuery(sql.toString(),
					new String[] { String.valueOf(table) });

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Json2Std jsonData = new Json2Std(cursor.getString(0));
					for (int i = 0; i < jsonData.getResultArray().size(); i++) {
						list.add((List<Object>) (jsonData.getResultArray()
								.get(i)));
					}
				}
			}

			cursor.close();
		} catch (Exception e) {
			Logger.w(getClass(), "" + e.getMessage());
		}

		return list;
	}

	/**
	 * Each array element is re-serialized and handled on its own, so a failing table is logged
	 * inside updateTable and the rest still run. A malformed array is only printed.
	 */
	public void updateTableDict(String dict) {
		try {
			if (!StringUtils.isEmpty(dict)) {
				Logger.i(getClass(), dict);
				JSONArray jsonArray = new JSONArray(dict);
				for (int i = 0; i < jsonArray.length(); i++) {
					updateTable(jsonArray.get(i).toString());
				}
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

	/**
	 * A description carries table_name, version, a columns list and an index list of maps with
	 * name, version and columns. Column entries look like [name, type, default], [name,
	 * "autoincrement"] or ["primary key", column list].
	 */
	private void updateTable(String dict) {
		try {
			Json2Std firstData = new Json2Std(dict);
			Json2Std jsonData = new Json2Std(dict);

			String tablename = MapHelper.getStringValueByKey(
					jsonData.getResultMap(), "table_name", null);

			String version = MapHelper.getStringValueByKey(
					jsonData.getResultMap(), "version", null);

			List<Object> list = MapHelper.getListByKey(jsonData.getResultMap(),
					"columns");
			List<List<Object>> columnslist = new ArrayList<List<Object>>();
			String columns = MapHelper.getStringValueByKey(
					firstData.getResultMap(), "columns", null);

			for (int i = 0; i < list.size(); i++) {
				columnslist.add((List<Object>) list.get(i));
			}

			StringBuffer sql = new StringBuffer();
			sql.append("select version from table_dict where tableName=?");
			try {
				Cursor cursor = getDb().rawQuery(sql.toString(),
						new String[] { String.valueOf(tablename) });
				// No dictionary row: the table is created, or altered if it already exists. The
				// row is inserted only after that succeeds, so a failure is retried on the next
				// update.
				if (cursor != null && cursor.getCount() == 0) {
					if (modifyTableSchema(tablename, columnslist)) {
						sql.setLength(0);
						sql.append("insert into table_dict(tableName,data,version) values(?,?,?)");

						Object[] paras = { tablename, columns, version };
						Logger.i(getClass(), sql.toString());
						getDb().execSQL(sql.toString(), paras);
					}
				} else {
					if (cursor != null && cursor.moveToFirst()) {
						int oldVer = cursor.getInt(0);
						// Equal or lower incoming versions are skipped. For example, stored 2 with
						// incoming "3" changes the schema and stores 3, while "2" does nothing. A
						// missing or non-numeric version throws and is logged by the catch below.
						if (oldVer < Integer.valueOf(version)
								&& modifyTableSchema(tablename, columnslist)) {
							sql.setLength(0);
							sql.append(
									"update table_dict set data=?,version=? where tableName=?")
									.toString();
							Object[] paras = { columns, version, tablename };
							Logger.i(getClass(), sql.toString());
							getDb().execSQL(sql.toString(), paras);
						}
					}
				}

				cursor.close();
			} catch (Exception e) {
				Logger.w(getClass(), "" + e.getMessage());
			}

			// update index
			List<Object> indexList = MapHelper.getListByKey(
					jsonData.getResultMap(), "index");
			for (Object obj : indexList) {
				Map<String, Object> theIndex = (Map<String, Object>) obj;
				updateIndexDict(theIndex, tablename);
			}
		} catch (Exception e) {
			Logger.w(getClass(), "" + e.getMessage());
		}
	}

	private boolean modifyTableSchema(String table,
			List<List<Object>> columnslist) {
		return !existTable(table) ? createTable(table, columnslist) : alterTable(
				table, columnslist);
	}

	/**
	 * Builds the CREATE statement from the entries in order. For example,
	 * [["_id","AUTOINCREMENT"],["name","varchar",""],["age","int","0"]] gives CREATE TABLE t (_id
	 * integer PRIMARY KEY ,name varchar not null default '',age int not null default 0);. An empty
	 * list creates nothing and still reports success.
	 */
	private boolean createTable(String table, List<List<Object>> columnslist) {

		if (columnslist.size() == 0) {
			return true;
		}

		StringBuffer sql = new StringBuffer();

		sql.append("CREATE TABLE " + table + " (");

		for (int i = 0; i < columnslist.size(); i++) {
			// A primary key entry adds no comma of its own, while the entry before it gets one, so
			// that entry must come last.
			if (columnslist.get(i).get(0).toString().trim()
					.equals("primary key")) {
				sql.append(" primary key("
						+ columnslist.get(i).get(1).toString() + ")");
			} else {
				if (StringUtils.toUpperCase(columnslist.get(i).get(1).toString())
						.equals("AUTOINCREMENT")) {
					sql.append(columnslist.get(i).get(0).toString()).append(" ")
							.append(" integer PRIMARY KEY ");
				} else {
					sql.append(columnslist.get(i).get(0).toString()).append(" ")
							.append(columnslist.get(i).get(1).toString())
							.append(" not null default ");
					String def = columnslist.get(i).get(2).toString();
					// An empty default becomes the literal '' because every generated column is
					// NOT NULL. Other defaults are inserted as written, so text defaults must
					// carry their own quotes.
					if (def.length() == 0) {
						def = "''";
					}
					sql.append(def);
				}

				if (i != columnslist.size() - 1) {
					sql.append(",");
				}
			}
		}

		sql.append(");");
		Logger.i(getClass(), sql.toString());

		try {
			getDb().execSQL(sql.toString());
			return true;
		} catch (SQLException e) {
			Logger.w(getClass(), "" + e.getMessage());
			return false;
		}
	}

	/**
	 * Matches requested entries to recorded ones by their first element: unmatched entries go to
	 * newlist, and matches with a different second element go to alterlist. For example, recorded
	 * [[id,int,0],[name,varchar,'']] and requested [[id,int,0],[name,text,''],[age,int,0]] put
	 * name in alterlist and age in newlist. Of these, only age leads to a statement, an ADD
	 * COLUMN.
	 */
	private boolean alterTable(String table, List<List<Object>> columnslist) {

		List<List<Object>> oldlist = dictForTable(table);
		List<List<Object>> newlist = new ArrayList<List<Object>>();
		List<List<Object>> alterlist = new ArrayList<List<Object>>();
		List<List<Object>> droplist = new ArrayList<List<Object>>();

		int i, j;
		boolean isnew = true;
		for (i = 0; i < columnslist.size(); i++) {
			for (j = 0; j < oldlist.size(); j++) {
				if (!columnslist.get(i).get(0).equals(oldlist.get(j).get(0))) {
					continue;
				} else {
					if (!columnslist.get(i).get(1).equals(oldlist.get(j).get(1))) {
						alterlist.add(columnslist.get(i));
					}

					isnew = false;
					break;
				}
			}

			if (isnew)
				newlist.add(columnslist.get(i));

			isnew = true;
		}

		boolean isdrop = true;
		for (i = 0; i < oldlist.size(); i++) {
			for (j = 0; j < columnslist.size(); j++) {
				if (oldlist.get(i).get(0).equals(columnslist.get(j).get(0))) {
					isdrop = false;
					break;
				}
			}

			if (isdrop)
				droplist.add(oldlist.get(i));
			isdrop = true;
		}

		// Among changed entries, only a primary key entry leads to work, which is a full table
		// rebuild.
		if (alterlist.size() > 0) {
			for (i = 0; i < alterlist.size(); i++) {
				if (alterlist.get(i).get(0).toString().trim()
						.equals("primary key")) {
					if (!alterTablePrimaryKey(table, columnslist)) {
						return false;
					}
				}
			}
		}

		if (newlist.size() > 0) {
			for (i = 0; i < newlist.size(); i++) {
				StringBuffer sql = new StringBuffer();
				// A primary key entry missing from the record also forces a rebuild. Returning
				// false leaves the dictionary row unchanged.
				if (newlist.get(i).get(0).toString().trim()
						.equals("primary key")) {
					try {
						if (!alterTablePrimaryKey(table, columnslist)) {
							return false;
						}
					} catch (SQLException e) {
						Logger.w(getClass(), "" + e.getMessage());
						return false;
					}
				} else {
					sql.append("alter table " + table + " add ")
							.append(newlist.get(i).get(0) + " ")
							.append(newlist.get(i).get(1) + " ")
							.append(" not null default ");
					String def = newlist.get(i).get(2).toString();
					if (def.length() == 0) {
						def = "''";
					}
					sql.append(def);
					Logger.i(getClass(), sql.toString());

					try {
						getDb().execSQL(sql.toString());
					} catch (SQLException e) {
						// A duplicate column means the column is already there, as when an
						// existing table is first recorded with an empty dictionary. It is logged
						// and the loop goes on.
						if (e.toString().contains("duplicate column name")) {
							Logger.i(getClass(), e.toString());
						} else {
							Logger.w(getClass(), "" + e.getMessage());
							return false;
						}
					}
				}

			}
		}

		return true;
	}

	/**
	 * 修改主键。表重建
	 * 
	 * @param table
	 * @param columnslist
	 * @return
	 */
	private boolean alterTablePrimaryKey(String table,
			List<List<Object>> columnslist) {
		StringBuffer stringBuffer = new StringBuffer();
		// A zero-row query still exposes the current column names, so only columns that already
		// exist are copied into the rebuilt table.
		Cursor oldCols = getDb().rawQuery("select * from " + table + " limit 0", null);
		for (int i = 0; i < columnslist.size(); i++) {

			if (!columnslist.get(i).get(0).toString()
					.equalsIgnoreCase("primary key")
					&& oldCols.getColumnIndex(columnslist.get(i).get(0).toString()) >= 0) {
				stringBuffer.append(",").append(columnslist.get(i).get(0));
			}
		}
		oldCols.close();
		// Removes the leading comma, turning ",a,b" into "a,b". At least one surviving column is
		// required here.
		stringBuffer.deleteCharAt(0);

		// The table is renamed to a random temp name, recreated, refilled by copying the listed
		// columns, then the temp table is dropped; on a failed create the rename is reversed. The
		// copy takes only columns named in the new definition that the old table has, in that
		// order; new columns take their defaults.
		Random random = new Random();
		int tableID = random.nextInt(999999);
		String tempTable = "DbDictTemp" + tableID;
		StringBuffer sql = new StringBuffer();
		sql.append("alter table " + table + " rename to " + tempTable);
		Logger.d(getClass(), sql.toString());
		getDb().execSQL(sql.toString());
		if (createTable(table, columnslist)) {
			sql.setLength(0);
			sql.append("insert into " + table + " (" + stringBuffer.toString() + ") select "
					+ stringBuffer.toString() + " from " + tempTable);
			Logger.d(getClass(), sql.toString());
			// SQLExceptions from the copy or drop propagate; the caller in alterTable or
			// updateTable's catch logs them.
			getDb().execSQL(sql.toString());
			sql.setLength(0);
			sql.append("drop table " + tempTable);
			Logger.d(getClass(), sql.toString());
			getDb().execSQL(sql.toString());

			return true;
		} else {
			sql.setLength(0);
			sql.append("alter table " + tempTable + " rename to " + table);
			Logger.d(getClass(), sql.toString());
			getDb().execSQL(sql.toString());
			return false;
		}

	}

	/**
	 * Same insert-or-upgrade rule as for table entries, keyed by index name. String.valueOf stores
	 * a missing value as the text "null".
	 */
	private void updateIndexDict(Map<String, Object> index, String tableName) {
		String indexName = MapHelper.getStringValueByKey(index, "name", null);
		String version = MapHelper.getStringValueByKey(index, "version", null);
		String columns = MapHelper.getStringValueByKey(index, "columns", null);

		StringBuffer sql = new StringBuffer();
		sql.append("select version from index_dict where indexName=?");

		try {
			Cursor cursor = getDb().rawQuery(sql.toString(),
					new String[] { String.valueOf(indexName) });
			if (cursor != null && cursor.getCount() == 0) {
				if (modifyIndex(indexName, tableName, columns)) {
					sql.setLength(0);
					sql.append(
							"insert into index_dict(indexName,tableName,columns,version) values(?,?,?,?)");
					Object[] paras = { String.valueOf(indexName),
							String.valueOf(tableName), String.valueOf(columns),
							String.valueOf(version) };

					Logger.i(getClass(), sql.toString());
					getDb().execSQL(sql.toString(), paras);
				}
			} else {
				if (cursor != null && cursor.moveToFirst()) {
					int oldVer = cursor.getInt(0);
					if (oldVer < Integer.valueOf(version)
							&& modifyIndex(indexName, tableName, columns)) {
						sql.setLength(0);
						sql.append("update index_dict set columns=?,version=?,tableName=? where indexName=?");
						Object[] paras = { String.valueOf(columns),
								String.valueOf(version),
								String.valueOf(tableName),
								String.valueOf(indexName) };

						getDb().execSQL(sql.toString(), paras);
						Logger.i(getClass(), sql.toString());
					}
				}
			}

			cursor.close();
		} catch (Exception e) {
			Logger.w(getClass(), "" + e.getMessage());
		}
	}

	/**
	 * Drops any index of that name first, treating a failed drop as the index being absent, then
	 * creates it on the columns text as written. For example, name idx_a, table t and columns
	 * "a,b" give create index idx_a on t (a,b). A failed create returns false, so index_dict is
	 * not updated.
	 */
	private boolean modifyIndex(String indexname, String tablename,
			String columns) {
		// delete existing index
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("drop index " + indexname);
			getDb().execSQL(sql.toString());
		} catch (Exception e) {
			Logger.i(getClass(), "index " + indexname + " not exist , need to build ");
		}

		// build new index
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("create index " + indexname)
					.append(" on " + tablename).append(" (" + columns + ")");
			getDb().execSQL(sql.toString());
			return true;
		} catch (Exception e) {
			Logger.w(getClass(), "" + e.getMessage());
			return false;
		}
	}

	/**
	 * Counts sqlite_master rows of type table with this name. Only a readable row with count zero
	 * gives false; a null or empty cursor is reported as existing.
	 */
	public boolean existTable(String tableName) {
		Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name=?",
				new String[] { String.valueOf(tableName) });

		if (res == null || !res.moveToFirst() || res.getInt(0) != 0) {
			if (res != null) {
				res.close();
			}
			return true;
		}
		if (res != null) {
			res.close();
		}
		return false;
	}

	public boolean existIndex(SQLiteDatabase db,String indexName) {
		Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='index' and name=?",
				new String[] { String.valueOf(indexName) });

		if (res == null || !res.moveToFirst() || res.getInt(0) != 0) {
			if (res != null) {
				res.close();
			}
			return true;
		}
		if (res != null) {
			res.close();
		}
		return false;
	}

	/**
	 * Returns the recorded version, or 0 when the table has no dictionary row or the query fails.
	 */
	public int getVersion(String tableName) {
		int version = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("select version from table_dict where tableName=?");

		try {
			Cursor cursor = getDb().rawQuery(sql.toString(),
					new String[] { String.valueOf(tableName) });
			if (cursor != null && cursor.moveToFirst()) {
				version = cursor.getInt(0);
			}

			cursor.close();
		} catch (Exception e) {
			Logger.w(getClass(), "" + e.getMessage());
		}

		return version;
	}
}
