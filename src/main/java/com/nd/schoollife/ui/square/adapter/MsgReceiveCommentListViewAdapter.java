/*
 * Turns a paged list of MessageReplyMe items into rows of the shared message-item layout. Each row
 * shows the commenter, their comment text, the time, and the thread text they replied to. getView
 * reuses rows through a ViewHolder stored as the view tag, and this holder also caches the user
 * and content areas used for click routing. Three tap targets are wired: the replied-to text opens
 * the comment detail for the thread, the user area opens the post detail, and the content area
 * forwards its tap to the user area. getMaxId returns the last loaded item's IrtId, or 0 when the
 * list is empty.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import utils.ContentUtils;
import com.nd.schoollife.R;

/**
 * "评论我的" 消息列表适配器
 */
public class MsgReceiveCommentListViewAdapter extends CommonPageCtrlAdapter<MessageReplyMe> {
    public static final int MAX_POST_CONTENT_SIZE = 11;

    private LayoutInflater mInflater = null;

    public MsgReceiveCommentListViewAdapter(Context context, CommonPageInfo pageInfo) {
        super(context, pageInfo);
        mInflater = LayoutInflater.from(context);
    }
    
    @Override
	protected boolean isDuplicate(MessageReplyMe a, MessageReplyMe b) {
		//List中是否有重复数据。这里"评论我的"，不过滤重复数据。故这里不处理。
		return false;
	}
    
    /**
     * With 3 items this returns the IrtId at index 2; an empty list returns 0 instead of indexing
     * -1.
     */
    @Override
    public long getMaxId(){
    	if (getCount() == 0){
    		return 0;
    	}
    	return getList().get(getCount()-1).getIrtId(); 
    }
    
    @Override
    public int getCount() {
        return getList().size();
    }

    /**
     * Beans are read from getList() by position in bindData, so no item is returned here.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    /**
     * The position is the id, so the id stays with the slot rather than the message.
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
            convertView = mInflater.inflate(R.layout.forum_square_message_item, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_square_message_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_square_message_name);
            holder.fromView = (TextView) convertView.findViewById(R.id.tv_square_message_from);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_square_message_time);
            holder.contentView = (ProTextView) convertView.findViewById(R.id.tv_square_message_content);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.iv_square_message_content);
            holder.postView = (TextView) convertView.findViewById(R.id.tv_square_message_post);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_message_item);
            // These two areas are cached only so that bindData can attach click handlers to them.
            holder.userLayout = convertView.findViewById(R.id.user_layout);
            holder.contentLayout = convertView.findViewById(R.id.content_layout);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        bindData(pos, holder);
        convertView.setTag(holder);
        return convertView;
    }
    
    private void bindData(int pos, final ViewHolder holder) {
    	MessageReplyMe bean = getList().get(pos);
    	// Hidden on each bind because the row may be recycled.
    	holder.contentImage.setVisibility(View.GONE);
        if (bean != null) {
        	final User userInfo = bean.getUser();
        	final CmtIrtComment comment = bean.getComment();
			final ForumThreadInfo threadInfo = bean.getThreadInfo();
			
            // A user object gives a display name and an avatar tap; without one the numeric uid is
            // shown and the avatar tap is removed.
            if (userInfo != null) {
            	holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ForumComponent.goAvatarPage(mCtx, userInfo);
					}
				});
				holder.headImage.setVisibility(View.VISIBLE);
                holder.nameView.setText(UserHelper.getUserDisplayName(userInfo));
            } else {
                holder.nameView.setText("" + bean.getUid());
                holder.headImage.setOnClickListener(null);
            }
            HeadImageUtil.showHeadImage(bean.getUid(), holder.headImage);
            Resources res = mCtx.getResources();
			// In this list the replied-to line is always visible and uses the time text color.
			holder.postView.setVisibility(View.VISIBLE);
			holder.postView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_time_tv));
            holder.contentView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));
            // These defaults remain when the comment or thread is missing, and they select the
            // blank or placeholder branches below.
            long time = 0;
    		String contentStr = "";
    		String postStr = "";
			if(comment != null){
				contentStr = comment.getContent();
				// The time is taken from the comment's operation time, so a missing comment leaves
				// it at 0.
				time = comment.getOpTime().getTime();
        	}
        	if(threadInfo != null){
        		// The reply tip string is prefixed to the thread text, so the line reads as the
        		// tip followed by the thread content.
        		postStr = res.getString(R.string.forum_str_square_message_reply_tip)+threadInfo.getContent();
        	}
    		
			// postStr stays empty when threadInfo is null, and the deleted placeholder is then
			// shown in place of the replied-to text.
			if(!TextUtils.isEmpty(postStr)){
				SpannableString postContent = PostUtils.resolveSmileyAtUrl(mCtx, postStr);
				holder.postView.setText(postContent);
			}else{
				holder.postView.setText(R.string.forum_str_square_content_deleted);
			}
			// A time of 0 or less, as with a missing comment, shows a blank time instead of a
			// formatted one.
			if(time <= 0){
				holder.timeView.setText("");
			}else{
				holder.timeView.setText( CalendarUtil.getFriendTime(mCtx,time) );
			}
			if(TextUtils.isEmpty(contentStr)){
				holder.contentView.setText(R.string.forum_str_square_content_deleted);
			}else{
				// The comment text is built without hashtags, while the replied-to line is
				// resolved by PostUtils; the link movement method is set only in this branch.
				SpannableString content = ContentUtils.buildSpannableContentWithoutHashtags(mCtx, contentStr, null);
				holder.contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				holder.contentView.setText(content);
			}
			
			// Opens the comment detail with only the thread id as comment_id; a missing thread
			// shows the thread-deleted toast.
			View.OnClickListener spaceListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (threadInfo == null) {
						ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_thread_has_deleted));
						return;
					} else{
						Intent intent = new Intent(mCtx, CommentDetailActivity.class);
						intent.putExtra("comment_id", threadInfo.getId());
						mCtx.startActivity(intent);
					}
				}
			};
			// Opens the post detail with the thread's post id; a missing thread shows the
			// post-deleted toast.
			View.OnClickListener dummyListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (threadInfo == null) {
						ToastUtil.showShortToast(mCtx, mCtx.getString(R.string.forum_forum_post_has_deleted));
						return;
					} else {
						Intent intent = new Intent(mCtx, PostDetailActivity.class);
						intent.putExtra("INT_POST_ID", threadInfo.getPostId());
						mCtx.startActivity(intent);
					}
				}
			};
			
			holder.postView.setOnClickListener(spaceListener);
			holder.userLayout.setOnClickListener(dummyListener);
			// Forwards to the user area's handler, so tapping the content behaves the same as
			// tapping the user area.
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.userLayout.performClick();
				}
			});
        }
    }

    /**
     * Holds the row's child views, including the two click areas, so lookups happen only when a
     * row is inflated.
     */
    private static class ViewHolder {
        ImageView headImage;		// 头像
        TextView nameView;		// 姓名
        TextView fromView;		// 来源于哪个组织或类别的text
        TextView timeView;		// 时间
        ProTextView contentView;		// 内容
        TextView postView;		// 被回复的内容
        ImageView contentImage;	// 内容图片
        LinearLayout itemLayout;// 整个布局
        View userLayout;
        View contentLayout;
    }
}
