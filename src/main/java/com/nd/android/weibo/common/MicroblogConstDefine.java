/*
 * Groups string constants shared by the weibo SDK: the client source name, the URL placeholder,
 * query keys, timeline names and a log tag.
 */
package com.nd.android.weibo.common;

public class MicroblogConstDefine {

    public static final String SOURCE = "Android";

    public static class UrlResourceConst {

        public static final String URL_RESOURCE_KEY = "MicroBlogUrl";
        /**
         * Evaluates to the literal text ${MicroBlogUrl}. MicroblogRequireUrl puts it in front of
         * every endpoint, so the URLs built from those endpoints carry this token rather than a
         * host.
         */
        public static final String URL_RESOURCE_CONTENT = "${" + URL_RESOURCE_KEY + "}";
    }

    public static class UrlKeyConst {

        /**
         * The dollar sign is part of the key, so MicroblogDao produces query text such as
         * $limit=20&$count=true.
         */
        public static final String $COUNT = "$count";
        public static final String $LIMIT = "$limit";
        public static final String UID = "uid";
        public static final String MAX_MID = "max_mid";
        public static final String MAX_FID = "max_fid";
        public static final String PAGE = "page";
        public static final String SIZE = "size";

    }

    public static class TimeLineNameConst {

        /**
         * 首页动态，也就是微博
         */
        public static final String TIMELINE_HOME = "home";

        /**
         * 方圆微博
         */
        public static final String TIMELINE_SQUARE = "square";

        /**
         * 与自己关联动态，例如，赞，评论，
         */
        public static final String TIMELINE_RSS = "rss";

        /**
         * 自己的动态
         */
        public static final String TIMELINE_USER = "user";
    }

    public static final String TAG = "WBLog";

}
