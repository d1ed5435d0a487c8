/*
 * Turns a paged list of MessageAtMe items into rows of a shared message-item layout. Each row
 * shows the sender, the source forum, the time and the text that mentioned the user, and a tap
 * opens the matching detail screen. getView inflates a row or reuses one, caches its child views
 * in a ViewHolder kept as the view tag, and then calls bindData, which reads the bean at that
 * position from the base class list. Rows are recycled, so bindData sets or clears most row fields
 * again on every call. getMaxId returns the IrtId of the last loaded item, or 0 when nothing is
 * loaded.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessageAtMe;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import com.nd.schoollife.R;

/**
 * "@我的" 消息列表适配器
 */
public class MsgReceiveAtListViewAdapter extends CommonPageCtrlAdapter<MessageAtMe> {
	public static final int MAX_POST_CONTENT_SIZE = 11;

	/**
	 * Created once in the constructor from the adapter's context and reused for every row
	 * inflation.
	 */
	private LayoutInflater mInflater = null;	// 布局填充器

	public MsgReceiveAtListViewAdapter(Context context, CommonPageInfo pageInfo) {
		super(context, pageInfo);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	protected boolean isDuplicate(MessageAtMe a, MessageAtMe b) {
		//List中是否有重复数据。这里"@我的"，不过滤重复数据。故这里不处理。
		return false;
	}
	
	/**
	 * The last element is at index getCount() - 1, so with 3 items this returns the IrtId of index
	 * 2; the empty check returns 0 instead of indexing -1, which would throw.
	 */
	@Override
	public long getMaxId(){
		if (getCount() == 0){
			return 0;
		}
		return getList().get(getCount() - 1).getIrtId(); 
	}
	
	/**
	 * Reads the base class list size directly, so the count follows any change the base class
	 * makes to that list.
	 */
	@Override
	public int getCount() {
		return getList().size();
	}

	/**
	 * Returns no item; bindData reads beans from getList() by position instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	/**
	 * The position is the id, so an id belongs to a slot and does not stay with a message when the
	 * list changes.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;// 数据容器
		if (convertView == null) {// 创建布局
			holder = new ViewHolder();
			// Inflating with a null parent means the layout params declared on the XML root are
			// not applied against the list.
			convertView = mInflater.inflate(R.layout.forum_square_message_item, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_square_message_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_square_message_name);
			holder.fromView = (TextView) convertView.findViewById(R.id.tv_square_message_from);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_square_message_time);
			holder.contentView = (ProTextView) convertView.findViewById(R.id.tv_square_message_content);
			holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_square_message_content);
			holder.postView = (TextView) convertView.findViewById(R.id.tv_square_message_post);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_message_item);
		} else {
			// A reused row carries the holder that setTag stored on its first bind.
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(pos, holder);
		// Stored after every bind; on a freshly inflated row this is what lets a later getTag
		// return the holder.
		convertView.setTag(holder);
		return convertView;
	}
	
	private void bindData(int pos, final ViewHolder holder) {
		final MessageAtMe bean = getList().get(pos);
		// Hidden on each bind because a recycled row may have had the image shown.
		holder.contentImage.setVisibility(View.GONE);
		if (bean != null) {
			final User userInfo = bean.getUser();
			final ForumPostInfo postInfo = bean.getPostInfo();
			final ForumThreadInfo threadInfo = bean.getThreadInfo();
			final CmtIrtComment comment = bean.getComment();
			
			// With a user object the row shows the display name and an avatar tap to the user
			// page; without one it shows the numeric uid and removes the avatar tap.
			if (userInfo != null) {
				holder.nameView.setText(UserHelper.getUserDisplayName(userInfo));
				holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ForumComponent.goAvatarPage(mCtx, userInfo);
					}
				});
				holder.headImage.setVisibility(View.VISIBLE);
			} else {
				holder.nameView.setText("" + bean.getUid());
				holder.headImage.setOnClickListener(null);
			}
			// The avatar is loaded by uid whether or not a user object is present.
			HeadImageUtil.showHeadImage(bean.getUid(), holder.headImage);
			// The source line appears only when forum info is not hidden and the post has a forum
			// summary; tapping it opens the community home with that forum's id.
			if (!ForumComponent.PROPERTY_FORUM_INFO_HIDE && postInfo != null && postInfo.getForumSummary() != null) {
				holder.fromView.setText(String.format(mCtx.getString(R.string.forum_str_square_from), postInfo.getForumSummary().getName()));
				holder.fromView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", postInfo.getForumSummary().getId());
                        mCtx.startActivity(intent);
					}
				});
			} else {
				// Cleared so that a recycled row does not keep the previous source text or its
				// click handler.
				holder.fromView.setText("");
				holder.fromView.setOnClickListener(null);
			}
			
	        // When post, thread and comment are all null, the row shows the deleted placeholder
	        // with a blank time and no row tap.
	        if (postInfo == null && threadInfo == null && comment == null) {
				// 原文或评论已被删除
	        	holder.postView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(null);
				holder.timeView.setText("");
				holder.contentView.setText(R.string.forum_str_square_content_deleted);
			} else {
				// 展示消息内容
				
				Resources res = mCtx.getResources();
				holder.postView.setVisibility(View.GONE);
				holder.contentView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));				
				SpannableString content = null;
				// The object type picks the text source: "OBJECT" uses the post summary, "THREAD"
				// uses the thread content, and any other value uses the comment content; if the
				// chosen source is null, content stays null.
				if(bean.getObjectType().equals("OBJECT")){
					if (postInfo != null) {
						content = PostUtils.resolveSmileyAtUrl(mCtx, postInfo.getSummary());
					}
				}else if(bean.getObjectType().equals("THREAD")) {
					if (threadInfo != null) {
						content = PostUtils.resolveSmileyAtUrl(mCtx, threadInfo.getContent());
					}
				}else{
					if (comment != null) {
						content = PostUtils.resolveSmileyAtUrl(mCtx, comment.getContent());
					}
				}
				
				// The time comes from the message's own operation time, not from the post or
				// comment.
				holder.timeView.setText(CalendarUtil.getFriendTime(mCtx, bean.getOpTime().getTime()));
				// Lets links inside the resolved span be tapped.
				holder.contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				holder.contentView.setText(content);
				holder.postView.setVisibility(View.GONE);
				// The tap follows the same type switch as the text; a null source shows a
				// type-specific deleted toast and returns without starting an activity.
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = null;
						if(bean.getObjectType().equals("OBJECT")){
							if (postInfo == null) {
								ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_forum_post_has_deleted));
								return;
							}
							intent = new Intent(mCtx, PostDetailActivity.class);
							intent.putExtra("INT_POST_ID", postInfo.getId());
							
						}else if(bean.getObjectType().equals("THREAD")) {
							if (threadInfo == null) {
								ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_thread_has_deleted));
								return;
							}
							// A thread opens the comment detail with the thread id as comment_id
							// and the thread's post id as INT_POST_ID.
							intent = new Intent(mCtx, CommentDetailActivity.class);
							intent.putExtra("comment_id", threadInfo.getId());
							intent.putExtra("INT_POST_ID", threadInfo.getPostId());
						}else{
							if (comment == null) {
								ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_comment_has_deleted));
								return;
							}
							// A comment opens the same screen using its object id and its parent
							// object id.
							intent = new Intent(mCtx, CommentDetailActivity.class);
							intent.putExtra("comment_id", comment.getObjectId());
							intent.putExtra("INT_POST_ID", comment.getParentObjectId());
						}
						
						mCtx.startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		ImageView headImage;		// 头像
		TextView nameView;	// 姓名
		TextView fromView;	// 来源于哪个组织或类别的text
        TextView timeView;	// 时间
        ProTextView contentView;	// 内容
        TextView postView;		// 被回复的内容
        ImageView contentImage;	// 内容图片
        LinearLayout itemLayout;// 整个布局
	}
}
