/*
 * Broadcast action strings that announce local microblog changes: adding, editing or deleting,
 * forwarding, refreshing, new comments and unread messages. Sender and receiver must use the same
 * constant for a broadcast to match.
 */
package com.nd.android.weiboui;

public class IntentActionConst {
	
	public static final String BROADCAST_ADD_LOCAL_TWEET = "add-local-tweet";//添加一条本地微博
	
	public static final String BROADCAST_REFRESH_LOCAL_TWEET = "refresh-local-tweet";//同步本地微博，编辑和删除
	
	public static final String	BROADCAST_REFRESH_FORWARD = "refresh-forward-tweet";//同步本地微博，转发

	public static final String BROADCAST_REFRESH_MICROBLOG = "refresh_microblog";
	
	public static final String BROADCAST_REFRESH_LOCAL_MICROBLOG = "refresh_local_microblog";

    public static final String BROADCAST_REFRESH_LOCAL_COMMENT = "refresh-local-comment";//本地评论
    
    public static final String BROADCAST_WB_UNREAD_MSG = "wb_unread_msg";//微博的未读消息
}
