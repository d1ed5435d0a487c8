/*
 * Holds the endpoint bases for the weibo REST service, each made of the URL placeholder followed
 * by a resource name.
 */
package com.nd.android.weibo.common;

public class MicroblogRequireUrl {

    /**
     * No slash is inserted after the placeholder, so MICROBLOG is ${MicroBlogUrl}microblogs.
     * Whatever value replaces the placeholder must therefore end with the separator.
     */
    public static final String BASE_URL = MicroblogConstDefine.UrlResourceConst.URL_RESOURCE_CONTENT;

    /**
     * 用户相关
     */
    public static final String USER = BASE_URL + "user";

    /**
     * 微博相关
     */
    public static final String MICROBLOG = BASE_URL + "microblogs";

    /**
     * 微博转发
     */
    public static final String REPOST = BASE_URL + "reposts";

    /**
     * 时间线
     */
    public static final String TIMELINE = BASE_URL + "timelines";

    /**
     * 关注
     */
    public static final String FOLLOW = BASE_URL + "friendships";

    /**
     * 微博举报
     */
    public static final String REPORT = BASE_URL + "reports";

    /**
     * 话题相关
     */
    public static final String TOPICS = BASE_URL + "topics";

    /**
     * 微博近照
     */
    public static final String GLANCES = BASE_URL + "glances";

    /**
     * 图片接口
     */
    public static final String IMAGE_URL = BASE_URL + "images";
}
