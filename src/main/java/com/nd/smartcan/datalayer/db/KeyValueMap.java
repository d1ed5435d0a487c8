/*
 * Stores string values in the keymap table under the triple of entity id, plugin and key. Each
 * instance is fixed to one entity id, and that id is written into every query's where clause. The
 * database handle comes from DbManager on every call. Errors are logged and swallowed, so callers
 * get false, "" or no effect instead of an exception.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * KEYMAP表相关操作类
 */
public  class KeyValueMap {

    private final   String  TABLE   = "keymap";

    /**
     * Shared instance bound to entity id 0, created lazily by defaultInstance().
     */
    private static KeyValueMap mDefaultInstance = null;

	/**
	 * Bound as a parameter in set; the filter string below carries the same id as text for the
	 * read and delete queries.
	 */
	private int     mEntityId;
    /**
     * For example, entity id 7 gives " entity_id=7", which is joined in front of the plugin and
     * key conditions.
     */
    private String  mEntityWc;

    /**
     * 构造函数
     *
     * @param	entityId
     */
    public KeyValueMap(int entityId) {
        mEntityId = entityId;
        mEntityWc   = " entity_id="+entityId;
    }

    public static KeyValueMap defaultInstance() {
        if (mDefaultInstance == null) {
            synchronized (KeyValueMap.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new KeyValueMap(0);
                }
            }
        }
        return mDefaultInstance;
    }

    private SQLiteDatabase getDb() {
        // Fetched on each call, so the first use builds DbManager if it does not exist yet.
        return DbManager.instance().getDb();
    }

    /**
     * 查询指定entity，指定Plugin下，指定Key的记录是否存在
     *
     * @param   key
     * @param	plugin
     * @return  boolean
     */
    public boolean	exist(String key, String plugin) {
        boolean exists  = false;
        try {
            Cursor res	= getDb().rawQuery("SELECT " + "COUNT(*) FROM keymap where " + mEntityWc + " and plugin=? " + "and key=?",
                    new String[] { plugin, key });
            // Reports false only when the count reads as zero; a null or empty cursor counts as
            // existing.
            if (res != null && res.moveToFirst() && res.getInt(0) == 0) {
                res.close();
            } else {
                if (res != null) {
                    res.close();
                }
                exists = true;
            }
        } catch (Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
        return  exists;
    }

    /**
     * 查询指定entity，指定Plugin下，指定Key的值
     *
     * @param   key
     * @param	plugin
     * @return  String
     */
    public  String  get(String  key, String  plugin) {
        // Returned unchanged when no row matches or the query fails, so a missing key cannot be
        // told apart from a stored empty string.
        String  value	= "";
        try {
            Cursor res	= getDb().rawQuery("SELECT value FROM keymap where " + mEntityWc + " and plugin=? " +
                    "and key=?", new String[] { plugin, key });
            // Only the first matching row is read.
            if (res != null && res.moveToFirst()) {
                value	= res.getString(0);
                res.close();
            }
            if (res != null) {
                res.close();
            }
        } catch(Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
        return  value;
    }

    /**
     * 设置指定entity，指定Plugin下，指定Key的值
     *
     * @param   value
     * @param   key
     * @param	plugin
     */
    public void set(String value, String key, String plugin) {
        try {
            // REPLACE deletes any row that conflicts on a unique key before it inserts. With a
            // unique key over entity_id, plugin and key, this overwrites the existing value; the
            // parameter order of the method differs from the column order.
            String  sql	    = " replace into keymap (entity_id, plugin, key, value) " + "values (?,?,?,?) ";
            Object[]  paras = {mEntityId, plugin, key, value };
            getDb().execSQL(sql, paras);
        } catch(Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
    }

    /**
     * 删除指定entity，指定Plugin下，指定Key的记录
     *
     * @param   key
     * @param	plugin
     */
    public  void    del(String  key, String plugin) {
        try {
            // Removes only this instance's entity row for the given plugin and key; when nothing
            // matches, the call has no effect.
            String  sql	    = "delete from keymap where " + mEntityWc + " and plugin=? and " + "key=?";

            getDb().execSQL(sql, new Object[] { plugin, key });
        } catch(Exception e){
            Logger.w(getClass(), ""+e.getMessage());
        }
    }
}
