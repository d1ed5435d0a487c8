/*
 * Keeps SQLite tables and indexes in step with versioned JSON definitions, recording each applied
 * definition in table_dict and index_dict, which construction creates when missing. One shared
 * instance is bound to a database through getInstance. updateTableDict splits a JSON array into
 * table definitions. Each is applied only if its table is unrecorded or its version exceeds the
 * stored one, by creating the table or diffing its columns against the stored definition. The
 * record is written only after that succeeds. Each listed index then goes through the same version
 * check before being dropped and rebuilt.
 */
package com.nd.utilities.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.utilities.language.Json2Std;
import com.nd.utilities.language.MapHelper;
import com.nd.utilities.language.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 数据字典
 */
public class DbDict {
    /**
     * Database that every statement and query of this instance runs on.
     */
    private SQLiteDatabase mDb;
    /**
     * Shared instance, replaced whenever getInstance receives a different non-null database.
     */
    private static DbDict mInstance;

    private DbDict() {
        this.chkTable();
    }
    
    private DbDict(SQLiteDatabase db) {
        mDb = db;
        this.chkTable();
    }
    
    /**
     * Creates the shared instance on first use and rebuilds it when a non-null db is not equal to
     * the bound one. Rebuilding also re-runs chkTable, and passing null after the first call
     * returns the existing instance.
     */
    public static DbDict getInstance(SQLiteDatabase db) {
        if (mInstance == null) {
            mInstance = new DbDict(db);
        } else if (db != null && !db.equals(mInstance.mDb)) {//db改变的时候重新初始化
            mInstance = new DbDict(db);
        }
        return mInstance;
    }

    private SQLiteDatabase getDb() {
        return mDb;
    }

    /**
     * 检查dict表是否存在
     */
    private void chkTable() {
        if (!this.existTable("table_dict")) {
            this.createTableDict();
        }
        // index_dict is checked with existTable, which looks for entries of type table, and that
        // matches here because index_dict is an ordinary table.
        if (!this.existTable("index_dict")) {
            this.createIndexDict();
        }
    }

    /**
     * 创建table_dict表
     */
    private void createTableDict() {
        StringBuffer sql = new StringBuffer();
        // tableName is the primary key, so each managed table has at most one row. data holds the
        // columns definition as text, and version holds the schema version compared on later
        // updates.
        sql.append("CREATE TABLE table_dict (")
                .append("tableName varchar not null default '',")
                .append("data text not null default '',")
                .append("version int not null default 0,")
                .append("primary key(tableName));");
        this.getDb().execSQL(sql.toString());
    }

    /**
     * 创建index_dict表
     */
    private void createIndexDict() {
        StringBuffer sql = new StringBuffer();
        // indexName is the primary key. columns holds the raw column text that modifyIndex puts
        // inside CREATE INDEX parentheses.
        sql.append("CREATE TABLE index_dict (")
                .append("indexName varchar not null default '',")
                .append("tableName varchar not null default '',")
                .append("columns varchar not null default '',")
                .append("version int not null default 0,")
                .append("primary key(indexName));");
        this.getDb().execSQL(sql.toString());
    }

