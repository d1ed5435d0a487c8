/*
 * Implements the user service by building a new DAO per call. Counters for a uid come from
 * MicroblogUserPageDao and image sessions from MicroblogImageSessionDao; results and DaoException
 * pass through unchanged.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.dao.user.MicroblogImageSessionDao;
import com.nd.android.weibo.dao.user.MicroblogUserPageDao;
import com.nd.android.weibo.service.IMicroblogUserService;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogUserService implements IMicroblogUserService{
	
	@Override
	public MicroblogUserCounterInfo getUserPageInfo(long uid) throws DaoException {
		 MicroblogUserPageDao microblogUserPageDao = new MicroblogUserPageDao();
		return microblogUserPageDao.getUserPageInfo(uid);
	}

	@Override
	public MicroblogImageSession getImageSession() throws DaoException {
		return new MicroblogImageSessionDao().getImageSession();
	}
}
