/*
 * Makes RestDao's protected per-URI HTTP helpers public, so callers can send put, get, post, patch
 * and delete requests to any URI instead of one built from getResourceUri and the object id. Each
 * method passes its arguments unchanged to the Class-based overload, and request failures arrive
 * as DaoException.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * RestFul Dao对象
 * 
 * 
 * @param <T>
 */
public abstract class RestDaoByUri<T> extends RestDao<T> {

	protected RestDaoByUri() {
		super();
	}

	/**
	 * 构造函数
	 *
	 * @param objId
	 */
	public RestDaoByUri(String objId) {
		super(objId);
	}

	public <R> R putByUri(String uri, T data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		// Because a Class is passed, this resolves to the put that decodes the response into
		// returnClass.
		return put(uri, data, param, returnClass);
	}

	public <R> R getByUri(String uri, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		return get(uri, param, returnClass);
	}

	public <R> R postByUri(String uri, T data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		return post(uri, data, param, returnClass);
	}

	public <R> R patchByUri(String uri, Map<String, Object> data,
			Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		// The patch body is a field map rather than a T, matching RestDao's patch helpers.
		return patch(uri, data, param, returnClass);
	}

	public <R> R deleteByUri(String uri, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		return delete(uri, param, returnClass);
	}

}
