/*
 * Adds timing logs to the get, post and put overloads of the framework RestDao that the DAOs here
 * extend. Each override records the current time, delegates to the matching super method, and
 * passes a URL and the start time to SdkLog.writeLog. It then returns the result unchanged.
 * Overloads taking an explicit uri log that uri; the others log getResourceUri(), the subclass's
 * resource path.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.backpacksystem.sdk.util.SdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public abstract class LoggableRestDao<T> extends RestDao<T> {
	
	/**
	 * PUT, 指定返回类型 指定URL
	 */
	@Override
	protected <R> R put(String uri, Object data,
			Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		// The start time is taken before the call, so the logged span covers the whole request.
		long t = System.currentTimeMillis();
		R r = super.put(uri, data, param, returnClass);
		// writeLog runs only after super.put returns; a DaoException skips the log and reaches the
		// caller.
		SdkLog.writeLog(uri, t);
		return r;
	}

	/**
	 * PUT, 指定返回类型
	 */
	@Override
	public <R> R put(T data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		long t = System.currentTimeMillis();
		R r = super.put(data, param, returnClass);
		// No uri is given in this form, so the subclass's resource URI is what gets logged.
		SdkLog.writeLog(getResourceUri(), t);
		return r;
	}

	/**
	 * PUT
	 */
	@Override
	public String put(T data, Map<String, Object> param)
			throws DaoException {
		long t = System.currentTimeMillis();
		String r = super.put(data, param);
		SdkLog.writeLog(getResourceUri(), t);
		return r;
	}

	/**
	 * GET, 指定返回类型 指定URL
	 */
	@Override
	protected <R> R get(String uri, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		long t = System.currentTimeMillis();
		R r = super.get(uri, param, returnClass);
		SdkLog.writeLog(uri, t);
		return r;
	}

	/**
	 * GET, 指定URL 返回类型是个泛型
	 */
	@Override
	protected <R> R get(String uri, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		long t = System.currentTimeMillis();
		R r = super.get(uri, param, typeReference);
		SdkLog.writeLog(uri, t);
		return r;
	}

	/**
	 * Same timing pattern for the entity-typed get, which logs the resource URI.
	 */
	@Override
	public T get(Map<String, Object> param) throws DaoException {
		long t = System.currentTimeMillis();
		T r = super.get(param);
		SdkLog.writeLog(getResourceUri(), t);
		return r;
	}

	/**
	 * POST 指定返回类型
	 */
	@Override
	public <R> R post(T data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		long t = System.currentTimeMillis();
		R r = super.post(data, param, returnClass);
		SdkLog.writeLog(getResourceUri(), t);
		return r;
	}

	/**
	 * POST, 指定返回类型 指定URL
	 */
	@Override
	protected <R> R post(String uri, Object data,
			Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		long t = System.currentTimeMillis();
		R r = super.post(uri, data, param, returnClass);
		SdkLog.writeLog(uri, t);
		return r;
	}

	/**
	 * POST
	 */
	@Override
	public String post(T data, Map<String, Object> param)
			throws DaoException {
		long t = System.currentTimeMillis();
		String r = super.post(data, param);
		SdkLog.writeLog(getResourceUri(), t);
		return r;
	}

}
