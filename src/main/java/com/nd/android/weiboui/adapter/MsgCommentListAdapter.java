/*
 * Shows message-center comments. Each row displays the commenter's avatar, nickname, a
 * human-readable time, the comment text and the source post's text. Rows are recycled through a
 * CommentViewHolder stored as the row's tag, and tapping the avatar opens that commenter's home
 * page. The adapter owns its comment list: setData copies entries into it and addData appends to
 * it. Callers must call notifyDataSetChanged after changing data.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;

import java.util.ArrayList;
import java.util.List;

public class MsgCommentListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<MicroblogCommentExt> mReplyInfoList = new ArrayList<MicroblogCommentExt>();
	
	private Context mContext;
	
	public MsgCommentListAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	public List<MicroblogCommentExt> getData()
	{
		return mReplyInfoList;
	}

	@Override
	public int getCount() {
		return mReplyInfoList.size();
	}

	@Override
	public MicroblogCommentExt getItem(int position) {
		return mReplyInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // The holder stays null for recycled rows, so the check below reads it from the tag; new
	    // rows already have one.
	    CommentViewHolder viewHolder = null;  
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.weibo_message_comment_list_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        }  

        if (viewHolder == null) {  
        	viewHolder = (CommentViewHolder)convertView.getTag();  
        }  
		
		final MicroblogCommentExt replyInfo = getItem(position);
		// The uid is copied into a final local so the click listener opens the commenter of this
		// binding, not of a later reuse of the row. Each bind replaces the previous listener.
		final long uid = replyInfo.getUid();
		ContentServiceAvatarManager.displayAvatar(uid, viewHolder.avatar);
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboActivityUtils.toMicroblogHomePageActivity(
                        mContext, uid);
            }
        });
		
		viewHolder.name.setText(replyInfo.getUser().getNickname());
		viewHolder.time
				.setText(WeiboUtil.format2HumanTime(mContext,
						replyInfo.getLTimestamp()));
		viewHolder.comment.setText(replyInfo.getContentSS());
		// Both text fields get ProTextView's movement method on every bind, alongside the
		// spannable content set just before.
		viewHolder.comment.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
		viewHolder.sourceTweet.setText(replyInfo.getSourceToSS());
		viewHolder.sourceTweet.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
		return convertView;
	}
	
	/**
	 * Replaces the contents in place instead of the list reference, so the caller's list is not
	 * kept. A null argument leaves the current data untouched.
	 */
	public void setData(List<MicroblogCommentExt> replyInfoList)
	{
		if(replyInfoList != null)
		{
            mReplyInfoList.clear();
            mReplyInfoList.addAll(replyInfoList);
		}
	}
	
	public void clearData()
	{
		if(mReplyInfoList != null)
		{
			mReplyInfoList.clear();
		}
	}
	
	public void addData(List<MicroblogCommentExt> replyInfoList)
	{
		if(replyInfoList != null)
		{
			if(mReplyInfoList == null) {
				mReplyInfoList = replyInfoList;
			} else{
				mReplyInfoList.addAll(replyInfoList);
			}
		}
	}
	
	/**
	 * Returns null when the list is empty, for example before the first load.
	 */
	public MicroblogCommentExt getLastItem()
	{
		return (mReplyInfoList != null && mReplyInfoList.size() != 0 ? mReplyInfoList.get(mReplyInfoList.size() - 1) : null);
	}
	
	private CommentViewHolder createViewHolder(View view) {
		CommentViewHolder viewHolder = new CommentViewHolder();
		viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
		viewHolder.name = (TextView) view.findViewById(R.id.name);
		viewHolder.time = (TextView) view.findViewById(R.id.time);
		viewHolder.comment = (ProTextView) view.findViewById(R.id.comment);
		viewHolder.sourceTweet = (ProTextView) view.findViewById(R.id.source_tweet);
		return viewHolder;  

	}

	class CommentViewHolder {
		ImageView avatar;
		TextView name;
		TextView time;
		ProTextView comment;
		ProTextView sourceTweet;
	}
}
