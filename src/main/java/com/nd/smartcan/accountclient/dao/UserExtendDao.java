/*
 * Keeps a local table of user ids and names, with full pinyin and pinyin first-letter forms for
 * each name, to support prefix search. insert computes the pinyin forms of each non-empty name.
 * getWhere builds a subquery that returns the ids of users for whom any stored column starts with
 * a key. query reads ids with any selection, and delete clears the whole table.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.code.HanziToPinyin;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;

import java.util.ArrayList;
import java.util.List;

public final class UserExtendDao {
    /**
     * getWhere repeats this table name as a literal, so a rename has to change both places.
     */
    public final static String TABLE_NAME = "com_nd_smartcan_accountclient_model_user_extend";
    private static final String TAG = "UserExtendDao";

    /**
     * 更新db文件
     */
    public void updateDB() {
        // 更新数据文件
        DbConfManager.shareInstance().updateDB(getClass().getResourceAsStream("db.json"));
    }

    /**
     * Every column here, user_id included, is matched as a prefix in getWhere, in this order.
     */
    private static final String[] COLUMNS = new String[]{
        "user_id",
        "nick_name", "nick_name_pinyin", "nick_name_pinyin_first_char",
        "user_name", "user_name_pinyin", "user_name_pinyin_first_char",
        "real_name", "real_name_pinyin", "real_name_pinyin_first_char"
    };

    /**
     * Example: key "li" gives "select user_id from ... where user_id like 'li%' OR nick_name like
     * 'li%' OR ..." across all ten columns. The key is escaped and put into the SQL text, not
     * bound as an argument. The result is a full select that can be embedded, for example inside
     * "in (...)".
     */
    public  static String getWhere(String key){
        String where = "";
        String strKey = sqliteEscape(key);
        for(String column : COLUMNS){
            // " OR " goes between terms only, never before the first one.
            if(!TextUtils.isEmpty(where)) {
                where += " OR ";
            }
            where += column + " like '" + strKey + "%'";
        }
        where = "select user_id from com_nd_smartcan_accountclient_model_user_extend where " + where;
        return where;
    }

    private static String sqliteEscape(String keyWord) {
        return StringUtils.sqliteEscape(keyWord);
    }

    public List<Long> query(String selection, String[] selectionArgs) {
        List<Long> arrayList = new ArrayList<Long>();
        // The selection and arguments are passed through unchanged; a null selection returns the
        // ids of every row.
        Cursor c = DbManager.instance().getDb().query(TABLE_NAME, new String[]{"user_id"}, selection, selectionArgs, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    // Ids are collected in cursor order, and duplicates are kept.
                    arrayList.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        return arrayList;
    }

    public void insert(long lUserID, String strNickName, String strUserName, String strRealName) {
        ContentValues cv = new ContentValues();
        // Only user_id is always set. An empty or null name leaves its three columns out of the
        // row.
        cv.put("user_id", lUserID);

        if (!TextUtils.isEmpty(strNickName)) {
            // Each name also stores its full pinyin and its pinyin first letters, so getWhere can
            // find it by either prefix.
            String strNickNamePinyin = HanziToPinyin.getInstance().getPinYin(strNickName);
            String strNickNamePinyinFirstChar = HanziToPinyin.getInstance().getPinYinFirstChar(strNickName);

            cv.put("nick_name", strNickName);
            cv.put("nick_name_pinyin", strNickNamePinyin);
            cv.put("nick_name_pinyin_first_char", strNickNamePinyinFirstChar);
        }

        if (!TextUtils.isEmpty(strUserName)) {
            String strUserNamePinyin = HanziToPinyin.getInstance().getPinYin(strUserName);
            String strUserNamePinyinFirstChar = HanziToPinyin.getInstance().getPinYinFirstChar(strUserName);

            cv.put("user_name", strUserName);
            cv.put("user_name_pinyin", strUserNamePinyin);
            cv.put("user_name_pinyin_first_char", strUserNamePinyinFirstChar);
        }

        if (!TextUtils.isEmpty(strRealName)) {
            String strRealNamePinyin = HanziToPinyin.getInstance().getPinYin(strRealName);
            String strRealNamePinyinFirstChar = HanziToPinyin.getInstance().getPinYinFirstChar(strRealName);

            cv.put("real_name", strRealName);
            cv.put("real_name_pinyin", strRealNamePinyin);
            cv.put("real_name_pinyin_first_char", strRealNamePinyinFirstChar);
        }

        Logger.d(TAG, "insert " + cv.toString());
        try {
            // Any insert failure is logged with the row and is not thrown to the caller.
            DbManager.instance().getDb().insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            Logger.w(TAG, "insert " + cv.toString() + e.getMessage());
        }
    }

    public void delete() {
        Logger.d(TAG, "delete ");
        // A null where clause deletes every row in the table.
        DbManager.instance().getDb().delete(TABLE_NAME, null, null);
    }
}
