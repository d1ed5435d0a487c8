/*
 * Fetches one page of a microblog timeline from the timeline service: the square, one user's
 * posts, followed users' posts, or a topic keyword's posts. Each page is extended through
 * ObjectExtProxy.extendMicroblogInfoList with the caller's option. All four methods pass false as
 * the service's last argument and forward maxId and size unchanged.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogTimeLineServiceExt {

	// 获取微广场时间线
	public MicroblogInfoExtList getSquareList(long maxId, int size, ObjectExtOption extOption) throws DaoException {
		// The caller picks the option; buildMicroblogListOption is the preset that turns on async
		// user and count loading for lists.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getSquareMicroblogList(maxId, size, false);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, extOption);
	}

	// 获取个人微博时间线
	public MicroblogInfoExtList getUserMicroBlogList(long uid, long maxId, int size, ObjectExtOption extOption) throws DaoException {
		// uid picks whose posts are read, while the follow timeline below takes no uid.
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getUserMicroblogList(uid, maxId, size, false);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, extOption);
	}

	// 获取关注微博时间线
	public MicroblogInfoExtList getFollowUserMicroBlogList(long maxId, int size, ObjectExtOption extOption) throws DaoException {
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getFollowUserMicroblogList(maxId, size, false);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, extOption);
	}

	// 获取话题微博时间线
	public MicroblogInfoExtList getTopicMicroBlogList(String keyWord, long maxId, int size, ObjectExtOption extOption) throws DaoException {
		MicroblogDetailList microblogInfoList = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getTopicMicroblogList(keyWord, maxId, size, false);
		return ObjectExtProxy.extendMicroblogInfoList(microblogInfoList, extOption);
	}
}
