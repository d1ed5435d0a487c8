/*
 * Timing and error logging, switched by two static flags on MicroblogManager. The debug flag sends
 * entries to logcat under tag "sdk_time". The cacheLog flag appends them to a file through
 * LogUtils, using the application from SdkManager. Timing works as a pair of calls: take a start
 * time from getCurTime, then pass it to log with a request name. ContextPoint holds Chinese labels
 * for microblog operations.
 */
package com.nd.android.weiboui.business;

import android.util.Log;

import com.nd.smartcan.datalayer.manager.SdkManager;

import utils.LogUtils;

/**
 * 优化过程中写的工具类
 *
 */
public class OptimizeUtil {

	/**
	 * Returns 0 when neither flag is set, skipping the clock read. The log methods write only
	 * under the same flags, so that 0 is not reported unless a flag is switched on between the two
	 * calls.
	 */
	public static long getCurTime() {
		if (MicroblogManager.debug || MicroblogManager.cacheLog) {
			return System.currentTimeMillis();
		}
		return 0;
	}

	/**
	 * 打印log
	 * 
	 * @param requestName
	 * @param startTime
	 */
	public static void log(final String requestName, long startTime) {

		// Elapsed milliseconds are current time minus start. For example, a start of 1000 and a
		// current time of 1250 give "name,耗时：250". The four trailing CRLF pairs separate entries
		// in the file. The string is built even when both flags are off.
		String s = requestName + ",耗时：" + (System.currentTimeMillis() - startTime)
				+ "\r\n\r\n\r\n\r\n";
		
		//Debug模式打印出日志
		if (MicroblogManager.debug) {
			Log.e("sdk_time", s);
		}
		
		//Log缓存
		if (MicroblogManager.cacheLog) {
			// Independent of the debug check, so with both flags set the entry goes to logcat and
			// to the file.
			LogUtils.writeLogToFile(SdkManager.sharedManager().getApp(), s);
		}
	}
	
	/**
	 * Log 记录前端的异常情况
	 * 
	 * @param level
	 * @param UUID
	 * @param error
	 */
	public static void log(final String level, final String UUID, final String error) {
		// Produces "LEVEL:<level> Message: <error>" followed by a single CRLF, with the same two
		// outputs and flags as the timing log.
		String s = "LEVEL:" + level + " Message: " +error + "\r\n";
		
		//Debug模式打印出日志
		if (MicroblogManager.debug) {
			Log.e("sdk_time", s);
		}
		
		//Log缓存
		if (MicroblogManager.cacheLog) {
			LogUtils.writeLogToFile(SdkManager.sharedManager().getApp(), s);
		}
	}
	
	/**
	 * 打印context点
	 *
	 */
	public class ContextPoint {
        /**
         * Values are human-readable Chinese names of operations, such as user page info, follow,
         * or post.
         */
        public static final String WB_GET_USER_PAGE_INFO = "个人主页信息";
        public static final String WB_TOPIC_MICRO_BLOG_LIST = "话题微博列表";
        public static final String WB_ACTION_FOLLOW = "关注";
        public static final String WB_FANS_USER_LIST = "粉丝列表";
        public static final String WB_FOLLOW_USER_LIST = "关注列表";
        public static final String WB_GET_MICRO_BLOG_DETAIL = "获取微博详情";
        public static final String WB_PRISE_USER_LIST = "指定微博的赞用户列表";
        public static final String WB_COMMENT_LIST = "指定微博的评论列表";
        public static final String WB_POST_MICRO_BLOG = "发布微博";
        public static final String WB_FORWARD_MICRO_BLOG = "转发微博";
        public static final String WB_DELETE_MICRO_BLOG = "删除微博";
        public static final String WB_REPORT_MICRO_BLOG = "举报微博";
        public static final String WB_COMMENT_MICRO_BLOG = "评论微博";
        public static final String WB_FORWARD_COMMENT_MICRO_BLOG = "转发并评论微博";
        public static final String WB_COMMENT_FORWARD_MICRO_BLOG = "评论并转发微博";
        public static final String WB_FOLLOW_MICRO_BLOG_LIST = "关注人的微博列表";
        public static final String WB_SQUARE_MICRO_BLOG_LIST = "广场微博列表";
        public static final String WB_USER_MICRO_BLOG_LIST = "个人微博列表";
        public static final String WB_FORWARD_MICRO_BLOG_LIST = "转发微博列表";
        public static final String WB_COMMENT_ME_LIST = "我的微博的评论列表";
        public static final String WB_AT_ME_COMMENT_LIST = "@我的评论列表";
        public static final String WB_AT_ME_MICRO_BLOG_LIST = "@我的微博列表";
        public static final String WB_PRAISE_ME_USER_LIST = "赞我的微博的用户列表";
        public static final String WB_PRAISE_MICRO_BLOG = "赞微博";
        public static final String WB_UN_PRAISE_MICRO_BLOG = "取消赞微博";
        public static final String WB_FAVOR_MICRO_BLOG = "收藏微博";
        public static final String WB_UN_FAVOR_MICRO_BLOG = "取消收藏微博";
        public static final String WB_FAVOR_MICRO_BLOG_LIST = "收藏的微博列表";
        public static final String WB_DELETE_COMMENT = "删除评论";
        public static final String WB_ACTION_UN_FOLLOW = "取消关注";
        public static final String WB_GET_UNREAD_INFO = "未读计数信息";
	}
}
