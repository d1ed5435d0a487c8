/*
 * Looks up how the current account and another user are related through a GET request. It returns
 * the server's MicroblogRelation and logs the elapsed time through WeiboSdkLog.
 */
package com.nd.android.weibo.dao.relation;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogRelationDao extends RestDao<MicroblogRelation> {

	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}friendships";
	}

	/**
	 * 得到与指定用户的关注状态
	 * 
	 * @param pBlueId
	 *            用户ID
	 * @return 关注状态类
	 */
	public MicroblogRelation getRelationShipWithOther(long pBlueId)
			throws DaoException {
		long start = System.currentTimeMillis();
		StringBuilder urlString = new StringBuilder(getResourceUri());
		urlString.append("/relation");

		// The current uid comes first and the other user second. For uid 7 and pBlueId 42, the
		// path is friendships/relation/7/42.
		urlString.append("/")
				.append(MicroblogConfigManager.INSTANCE.getCurrentUid())
				.append("/").append(pBlueId);

		String requestUrl = urlString.toString();
		MicroblogRelation microblogRelation = this.get(requestUrl, null,
				MicroblogRelation.class);
		WeiboSdkLog.writeLog(requestUrl, start);
		return microblogRelation;
	}
}
