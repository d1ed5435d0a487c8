package com.nd.android.weiboui.constant;

/**
 * 存储intent的action（BroadCast）.
 *
 */
public class IntentActionConst {
	/** 刷新转发页的Broadcast */
	public static final String BROADCAST_REFRESH_FORWARD = "refresh-forward-tweet";

	/** 刷新微博的Broadcast */
	public static final String BROADCAST_REFRESH_MICROBLOG = "refresh_microblog";

	/** 刷新微博的Broadcast，只刷新本地数据库 */
	public static final String BROADCAST_REFRESH_LOCAL_MICROBLOG = "refresh_local_microblog";

	//本地评论相关的广播
	/** 刷新评论的Broadcast */
	public static final String BROADCAST_REFRESH_LOCAL_COMMENT = "refresh-local-comment";

	/** 微博未读消息广播 */
	public static final String BROADCAST_WB_UNREAD_MSG = "wb_unread_msg";
}
