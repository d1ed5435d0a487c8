/*
 * Holds the string keys under which screens put and read Intent extras and broadcast fields. No
 * code here reads or writes them, so the sending side and the receiving side must use the same
 * constant. Several keys share one flat namespace: compose, detail, comment broadcast and
 * per-tweet extension data. Changing a string value breaks any saved or in-flight Intent that
 * still uses the old key.
 */
package com.nd.android.weiboui.constant;

/**
 * 存储intent的 key
 *
 */
public class IntentExtraKeyConst {
    public static final String POST_PARAM = "postParam"; //转发参数：是上一个界面向当前界面带来的信息
    public static final String COMPOSE_MORE = "compose_more";
    public static final String WEIBO_TYPE = "weibo_type";

    public static final String CAN_SEND = "can_send";
    public static final String IMG_PATHS = "img_paths";
    public static final String TAGS_NAME = "tags_name";
    public static final String WEIBO_ACTION_TYPE = "weiboActionType";
    public static final String IS_AUTO_SCROLL_TO_COMMENT = "isAutoScrollToComment";	//是否自动滚动到评论区

    /**the key to pass the tweet info when check the retweet_list*/
    public static final String TWEET_ID = "tweet_id";
    /**
     * Paired with TWEET_ID when a screen needs both the tweet and the tweet it forwards.
     */
    public static final String RETWEET_ID = "retweet_id";


    public static final String SELECTED_IMG = "SELECTED_IMG";

    //detail界面
    public static final String IS_FROM_DETAIL = "isFromOutside";
    public static final String IS_NEED_LOCAL_COMMENT_BROADCAST = "isNeedCommentBroadcast"; //评论是否需要更新本地数据库，广播更新
    public static final String IS_NEED_LOCAL_FORWARD_BROADCAST = "isNeedForwardBroadcast"; //转发是否需要更新本地数据库，广播更新

    /**
     * Lets a receiver of a shared broadcast tell which action happened, alongside
     * LOCAL_BROADCAST_ACTION below.
     */
    public static final String BROADCAST_ACTION_TYPE = "broadcast_action_type";

    //评论的本地广播
    public static final String LOCAL_BROADCAST_ACTION = "localBroadcastAction";
    /**
     * Keys from here to POSITION name the fields of one record put into a broadcast Intent;
     * POSITION carries its index in a list.
     */
    public static final String CATEGORY = "category";
    public static final String COMMENT = "comment";
    public static final String CONTENT = "content";
    public static final String CREATE_AT = "createAt";
    public static final String LOCAL_CREATE_AT = "localCreateAt";
    public static final String OWNERID = "ownerid";
    public static final String OWNER = "owner";
    public static final String RELAY = "relay";
    public static final String RID = "rid";
    public static final String POSITION = "position";

    /* 一条微博扩展信息 */
    public static final String SCALES = "scales";  //音视频或图片的比例
    public static final String COMMENT_NUM = "comment_num";	//评论数
    public static final String FORWARD_NUM = "forward_num";	//转发数
    public static final String LIKE_NUM = "like_num";	//赞数
    public static final String LIKE_STATE = "is_like";	//赞状态
    public static final String UNREAD = "unread";	//是否未读
    public static final String URLS = "urls";  //链接
    public static final String TOPIC_INFO = "topicinfo";	//话题
    public static final String RETWEET = "retweet";		//是否有转发
    public static final String REFLAG = "reflag";	//转发标记
    public static final String REPOST_CONTENT = "respost_content";	//转发理由

    /**判断是否从首页点赞消息列表进入微博的详情页*/
    public static final String IS_FROM_MSG_PRAISE_LIST = "from_msg_praise_list";

}
