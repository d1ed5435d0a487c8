/*
 * Fetches a user's counter info by a GET on ${MicroBlogUrl}user/counter/{uid}; for example, uid 42
 * gives .../user/counter/42. The URL and start time are logged through WeiboSdkLog after the
 * response is parsed.
 */
package com.nd.android.weibo.dao.user;

import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class MicroblogUserPageDao extends RestDao<MicroblogUserCounterInfo> {
	
	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}user";
	}
	public MicroblogUserCounterInfo getUserPageInfo(long uid) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder tempBuilder = new StringBuilder(getResourceUri()).append("/counter");
		tempBuilder.append("/").append(uid);
		String url = tempBuilder.toString();
		// If get throws DaoException, it reaches the caller and the log call is never made.
		MicroblogUserCounterInfo result = get(url, null, MicroblogUserCounterInfo.class);
		WeiboSdkLog.writeLog(url,startTime);
		return result;
	}

}
