/*
 * Wraps RestDao's get, post and put so that every path is prefixed with the current environment
 * URL. getResourceUri reads LotterySdkConfig on each call, so a setEnvironment takes effect on the
 * next request. The class is package-private and visible only to the service implementations
 * beside it.
 */
package com.nd.android.lottery.sdk.service.impl;

import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * REST access to the lottery server: paths are relative to LotterySdkConfig's environment URL.
 */
class LotteryRestDao extends RestDao<Object> {

	@Override
	protected String getResourceUri() {
		return LotterySdkConfig.getEnvironmentUrl();
	}

	<R> R doGet(String path, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return get(getResourceUri() + path, param, returnClass);
	}

	<R> R doPost(String path, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return post(getResourceUri() + path, data, param, returnClass);
	}

	<R> R doPut(String path, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return put(getResourceUri() + path, data, param, returnClass);
	}
}
