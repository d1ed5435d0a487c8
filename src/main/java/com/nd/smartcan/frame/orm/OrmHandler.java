/*
 * Static entry point over OrmDatabaseHelper. Call initialize with a non-null context before
 * registerOrmClass, which throws IllegalArgumentException until the helper exists. releaseResource
 * drops the helper, and initialize can then build a new one.
 */
package com.nd.smartcan.frame.orm;

import android.content.Context;

public final class OrmHandler {

    private OrmHandler() {

    }

    /**
     * @param app 全局Context
     */
    public static void initialize(Context app) {

        if (app == null) {
            throw new IllegalArgumentException("框架初始化OrmHandler发现参数context是null");
        }
        Context context = app.getApplicationContext();
        OrmDatabaseHelper.init(context);
    }

    public static OrmDatabaseHelper getOrmDatabaseHelper() {

        return OrmDatabaseHelper.getHelper();
    }

    public static void registerOrmClass(Class<?> wantRegisterOrmClass) {

        if (OrmDatabaseHelper.getHelper() == null) {
            throw new IllegalArgumentException("框架初始化OrmHandler还没有完成");
        }

        // The returned DAO is discarded; callers needing one use
        // getOrmDatabaseHelper().registerOrmClass.
        OrmDatabaseHelper.getHelper().registerOrmClass(wantRegisterOrmClass);
    }

    public static void releaseResource() {

        OrmDatabaseHelper.releaseHelper();
    }
}
