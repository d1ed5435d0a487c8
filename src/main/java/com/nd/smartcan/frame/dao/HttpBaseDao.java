package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * HTTP各个方法的封装，作为其他方法的基类，不允许只使用使用该类
 *
 * @param <T> 实体类型
 */
public abstract class HttpBaseDao<T> {

    /**
     * 对象ID
     */
    private String mObjId;

    /**
     * 构造函数
     */
    public HttpBaseDao() {

    }

    /**
     * 构造函数
     *
     * @param objId 对象ID
     */
    public HttpBaseDao(final String objId) {
        // objId may be null; detail URIs then end in "/null".
        this.mObjId = objId;
    }

    /**
     * 获取对象ID
     *
     * @return 对象ID
     */
    public String getObjId() {
        return mObjId;
    }

    /**
     * 设置对象ID
     *
     * @param objId 对象ID
     */
    public void setObjId(final String objId) {
        this.mObjId = objId;
    }

    /**
     * 获取类实体类型
     *
     * @return 实体类型
     */
    @SuppressWarnings("unchecked")
    public Class<T> getEntityClass() {
        // Reads the type argument of the direct generic superclass. For class UserDao extends
        // CacheDao<User> this gives User. A subclass of UserDao, or a raw subclass, has a plain
        // Class as its superclass and throws ClassCastException. If the type argument is itself a
        // type variable, the cast to Class fails.
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        return clazz;
    }

    /**
     * 获取实体
     *
     * @return 实体
     */
    public abstract T get(final Map<String, Object> param) throws DaoException;

    /**
     * 获取实体
     *
     * @param url         URL地址
     * @param param       参数（头部参数+URL参数）
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    protected abstract <R> R get(final String url, final Map<String, Object> param,
                                    final Class<R> returnClass) throws DaoException;


    /**
     * 修改实体的字段内容
     *
     * @param data  实体
     * @param param 参数
     * @return 实体
     * @throws DaoException 数据访问异常
     */
    public abstract String put(final T data, final Map<String, Object> param)
            throws DaoException;

    /**
     * 修改实体的字段内容
     *
     * @param data        实体
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public abstract <R> R put(final T data, final Map<String, Object> param,
                                    final Class<R> returnClass) throws DaoException;

    /**
     * 创建实体
     *
     * @param data  实体数据
     * @param param 参数
     * @throws DaoException 数据访问异常
     */
    public abstract String post(final T data, final Map<String, Object> param)
            throws DaoException;

    /**
     * 创建实体
     *
     * @param data        实体数据
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public abstract <R> R post(final T data, final Map<String, Object> param,
                                     final Class<R> returnClass) throws DaoException;

    /**
     * PATCH 方法
     *
     * @param data        更新的实体数据
     * @param param       参数
     * @return 原实体
     * @throws DaoException 数据访问异常
     */
    public abstract String patch(final Map<String, Object> data, final Map<String, Object> param)
            throws DaoException;

    /**
     * PATCH 方法
     *
     * @param data        更新的实体数据
     * @param param       参数
     * @param returnClass 返回类型类
     * @param <R>         返回类型
     * @return 原实体
     * @throws DaoException 数据访问异常
     */
    public abstract <R> R patch(final Map<String, Object> data, final Map<String, Object> param,
                                        final Class<R> returnClass) throws DaoException;

    /**
     * 删除实体
     *
     * @return 删除结果
     * @throws DaoException 数据访问异常
     */
    public abstract String delete(final Map<String, Object> param) throws DaoException;

    /**
     * 删除实体
     *
     * @param param       参数
     * @param returnClass 返回类型类
     * @param <R>         返回类型
     * @return 删除结果
     * @throws DaoException 数据访问异常
     */
    public abstract <R> R delete(final Map<String, Object> param, final Class<R> returnClass)
            throws DaoException;

}
