/*
 * Requests recommended users for the current account with a GET on
 * friendships/recommend/{currentUid} and times the call through WeiboSdkLog. The response is read
 * as a MicroblogIdolList, not as the MicroblogIdol type the DAO is declared on.
 */
package com.nd.android.weibo.dao.relation;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogRecommendDao extends RestDao<MicroblogIdol> {

	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}friendships";
	}

	/**
	 * 用户推荐
	 */
	public MicroblogIdolList getRecommendList() throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		urlString.append("/recommend");

		// The uid is read at call time, so switching accounts in MicroblogConfigManager changes
		// every later request.
		urlString.append("/").append(
				MicroblogConfigManager.INSTANCE.getCurrentUid());

		String requestUrl = urlString.toString();
		MicroblogIdolList microblogFriendshipUserInfoList = this.get(
				requestUrl, null, MicroblogIdolList.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogFriendshipUserInfoList;
	}
}
