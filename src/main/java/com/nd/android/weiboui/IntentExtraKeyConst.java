/*
 * Keys for Intent extras passed between microblog screens, such as tweet ids, counts, like state,
 * compose content, and flags that shape how a detail screen opens. Sender and receiver have to use
 * the same key string.
 */
package com.nd.android.weiboui;

public class IntentExtraKeyConst {
	
	public static final String TAGS_NAME = "tags_name";
	
	public static final String TWEET_ID = "tweet_id";//微博ID
	
	public static final String RETWEET_ID = "retweet_id";//转发的微博ID
	
	public static final String POSITION = "position";//weiboList的位置
	
	public static final String LIKE_NUM = "like_num";//喜欢数
	
	public static final String FORWARD_NUM = "forward_num";//转发数
	
	public static final String COMMENT_NUM = "comment_num";//评论数
	
	public static final String LIKE_STATE = "is_like";//喜欢的状态
	
	/**
	 * The stored key is spelled "respost_content", so code should use this constant rather than
	 * retyping the string.
	 */
	public static final String REPOST_CONTENT = "respost_content";//默认转发内容
	
	/**
	 * The constant name and its key text differ, so a lookup by "isFromOutside" and one by
	 * IS_FROM_DETAIL reach the same extra.
	 */
	public static final String IS_FROM_DETAIL = "isFromOutside";//控制返回详情的内容是否打开输入框

	public static final String IS_AUTO_SCROLL_TO_COMMENT = "isAutoScrollToComment";//控制是否自动滚动到评论栏
	
	public static final String IS_NEED_LOCAL_FORWARD_BROADCAST = "isNeedForwardBroadcast";//是否需要发转发广播
	
	public static final String CREATE_AT = "createAt";
	
	public static final String LOCAL_CREATE_AT = "localCreateAt";
	
	public static final String IS_FROM_MSG_PRAISE_LIST = "from_msg_praise_list";

	public static final String BROADCAST_ACTION_TYPE = "broadcast_action_type";//记录微博操作类型：转发、评论等
	
	public static final String WEIBO_ACTION_TYPE = "weiboActionType";//微博发送、编辑等操作返回

	/**
	 * Keys for compose and message payloads; each key string is the constant name in lower case,
	 * except TOPIC_INFO, whose key has no underscore.
	 */
	public static final String CATEGORY = "category";
	public static final String CONTENT = "content";
	public static final String RETWEET = "retweet";
	public static final String IMG_PATHS = "img_paths";
	public static final String SCALES = "scales";
	public static final String URLS = "urls";
	public static final String TOPIC_INFO = "topicinfo";
	public static final String WEIBO_TYPE = "weibo_type";
	public static final String OWNER = "owner";
	public static final String UNREAD = "unread";
	public static final String CAN_SEND = "can_send";
	public static final String COMPOSE_MORE = "compose_more";
	
	public static final String OWNERID = "ownerid";
	public static final String RELAY = "relay";
	public static final String RID = "rid";
	public static final String REFLAG = "reflag";

	public static final String COMMENT = "comment";

	/**
	 * 发微博的时候存储选中图片的list
	 */
	public static final String SELECTED_IMG = "SELECTED_IMG";
}
