/*
 * Declares the two user-level calls, counters for a uid and an image session, that
 * MicroblogUserService implements and MicroblogServiceFactory hands out.
 */
package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface IMicroblogUserService {
	
	/**
	 * 获取微博用户计数信息
	 * @throws DaoException
	 */
	public MicroblogUserCounterInfo getUserPageInfo(long uid) throws DaoException;

	/**
	 * 获取imageSession
	 * @throws DaoException
	 */
	public MicroblogImageSession getImageSession() throws DaoException;
	
}
