/*
 * Implements the microblog operations by creating a MicroblogDao per call and forwarding the
 * arguments. There are two exceptions: square posting sets the publish scope before sending, and
 * reposting adds a fixed client string. DaoException from the DAO propagates unchanged.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.dao.microblog.MicroblogDao;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.service.IMicroblogService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class MicroblogService implements IMicroblogService{

	@Override
	public MicroblogInfo deleteMicroblog(String id) throws DaoException 
	{
		MicroblogDao dao = new MicroblogDao();
		return dao.deleteMicroblogInfo(id);
	}

	@Override
	public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo publishInfo)
			throws DaoException 
	{
		// With this check, a null publishInfo reaches publishMicroblog as is instead of throwing
		// NullPointerException here.
		if (null != publishInfo)
		{
			// Any scope the caller set is overwritten, so square posts always go out with scope id
			// "0" and scope type "0". This is the same "0" the timeline DAO puts in its square
			// path.
			publishInfo.setScopeId("0");
			publishInfo.setScopeType("0");
		}
		MicroblogDao dao = new MicroblogDao();
		return dao.publishMicroblog(publishInfo);
	}

	@Override
	public MicroblogInfo repostMicroblog(String id, String content)
			throws DaoException 
	{
		MicroblogDao dao = new MicroblogDao();
		// The third argument is the fixed literal "Android", so callers cannot choose it.
		return dao.repostMicroblog(id, content, "Android");
	}

	@Override
	public MicroblogInfo getMicroblogDetail(String id) throws DaoException
	{
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogDetail(id);
	}

	@Override
	public MicroblogDetailList getMicroblogRepostList(String id, long maxId,
			int size, boolean isNeedCount) throws DaoException 
	{
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogRepostList(id, maxId, size, isNeedCount);
	}

	@Override
	public MicroblogDetailList getMicroblogDetailList(List<String> idList)
			throws DaoException
	{
		MicroblogDao dao = new MicroblogDao();
		return dao.getMicroblogInfos(idList);
	}

	@Override
	public MicroblogReportInfo reportMicroblog(String id, int intent,
			String ext) throws DaoException 
	{
		MicroblogDao dao = new MicroblogDao();
		return dao.reportMicroblog(id, intent, ext);
	}

	@Override
	public MicroblogTopicList getHotTopicList(int page, int count,
			boolean isNeedTotal) throws DaoException 
	{
		// This list is paged by page number and count, unlike the repost and timeline lists, which
		// page by maxId.
		return new MicroblogDao().getHotTopicList(page, count, isNeedTotal);
	}

	@Override
	public MicroblogGlanceInfo addMicroblogGlance(String id) throws DaoException {
		return new MicroblogDao().addMicroblogGlance(id);
	}

}
