/*
 * Gives each service a lazily built DAO whose class is read by reflection from the subclass's
 * generic type argument. getDao builds the instance on its first call through createDaoReflective,
 * which checks a static class cache and calls getTClass when the cache has no entry.
 */
package com.nd.sdp.star.model.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseService<T> {

    private static final String TAG = "BaseService";

    /**
     * Keyed by the concrete service class and shared by all instances; the WeakHashMap lets an
     * entry drop once its key class is no longer reachable.
     */
    private static final Map<Class, Class> tClassCache = new WeakHashMap<Class, Class>();
    private T dao;

    /**
     * 获取DaoImpl反射生成的类实例
     *
     * @return 返回生成的实例
     */
    protected T getDao() {
        if (dao == null) {
            // If creation failed, dao stays null and the next call tries again.
            dao = createDaoReflective();
        }
        return dao;
    }

    /**
     * 利用反射，获取具体Dao类
     *
     * @return 返回DaoImpl实例
     */
    protected T createDaoReflective() {
        T daoImpl = null;
        try {
            Class<?> thisClass = getClass();
            Class<T> tClass = tClassCache.get(thisClass);
            if (tClass == null) {
                tClass = getTClass(thisClass, 0);
                synchronized (tClassCache) {
                    tClassCache.put(thisClass, tClass);
                }
            }
            // Needs an accessible no-argument constructor; on any exception the stack trace is
            // printed and null is returned.
            daoImpl = tClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daoImpl;
    }

    /**
     * 获取DaoImpl的class
     */
    @SuppressWarnings("unchecked")
    private static Class getTClass(Class thisClass, int index) {
        // For FansService the superclass is BaseService<FansDao>, so index 0 gives FansDao.class;
        // a subclass of FansService sees a superclass that is not parameterized and gets
        // Object.class.
        Type genType = thisClass.getGenericSuperclass();
        Class resultClass;
        if (!(genType instanceof ParameterizedType)) {
            resultClass = Object.class;
        } else {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            if (index >= params.length || index < 0) {
                throw new RuntimeException("Index out of bounds");
            }
            if (!(params[index] instanceof Class)) {
                resultClass = Object.class;
            } else {
                resultClass = (Class) params[index];
            }
        }
        return resultClass;
    }
}
