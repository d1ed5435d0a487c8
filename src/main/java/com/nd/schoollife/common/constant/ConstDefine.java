/*
 * Groups constants shared across the app: sentinels for unavailable numbers, role numbers, list
 * kinds, paging sizes, text limits, send states, message type strings and broadcast action names.
 * Nested static classes group the search, paging, post and send-status values by topic. The
 * private constructor keeps the class from being instantiated, and getHttpHashMap is its only
 * method, which builds request headers.
 */
package com.nd.schoollife.common.constant;

import java.util.HashMap;

public final class ConstDefine {

    private ConstDefine() {
    }

    /**
     * Stands for "no value", so -1 can't double as a real value wherever these sentinels are
     * compared against.
     */
    public final static int UN_AVAILABLE_VALUE_INT = -1;

    public final static long UN_AVAILABLE_VALUE_LONG = -1;

    public final static float UN_AVAILABLE_VALUE_FLOAT = -1;

    /**
     * Same numbers as RoleAuthority.TeamRole: 0 none, 1 follower, 2 manager, 3 creator.
     */
    public static final int TEAM_ROLE_NONE = 0;

    public static final int TEAM_ROLE_FOLLOWER = 1;

    public static final int TEAM_ROLE_MAMAGER = 2;

    public static final int TEAM_ROLE_CREATOR = 3;

    /**
     * Numbered differently from RoleAuthority.CommunityRole, where the creator is 1 and the admin
     * 2, so a role from one set must not be tested against the other.
     */
    public static final int CUMMUNITY_ROLE_CREATOR = 2;

    public static final int CUMMUNITY_ROLE_MAMAGER = 3;
    
    public static final int CUMMUNITY_ROLE_MEMBER = 1;
    public static final int COMMUNITY_ROLE_NONE = 0;

    /**
     * Builds a new map on each call, holding only a range header with an empty value, so each
     * caller can add headers without touching another caller's map.
     */
    public static HashMap<String, String> getHttpHashMap() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("range", "");
        return headers;
    }

    /**
     * Codes 1 to 6 name the kind of post list; they are distinct so that a single int can select
     * one list.
     */
    public final static int LIST_HOT_POST = 1;

    public final static int LIST_SUBSCRIBE_POST = 2;

    public final static int LIST_MY_SEND_POST = 3;

    public final static int LIST_MY_JOIN_POST = 4;

    public final static int LIST_FORUM_CITY_POST = 5;

    public final static int LIST_FORUM_ALL_POST = 6;

    /**
     * Praise state as an int flag: 1 means praised, 0 means not.
     */
    public final static int IS_PRAISED = 1;

    public final static int IS_NOT_PRAISED = 0;

    public static final int TAG_TEXTSIZE_MAX_LENGTH = 4;

    /**
     * Single-letter codes that tell a post, a reply and a comment apart.
     */
    public static final String POST_TYPE_POST = "p";

    public static final String POST_TYPE_REPLE = "r";

    public static final String POST_TYPE_COMMENT = "c";
    
    public final static int TYPE_POST = 3;

    public static class SearchCommunityInfo {

        public static final int MAX_SEARCH_COMMUNITY_TEXT_SIZE = 30;
        public static final int COMMUNITY_HOT_KEY_DEFAULT_PAGE = 1;
        public static final int COMMUNITY_HOT_KEY_DEFAULT_SIZE = 10;
    }
    public static class PageInfo {

        /**
         * The values 97, 98 and 99 keep the three load actions distinct; DEFAULT_PAGE shows that
         * paging starts at page 1.
         */
        public static final int ACTION_GETNEW = 97;
        public static final int ACTION_LOADMORE = 98;
        public static final int ACTION_REFRESH = 99;
        public static final int DEFAULT_PAGE = 1;

        public static final int COMMON_POSTLIST_PAGE_SIZE = 20;

        public static final int HOT_POSTLIST_PAGE_SIZE = 20;

        public static final int SUBSCRIBE_POSTLIST_PAGE_SIZE = 20;

        public static final int FORUM_LIST_PAGE_SIZE = 20;

        public static final int PRAISE_LIST_PAGE_SIZE = 20;

        /**
         * Counts of nested items shown with each entry: 2 comments under each post in a list, and
         * 2 replies under each comment.
         */
        public static final int POST_LIST_WITH_COMMENT_COUNT = 2;

        public static final int COMMENT_LIST_WITH_REPLY_COUNT = 2;

        public static final int POSTDETAIL_COMMENTLIST_PAGE_SIZE = 10;

        public static final int COMMENT_DETAIL_REPLY_LIST_PAGE_SIZE = 20;

        public static final int MESSAGE_LIST_PAGE_SIZE = 20;
    }

    public static class PostConstant {

        public static final int HOT_POST_HEAT_RANK_COUNT = 10;

        public static final int POST_CONTENT_LINE_INLIST = 2;

        public final static int POST_CONTENT_FONT_COUNT = 50;

        public static final int COMMENT_CONTENT_LINE_INPOSTLIST = 2;

        public final static int COMMENT_CONTENT_FONT_COUNT = 100;


        public static final int POST_USER_NICKNAME_SIZE = 8;

    }
    public static class SendStatus {
        /**
         * 已发送
         */
        public static final int HAS_SENDED = 0;
        /**
         * 是否正在发送
         */
        public static final int SENDING = 1;
        
        /**
         * Keeps a failed send apart from one still in progress (1) and one already sent (0).
         */
        public static final int SEND_FAILED = 2;
    }

    /**
     * Has the same value as HTTP_CODE_GSON_PARSE_ERROR in SchoolLifeResultBase, so a code of -2
     * alone does not show which of the two is meant.
     */
    public static final int NET_WORK_ERROR_CODE = -2;

    public static final String MESSAGE_COMMENT = "comment";
    public static final String MESSAGE_NOTYPE = "notype";
    public static final String MESSAGE_MENTION = "mention";
    public static final String MESSAGE_REPLY = "reply";
    public static final String MESSAGE_PRAISE = "praise";
    public static final String MESSAGE_REPLY_POST = "reply_post";


    public static final int MESSAGE_NO_MSG = 0;
    public static final int MESSAGE_OVER_MSG = 99;

    /**
     * Each action string equals its constant's name, so a sender and a receiver must both use
     * these constants for a broadcast to match.
     */
    public static final String BROADCAST_DELETE_THREAD = "BROADCAST_DELETE_THREAD";
    public static final String BROADCAST_SENDPOST_ACTION = "BROADCAST_SENDPOST_ACTION";
    public static final String BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW = "BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW";
    public static final String BROADCAST_REFRESH_SAME_CITY_POST_LIST = "BROADCAST_REFRESH_SAME_CITY_POST_LIST";
    public static final String BANNER_ITEM_TYPE_COMMUNITY = "community";
    public static final String BANNER_ITEM_TYPE_TEAM = "team";

    public static final int SCOPE_TYPE_TEAM = 8;

    public static final int SCOPE_TYPE_COMMUNITY = 16;
}
