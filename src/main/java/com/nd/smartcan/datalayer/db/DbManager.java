/*
 * Opens one shared SQLite database, datalayer.db, and builds or changes its tables and indexes
 * from JSON dictionaries instead of from helper version migrations. updateTableDict splits a JSON
 * array into per-table entries. For each entry, updateTableDictEach compares the incoming version
 * with the one stored in table_dict, and only a first sighting or a strictly higher version runs
 * modifyTableSchema. modifyTableSchema either creates the table or compares it with the stored
 * column list: it adds new columns and rebuilds the table through rename, copy and drop when the
 * primary key changes. updateIndexDict does the same for indexes, using index_dict. Because
 * onCreate and onUpgrade are empty, table_dict and index_dict must already exist for these version
 * checks to succeed.
 */
package com.nd.smartcan.datalayer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 表DB相关操作类
 */
@SuppressLint("DefaultLocale")
public class DbManager {
	/**
	 * Shared instance, created on first use by instance() under a lock on the class.
	 */
	private	static	DbManager	mInstance	=	null;
	/**
	 * The first call builds the DbManager, which needs SdkManager's application to be available
	 * already; every later call returns the same object.
	 */
	public	static	DbManager	instance	() {
		if (mInstance == null) {
			synchronized (DbManager.class) {
				if (mInstance == null) {
					mInstance	=	new	DbManager();
				}
			}
		}
		return	mInstance;
	}

	/**
	 * File name handed to SQLiteOpenHelper, which places the database in the application's
	 * database directory.
	 */
	private static final String		DBNAME		= "datalayer.db";
    /**
     * Stays null if both the writable and the readable open fail, and every query method below
     * then fails on first use.
     */
    private SQLiteDatabase 	mDb;

