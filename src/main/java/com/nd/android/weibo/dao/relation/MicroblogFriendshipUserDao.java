/*
 * Fetches one page of fans or of followed users for any user id, using GET requests on the
 * friendships resource. Both methods build the same query and differ only in the path segment,
 * "followers" or "idols". Each one logs the request time through WeiboSdkLog once the GET returns.
 */
package com.nd.android.weibo.dao.relation;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogFriendshipUserDao extends
		RestDao<MicroblogFriendshipUserInfo> {

	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}friendships";
	}

	/**
	 * 获得粉丝列表
	 * 
	 * @param pBlueId
	 *            用户ID号
	 * @param pMaxId
	 *            上次访问数据中最大FID
	 * @param pLimit
	 *            数量
	 * @param isNeedCount
	 *            是否需要记录总数
	 */
	public MicroblogFriendshipUserList getFansList(long pBlueId, long pMaxId,
			int pLimit, boolean isNeedCount) throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		urlString.append("/followers");

		// The id appears both in the path and as the uid query value. All the values are numbers
		// or a boolean and are appended without any encoding.
		urlString.append("/").append(pBlueId).append("?");
		urlString.append("uid").append("=").append(pBlueId);
		urlString.append("&").append("max_fid").append("=").append(pMaxId);
		// For getFansList(42, 0, 20, true), the part after the ${MicroBlogUrl} prefix becomes
		// friendships/followers/42?uid=42&max_fid=0&$limit=20&$count=true. The boolean prints as
		// true or false.
		urlString.append("&").append("$limit").append("=").append(pLimit)
				.append("&").append("$count").append("=").append(isNeedCount);

		String requestUrl = urlString.toString();
		MicroblogFriendshipUserList microblogFriendshipUserList = this
				.get(requestUrl, null, MicroblogFriendshipUserList.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogFriendshipUserList;
	}

	/**
	 * 获得关注列表
	 * 
	 * @param pBlueId
	 *            用户ID号
	 * @param pMaxId
	 *            上次访问数据中最大FID
	 * @param pLimit
	 *            数量
	 * @param isNeedCount
	 *            是否需要记录总数
	 */
	public MicroblogFriendshipUserList getFollowingList(long pBlueId,
			long pMaxId, int pLimit, boolean isNeedCount) throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		urlString.append("/idols");
		// This uses the same layout as getFansList, so a change to either query should be copied
		// to the other.
		urlString.append("/").append(pBlueId).append("?");
		urlString.append("uid").append("=").append(pBlueId);
		urlString.append("&").append("max_fid").append("=").append(pMaxId);
		urlString.append("&").append("$limit").append("=").append(pLimit)
				.append("&").append("$count").append("=").append(isNeedCount);

		String requestUrl = urlString.toString();
		MicroblogFriendshipUserList microblogFriendshipUserList = this
				.get(requestUrl, null, MicroblogFriendshipUserList.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogFriendshipUserList;
	}

}
