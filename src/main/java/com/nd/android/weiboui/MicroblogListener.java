/*
 * Receives a request's result or DaoException, with status code and server URL id.
 */
package com.nd.android.weiboui;

import com.nd.smartcan.frame.exception.DaoException;

public interface MicroblogListener{
	public void onComplete(int statusCode, Object result, long serverUrlId);
	public void onError(int statusCode, DaoException e, long serverUrlId);
	
}
