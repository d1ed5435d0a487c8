/*
 * Names SQLite's built-in schema table, used by SQLiteMaster and DatabaseTableUtils.
 */
package com.nd.smartcan.frame.orm.ormutil;

public final class OrmConstant{

    public static final String SQL_MASTER_TABLE_NAME = "sqlite_master";

    private OrmConstant(){

    }
}
