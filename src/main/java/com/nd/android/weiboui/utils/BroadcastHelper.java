package com.nd.android.weiboui.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;

import java.util.ArrayList;

/**
 * Builds and reads local broadcasts that keep microblog counts and local placeholder posts in step
 * across screens.
 */
public class BroadcastHelper {
	
	//action参数设计
    public class BroadcastActionType {
    	public static final int LIKE = 0;	//点赞
    	public static final int COMMENT = 1; //评论
    	public static final int FORWARD  = 2;//转发
    	public static final int DELETE  = 3;//删除    	
    	public static final int COMMENT_FORWARD = 4; //评论和转发
    	public static final int REFRESH = 5; //刷新
    	public static final int ADD_LOCAL = 6; //添加本地微博
    	public static final int DELETE_LOCAL = 7; //删除本地微博
    	public static final int REFRESH_LOCAL = 8; //刷新本地微博
    }
    
    /**
     * Sentinel meaning no count is sent and the receiver changes the count by one instead.
     */
    public static final int VALUE_ADD = -1; //不传递值，执行增加操作
    
    public static void sendDelMicroblogBroadcast(Context context, String tweetId){
    	// Remote microblog changes use the refresh_microblog action; local placeholder changes use
    	// refresh_local_microblog.
    	Intent intent = new Intent("refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.DELETE);
		intent.putExtra("tweet_id", tweetId);
    	LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
    }
    
    /**
     * 点赞成功广播
     * @param context
     * @param tweetId
     * @param isLike true:点赞 false:取消点赞
     */
    public static void sendRefreshMicroblogLikeBroadcast(Context context,String tweetId, boolean isLike){
		sendRefreshMicroblogLikeBroadcast(context,tweetId,isLike,VALUE_ADD);
    }
    
    /**
     * 点赞成功广播
     * @param context
     * @param tweetId
     * @param isLike true:点赞 false:取消点赞
     * @param value 点赞数量 >=0时传递，=-1通过isLike确定增加或取消
     */
    public static void sendRefreshMicroblogLikeBroadcast(Context context,String tweetId, boolean isLike,int value){
		Intent intent = new Intent("refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.LIKE);
		intent.putExtra("tweet_id", tweetId);
		// like_num is put only for an absolute count, so the receiver can tell it from a toggle;
		// is_like is always put.
		if(value >= 0){ //传递了新的点赞数
			intent.putExtra("like_num", value);
			intent.putExtra("is_like", isLike);
		}else{
			intent.putExtra("is_like", isLike);
		}
		
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);    	
    }
    
    /**
     * 评论成功广播
     * @param context
     * @param tweetId 微博id
     * @param number 评论数量，=-1时接收方自动加1
     */
    public static void sendRefreshMicroblogCommentBroadcast(Context context,
			String tweetId,int number) {
		Intent intent = new Intent("refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.COMMENT);
		intent.putExtra("tweet_id", tweetId);
		// Sending -1 makes the receiver add 1 to its comment count; any other value replaces it.
		intent.putExtra("comment_num", number);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}
	
    /**
     * 评论并转发成功广播，评论数和转发数各加1
     * @param context
     * @param tweetId 微博id
     */
    public static void sendRefreshMicroblogCommentForwardBroadcast(Context context,
    																String tweetId) {
		Intent intent = new Intent("refresh_microblog");
		// No counts are sent; the receiver adds 1 to both the comment and retweet counts.
		intent.putExtra("broadcast_action_type", BroadcastActionType.COMMENT_FORWARD);
		intent.putExtra("tweet_id", tweetId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}
	
    /**
     * 转发成功广播
     * @param context
     * @param tweetId
     * @param number 转发数量，=-1时接收方自动加1
     */
    public static void sendRefreshMicroblogForwardBroadcast(Context context,String tweetId,
    														int number) {
    	Intent intent = new Intent("refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.FORWARD);
		intent.putExtra("tweet_id", tweetId);
		// Sending -1 makes the receiver add 1 to its retweet count; any other value replaces it.
		intent.putExtra("forward_num", number);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}

	/**
	 * 刷新整条微博
	 * @param context
	 * @param topic 微博主体
	 */
	public static void sendRefreshMicroblogBroadcast(Context context,MicroblogInfo topic) {
		Intent intent = new Intent("refresh_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.REFRESH);
		intent.putExtra("topicinfo", topic);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}
	
	/**
	 * 根据收到的广播更新微博的评论、转发和点赞数据
	 * @param microblogInfo
	 * @param intent
	 */
	public static void recRefreshMicroblogBroadcast(MicroblogInfoExt microblogInfo,Intent intent){		
		if(microblogInfo != null){
			// A missing action type is read as LIKE.
			int action_type =  intent.getIntExtra("broadcast_action_type",BroadcastActionType.LIKE);
			if(action_type == BroadcastActionType.COMMENT){
				int comments = intent.getIntExtra("comment_num", -1);
				// -1 means increment, e.g. 4 comments become 5; any other value, 0 included, is
				// set directly.
				if(comments == -1){
					microblogInfo.getObjectCount().setComment(microblogInfo.getObjectCount().getComment()+1);
				}else{
					microblogInfo.getObjectCount().setComment(comments);
				}
			}else if(action_type == BroadcastActionType.FORWARD){
				int forwards = intent.getIntExtra("forward_num", -1);
				if(forwards == -1){
					microblogInfo.setRetweetNum(microblogInfo.getRetweetNum()+1);
				}else{
					microblogInfo.setRetweetNum(forwards);
				}
			}else if(action_type == BroadcastActionType.COMMENT_FORWARD){
				microblogInfo.getObjectCount().setComment(microblogInfo.getObjectCount().getComment()+1);
				microblogInfo.setRetweetNum(microblogInfo.getRetweetNum()+1);
			}else if(action_type == BroadcastActionType.LIKE){	
				boolean isLike = intent.getBooleanExtra("is_like", false);		
				int like_count = intent.getIntExtra("like_num", -1);		
				// With an absolute count the count is set directly and the praised flag is still
				// updated from is_like, which the sender puts with the count.
				if(like_count!= -1){
					microblogInfo.getObjectCount().setPraise(like_count);
				}else{
					// Change the count only when the state really flips, so a repeated like
					// broadcast does not count twice; e.g. praised with 7 likes and isLike true
					// stays at 7.
					if(microblogInfo.getObjectCount().isPraised() != isLike){
						if(isLike){
							microblogInfo.getObjectCount().setPraise(microblogInfo.getObjectCount().getPraise()+1);
						}else{
							microblogInfo.getObjectCount().setPraise(microblogInfo.getObjectCount().getPraise()-1);							
						}
						
					}
				}
				// The praised flag is always set to isLike after the count is handled.
				microblogInfo.getObjectCount().setPraised(isLike);
			}
		}
	}
	
	/**
	 * 删除本地微博
	 * @param context
	 * @param localCreateAt 发微博的时间，也是微博唯一标识符
	 */
	public static void sendDelLocalMicroblogBroadcast(Context context,long localCreateAt){
		Intent intent = new Intent("refresh_local_microblog");
		// localCreateAt identifies a local post, so receivers match on it rather than on a server
		// id.
		intent.putExtra("broadcast_action_type", BroadcastActionType.DELETE_LOCAL);		
		intent.putExtra("localCreateAt",localCreateAt);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}
	
	/**
	 * 发表微博时，立即加入一条到本地列表
	 * @param context
	 * @param content 微博内容
	 * @param localCreateAt 发微博的时间，也是微博唯一标识符
	 * @param uploadImgPaths 图片路径集合
	 */
	public static void sendAddLocalMicroblogBroadcast(Context context,String content,ArrayList<String> uploadImgPaths,long localCreateAt) {
		Intent intent = new Intent("refresh_local_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.ADD_LOCAL);
		intent.putExtra("content", content);
		intent.putExtra("localCreateAt",localCreateAt);
		intent.putStringArrayListExtra("img_paths", uploadImgPaths);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);	
	}
	
	/**
	 * 转发微博时，立即加入一条到本地列表
	 * @param context
	 * @param content 微博内容
	 * @param retweet_id 被转发微博ID
	 * @param localCreateAt 发微博的时间，也是微博唯一标识符
	 * @param rootMicroBlog 被转发人微博对象
	 */
	public static void sendAddLocalForwardMicroblogBroadcast(Context context,String content,String retweet_id,long localCreateAt,MicroblogInfoExt rootMicroBlog) {
		Intent intent = new Intent("refresh_local_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.ADD_LOCAL);
		intent.putExtra("content", content);
		intent.putExtra("localCreateAt",localCreateAt);
		intent.putExtra("retweet_id",retweet_id);
		intent.putExtra("retweet", rootMicroBlog);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);	
	}
	
	/**
	 * 刷新本地整条微博
	 * @param context
	 * @param topic 微博主体
	 * @param localCreateAt 发微博的时间，也是微博唯一标识符
	 */
	public static void sendRefreshLocalMicroblogBroadcast(Context context,MicroblogInfo topic,long localCreateAt) {
		Intent intent = new Intent("refresh_local_microblog");
		intent.putExtra("broadcast_action_type", BroadcastActionType.REFRESH_LOCAL);
		// topicinfo is left out when topic is null, so the receiver sees no refreshed body.
		if(topic!= null){
			intent.putExtra("topicinfo", topic);
		}		
		intent.putExtra("localCreateAt",localCreateAt);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);		
	}
	
	/**
	 * 刷新本地评论列表
	 * @param context
	 * @param comment 评论内容
	 * @param localCreateAt 评论的时间，也是评论的唯一标识符
	 */
	public static void sendRefreshLocalMicroblogCommentBroadcast(Context context,MicroblogCommentExt comment,long localCreateAt) {
		Intent intent = new Intent("refresh-local-comment");
        // Without a comment, createAt is set to -1 so the receiver can tell no comment was sent.
        if(comment!=null){
        	intent.putExtra("comment", comment);
        }else{
        	intent.putExtra("createAt", -1);
        }
		intent.putExtra("localCreateAt",localCreateAt);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);	
	}
	
	/**
	 * 刷新被转发微博
	 * @param context
	 * @param comment 被转发微博
	 */
	public static void sendRefreshForwardBroadcast(Context context,MicroblogInfo comment) {
		Intent intent = new Intent("refresh-forward-tweet");	
		intent.putExtra("retweet",comment);			
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);	
	}
}
