/*
 * Measures how long an operation took and logs a warning under the "sdk_time" tag only when it ran
 * longer than two seconds. A caller takes a start stamp from getCurTime, runs the work, then
 * passes that stamp and a label to log. ContextPoint supplies ready-made Chinese labels for
 * microblog lists and actions, and they fit the container argument.
 */
package com.nd.android.weiboui.utils.weibo;

import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OptimizeUtil {
    
    /**
     * Threshold in milliseconds (2000). log compares with a strict greater-than, so an operation
     * of exactly 2000 ms is not reported.
     */
    private static final long WELL_HANDLE_TIME = 2 * 1000;
    
    /**
     * Appended right after the container label in every logged line.
     */
    private static final String COMPONENT_VERSION = "--1.1";

    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    /**
     * beginTime must come from the same clock as getCurTime (System.currentTimeMillis). For a call
     * that took 2500 ms the line reads "[yyyy-MM-dd HH:mm:ss]:" + container + "--1.1:耗时:2500ms"
     * followed by CRLF, with the bracket holding the current local time.
     */
    public static void log(String container, long beginTime) {
        long handleTime = System.currentTimeMillis() - beginTime;

        if (handleTime > WELL_HANDLE_TIME) {
            Calendar cal = Calendar.getInstance();
            // A new formatter is made for each logged line, and only on the slow path, so fast
            // calls pay for nothing but the subtraction and comparison.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strTime = "[" + format.format(cal.getTime()) + "]";

            StringBuilder sb = new StringBuilder(strTime);
            sb.append(":").append(container).append(COMPONENT_VERSION).append(":耗时:");
            sb.append(handleTime).append("ms\r\n");
            Logger.w("sdk_time", sb.toString());
        }
    }

    public class ContextPoint {

        public static final String WB_TOPIC_MICRO_BLOG_LIST = "话题微博列表";

        public static final String WB_UN_PRAISE_MICRO_BLOG = "取消赞微博";

        public static final String WB_PRAISE_MICRO_BLOG = "赞微博";

        public static final String WB_FOLLOW_USER_LIST = "关注列表";

        public static final String WB_FOLLOW_MICRO_BLOG_LIST = "关注人的微博列表";

        public static final String WB_FANS_USER_LIST = "粉丝列表";

        public static final String WB_PRISE_USER_LIST = "指定微博的赞用户列表";

        public static final String WB_FAVOR_MICRO_BLOG_LIST = "收藏的微博列表";

        public static final String WB_FAVOR_MICRO_BLOG = "收藏微博";

        public static final String WB_UN_FAVOR_MICRO_BLOG = "取消收藏微博";

        public static final String WB_FORWARD_COMMENT_MICRO_BLOG = "转发并评论微博";

        public static final String WB_FORWARD_MICRO_BLOG = "转发微博";

        public static final String WB_COMMENT_FORWARD_MICRO_BLOG = "评论并转发微博";

        public static final String WB_FORWARD_MICRO_BLOG_LIST = "转发微博列表";

        public static final String WB_COMMENT_MICRO_BLOG = "评论微博";

        // Comment
        public static final String WB_COMMENT_LIST = "指定微博的评论列表";

        public static final String WB_COMMENT_ME_LIST = "我的微博的评论列表";

        // user
        public static final String WB_GET_USER_PAGE_INFO = "个人主页信息";

        public static final String WB_ACTION_FOLLOW = "关注";

        public static final String WB_USER_MICRO_BLOG_LIST = "个人微博列表";

        public static final String WB_ACTION_UN_FOLLOW = "取消关注";

        // Acount
        public static final String WB_PRAISE_ME_USER_LIST = "赞我的微博的用户列表";

        public static final String WB_DELETE_COMMENT = "删除评论";

        // Report
        public static final String WB_REPORT_MICRO_BLOG = "举报微博";

        // FrameWork
        public static final String WB_GET_UNREAD_INFO = "未读计数信息";

        public static final String WB_SQUARE_MICRO_BLOG_LIST = "广场微博列表";

        public static final String WB_GET_MICRO_BLOG_DETAIL = "获取微博详情";

        public static final String WB_POST_MICRO_BLOG = "发布微博";

        public static final String WB_DELETE_MICRO_BLOG = "删除微博";
        
        public static final String WB_AT_ME_MICRO_BLOG_LIST = "@我的微博列表";

        public static final String WB_AT_ME_COMMENT_LIST = "@我的评论列表";

    }
}
