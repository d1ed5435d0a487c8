/*
 * Names the account_info table and its columns, and creates or drops the table through a
 * SQLiteDatabase given by the caller. onCreate builds and runs the create statement and returns
 * the same SQL text; IF NOT EXISTS makes a repeated call leave an existing table alone. The server
 * time and third-party column names are defined here but are not part of the create statement.
 */
package com.nd.smartcan.accountclient.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 账号信息数据表定义类
 * 
 */
public final class AccountInfoTable {
    public static final String TABLE_NAME = "account_info";
    public static final String COL_ACCOUNT_ID = "account_id";    // 账号id
    public static final String COL_ACCOUNT_ACCESS_TOKEN = "access_token";    // 令牌
    public static final String COL_ACCOUNT_REFRESH_TOKEN = "refresh_token";    // 刷新令牌
    public static final String COL_ACCOUNT_TOKEN_EXPIRES_AT = "access_token_expires_at"; // 过期时间
    public static final String COL_ACCOUNT_MAC_KEY = "mac_key";     //mac key
    public static final String COL_ACCOUNT_MAC_ALGORITHM = "mac_algorithm";    // mac算法
    public static final String COL_ACCOUNT_SERVER_TIME = "server_time";     // 服务器时间
    
    public static final String COL_ACCOUNT_TP_ACCESS_TOKEN = "tp_access_token"; // 第三方令牌
    public static final String COL_ACCOUNT_TP_EXPIRE_IN= "tp_expire_in"; // 第三方 expire in
    public static final String COL_ACCOUNT_TP_OPEN_ID= "tp_open_id"; // 第三方 openid
    public static final String COL_ACCOUNT_TP_NICK_NAME= "tp_nick_name"; // 第三方昵称
    public static final String COL_ACCOUNT_TP_FLAG = "tp_flag"; // 第三方登录标记

    private static final String END_TEXT_TYPE = " text";
    /**
     * Columns in the middle of the list take TEXT_TYPE with its trailing comma, and the last takes
     * END_TEXT_TYPE without one, since a comma before the closing bracket would make the SQL
     * invalid.
     */
    private static final String TEXT_TYPE = " text,";

    private AccountInfoTable() {
    }

    /**
     * 创建表
     * 
     * @param db
     *            db
     * @return sql
     */
    public static String onCreate(final SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table IF NOT EXISTS  ").append(TABLE_NAME).append("(");
        // account_id is the only column that is required and unique; the other five are nullable
        // text.
        sql.append(COL_ACCOUNT_ID).append(" text not null primary key,");
        sql.append(COL_ACCOUNT_ACCESS_TOKEN).append(TEXT_TYPE);
        sql.append(COL_ACCOUNT_TOKEN_EXPIRES_AT).append(TEXT_TYPE);
        sql.append(COL_ACCOUNT_REFRESH_TOKEN).append(TEXT_TYPE);
        sql.append(COL_ACCOUNT_MAC_KEY).append(TEXT_TYPE);
        sql.append(COL_ACCOUNT_MAC_ALGORITHM).append(END_TEXT_TYPE);
        sql.append(");");
        db.execSQL(sql.toString());
        return sql.toString();
    }

    /**
     * 删除数据表
     * 
     * @param db
     *            数据库对象
     */
    public static void dropTable(final SQLiteDatabase db) {
        // if exists means dropping a table that was never created raises no error.
        db.execSQL("drop table if exists " + TABLE_NAME);
    }
}
