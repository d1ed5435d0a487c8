/*
 * Thin RestDao for string responses. Each call first stores its URL in the url field, which
 * getResourceUri returns, and then runs a GET, POST or DELETE with the given parameters.
 */
package com.nd.social.nnv.lib.dao;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class HttpRequestDao extends RestDao<String> {
    private String url;

    @Override
    protected String getResourceUri() {
        return url;
    }

    public String getData(String url, Map<String,Object> params) throws DaoException {
        this.url = url;
        return get(url, params, String.class);
    }

    public String postData(String url, String reqData, Map<String,Object> params) throws DaoException {
        // Only reqData and params are passed to post, so the URL reaches this request solely
        // through getResourceUri.
        this.url = url;
        return post(reqData, params, String.class);
    }

    public String delData(String url, Map<String,Object> params) throws DaoException {
        this.url = url;
        return delete(url, params, String.class);
    }
}
