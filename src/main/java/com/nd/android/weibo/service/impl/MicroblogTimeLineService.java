/*
 * Implements the timeline service by creating a MicroblogTimeLineListDao for each call and
 * forwarding the arguments in the same order. The parameter names differ from the DAO's: here
 * count is the page size and isNeedTotal the flag, and they map by position to limit and count.
 * The followed feed takes no uid because the DAO reads the current uid from config.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.dao.timeline.MicroblogTimeLineListDao;
import com.nd.android.weibo.service.IMicroblogTimeLineService;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogTimeLineService implements IMicroblogTimeLineService{

	@Override
	public MicroblogDetailList getSquareMicroblogList(long maxId, int count,
			boolean isNeedTotal) throws DaoException 
	{
		MicroblogTimeLineListDao dao = new MicroblogTimeLineListDao();
		// For example, maxId 0, count 20 and isNeedTotal true request
		// timelines/square/0?max_mid=0&$limit=20&$count=true.
		return dao.getSquareMicroblogList(maxId, count, isNeedTotal);
	}

	@Override
	public MicroblogDetailList getUserMicroblogList(long uid, long maxId,
			int count, boolean isNeedTotal) throws DaoException 
	{
		MicroblogTimeLineListDao dao = new MicroblogTimeLineListDao();
		return dao.getUserMicroblogList(uid, maxId, count, isNeedTotal);
	}

	@Override
	public MicroblogDetailList getFollowUserMicroblogList(long maxId,
			int count, boolean isNeedTotal) throws DaoException 
	{
		MicroblogTimeLineListDao dao = new MicroblogTimeLineListDao();
		return dao.getFollowUserMicroblogList(maxId, count, isNeedTotal);
	}

	@Override
	public MicroblogDetailList getTopicMicroblogList(String keyWord,
			long maxId, int count, boolean isNeedTotal) throws DaoException 
	{
		MicroblogTimeLineListDao dao = new MicroblogTimeLineListDao();
		// keyWord is passed raw; the DAO percent-encodes it into the path.
		return dao.getTopicMicroblogList(keyWord, maxId, count, isNeedTotal);
	}

	@Override
	public MicroblogDetailList getSameCityMicroblogList(String city, long maxID, int limit,
			boolean count) throws DaoException {
		MicroblogTimeLineListDao dao = new MicroblogTimeLineListDao();
		return dao.getSameCityMicroblogList(city, maxID, limit, count);
	}
}