    /**
     * Both callbacks are empty, so the helper itself never creates or migrates anything; the
     * schema comes only from the dictionary methods below.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory  factory,  int version) {
            super(context, name, factory, version);
        }
        @Override
        public void onCreate(SQLiteDatabase _db) {
        }
        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
        }
    }

    /**
     * Integer.MAX_VALUE as the helper version means no stored version can be higher, so the
     * default onDowngrade exception cannot arise.
     */
    public DbManager() {
		DBOpenHelper	mDbhelper	= new DBOpenHelper(SdkManager.sharedManager().getApp().getApplicationContext(),
                        DBNAME,	null, Integer.MAX_VALUE);
		// Falls back to a read-only handle if a writable one cannot be opened; with that handle
		// the execSQL calls below fail and their errors are logged where caught.
		try {
			mDb	= mDbhelper.getWritableDatabase();
		} catch (SQLiteException	e) {
			try {
				mDb	= mDbhelper.getReadableDatabase();
			} catch (SQLException	e1) {
                e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns the handle that KeyValueMap and other callers share; it can be read-only or null, as
	 * described above.
	 */
	public SQLiteDatabase	getDb() {
        return	mDb;
    }
	/**
	 * 查询指定表中的某字段是否存在
	 * @param mDb
	 * @param table
	 * @param column
	 * @return
	 */
	public	static	boolean existColumn(SQLiteDatabase mDb, String table, String column) {
        boolean	exists	= false;
        // Reads the stored CREATE TABLE text of the table and searches it for the column name
        // followed by a space; a missing table leaves the result false.
        Cursor res	= mDb.rawQuery("SELECT sql FROM sqlite_master where type='table' and name='" + table + "'", null);
        if (res != null && res.moveToFirst()) {
            String	sql	= res.getString(0);
            res.close();
            if (sql.indexOf(column + " ") != -1) {
                exists	= true;
            }
        } else if (res != null)
            res.close();
        return  exists;
    }
    /**
     * 获得指定表的字典
     * @param table
     * @return
     */
    private	List<List<String>>	dictForTable(String	table) {
        // Returns the column triples last stored in table_dict.data for this table; if no row
        // exists or any error occurs, it returns an empty list.
        List<List<String>>	list	= new ArrayList<List<String>>();
        StringBuffer	sql	= new StringBuffer();
        sql.append("select data from table_dict where tableName='").append(table).append("'");
        try {
            Cursor mCursor	= mDb.rawQuery(sql.toString(), null);
            if (mCursor != null && mCursor.moveToFirst()) {
                // The data column holds a JSON array of string lists; each element is cast to
                // List<String> without checking.
                Json2Std	jsonData = new Json2Std(mCursor.getString(0));
                for (int i = 0; i < jsonData.getResultArray().size(); i++) {
                    list.add((List<String>)jsonData.getResultArray().get(i));
                }
            }
            mCursor.close();
        }catch (Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
        return	list;
    }

    /**
     * 更新表DB
     * @param dict
     */
    public	void	updateTableDict(String	dict) {
        try {
            // A null or empty dict does nothing; a parse failure of the whole array is printed and
            // the call ends.
            if(!StringUtils.isEmpty(dict)) {
                JSONArray mArray    = new JSONArray(dict);
                for (int i = 0; i < mArray.length(); i++) {
                    // Each array element goes on as its own JSON text; failures inside
                    // updateTableDictEach are caught there, so one bad entry does not stop the
                    // rest.
                    updateTableDictEach(mArray.get(i).toString());
                }
            }
        }catch (JSONException e1){
            e1.printStackTrace();
        }
    }

    /**
     * 更新表DB
     * @param dict
     */
    private	void	updateTableDictEach(String	dict) {
        try {
            Json2Std	firstData   = new Json2Std(dict);
            Json2Std	jsonData	= new Json2Std(dict);
            // Expects the keys tableName, version and columns; missing keys yield null.
            String tablename	= MapHelper.getStringValueByKey(jsonData.getResultMap(), "tableName", null);
            String version	  	= MapHelper.getStringValueByKey(jsonData.getResultMap(), "version", null);

            // Columns are read twice: as a list of triples for the schema work here, and again as
            // a string value that is stored in table_dict.data for dictForTable to parse later.
            List<Object> temp = MapHelper.getListByKey(jsonData.getResultMap(), "columns");
            String columns             = MapHelper.getStringValueByKey(firstData.getResultMap(), "columns", null);
            List<List<String>>   columnslist    = new ArrayList<List<String>>();
            // Each element is a [name, type, default] triple, or a ['primary key', comma-separated
            // key columns, ...] row.
            for(int i=0; i<temp.size(); i++){
                columnslist.add((List<String>)temp.get(i));
            }
            StringBuffer sql	= new StringBuffer();
            sql.append("select version from table_dict where tableName='").append(tablename).append("'");
            try {
                Cursor mCursor	= mDb.rawQuery(sql.toString(), null);
                // No row for this table means a first sighting, so the schema is built first and
                // then recorded; if the schema work throws, no row is written and the next call
                // tries again.
                if (mCursor != null && mCursor.getCount() == 0) {// 初次创建
                    Logger.i(getClass(), "1111");
                    modifyTableSchema(tablename, columnslist);
                    sql.setLength(0);
                    sql.append("insert into table_dict(tableName,data,version) values(?,?,?)");
                    Object[] paras	= { tablename, columns, version };
                    mDb.execSQL(sql.toString(), paras);
                } else if (mCursor != null && mCursor.moveToFirst()) {
                    // Only a strictly higher version acts. For example, stored 5 with incoming "5"
                    // does nothing, while incoming "6" rebuilds the schema and rewrites the row. A
                    // null or non-numeric version throws in Integer.valueOf and is logged below.
                    int	oldVer	= mCursor.getInt(0);
                    if (oldVer < Integer.valueOf(version).intValue()) {// 版本更新
                        // The schema change runs before the update statement so that alterTable,
                        // through dictForTable, still sees the old column list to compare against.
                        modifyTableSchema(tablename, columnslist);
                        sql.setLength(0);
                        sql.append("update table_dict set data=?,version=? where tableName=?");
                        Object[] paras	= { columns, version, tablename };
                        mDb.execSQL(sql.toString(), paras);
                    }
                }
                mCursor.close();
            }catch (Exception e){
                Logger.w(getClass(), ""+e.getMessage());
            }
        }catch (Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
    }

    /**
     * 新建、更新表
     * @param table
     * @param columnslist
     */
    private void modifyTableSchema(String table, List<List<String>> columnslist) {
        // If the table exists but has no table_dict entry, dictForTable returns an empty list and
        // every column is treated as new.
        if (!existTable(table)) {
            createTable(table, columnslist);
        } else {
            alterTable(table, columnslist);
        }
    }

    /**
     * 新建表
     * @param table
     * @param columnslist
     */
    private void createTable(String table, List<List<String>> columnslist) {
        // An empty column list creates nothing.
        if (columnslist.size() != 0) {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE " + table + " (");
            for (int i = 0; i < columnslist.size(); i++) {
                // A 'primary key' row becomes a table constraint that lists its second element,
                // for example primary key(a,b).
                if (columnslist.get(i).get(0).trim().equals("primary key")) {
                    sql.append(" primary key(" + columnslist.get(i).get(1)
                            .toString() + ")");
                } else {
                    // 主键自增
                    if(columnslist.get(i).get(1).toUpperCase().equals("AUTOINCREMENT")) {
                        sql.append(columnslist.get(i).get(0).toString()).append(" ")
                                .append(" integer PRIMARY KEY ");
                    } else {
                        // An ordinary column becomes "name type not null default value"; the third
                        // element is inserted as raw SQL.
                        sql.append(columnslist.get(i).get(0).toString()).append(" ")

                                .append(columnslist.get(i).get(1).toString())
                                .append(" not null default ")
                                .append(columnslist.get(i).get(2).toString());
                    }
                    // A comma follows each column row except the last row of the list, and never
                    // the primary-key clause, so that clause must be the final row for the
                    // statement to parse. For example, [['a','int','0'],['primary key','a','']]
                    // gives CREATE TABLE t (a int not null default 0, primary key(a));
                    if (i != columnslist.size() - 1) {
                        sql.append(",");
                    }
                }
            }
            sql.append(");");
            mDb.execSQL(sql.toString());
        }
    }

    /**
     * 更新表
     * @param table
     * @param columnslist
     */
    private void alterTable(String table, List<List<String>> columnslist) {
        // Compares the stored column list with the incoming one by the first element of each row,
        // which is the column name or 'primary key'.
        List<List<String>> oldlist = dictForTable(table);
        List<List<String>> newlist = new ArrayList<List<String>>();// 新增字段
        List<List<String>> alterlist = new ArrayList<List<String>>();// 更新字段
        List<List<String>> droplist = new ArrayList<List<String>>();// 删除字段

        boolean isnew = true;
        boolean isdrop = true;
        // Incoming rows with no matching name go to newlist; a matching name with a different
        // second element goes to alterlist. For the 'primary key' row, that second element is the
        // key column list, so a changed key lands in alterlist.
        for (int i = 0; i < columnslist.size(); i++) {
            for (int j = 0; j < oldlist.size(); j++) {
                if (columnslist.get(i).get(0).equals(oldlist.get(j).get(0))) {
                    if (!columnslist.get(i).get(1).equals(oldlist.get(j).get(1))) {
                        alterlist.add(columnslist.get(i));
                    }
                    isnew = false;
                    break;
                }
            }
            if (isnew) {
                newlist.add(columnslist.get(i));
            }
            isnew = true;
        }

        for (int i = 0; i < oldlist.size(); i++) {
            for (int j = 0; j < columnslist.size(); j++) {
                if (oldlist.get(i).get(0).equals(columnslist.get(j).get(0))) {
                    isdrop = false;
                    break;
                }
            }
            if (isdrop) {
                droplist.add(oldlist.get(i));
            }
            isdrop = true;
        }

        // 新增字段
        if (newlist.size() > 0) {
            for (int i = 0; i < newlist.size(); i++) {
                StringBuffer sql = new StringBuffer();
                // SQLite's ALTER TABLE ADD cannot add a key constraint, so a newly appearing
                // primary-key row is sent to the rebuild path instead.
                if (newlist.get(i).get(0).trim().equals("primary key")) {
                    alterlist.add(newlist.get(i));
                } else {
                    // For example, ['c','int','0'] gives "alter table t add c int  not null
                    // default 0". SQLite requires such a non-null default to add a NOT NULL
                    // column.
                    sql.append("alter table " + table + " add ")
                            .append(newlist.get(i).get(0) + " ")
                            .append(newlist.get(i).get(1) + " ")
                            .append(" not null default " + newlist.get(i).get(2));
                    mDb.execSQL(sql.toString());
                }
            }
        }

        // 更新表
        if (alterlist.size() > 0) {
            // Only primary-key entries act here; a changed type on an ordinary column produces no
            // statement.
            for (int i = 0; i < alterlist.size(); i++) {
                if (alterlist.get(i).get(0).trim().equals("primary key")) {
                    // Runs after the columns are added above, so every column named in the new
                    // list already exists in the old table when the rebuild copies data.
                    alterTablePrimaryKey(table, columnslist);
                }
            }
        }
    }

    /**
     * 修改主键
     * @param table
     * @param columnslist
     */
    private void alterTablePrimaryKey(String table,
                                      List<List<String>> columnslist) {
        // Builds a comma list of the new non-key column names, in the same order in which
        // createTable lays out the columns.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < columnslist.size(); i++) {
            if (!columnslist.get(i).get(0).equalsIgnoreCase("primary key")) {
                stringBuffer.append(",").append(columnslist.get(i).get(0));
            }
        }
        // Removes the leading comma; a list with no ordinary columns makes this throw
        // StringIndexOutOfBoundsException.
        stringBuffer.deleteCharAt(0);
        Random random = new Random();
        // The suffix ranges from 0 to 999998, giving a table name such as DbDictTemp42 that is
        // unlikely to collide with an existing one.
        int temp = random.nextInt(999999);
        String tempTable = "DbDictTemp" + temp;
        StringBuffer sql = new StringBuffer();
        sql.append("alter table " + table + " rename to " + tempTable);
        mDb.execSQL(sql.toString());
        // The table is recreated under its original name with the new columns and key, after the
        // old data was moved aside by the rename.
        createTable(table, columnslist);// 按新的列定义和主键重新建表
        sql.setLength(0);
        // Copies by position: the selected old columns match the new table's column order by name.
        // Rows that break the new key make this insert throw.
        sql.append("insert into " + table + " select " + stringBuffer.toString() + " from "
                + tempTable);
        mDb.execSQL(sql.toString());
        sql.setLength(0);
        sql.append("drop table " + tempTable);
        mDb.execSQL(sql.toString());
    }

    /**
     * 更新索引
     * @param dict
     */
    public	void	updateIndexDict(String	dict) {
        // Expects the keys indexName, tableName, version and columns, where columns is a
        // comma-separated list placed directly inside the index definition.
        Json2Std	jsonData	= new Json2Std(dict);
        String indexName		= MapHelper.getStringValueByKey(jsonData.getResultMap(), "indexName", null);
        String tableName	= MapHelper.getStringValueByKey(jsonData.getResultMap(), "tableName", null);
        String version			= MapHelper.getStringValueByKey(jsonData.getResultMap(), "version", null);
        String columns		= MapHelper.getStringValueByKey(jsonData.getResultMap(), "columns", null);
        StringBuffer	sql	= new StringBuffer();
        sql.append("select version from index_dict where indexName='").append(indexName).append("'");
        try {
            Cursor mCursor	= mDb.rawQuery(sql.toString(), null);
            // A first sighting rebuilds the index and then records it; the values are written into
            // the SQL as quoted literals.
            if (mCursor != null && mCursor.getCount() == 0) {// 初次创建
                modifyIndex(indexName, tableName, columns);
                sql.setLength(0);
                sql.append("insert into index_dict(indexName,tableName,columns,version) values(")
                        .append("'" + indexName + "',").append("'" + tableName + "',")
                        .append("'" + columns + "',").append("'" + version + "')");
                mDb.execSQL(sql.toString());
            } else if (mCursor != null && mCursor.moveToFirst()) {
                int	oldVer	= mCursor.getInt(0);
                // The same strictly-higher rule as for tables applies: a stored 3 with an incoming
                // "4" rebuilds the index, while "3" leaves it alone.
                if (oldVer < Integer.valueOf(version).intValue()) {// 版本更新
                    modifyIndex(indexName, tableName, columns);
                    sql.setLength(0);
                    sql.append("update index_dict set columns=").append("'" + columns + "'").append(",version='" + version + "'")
                            .append(",tableName='" + tableName + "'").append(" where indexName='" + indexName + "'");
                    mDb.execSQL(sql.toString());
                }
            }
            mCursor.close();
        } catch(Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
    }
    /**
     * 重建索引
     * @param indexname
     * @param tablename
     * @param columns
     */
    private void modifyIndex(String indexname, String tablename, String columns) {
        try {
            StringBuffer sql = new StringBuffer();
            // Dropping first lets a changed column list take effect; if the index does not exist,
            // the error is only logged at info level and creation still proceeds.
            sql.append("drop index " + indexname);
            mDb.execSQL(sql.toString());
        } catch (Exception e) {
            Logger.i(getClass(), indexname+" not exist index .");
        }

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("create index " + indexname)
                    .append(" on " + tablename).append(" (" + columns + ")");
            mDb.execSQL(sql.toString());
        } catch (Exception e) {
            Logger.w(getClass(), ""+e.getMessage());
        }
    }
    /**
     * 检查某表是否存在
     * @param table
     * @return
     */
    public boolean existTable(String table) {
        boolean exists = false;
        // Counts sqlite_master rows of type table with this exact name.
        Cursor mCursor = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where " + "type='table' "
                + "and name='" + table + "'", null);
        // Reports false only when the count reads as zero; a null or empty cursor falls into the
        // else branch and counts as existing.
        if (mCursor != null && mCursor.moveToFirst() && mCursor.getInt(0) == 0) {
            mCursor.close();
            Logger.i(DbManager.class, "no table:"+table);
        } else {
            if (mCursor != null) {
                mCursor.close();
            }
            Logger.i(DbManager.class, "has table:"+table);
            exists = true;
        }
        return exists;
    }
    /**
     * 查询指定索引在数据库中是否存在
     * @param db
     * @param index
     * @return
     */
    public	boolean	existIndex(SQLiteDatabase db, String index) {
	    boolean	exists	    = false;
	    // Queries through mDb and checks the name against index entries, with the same zero-count
	    // rule as existTable.
	    Cursor res	= mDb.rawQuery("SELECT " + "COUNT(*) FROM " + "sqlite_master where type='index' " + "and "
	                +    "name='" + index + "'", null);
	    if (res != null && res.moveToFirst() && res.getInt(0) == 0) {
            res.close();
            Logger.w(DbManager.class, "no index:"+index);
	    } else {
            if (res != null) {
                res.close();
            }
            Logger.w(DbManager.class, "has index:"+index);
            exists = true;
        }
        return	exists;
    }
}
