/*
 * Requests an image session by a GET on the images resource's "sessions" sub-path. It logs the URL
 * with the start time through WeiboSdkLog after parsing, and returns the MicroblogImageSession.
 */
package com.nd.android.weibo.dao.user;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;

public class MicroblogImageSessionDao extends RestDao<MicroblogImageSession> {
	@Override
	protected String getResourceUri() {
		return "${MicroBlogUrl}images";
	}
	
	public MicroblogImageSession getImageSession() throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder tempBuilder = new StringBuilder(getResourceUri());
		// File.separator is the platform file separator, "/" on Android, so the URL becomes
		// ${MicroBlogUrl}images/sessions. The other DAOs use a literal "/" instead.
		tempBuilder.append(File.separator).append("sessions");
		String url = tempBuilder.toString();
		MicroblogImageSession result = get(url, null, MicroblogImageSession.class);
		WeiboSdkLog.writeLog(url,startTime);
		return result;
	}

}
