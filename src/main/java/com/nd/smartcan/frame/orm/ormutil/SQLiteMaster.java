/*
 * Maps rows of SQLite's sqlite_master catalog so that OrmLite queries can read each schema
 * object's type, name, owning table and defining SQL. DatabaseTableUtils loads the rows for one
 * table name and asks the row of type table whether a column name appears in its CREATE TABLE
 * text. That column check is a text search over a cached, normalized copy of the statement, not a
 * parse of the SQL.
 */
package com.nd.smartcan.frame.orm.ormutil;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

//sqlite_master 基本结构：
//type text, name text, tbl_name text, rootpage integer, sql text

@DatabaseTable(tableName = OrmConstant.SQL_MASTER_TABLE_NAME)
public final class SQLiteMaster {
    public final static String COLUMN_TYPE = "type";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_TBL_NAME = "tbl_name";
    public final static String COLUMN_ROOTPAGE = "rootpage";
    public final static String COLUMN_SQL = "sql";

    // 基本字段
    @DatabaseField(columnName = COLUMN_TYPE)
    private String type;

    @DatabaseField(columnName = COLUMN_NAME)
    private String name;

    @DatabaseField(columnName = COLUMN_TBL_NAME)
    private String tblName;

    @DatabaseField(columnName = COLUMN_ROOTPAGE)
    private int rootpage;

    /**
     * Holds the CREATE statement text; SQLite leaves it null for automatic constraint indexes.
     */
    @DatabaseField(columnName = COLUMN_SQL)
    private String sql;//必须字段

    // 临时字段
    private String tmpSql;


    @Override
    public String toString() {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("type=").append(type);
        mStringBuilder.append(", ");
        mStringBuilder.append("name=").append(name);
        mStringBuilder.append(", ");
        mStringBuilder.append("tblName=").append(tblName);
        mStringBuilder.append(", ");
        mStringBuilder.append("rootpage=").append(rootpage);
        mStringBuilder.append(", ");
        mStringBuilder.append("sql=").append(sql);
        return mStringBuilder.toString();
    }

    public String getType() {
        return type;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    public String getName() {
        return name;
    }

    public void setName(String mName) {
        this.name = mName;
    }

    public String getTblName() {
        return tblName;
    }

    public void setTblName(String mTblName) {
        this.tblName = mTblName;
    }

    public int getRootpage() {
        return rootpage;
    }

    public void setRootpage(int mRootpage) {
        this.rootpage = mRootpage;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String mSql) {
        this.sql = mSql;
    }

    /**
     * Returns false for any row that is not a table or that lacks type or sql.
     */
    public boolean isColumnExisted(String columnName) {
        boolean existed = false;
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(sql)) {
            if ("table".equals(type)) {
                if (TextUtils.isEmpty(tmpSql)) {
                    // Tabs, CR and LF are removed, the text is cut from one character before the
                    // first '(' and upper-cased with an English locale; "CREATE TABLE `t` (`id`
                    // INTEGER , `name` VARCHAR )" becomes " (`ID` INTEGER , `NAME` VARCHAR )".
                    tmpSql = sql.replaceAll("[\\t\\n\\r]", "")
                            .substring(sql.indexOf('(') - 1)
                            .toUpperCase(Locale.ENGLISH);
                }
                // The five patterns cover the quoting and separator styles shown beside them, and
                // any hit counts; for "name" against the example above, "`NAME`" matches, so the
                // result is true.
                String columnNameUpcase = columnName.toUpperCase(Locale.ENGLISH);
                boolean result01 = tmpSql.contains(" " + columnNameUpcase + " ");// CREATE TABLE OREMETA (_ID INTEGER ,TABLE_NAME TEXT ,COLUMN_NAME TEXT ,INFOXMLSTR TEXT )
                boolean result02 = tmpSql.contains("`" + columnNameUpcase + "`");// CREATE TABLE `OREMETA` (`_ID` INTEGER ,`TABLE_NAME` TEXT ,`COLUMN_NAME` TEXT ,`INFOXMLSTR` TEXT )
                boolean result03 = tmpSql.contains("[" + columnNameUpcase + "]");// CREATE TABLE [OREMETA] ([_ID] INTEGER ,[TABLE_NAME] TEXT ,[COLUMN_NAME] TEXT ,[INFOXMLSTR] TEXT )
                boolean result04 = tmpSql.contains("," + columnNameUpcase + " ");// CREATE TABLE [OREMETA] ([_ID] INTEGER,[TABLE_NAME] TEXT,[COLUMN_NAME] TEXT,[INFOXMLSTR] TEXT)
                boolean result05 = tmpSql.contains("(" + columnNameUpcase + " ");// CREATE TABLE OREMETA (TABLE_NAME TEXT ,COLUMN_NAME TEXT ,INFOXMLSTR TEXT ,_ID INTEGER)
                if (result01 || result02 || result03 || result04 || result05) {
                    existed = true;
                }
            }
        }
        return existed;
    }
}
