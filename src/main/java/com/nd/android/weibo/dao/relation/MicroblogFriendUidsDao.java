/*
 * Follows and unfollows users for the current account, whose id is read from
 * MicroblogConfigManager.INSTANCE at each call. Following posts a MicroblogFriendUids body to
 * friendships/{currentUid}, and unfollowing sends a DELETE to friendships/{currentUid}/{blueId}.
 * Each call logs its elapsed time through WeiboSdkLog only after the request returns, so a
 * DaoException skips the log.
 */
package com.nd.android.weibo.dao.relation;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.dao.relation.bean.MicroblogFriendUids;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MicroblogFriendUidsDao extends RestDao<MicroblogFriendUids> {

	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}friendships";
	}

	/***
	 * 关注一个人
	 * 
	 * @param pBlueId
	 *            关注人ID
	 */
	public MicroblogIdol followUser(long pBlueId) throws DaoException {
		// Wraps the single id in a list and reuses the batch call. It returns the first item, or
		// null when the response is null or its item list is null or empty.
		MicroblogIdol microblogFriendship = null;
		List<Long> blueIdList = new ArrayList<Long>();
		blueIdList.add(pBlueId);
		MicroblogIdolList microblogFriendshipList = followUser(blueIdList);
		if (null != microblogFriendshipList) {
			List<MicroblogIdol> itemList = microblogFriendshipList.getItems();
			if (null != itemList && !itemList.isEmpty()) {
				microblogFriendship = itemList.get(0);
			}
		}
		return microblogFriendship;
	}

	/***
	 * 关注多个人
	 * 
	 * @param pBlueIdList
	 *            关注人ID列表
	 */
	public MicroblogIdolList followUser(List<Long> pBlueIdList)
			throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		urlString.append("/")
				.append(MicroblogConfigManager.INSTANCE.getCurrentUid());

		// The id list becomes the "idol_uids" body field, and the list is stored as given.
		MicroblogFriendUids microblogFriendUids = new MicroblogFriendUids();
		microblogFriendUids.setIdolUids(pBlueIdList);

		String requestUrl = urlString.toString();
		MicroblogIdolList microblogFriendshipList = this.post(requestUrl,
				microblogFriendUids, null, MicroblogIdolList.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogFriendshipList;
	}

	/***
	 * 取消关注
	 * 
	 * @param blueId
	 *            关注人ID
	 */
	public MicroblogIdol unFollowUser(long blueId) throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		// For current uid 7 and blueId 42, the URL ends in friendships/7/42.
		urlString.append("/")
				.append(MicroblogConfigManager.INSTANCE.getCurrentUid())
				.append("/").append(blueId);

		String requestUrl = urlString.toString();
		MicroblogIdol microblogFriendship = this.delete(requestUrl, null,
				MicroblogIdol.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogFriendship;
	}
}
