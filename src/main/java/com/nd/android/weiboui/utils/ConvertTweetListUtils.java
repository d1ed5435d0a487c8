/*
 * Prepares microblogs, comments and praise entries for display, turning raw text into spannables
 * through WeiboUtil.resolveAll with one shared click listener. List methods skip null or empty
 * lists and convert each item in place. convertTopic can also rebuild the text of a forwarded
 * source microblog, and convertReply a line naming the microblog a comment belongs to; both read
 * the application context from GlobalSetting on each call.
 */
package com.nd.android.weiboui.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;

import java.util.List;

import utils.ContentUtils;
import utils.wbAtUtils.WbAtView;

/**
 * 微博，微博评论，点赞列表数据转化
 */
public class ConvertTweetListUtils {

	/**
	 * Stateless, so one instance serves every span built here.
	 */
	public static ClickContentListener listener = new ClickContentListener();
	
	public static void convertTopicList(List<MicroblogInfoExt> topiclist,boolean needConvertSouceTopic){
		if(topiclist != null && !topiclist.isEmpty()){
			int len = topiclist.size();
			MicroblogInfoExt topic;
			for(int i = 0;i<len;i++){
				topic = topiclist.get(i);
				convertTopic(topic,needConvertSouceTopic);
			}
		}		
	}
	
	public static void convertReplyTopicList(List<MicroblogCommentExt> repliyList,boolean needConvertSource){
		if(repliyList != null && !repliyList.isEmpty()){
			int len = repliyList.size();
			MicroblogCommentExt microblogCommentExt;
			for(int i = 0;i<len;i++){
				microblogCommentExt = repliyList.get(i);
				convertReply(microblogCommentExt,needConvertSource);
			}
		}		
	}
	
	/**
	 * Each praise entry's microblog is always converted with its source; null microblogs are
	 * skipped by convertTopic.
	 */
	public static void convertPraiseList(List<MicroblogInterActionExt> praiseList){
		if(praiseList != null && !praiseList.isEmpty()){
			int len = praiseList.size();
			for(int i = 0; i<len; i++){
				convertTopic(praiseList.get(i).getMicroblogInfoExt(), true);
			}
		}
	}
	
	/**
	 * With the flag set, root status 2 gives a placeholder 'lost' source and 3 a 'shielded' one.
	 * Otherwise an existing root microblog gets its content rebuilt; with none of these, no source
	 * is set.
	 */
	public static void convertTopic(MicroblogInfoExt topic,boolean needConvertSouceTopic){
		if (topic != null) {
			StringBuilder sbContent = new StringBuilder();
			StringBuilder sbArticle = new StringBuilder();
			Context ctx = GlobalSetting.applicationContext;
			
			topic.setContentSS(WeiboUtil.resolveAll(ctx, topic.getContent(), listener));
			
			if(needConvertSouceTopic){
				MicroblogInfoExt ParentTopic = null;									
				// The placeholder replaces any existing root microblog and carries only the
				// localized message.
				if (topic.getRootStatus() == 2){
					ParentTopic = new MicroblogInfoExt();			
					ParentTopic.setContentSS(new SpannableString(ctx
							.getResources().getString(R.string.weibo_has_lost)));
					topic.setMicroblogRootExt(ParentTopic);
				} else if (topic.getRootStatus() == 3) {
					ParentTopic = new MicroblogInfoExt();			
					ParentTopic.setContentSS(new SpannableString(ctx
							.getResources().getString(R.string.weibo_has_shield)));
					topic.setMicroblogRootExt(ParentTopic);
				} else if (topic.getMicroblogRootExt() != null) {

					ParentTopic = topic.getMicroblogRootExt();
					
					sbContent.delete(0, sbContent.length());
					sbArticle.delete(0, sbArticle.length());
					
					// 先拼接被转发人的@标签，再拼接内容
					String nickstr2 = null;				
					final MicroblogUser user = ParentTopic.getUser();
					// Only a user with a uid above zero gets the @ tag prefix, giving tag + ':' +
					// content; otherwise the content stands alone.
					if(user!= null && user.getUid()> 0){
						nickstr2 = WbAtView.getMTagString(user.getNickname(), user.getUid());
						sbContent.append(nickstr2).append(":" + ParentTopic.getContent());
						if (!TextUtils.isEmpty(ParentTopic.getArticle()))
							sbArticle.append(nickstr2).append(":" + ParentTopic.getArticle());
					} else {
						sbContent.append(ParentTopic.getContent());
						if (!TextUtils.isEmpty(ParentTopic.getArticle()))
							sbArticle.append(ParentTopic.getArticle());
					}
					ParentTopic.setContentSS(WeiboUtil.resolveAll(ctx, sbContent.toString(), listener));
				}
			}
		}
	}
	
	/**
	 * Always sets the comment's content spannable. With the flag set, it also builds a source line
	 * from the attached microblog, or uses the 'lost' message when the comment has an object id
	 * but no microblog.
	 */
	public static void convertReply(MicroblogCommentExt microblogComment,boolean needConvertSource) {
		if (microblogComment != null) {								
			Context ctx = GlobalSetting.applicationContext;
			microblogComment.setContentSS(WeiboUtil.resolveAll(ctx, microblogComment.getContent(), listener));
			if(needConvertSource){
				String text ="";			
				// Without an object id, an error is logged and the source line is resolved from
				// the empty string.
				if (TextUtils.isEmpty(microblogComment.getObjectId()) == false) {
					
					if(microblogComment.getMicroblogInfoExt() != null){
						MicroblogInfoExt sourceTweet = microblogComment.getMicroblogInfoExt(); 
						// A source microblog with no user is shown with an empty nickname.
						MicroblogUser sourceUser = sourceTweet.getUser();
						// The format string receives the source's nickname, then its content.
						text = String.format(ctx.getResources().getString(R.string.weibo_comment_someones_weibo), sourceUser != null ? sourceUser.getNickname() : "", sourceTweet.getContent());
					}else{						
						text = ctx.getResources().getString(R.string.weibo_has_lost);
					}
					
				} else {
					Log.e("MsgCommentListAdapter", "异常情况：reply ="
							+ microblogComment.toString());
				}
				microblogComment.setSourceToSS(WeiboUtil.resolveAll(ctx, text, listener));
			}			
		}
	}
	
	/**
	 * Both callbacks cast the click Context to Activity, which throws ClassCastException for any
	 * other context.
	 */
	public static class ClickContentListener implements ContentUtils.IClickContentListener {

		@Override
		public void clickAt(Context ctx, long uid) {			
			WeiboActivityUtils.toTweetProfileActivity((Activity) ctx, uid);
		}

		@Override
		public void clickTag(Context ctx, String tagName) {						
			WeiboActivityUtils.toHashTagsListActivity((Activity)ctx, tagName);
		}
	}
}
