package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * 基于Url访问HTTP的各个方法，支持带本地缓存功能<br/>
 *
 * @param <T> 实体类型
 */
public abstract class CacheDaoByUri<T> extends CacheDao<T> {

    /**
     * 默认构造函数
     */
    protected CacheDaoByUri() {
        super();
    }

    /**
     * 构造函数
     *
     * @param objId 主键
     */
    public CacheDaoByUri(final String objId) {
        super(objId);
    }

    /**
     * HTTP PUT 方法
     *
     * @param url         访问URL
     * @param data        数据
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public <R> R putByUri(final String url, final T data, final Map<String, Object> param,
                          final Class<R> returnClass) throws DaoException {
        // Forwards to the inherited put that takes an explicit URL, so the default resource URI is
        // not used.
        return put(url, data, param, returnClass);
    }

    /**
     * HTTP GET 方法
     *
     * @param url         访问URL
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public <R> R getByUri(final String url, final Map<String, Object> param,
                          final Class<R> returnClass) throws DaoException {
        // GET with an explicit URL; the result is converted to returnClass.
        return get(url, param, returnClass);
    }

    /**
     * HTTP POST 方法
     *
     * @param url         访问URL
     * @param data        数据
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public <R> R postByUri(final String url, final T data, final Map<String, Object> param,
                           final Class<R> returnClass) throws DaoException {
        // POST with an explicit URL; data is the full entity.
        return post(url, data, param, returnClass);
    }

    /**
     * HTTP PATCH 方法
     *
     * @param url         访问URL
     * @param data        数据
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public <R> R patchByUri(final String url, final Map<String, Object> data,
                            final Map<String, Object> param, final Class<R> returnClass)
            throws DaoException {
        // data is a map rather than T, so only the fields present in it are sent.
        return patch(url, data, param, returnClass);
    }

    /**
     * HTTP DELETE 方法
     *
     * @param url         访问URL
     * @param param       参数
     * @param returnClass 返回类型
     * @param <R>         类类型
     * @return 返回的实体类型
     * @throws DaoException 数据访问异常
     */
    public <R> R deleteByUri(final String url, final Map<String, Object> param,
                             final Class<R> returnClass) throws DaoException {
        // DELETE with an explicit URL and no request body.
        return delete(url, param, returnClass);
    }

}
