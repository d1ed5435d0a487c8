/*
 * Fetches pages of microblog entries from five timeline endpoints: square, a given user, the
 * current user's followed feed, a tag and a city. Each method builds the same kind of URL. It
 * appends a path segment and an identifier to the "${MicroBlogUrl}timelines" base, then three
 * query parameters in a fixed order: max_mid, $limit and $count. It then issues the inherited
 * RestDao GET with no extra parameters, logs the URL and the start time through WeiboSdkLog, and
 * returns the parsed MicroblogDetailList. The "${MicroBlogUrl}" placeholder is passed to get as
 * written; nothing here replaces it.
 */
package com.nd.android.weibo.dao.timeline;

import android.net.Uri;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The DAO is typed on MicroblogInfo, but every method here passes MicroblogDetailList.class to
 * get, so responses are parsed as lists.
 */
public class MicroblogTimeLineListDao extends RestDao<MicroblogInfo>{

	@Override
	protected String getResourceUri(){
		return "${MicroBlogUrl}timelines";
	}
	
	public MicroblogDetailList getSquareMicroblogList(long maxID,int limit,boolean count) throws DaoException{
		// The start time is taken before the URL is built, so the logged span covers building, the
		// request and parsing.
		long tempStartTime = System.currentTimeMillis();
		// The square path uses a fixed "0" segment. For example, maxID 0, limit 20 and count true
		// give ${MicroBlogUrl}timelines/square/0?max_mid=0&$limit=20&$count=true.
		StringBuilder url = new StringBuilder(getResourceUri())
		.append("/").append("square").append("/").append("0").append("?");
		
		// Every parameter except the last is followed by "&". The values are numbers or booleans
		// ("true"/"false"), so they are appended without encoding.
		url.append("max_mid").append("=").append(maxID).append("&");
		url.append("$limit").append("=").append(limit).append("&");
		url.append("$count").append("=").append(count);
		
		String urlStr = url.toString();
		// If get throws DaoException, it propagates and the writeLog call below is skipped, so
		// failed requests are not logged here.
		MicroblogDetailList microblogDetailList = get(urlStr, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(urlStr,tempStartTime);
		return microblogDetailList;
	}
	
	public MicroblogDetailList getUserMicroblogList(long uid,long maxID,int limit,boolean count) throws DaoException{
		long tempStartTime = System.currentTimeMillis();
		// The uid is appended as a decimal long, so uid 42 gives
		// .../timelines/user/42?max_mid=...; a negative uid would put a "-" in the path.
		StringBuilder url = new StringBuilder(getResourceUri())
		.append("/").append("user").append("/").append(uid).append("?");
		
		url.append("max_mid").append("=").append(maxID).append("&");
		url.append("$limit").append("=").append(limit).append("&");
		url.append("$count").append("=").append(count);
		
		String urlStr = url.toString();
		MicroblogDetailList microblogDetailList = get(urlStr, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(urlStr,tempStartTime);
		return microblogDetailList;
	}
	
	public MicroblogDetailList getFollowUserMicroblogList(long maxID,int limit,boolean count) throws DaoException{
		long tempStartTime = System.currentTimeMillis();
		// No uid is passed in: the path uses whatever uid MicroblogConfigManager.INSTANCE reports
		// at call time, so the result follows the currently configured user.
		StringBuilder url = new StringBuilder(getResourceUri())
		.append("/").append("rss").append("/").append(MicroblogConfigManager.INSTANCE.getCurrentUid()).append("?");
		
		url.append("max_mid").append("=").append(maxID).append("&");
		url.append("$limit").append("=").append(limit).append("&");
		url.append("$count").append("=").append(count);
		
		String urlStr = url.toString();
		MicroblogDetailList microblogDetailList = get(urlStr, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(urlStr,tempStartTime);
		return microblogDetailList;
	}
	
	public MicroblogDetailList getTopicMicroblogList(String keyWord, long maxID, int limit, boolean count) throws DaoException {
		long tempStartTime = System.currentTimeMillis();
		// Uri.encode percent-encodes the keyword so spaces, slashes and non-ASCII text stay inside
		// one path segment; for example, "a b" becomes "a%20b".
		StringBuilder url = new StringBuilder(getResourceUri())
				.append("/").append("tags").append("/").append(Uri.encode(keyWord)).append("?");
		
		url.append("max_mid").append("=").append(maxID).append("&");
		url.append("$limit").append("=").append(limit).append("&");
		url.append("$count").append("=").append(count);
		
		String urlStr = url.toString();
		MicroblogDetailList microblogDetailList = get(urlStr, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(urlStr,tempStartTime);
		return microblogDetailList;
	}
	
	public MicroblogDetailList getSameCityMicroblogList(String city, long maxID, int limit, boolean count) throws DaoException {
		long tempStartTime = System.currentTimeMillis();
		// The city is encoded the same way as the topic keyword, so any characters it contains
		// cannot split the path or start the query string early.
		StringBuilder url = new StringBuilder(getResourceUri())
				.append("/").append("city").append("/").append(Uri.encode(city)).append("?");
		
		url.append("max_mid").append("=").append(maxID).append("&");
		url.append("$limit").append("=").append(limit).append("&");
		url.append("$count").append("=").append(count);
		
		String urlStr = url.toString();
		MicroblogDetailList microblogDetailList = get(urlStr, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(urlStr,tempStartTime);
		return microblogDetailList;
	}

}
