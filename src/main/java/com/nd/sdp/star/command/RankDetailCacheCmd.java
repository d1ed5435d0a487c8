/*
 * Reads cached rank detail data for one user. retrieveData hands the listener, parameters and
 * force flag to a RankDetailCacheDao that is created on first use and then reused.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.dao.RankDetailCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 获取缓存Cmd
 */
public class RankDetailCacheCmd extends RetrieveDataCommand<IDataRetrieveListener>{

	private RankDetailCacheDao mCacheDao;

	private String mUid;

	private RankDetailCacheDao getCacheDao() {
		if(mCacheDao  == null){
			mCacheDao = new RankDetailCacheDao();
		}

		// The constructor's uid is applied again before every use of the DAO.
		mCacheDao.setUid(mUid);
		return  mCacheDao;
	}

	public RankDetailCacheCmd(String uid) {
		this.mUid = uid;
	}

	@Override
	public void retrieveData(IDataRetrieveListener listener, Map<String, Object> param, boolean force) {
		this.getCacheDao().get(listener, param, force);
	}
}
