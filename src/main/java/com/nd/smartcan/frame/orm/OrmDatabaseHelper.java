/*
 * Keeps one shared OrmLite open helper for a fixed database file at version 1. init creates it
 * through OpenHelperManager, and releaseHelper drops it. getHelper returns null until init has
 * run. Because onCreate and onUpgrade are empty, tables appear only through registerOrmClass.
 * registerOrmClass creates or extends a class's table once per helper lifetime, tracked in
 * haveRegister, through DatabaseTableUtils.upgradeTable, and then returns a RuntimeExceptionDao
 * for the class.
 */
package com.nd.smartcan.frame.orm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.ormutil.AnnotationUtils;
import com.nd.smartcan.frame.orm.ormutil.DatabaseTableUtils;
import com.nd.smartcan.frame.orm.ormutil.SQLiteMaster;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "smartcanOrmAutoCreate.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Only the keys are checked and every value is true; a class stays marked until releaseHelper
     * clears the map.
     */
    private Map<Class<?>, Boolean> haveRegister = new HashMap<>();
    public OrmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //1、单例对象
    private static volatile OrmDatabaseHelper ormDatabaseHelper = null;
    /**
     * Returns null before init and again after releaseHelper.
     */
    public static OrmDatabaseHelper getHelper()
    {
        synchronized (OrmDatabaseHelper.class) {
            return ormDatabaseHelper;
        }
    }

    /**
     * Double-checked locking on the volatile field means only the first call builds the helper;
     * the context of any later call is ignored.
     */
    public static void init(Context context) {
        if (ormDatabaseHelper == null) {
            synchronized (OrmDatabaseHelper.class) {
                if (ormDatabaseHelper == null) {
                    // OpenHelperManager counts helper users, and the releaseHelper call in
                    // releaseHelper balances this one.
                    ormDatabaseHelper = OpenHelperManager.getHelper(context.getApplicationContext(),OrmDatabaseHelper.class);
                    //触发SQLMaster的生成
                    ormDatabaseHelper.getDaoHandler(SQLiteMaster.class);
                }
            }
        }
    }

    /**
     * Clearing haveRegister makes a later init check every class's table again on its next
     * registration.
     */
    public static void releaseHelper() {
        if (ormDatabaseHelper != null) {
            if(ormDatabaseHelper.haveRegister != null) {
                ormDatabaseHelper.haveRegister.clear();
            }
            OpenHelperManager.releaseHelper();
            ormDatabaseHelper = null;
        }
    }

    /**
     * Left empty on purpose in effect: a new database file starts with no app tables, and each one
     * is made by registerOrmClass.
     */
    @SuppressLint("Recycle")
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
    }


    //2、注册Orm 并 生成表
    @SuppressWarnings("unchecked")
    public <D extends RuntimeExceptionDao<T, ?>, T> D registerOrmClass(Class<T> wantRegisterOrmClass) {
        RuntimeExceptionDao<T, ?> ormDao = null;
        // A null or unannotated class is only logged, and the method returns null, so callers must
        // handle a null DAO.
        if (wantRegisterOrmClass != null && AnnotationUtils.classHasAnnotations(wantRegisterOrmClass)) {
            if (!haveRegister.containsKey(wantRegisterOrmClass)) {
                // A failed upgrade is logged inside createOrUpdateTable and the class is still
                // marked, so it is not tried again before releaseHelper.
                createOrUpdateTable(wantRegisterOrmClass);
                haveRegister.put(wantRegisterOrmClass, true);
            }
            ormDao = getDaoHandler(wantRegisterOrmClass);
        } else {
            Logger.e("OrmDao", "当前的类没有相应的数据库表注解或者为空");
        }
        return (D) ormDao;
    }

    @SuppressWarnings("unchecked")
    private <D extends RuntimeExceptionDao<T, ?>, T> D getDaoHandler(Class<T> clazz) {
        // getRuntimeExceptionDao rethrows SQLExceptions as runtime exceptions; the cast to D is
        // unchecked and relies on the caller's type.
        return (D) getRuntimeExceptionDao(clazz);
    }

    /**
     * Each class is upgraded on its own, and a failing class is logged without stopping the loop.
     */
    private void createOrUpdateTable(List<Class<?>> mClassList) {

        if (mClassList != null) {
            for (Class<?> element : mClassList) {
                try {
                    DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), element);
                } catch (SQLException exception) {
                    Logger.e(TAG, "createOrUpdateTable error " + element.toString() + exception.getMessage());
                }
            }
        }
    }

    private void createOrUpdateTable(Class<?> mClass) {
        if (mClass != null) {
            try {
                DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), mClass);
            } catch (SQLException exception) {
                Logger.e(TAG, "createOrUpdateTable 单个 error " + mClass.toString() + exception.getMessage());
            }
        }
    }

}
