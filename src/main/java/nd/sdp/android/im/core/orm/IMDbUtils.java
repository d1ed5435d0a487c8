/*
 * Opens the SDK's databases through DbUtils and supplies raw SQLite helpers used by the upgrade
 * code. createDefaultIM opens a DbUtils for the current URI at schema version 8 with the shared
 * IMDbUpgradeListener, while createDefaultCommon opens "common" without a version or listener;
 * both enable transactions. The other static methods check for tables and columns, build create,
 * index and alter statements as strings, and copy one column into another.
 */
package nd.sdp.android.im.core.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/**
 * <p/>IM SDK刚开始只处理消息数据库的类
 * 系统创建消息数据库句柄、系统消息数据库句柄时使用此类
 */
public class IMDbUtils {
    /**
     * One listener instance is shared by every database handle created here.
     */
    private static DbUtils.DbUpgradeListener sUpgradeListener = new IMDbUpgradeListener();
    public synchronized static DbUtils createDefaultIM(){
        long currentTime = System.currentTimeMillis();
        // The listener's switches act only on old versions up to 7, so 8 is the version they lead
        // to; raising it needs matching cases there.
        DbUtils utils = DbUtils.create(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri(), 8, sUpgradeListener);
        if (null!=utils) {
            utils.configAllowTransaction(true);
        }
        return utils;
    }

    public synchronized static DbUtils createDefaultCommon(){
        DbUtils utils = DbUtils.create(IMSDKGlobalVariable.getContext(), "common");
        if (null!=utils) {
            utils.configAllowTransaction(true);
        }
        return utils;
    }

    /**
     * Skipped when the column exists, so calling it twice on one table is harmless.
     */
    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String type) {
        if(!isExistColumn(db, tableName, columnName)){
            String sql = getAlterColumnString(tableName, columnName, type);
            Log.d("IMDbUtils", sql);
            db.execSQL(sql);
        }
    }

    public static void alertColumn(SQLiteDatabase db, String tableName, String columnName, String type, String defaultValue) {
        if(!isExistColumn(db, tableName, columnName)){
            // defaultValue is appended as is and must carry its own leading space and keyword,
            // e.g. " default -1".
            String sql = getAlterColumnString(tableName, columnName, type) + defaultValue;
            Log.d("IMDbUtils", sql);
            db.execSQL(sql);
        }
    }

    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        // The name is bound as a parameter, and a count above zero means the table exists.
        String sqlcmd = "select count(*) as number from sqlite_master where type='table' and name=?";
        int result = 0;
        Cursor cur = db.rawQuery(sqlcmd, new String[]{tableName});
        try {
            if (null != cur && cur.getCount() > 0) {
                cur.moveToFirst();
                result = cur.getInt(0);
                return result > 0;
            }
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return false;
    }


    public static String getCreateTableString(String tableName, String[] columnNames, String[] columnDefines) {
        String result = null;
        // Returns null unless both arrays are non-null and equal in length and the table name is
        // non-empty.
        if (null != columnDefines && null != columnNames && !TextUtils.isEmpty(tableName) && (columnDefines.length == columnNames.length)) {
            StringBuffer sql = new StringBuffer("create table " + tableName + " (");
            int len = columnDefines.length;
            for (int i = 0; i < len; i++) {
                if (i == (len - 1)) {
                    // e.g. ("t", ["a","b"], ["INT","TEXT"]) gives "create table t (a INT ,b TEXT
                    // )".
                    sql.append(columnNames[i] + " " + columnDefines[i] + " )");
                } else {
                    sql.append(columnNames[i] + " " + columnDefines[i] + " ,");
                }
            }
            result = sql.toString();
        }
        return result;
    }

    /**
     * 创建索引SQL拼接
     * @param tableName 表名
     * @param indexName 索引名字
     * @param columnNames 字段名（可以是多个）
     * @return
     */
    public static String getCreateIndexString(String tableName, String indexName, String[] columnNames){
        String result = null;
        if (null != columnNames && !TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(indexName)) {
            // The index name is the table name with indexName appended: ("msg","_idx",["a","b"])
            // gives "create index msg_idx on msg (a ,b )".
            StringBuffer sql = new StringBuffer("create index " + tableName+indexName + " on "+ tableName + " (");
            int len = columnNames.length;
            for (int i = 0; i < len; i++) {
                if (i == (len - 1)) {
                    sql.append(columnNames[i] + " )");
                } else {
                    sql.append(columnNames[i] + " ,");
                }
            }
            result = sql.toString();
        }
        return result;
    }

    public static String getAlterColumnString(String tableName, String columnName, String columnDefine) {
        String sql = null;
        // Parts are concatenated with no checks or quoting.
        sql = "alter table " + tableName + " add " + columnName + " " + columnDefine;
        return sql;
    }

    /**
     * 检测某数据表检测某字段是否存在
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return true if exist
     */
    public static boolean isExistColumn(SQLiteDatabase db, String tableName, String columnName) {
        // limit 0 returns no rows, but the cursor still lists the column names, which is all
        // getColumnIndex needs.
        String sql = String.format("select * from %s  limit 0", tableName);

        boolean isExist = false;

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.getColumnIndex(columnName) != -1) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return isExist;
    }


    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 复制列的内容到目标列
     * @param db
     * @param tableName
     * @param srcColumnName
     * @param targetColumnName
     */
    public static void copyColumnValue(SQLiteDatabase db, String tableName, String srcColumnName, String targetColumnName) {
        // With no where clause, every row's target column takes that row's source value.
        String sql = "update " + tableName + " set " + targetColumnName + " = " + srcColumnName;
        Log.d("IMDbUtils", sql);
        db.execSQL(sql);
    }




}
