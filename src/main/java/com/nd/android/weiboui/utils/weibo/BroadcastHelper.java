/*
 * Builds and sends in-process broadcasts through LocalBroadcastManager about changes to posts and
 * comments, and applies received "refresh_microblog" updates to a post object. Each
 * "refresh_microblog" intent carries a BroadcastActionType code under "broadcast_action_type".
 * Count extras use VALUE_ADD to mean "one more" rather than an absolute value.
 * recRefreshMicroblogBroadcast is the reading side for the COMMENT, FORWARD, COMMENT_FORWARD and
 * LIKE types. The local-post broadcasts use "refresh_local_microblog" or an action supplied by the
 * caller, and identify the post by its "localCreateAt" time.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

public class BroadcastHelper {

	/**
	 * -1 cannot be a real count, so a receiver treats it as "add one", or for likes as "adjust by
	 * one according to is_like".
	 */
	public static final int VALUE_ADD = -1;

	/**
	 * Codes stored under "broadcast_action_type". They must stay distinct, because the receiver
	 * tells the update kinds apart only by this value.
	 */
	public class BroadcastActionType {
		public final static int LIKE = 0;
		public final static int COMMENT = 1;
		public final static int FORWARD = 2;
		public final static int DELETE = 3;
		public final static int COMMENT_FORWARD = 4;
		public final static int REFRESH = 5;
		public final static int ADD_LOCAL = 6;
		public final static int DELETE_LOCAL = 7;
		public final static int REFRESH_LOCAL = 8;
	}

	/**
	 * 发送删除动态广播
	 *
	 * @param context
	 * @param tweetId
	 */
	public static void sendDelMicroblogBroadcast(Context context, String tweetId) {

		Intent broadcast = new Intent("refresh_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.DELETE);
		// Only the id is sent, and recRefreshMicroblogBroadcast has no branch for DELETE, REFRESH
		// or the local types.
		broadcast.putExtra("tweet_id", tweetId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void sendRefreshMicroblogLikeBroadcast(Context context, String tweetId, boolean isLiked) {
		// Passing VALUE_ADD makes the receiver move the like count by one, and only when the
		// post's praised flag differs from isLiked.
		sendRefreshMicroblogLikeBroadcast(context, tweetId, isLiked, VALUE_ADD);
	}

	public static void sendRefreshMicroblogLikeBroadcast(Context context, String tweetId, boolean isLiked, int likeNum) {
		Intent broadcast = new Intent("refresh_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.LIKE);
		broadcast.putExtra("tweet_id", tweetId);
		// "like_num" is sent only with an absolute count; "is_like" is always sent.
		if (likeNum >= 0) {
			broadcast.putExtra("like_num", likeNum);
			broadcast.putExtra("is_like", isLiked);
		} else {
			broadcast.putExtra("is_like", isLiked);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void sendRefreshMicroblogCommentBroadcast(Context context, String tweetId, int num) {
		Intent broadcast = new Intent("refresh_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.COMMENT);
		broadcast.putExtra("tweet_id", tweetId);
		// num may be VALUE_ADD to ask for an increment, or an absolute comment count.
		broadcast.putExtra("comment_num", num);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void sendRefreshMicroblogCommentForwardBroadcast(Context context, String tweetId) {
		Intent broadcast = new Intent("refresh_microblog");
		// No counts are sent; the receiver adds one to both the comment count and the retweet
		// count.
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.COMMENT_FORWARD);
		broadcast.putExtra("tweet_id", tweetId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void sendRefreshMicroblogForwardBroadcast(Context context, String tweetId, int num) {
		Intent broadcast = new Intent("refresh_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.FORWARD);
		broadcast.putExtra("tweet_id", tweetId);
		// num may be VALUE_ADD to ask for an increment, or an absolute retweet count.
		broadcast.putExtra("forward_num", num);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void sendRefreshMicroblogBroadcast(Context context, MicroblogInfo microblogInfo) {
		Intent broadcast = new Intent("refresh_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.REFRESH);
		// The whole post travels under "topicinfo", not just its id.
		broadcast.putExtra("topicinfo", microblogInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	public static void recRefreshMicroblogBroadcast(MicroblogInfoExt microblog, Intent intent) {
		if (microblog != null) {
			// A missing type defaults to LIKE. For example, an intent with neither type nor
			// "like_num" reads is_like as false and is applied as an unlike.
			int actionType = intent.getIntExtra("broadcast_action_type", BroadcastActionType.LIKE);

			if (actionType == BroadcastActionType.COMMENT) {
				// For example, a post with 5 comments becomes 6 when "comment_num" is absent or
				// -1, and becomes 9 when "comment_num" is 9.
				int commentNum = intent.getIntExtra("comment_num", VALUE_ADD);
				if (commentNum == VALUE_ADD) {
					microblog.getObjectCount().setComment(microblog.getObjectCount().getComment() + 1);
				} else {
					microblog.getObjectCount().setComment(commentNum);
				}

			} else if (actionType == BroadcastActionType.FORWARD) {
				int forwardNum = intent.getIntExtra("forward_num", VALUE_ADD);
				if (forwardNum == VALUE_ADD) {
					microblog.setRetweetNum(microblog.getRetweetNum() + 1);
				} else {
					microblog.setRetweetNum(forwardNum);
				}
			} else if (actionType == BroadcastActionType.COMMENT_FORWARD) {
				// A comment that was also forwarded bumps both counters by one.
				microblog.getObjectCount().setComment(microblog.getObjectCount().getComment() + 1);
				microblog.setRetweetNum(microblog.getRetweetNum() + 1);
			} else if (actionType == BroadcastActionType.LIKE) {
				boolean isLiked = intent.getBooleanExtra("is_like", false);
				int likeNum = intent.getIntExtra("like_num", VALUE_ADD);

				// An absolute count is taken as is; otherwise the count changes only when the
				// liked state flips, so a repeated broadcast does not count twice. For example,
				// praise 3 with praised false and isLiked true gives 4, and a second identical
				// broadcast sees praised true and leaves 4.
				if (likeNum != VALUE_ADD) {
					microblog.getObjectCount().setPraise((int) likeNum);
				} else {
					if (microblog.getObjectCount().isPraised() != isLiked) {
						if (isLiked) {
							microblog.getObjectCount().setPraise(microblog.getObjectCount().getPraise() + 1);
						} else {
							microblog.getObjectCount().setPraise(microblog.getObjectCount().getPraise() - 1);
						}
					}
				}
				// Always applied; the sender puts "is_like" with an absolute count too.
				microblog.getObjectCount().setPraised(isLiked);
			}

		}
	}

	/**
	 * 发送删除本地动态广播
	 *
	 * @param context
	 * @param time
	 */
	public static void sendDelLocalMicroblogBroadcast(Context context, long time) {
		// Local posts are identified by their local creation time rather than a tweet id.
		Intent broadcast = new Intent("refresh_local_microblog");
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.DELETE_LOCAL);
		broadcast.putExtra("localCreateAt", time);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	/**
	 * 发送插入本地动态广播
	 *
	 * @param context
	 * @param microblogInfo
	 */
	public static void sendAddLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblogInfo, String action) {

		// A null or empty action falls back to "refresh_local_microblog".
		action = TextUtils.isEmpty(action) ? "refresh_local_microblog" : action;
		Intent broadcast = new Intent(action);
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.ADD_LOCAL);
		broadcast.putExtra("topicinfo", microblogInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	/**
	 * 发送刷新本地动态广播,为空不做插入
	 *
	 * @param context
	 * @param microblogInfo
	 */
	public static void sendRefreshLocalMicroblogBroadcast(Context context, MicroblogInfoExt microblogInfo, long time, String action) {

		action = TextUtils.isEmpty(action) ? "refresh_local_microblog" : action;
		Intent broadcast = new Intent(action);
		broadcast.putExtra("broadcast_action_type", BroadcastActionType.REFRESH_LOCAL);
		// When no post is given, receivers get only the time under "localCreateAt".
		if (microblogInfo != null) {
			broadcast.putExtra("topicinfo", microblogInfo);
		}
		broadcast.putExtra("localCreateAt", time);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	/**
	 * 发送刷新本地评论广播,为空不做插入
	 *
	 * @param context
	 * @param reply
	 */
	public static void sendRefreshLocalMicroblogCommentBroadcast(Context context, MicroblogCommentExt reply, long time) {
		// This uses its own action and carries no broadcast_action_type. The comment is omitted
		// when null, so only "localCreateAt" remains.
		Intent broadcast = new Intent("refresh-local-comment");
		if (reply != null) {
			broadcast.putExtra("comment", reply);
		}
		broadcast.putExtra("localCreateAt", time);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}

	/**
	 * 发送刷新转发广播
	 *
	 * @param context
	 * @param microblogInfo
	 */
	public static void sendRefreshForwardBroadcast(Context context, MicroblogInfoExt microblogInfo) {
		Intent broadcast = new Intent("refresh-forward-tweet");
		// The forwarded post is sent under "retweet" on the "refresh-forward-tweet" action.
		broadcast.putExtra("retweet", microblogInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
	}
}
