/*
 * Brings an existing SQLite schema up to date when the helper reports a version change. onUpgrade
 * runs three steps in a fixed order: add message-table columns, add or migrate conversation
 * columns, then merge the "picture_key" tables into one "pictures" table. Each step switches on
 * the old version with deliberate fall-through, so an older database also runs every later step.
 * Column additions go through IMDbUtils.alertColumn, which skips existing columns, so repeating a
 * step does not fail on duplicates.
 */
package nd.sdp.android.im.core.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * <p/>IMSDK数据库升级处理类
 */
public class IMDbUpgradeListener implements DbUtils.DbUpgradeListener{
    private static final String INT = "INT";
    private static final String BIGINT = "BIGINT";
    private static final String TEXT = "TEXT";
    /**
     * Spaces on both sides let it be appended to an alter statement, giving e.g. "alter table
     * conversation add upTime BIGINT default -1".
     */
    private static final String DEFAULT = " default ";
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // An equal or lower old version changes nothing.
        if(oldVersion < newVersion){
            //升级消息表相关内容
            upgradeMessageTable(db, oldVersion);
            //升级会话相关内容
            upgradeConversationTable(db, oldVersion);
            //其它表的升级
            upgradeOther(db, oldVersion);
        }
    }

    /**
     * 升级其他与消息、会话无特殊联系的相关处理
     * @param db
     * @param oldVersion
     */
    private void upgradeOther(DbUtils db, int oldVersion) {
        // Old versions 0 to 7 all reach the picture merge; 8 and above skip it.
        switch (oldVersion){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                long currentTime = System.currentTimeMillis();
                //从7到8, 需要进行图片数据库的更新
                if(!IMDbUtils.isTableExist(db.getDatabase(), "pictures")){
                    //创建新的表
                    try {
                        // The copy runs only if creating the table did not throw; if "pictures"
                        // already exists neither runs, so old picture tables are not merged again.
                        db.createTableIfNotExist(PictureKeyMessage.class, "pictures");
                        copyPicturesDbToNew(db, "picture_key", "pictures");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
                Log.d("DbUtils", "update db from 7 to 8 used:"+(System.currentTimeMillis()-currentTime));
                break;
        }
    }

    /**
     * picture_key_xxx这种类型的表的数据转移到目标表中，并删除原表
     * @param db
     * @param srcTableName 图片数据库名前缀
     * @param targetTableName 目标表名
     */
    private void copyPicturesDbToNew(DbUtils db, String srcTableName, String targetTableName) {
        if(db!=null){
            SQLiteDatabase database = db.getDatabase();
            if(database!=null){
                // In LIKE the underscore matches any single character, so names without a literal
                // "picture_key" can come back; the contains check below filters them out.
                Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' and name like 'picture_key%' order by name", null);
                if(cursor!=null){
                    int count = 0;
                    String columns = "pictureId,name,conversationId,time,path,url";
                    String sqlStr = "insert into %s (" + columns + " ) select " + columns + " from %s";
                    String sql;
                    while(cursor.moveToNext()){
                        String tableName = cursor.getString(0);
                        if(tableName.contains(srcTableName)){
                            count++;
                            // Only the six listed columns are moved, e.g. "insert into pictures
                            // (pictureId,...) select pictureId,... from picture_key_a".
                            sql = String.format(sqlStr, targetTableName, tableName);
                            database.execSQL(sql);
                            // Each source table is dropped right after its rows are copied.
                            database.execSQL("drop table "+tableName);
                        }
                    }
                    // count is the number of tables merged; getCount is how many names the LIKE
                    // query matched.
                    Log.d("DbUtils", "total copied:"+count+",total tables:"+cursor.getCount());
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * 升级会话表的方法
     * @param db
     * @param pOldVersion
     */
    private void upgradeConversationTable(DbUtils db, int pOldVersion) {
        String tableName = "conversation";
        SQLiteDatabase database = db.getDatabase();
        // Cases fall through: old versions 1 to 3 run all three blocks, 4 runs the last two, 5 and
        // 6 only the draft block; 0 and anything from 7 up change nothing.
        switch (pOldVersion){
            case 1:
            case 2:
            case 3:
                //替换unReadCount字段
                if(IMDbUtils.isTableExist(database, tableName)){
                    // Existing rows get -1 in the new column through the default clause.
                    String defaultValue = DEFAULT+"-1";
                    IMDbUtils.alertColumn(database, tableName, "unReadCount", INT, defaultValue);
                }
            case 4:
                //替换upTime字段
                if(IMDbUtils.isTableExist(database, tableName)){
                    String defaultValue = DEFAULT + "-1";
                    IMDbUtils.alertColumn(database, tableName, "upTime", BIGINT, defaultValue);
                    IMDbUtils.alertColumn(database, tableName, "time", BIGINT, defaultValue);
                }
            case 5:
            case 6:
                // The copy runs on every pass through this block and overwrites orderTime in all
                // rows with each row's time.
                if(IMDbUtils.isTableExist(database, tableName)) {
                    //增加草稿字段
                    IMDbUtils.alertColumn(database, tableName, "draft", TEXT);
                    //增加草稿修改时间字段
                    IMDbUtils.alertColumn(database, tableName, "orderTime", BIGINT);
                    //迁移会话修改时间的数据
                    IMDbUtils.copyColumnValue(database, tableName, "time", "orderTime");
                }
                break;
        }
    }

    /**
     * 升级消息表的方法
     * @param db
     * @param oldVersion
     */
    private void upgradeMessageTable(DbUtils db, int oldVersion) {
        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<String> types = new ArrayList<String>();
        // Cases fall through, building parallel name and type lists: old version 5 yields
        // replaceId TEXT and recall_flag INT, 6 yields only recall_flag, and 7 or above leaves
        // both lists empty.
        switch (oldVersion){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                //增加isAck字段
                columns.add("isAck");
                //增加IsForwardMsg字段
                columns.add("isForwardMsg");
                types.add(INT);
                types.add(INT);
            case 5:
                //增加replaceId字段
                columns.add("replaceId");
                types.add(TEXT);
            case 6:
                //撤回相关的字段
                columns.add("recall_flag");
                types.add(INT);
                break;
        }
        // Empty lists make doAlertColumns return without touching the database.
        doAlertColumns(db, columns, types);
    }

    /**
     * 消息表增加字段的方法
     * @param db 连接句柄
     * @param columns 新字段名
     * @param types 字段类型
     */
    private static void doAlertColumns(DbUtils db, ArrayList<String> columns, ArrayList<String> types) {
        // Names and types pair by index; lists of different lengths are rejected before any query
        // runs.
        if(columns != null && types != null && !columns.isEmpty() && !types.isEmpty()){
            if(columns.size()!=types.size()){
                throw new IllegalArgumentException("columns not matched types");
            }
            Cursor cursor = db.getDatabase().rawQuery("select name from sqlite_master where type='table' order by name", null);
            if(cursor!=null){
                int size = columns.size();
                while(cursor.moveToNext()){
                    String tableName = cursor.getString(0);
                    // Every table whose name contains "message" anywhere gets all the columns.
                    if(tableName.contains("message")){
                        for(int i=0; i < size; i++){
                            IMDbUtils.alertColumn(db.getDatabase(), tableName, columns.get(i), types.get(i));
                        }
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    private void copyDbData(String srcTable, String targetTable, SQLiteDatabase db) {
        if(db!=null){
            String sql = String.format("insert into %s select  from %s", targetTable, srcTable);
            db.execSQL(sql);
        }
    }
}
