/*
 * Base class for every DAO here. It wraps RestDao's get, post, put, patch and delete, passing the
 * URL, body and query map straight through. It then logs the parsed result with LogUtils.printJson
 * before returning it. Subclasses call these helpers with a full URL rather than relying on a
 * resource URI.
 */
package com.nd.sdp.star.model.dao;

import com.nd.sdp.star.util.LogUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Dao基类
 */
public abstract class BaseDao<T> extends RestDao<T> {

    protected BaseDao() {
    }

    @Override
    public String getResourceUri()
    {
        // No resource URI is supplied here; every DAO in this package passes its own URL to a do*
        // helper instead.
        return null;
    }

    public <P> P doGet(String url, Map<String, Object> param, Class<P> clazz) throws DaoException {
        P result = super.get(url, param, clazz);
        // The result is logged only after a call succeeds; if RestDao throws, the exception
        // propagates and nothing is printed.
        LogUtils.printJson(result);
        return result;
    }

    public <P> P doPost(String url, Object body, Map<String, Object> param, Class<P> clazz) throws DaoException {
        P result = super.post(url, body, param, clazz);
        LogUtils.printJson(result);
        return result;
    }

    public <P> P doPut(String url, Object body, Map<String, Object> param, Class<P> clazz) throws DaoException {
        P result = super.put(url, body, param, clazz);
        LogUtils.printJson(result);
        return result;
    }

    public <P> P doPatch(String url, Map<String, Object> body, Map<String, Object> param, Class<P> clazz) throws DaoException {
        P result = super.patch(url, body, param, clazz);
        LogUtils.printJson(result);
        return result;
    }

    protected <P> P doDelete(String url, Map<String, Object> param, Class<P> clazz) throws DaoException {
        P result = super.delete(url, param, clazz);
        LogUtils.printJson(result);
        return result;
    }


}
