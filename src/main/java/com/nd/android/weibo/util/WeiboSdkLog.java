/*
 * Logs slow requests as warnings. writeLog measures the time since a caller-supplied start
 * timestamp and, only when that reaches MIN_TIME, logs the start time, the url with its
 * ${MicroBlogUrl} placeholder filled from MicroblogConfigManager, and the duration.
 */
package com.nd.android.weibo.util;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微博sdk日志
 *
 */
public class WeiboSdkLog {
	private static final String TAG = "WEIBOSDK";

	private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";

	private static final String TIME_FORMAT = "yyyy-MM-dd hh:mm:ss";

	/**
	 * Threshold in milliseconds. setMinTime replaces it for every later call.
	 */
	private static long MIN_TIME = 1 * 1000; //记录1秒以外的

	/**
	 * SimpleDateFormat is not thread-safe, so formatTime lazily creates one formatter per thread
	 * and reuses it.
	 */
	private static ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();

	public static void setMinTime(long minTime){
		MIN_TIME = minTime;
	}

	private static String formatTime(long time){
		String strTime = "";
		try {
			SimpleDateFormat sdf = threadLocal.get();
			if(sdf == null){
				sdf = new SimpleDateFormat(TIME_FORMAT);
				threadLocal.set(sdf);
			}
			strTime = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}

	/**
	 * 输出日志
	 */
	public static void writeLog(String url, long beginTime){
		try {
			long time = System.currentTimeMillis() - beginTime;
			// Example: with the default 1000, a request taking 999 ms is skipped and one taking
			// 1000 ms is logged.
			if(time >= MIN_TIME){
				String logInfo = String.format(LOG_FORMAT, formatTime(beginTime), url.replace("${MicroBlogUrl}", MicroblogConfigManager.INSTANCE.getMicroblogUrl()), String.valueOf(time));
				Logger.w(TAG, logInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