    /**
     * 获得某表格的字典
     * 
     * @param table
     * @return
     */
    private List<List<Object>> dictForTable(String table) {
        // Returns the stored column entries for a table: the data text of its table_dict row,
        // parsed into per-column lists. An empty list comes back when there is no row or on any
        // error.
        List<List<Object>> list = new ArrayList<List<Object>>();
        StringBuffer sql = new StringBuffer();
        sql.append("select data from table_dict where tableName=?");
        try {
            Cursor c = this.getDb().rawQuery(sql.toString(),
                    new String[] { String.valueOf(table) });
            if (c != null && c.moveToFirst()) {
                // Only the first row is read; the primary key on tableName allows at most one.
                Json2Std jsonData = new Json2Std(c.getString(0));
                for (int i = 0; i < jsonData.getResultArray().size(); i++) {
                    list.add((List<Object>) jsonData.getResultArray().get(i));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新table_dict到数据库
     * 
     * @param dict
     */
    public void updateTableDict(String dict) {
        // Each array element is one table definition, passed on as its JSON text. Malformed JSON
        // is only logged, and tables already handled stay updated.
        try {
            if (!StringUtils.isEmpty(dict)) {
                Logger.i(getClass(), dict);
                JSONArray jsonArray = new JSONArray(dict);
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.updateTable(jsonArray.get(i).toString());
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 更新表 支持 jsonString格式为 [[columnName, dataType, fl],...]的原始数据
     * [[columnName, dataType, fl], [columnName2, dataType2, fl2]]
     * 
     * @param dict
     *            json字符串
     */
    private void updateTable(String dict) {
        try {
            // The same JSON is parsed twice: jsonData supplies the name, version, column list and
            // indexes, and firstData is read only for the columns text stored in table_dict.
            Json2Std firstData = new Json2Std(dict);
            Json2Std jsonData = new Json2Std(dict);
            String tablename = MapHelper.getStringValueByKey(
                    jsonData.getResultMap(), "table_name", null);
            String version = MapHelper.getStringValueByKey(
                    jsonData.getResultMap(), "version", null);

            List<Object> list = MapHelper.getListByKey(jsonData.getResultMap(),
                    "columns");
            String columns = MapHelper.getStringValueByKey(
                    firstData.getResultMap(), "columns", null);
            List<List<Object>> columnslist = new ArrayList<List<Object>>();
            // Each column entry must itself be a list such as [name, type, default] or ["primary
            // key", columns]. Otherwise the cast throws and the outer catch skips the whole
            // definition, including its indexes.
            for (int i = 0; i < list.size(); i++) {
                columnslist.add((List<Object>) list.get(i));
            }
            StringBuffer sql = new StringBuffer();
            sql.append("select version from table_dict where tableName=?");
            try {
                Cursor c = this.getDb().rawQuery(sql.toString(),
                        new String[] { String.valueOf(tablename) });
                // No record yet: the table is created or altered, and the definition is inserted
                // only if that succeeded, so a failed build is tried again on the next update.
                if (c != null && c.getCount() == 0) {
                    if (this.modifyTableSchema(tablename, columnslist)) {
                        sql.setLength(0);
                        sql.append("insert into table_dict(tableName,data,version) values(?,?,?)");
                        Object[] paras = { tablename, columns, version };
                        Logger.i(getClass(), sql.toString());
                        this.getDb().execSQL(sql.toString(), paras);
                    }
                } else if (c != null && c.moveToFirst()) {
                    int oldVer = c.getInt(0);
                    // Only a strictly higher version triggers work; for example, stored 2 with
                    // given 3 alters the table, while given 2 does nothing. A non-numeric version
                    // throws here, and the inner catch skips only the table step.
                    if (oldVer < Integer.valueOf(version)) {
                        if (this.modifyTableSchema(tablename, columnslist)) {
                            sql.setLength(0);
                            sql.append("update table_dict set data=?,version=? where tableName=?");
                            Object[] paras = { columns, version, tablename };
                            Logger.i(getClass(), sql.toString());
                            this.getDb().execSQL(sql.toString(), paras);
                        }

                    }
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Indexes are processed whether or not the table step ran or succeeded, each with its
            // own version kept in index_dict.
            List<Object> indexList = MapHelper.getListByKey(
                    jsonData.getResultMap(), "index");
            for (Object obj : indexList) {
                Map<String, Object> theIndex = (Map<String, Object>) obj;
                this.updateIndexDict(theIndex, tablename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the table when SQLite lacks it, otherwise diffs it against the stored definition.
     * The boolean decides whether table_dict is written.
     */
    private boolean modifyTableSchema(String table,
            List<List<Object>> columnslist) {
        boolean change = false;
        if (!this.existTable(table)) {
            change = this.createTable(table, columnslist);
        } else {
            change = this.alterTable(table, columnslist);
        }
        return change;
    }

    /**
     * Builds CREATE TABLE from the entries. A "primary key" entry adds a constraint from its
     * second element and gets no comma after it, so it must come last. A type that upper-cases to
     * AUTOINCREMENT makes an integer primary key. Other columns are not null with their default,
     * an empty default becoming ''. For example, [["id","AUTOINCREMENT",""],["name","varchar",""]]
     * on t yields "CREATE TABLE t (id  integer PRIMARY KEY ,name varchar not null default '');".
     * An empty list returns true without creating anything.
     */
    private boolean createTable(String table, List<List<Object>> columnslist) {
        if (columnslist.size() == 0) {
            return true;
        }
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE " + table + " (");
        for (int i = 0; i < columnslist.size(); i++) {
            if (columnslist.get(i).get(0).toString().trim()
                    .equals("primary key")) {
                sql.append(" primary key(" + columnslist.get(i).get(1).toString() + ")");
            } else {
                if (StringUtils.toUpperCase(columnslist.get(i).get(1).toString()).equals("AUTOINCREMENT")){
                    sql.append(columnslist.get(i).get(0).toString() + " ").append(" integer PRIMARY KEY ");
                } else {
                    sql.append(columnslist.get(i).get(0).toString() + " ")
                    .append(columnslist.get(i).get(1).toString())
                    .append(" not null default ");
                    String def = columnslist.get(i).get(2).toString();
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
        // A failed statement returns false so the caller leaves table_dict unchanged.
        try {
            this.getDb().execSQL(sql.toString());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Diffs the new column entries against the ones last stored in table_dict, matching on the
     * first element (the name). Unmatched new entries are collected as new, matched ones whose
     * second element differs as altered, and stored ones missing from the new list as dropped. Of
     * the altered entries, only a "primary key" entry leads to a change, by rebuilding the table.
     */
    private boolean alterTable(String table, List<List<Object>> columnslist) {

        List<List<Object>> oldlist = this.dictForTable(table);
        boolean isnew = true, isdrop = true;
        // 新加的
        List<List<Object>> newlist = new ArrayList<List<Object>>();
        // 修改定义的
        List<List<Object>> alterlist = new ArrayList<List<Object>>();
        // 删掉的
        List<List<Object>> droplist = new ArrayList<List<Object>>();
        // isnew is reset after each entry so each one starts unmatched; for example, stored [a,b]
        // against new [a,c] puts c in newlist.
        for (int i = 0; i < columnslist.size(); i++) {
            for (int j = 0; j < oldlist.size(); j++) {
                if (columnslist.get(i).get(0).equals(oldlist.get(j).get(0))) {
                    isnew = false;
                    if (!columnslist.get(i).get(1).equals(oldlist.get(j).get(1))) {
                        alterlist.add(columnslist.get(i));
                    }
                    break;
                }
            }
            if (isnew) {
                newlist.add(columnslist.get(i));
            }
            isnew = true;
        }

        // Reverse pass: with the same example, stored b has no match in [a,c] and goes into
        // droplist.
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

        if (alterlist.size() > 0) {
            for (int i = 0; i < alterlist.size(); i++) {
                // 暂时只支持主键变化
                if (alterlist.get(i).get(0).toString().trim()
                        .equals("primary key")) {
                    // The rebuild uses the full new column list, so it also brings in new columns
                    // from the same definition.
                    if (!this.alterTablePrimaryKey(table, columnslist)) {
                        return false;
                    }
                }
            }
        }

        if (newlist.size() > 0) {
            for (int i = 0; i < newlist.size(); i++) {
                StringBuffer sql = new StringBuffer();
                if (newlist.get(i).get(0).toString().trim()
                        .equals("primary key")) {
                    try {
                        if (!this.alterTablePrimaryKey(table, columnslist)) {
                            return false;
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    // Each other new column is added with its own ALTER TABLE ADD. SQLite needs a
                    // non-null default to add a not null column, hence the '' fallback.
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
                        this.getDb().execSQL(sql.toString());
                    } catch (SQLException e) {
                        // A column already present in the table, though absent from the stored
                        // definition, is accepted and logged. Any other failure returns false, and
                        // columns added before it remain.
                        if (!e.toString().contains("duplicate column name")) {
                            e.printStackTrace();
                            return false;
                        } else {
                            Logger.i(getClass(), e.toString());
                        }
                    }
                }

            }
        }

        return true;
    }

    /**
     * 修改主键
     * 
     * @param table
     * @param columnslist
     * @return
     */
    private boolean alterTablePrimaryKey(String table,
            List<List<Object>> columnslist) {
        // Rebuilds the table with a new primary key in four steps: rename it to a temporary name,
        // create it afresh from columnslist, copy the shared columns, then drop the temporary
        // table. If creation fails, the rename is undone and false is returned; errors from the
        // other statements propagate to the caller.
        StringBuffer sql;
        StringBuffer stringBuffer = new StringBuffer();

        // A limit 0 query returns no rows but still exposes the current column names, which decide
        // what gets copied.
        Cursor oldCols = this.getDb().rawQuery("select * from " + table + " limit 0", null);
        for (int i = 0; i < columnslist.size(); i++) {
            if (!columnslist.get(i).get(0).toString()
                    .equalsIgnoreCase("primary key")
                    && oldCols.getColumnIndex(columnslist.get(i).get(0).toString()) >= 0) {
                // Builds the copy column list, for example ",a,b" becomes "a,b" after the leading
                // comma is removed. Only columns already in the old table are copied; new
                // columns take their defaults.
                stringBuffer.append(",").append(columnslist.get(i).get(0));
            }
        }
        oldCols.close();
        // At least one new column must already exist in the table; with none the buffer is empty
        // and deleteCharAt throws.
        stringBuffer.deleteCharAt(0);

        Random rand = new Random();
        // nextInt gives 0 to 999998, so the name is DbDictTemp followed by that number; if that
        // table name already exists, the rename throws.
        int tempNo = rand.nextInt(999999);
        String tempTable = "DbDictTemp" + tempNo;
        sql = new StringBuffer();
        sql.append("alter table " + table + " rename to " + tempTable);
        Logger.d(getClass(), sql.toString());
        this.getDb().execSQL(sql.toString());

        if (createTable(table, columnslist)) {
            sql.setLength(0);
            // Copies rows by column name, for example "insert into t (a,b) select a,b from
            // DbDictTemp42", so columns new to the table take their defaults.
            sql.append("insert into " + table + " (" + stringBuffer.toString() + ") select "
                    + stringBuffer.toString() + " from " + tempTable);
            Logger.d(getClass(), sql.toString());
            this.getDb().execSQL(sql.toString());

            sql.setLength(0);
            sql.append("drop table " + tempTable);
            Logger.d(getClass(), sql.toString());
            this.getDb().execSQL(sql.toString());
        } else {
            sql.setLength(0);
            sql.append("alter table " + tempTable + " rename to " + table);
            Logger.d(getClass(), sql.toString());
            this.getDb().execSQL(sql.toString());
            return false;
        }

        return true;
    }

    /**
     * 更新索引字典到数据库
     * 
     * @param index
     * @param tableName
     */
    private void updateIndexDict(Map<String, Object> index, String tableName) {
        // Applies the same version rule as for tables. An unknown indexName is built and then
        // inserted, while a known one is rebuilt only when the given version is higher. A failed
        // build leaves index_dict untouched, so it is tried again later.
        String indexName = MapHelper.getStringValueByKey(index, "name", null);
        String version = MapHelper
                .getStringValueByKey(index, "version", null);
        String columns = MapHelper.getStringValueByKey(index, "columns", null);
        StringBuffer sql = new StringBuffer();
        sql.append("select version from index_dict where indexName=?");
        try {
            Cursor c = this.getDb().rawQuery(sql.toString(),
                    new String[] { String.valueOf(indexName) });
            if (c != null && c.getCount() == 0) {
                if (this.modifyIndex(indexName, tableName, columns)) {
                    sql.setLength(0);
                    sql.append("insert into index_dict(indexName,tableName,columns,version) values(?,?,?,?)");
                    Object[] paras = { String.valueOf(indexName), String.valueOf(tableName),
                            String.valueOf(columns), String.valueOf(version) };
                    Logger.i(getClass(), sql.toString());
                    this.getDb().execSQL(sql.toString(), paras);                    
                }
            } else if (c != null && c.moveToFirst()) {
                // The stored version is read as an int; for example, stored 1 with given "2"
                // rebuilds the index.
                int oldVer = c.getInt(0);
                if (oldVer < Integer.valueOf(version)) {
                    if (this.modifyIndex(indexName, tableName, columns)) {
                        sql.setLength(0);
                        sql.append("update index_dict set columns=?,version=?,tableName=? where indexName=?");
                        Object[] paras = { String.valueOf(columns), String.valueOf(version),
                                String.valueOf(tableName), String.valueOf(indexName) };
                        this.getDb().execSQL(sql.toString(), paras);
                        Logger.i(getClass(), sql.toString());
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any index of that name, treating a failed drop as the index not existing, then
     * recreates it on the table over the given column text. Returns false only when the create
     * fails.
     */
    private boolean modifyIndex(String indexname, String tablename,
            String columns) {

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("drop index " + indexname);
            this.getDb().execSQL(sql.toString());
        } catch (Exception e) {
            Logger.i(getClass(), "index " + indexname
                    + " not exist , need to build ");
        }

        try {
            StringBuffer sql = new StringBuffer();
            sql.append("create index " + indexname)
                    .append(" on " + tablename)
                    .append(" (" + columns + ")");
            this.getDb().execSQL(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    /**
     * 检查表是否存在
     * 
     * @param tableName
     * @return
     */
    public boolean existTable(String tableName) {
        // Counts sqlite_master entries of type table with that name. The method returns false only
        // when a row reads 0, so a null or empty cursor counts as existing.
        Cursor res = mDb
                .rawQuery(
                        "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?",
                        new String[] { String.valueOf(tableName) });
        if (null != res && res.moveToFirst() && res.getInt(0) == 0) {
            res.close();
            return false;
        }

        if (null != res) {
            res.close();
        }

        return true;
    }

    /**
     * 检查index是否存在
     * 
     * @param db
     * @param indexName
     * @return
     */
    public boolean existIndex(SQLiteDatabase db, String indexName) {

        // Same count check as existTable, for entries of type index.
        Cursor res = mDb.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master where type='index' and name=?",
                new String[] { String.valueOf(indexName) });
        if (null != res && res.moveToFirst() && res.getInt(0) == 0) {
            res.close();
            return false;
        }

        if (null != res) {
            res.close();
        }

        return true;
    }

}
