/*
 * Times network calls. writeLog takes a caller-supplied start time and, when logging is enabled
 * and the elapsed time reaches MIN_TIME, writes a warning under the BackpackSDK tag with the
 * formatted start time, the URL and the duration in ms.
 */
package com.nd.android.backpacksystem.sdk.util;

import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sdk日志打印
 * */
public class SdkLog {
	/**
	 * Threshold in ms, compared with >=. With the default 1000, a call that took 999 ms is skipped
	 * and one that took 1000 ms is logged.
	 */
	private static long MIN_TIME = 1000;	//最小耗时1000ms
	private static final String TAG = "BackpackSDK";
	private static final String LOG_FORMAT = "[%1s] : %2s : 耗时:%3s";	//[yyyy-MM-dd hh:mm:ss] : url : 耗时:ms
	private static final String TIME_FORMAT = "yyyy-MM-dd hh:mm:ss";
	private static boolean enable = true;
	
	/**
	 * 设置最小输出日志时间单位ms
	 */
	public static void setMinTime(long time){
		MIN_TIME = time;
	}
	
	/**
	 * 格式化请求开始的时间
	 */
	private static String formatTime(long time){
		String formatData = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
			formatData = sdf.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatData;
	}
	
	public static void setEnableLog(boolean enable){
		SdkLog.enable = enable;
	}
	
	/**
	 * 写入日志
	 */
	public static void writeLog(String url,long beginTime){
		if(!enable){
			return;
		}
		try {
			// Elapsed time is measured against the wall clock at the moment of this call, so the
			// caller must pass the start time it recorded with System.currentTimeMillis().
			long costTime = System.currentTimeMillis() - beginTime;
			if(costTime >= MIN_TIME){
			    String str = String.format(LOG_FORMAT,  formatTime(beginTime), url, String.valueOf(costTime));
				Logger.w(TAG, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
