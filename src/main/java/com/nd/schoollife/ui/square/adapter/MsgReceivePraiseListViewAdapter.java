/*
 * Turns a paged list of MessagePraiseMe items into rows of the shared message-item layout. Each
 * row names who liked a post and shows a fixed like label with the liked post's summary. getView
 * reuses rows through a ViewHolder kept as the view tag and passes them to bindData. When the post
 * is present, bindData fills the time, the summary and a tap to the post detail; when it is
 * absent, it blanks the time, shows the deleted placeholder and removes the row tap. getMaxId
 * returns the last loaded item's IrtId, or 0 when nothing is loaded.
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

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import com.nd.schoollife.R;

/**
 * "赞我的" 消息列表适配器
 */
public class MsgReceivePraiseListViewAdapter extends CommonPageCtrlAdapter<MessagePraiseMe> {
	public static final int MAX_POST_CONTENT_SIZE = 11;

	private LayoutInflater mInflater = null;

	public MsgReceivePraiseListViewAdapter(Context context, CommonPageInfo pageInfo) {
		super(context, pageInfo);
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	protected boolean isDuplicate(MessagePraiseMe a, MessagePraiseMe b) {
		// 不过滤掉重复项.
		// List中是否有重复项. 这里"赞我的"不需要考虑
		return false;
	}
	
	/**
	 * With 3 items this returns the IrtId at index 2; an empty list returns 0 rather than indexing
	 * -1.
	 */
	@Override
	public long getMaxId(){
		if (getCount() == 0){
			return 0;
		}
		return getList().get(getCount() - 1).getIrtId(); 
	}
	
	@Override
	public int getCount() {
		return getList().size();
	}

	/**
	 * Beans are read from getList() by position, so no item is returned here.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;// 数据容器
		if (convertView == null) {// 创建布局
			holder = new ViewHolder();
            // A null parent means the layout params on the XML root are not applied against the
            // list.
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
			// A reused row carries the holder stored by setTag on its first bind.
			holder = (ViewHolder) convertView.getTag();
		}

		bindData(pos, holder);
		convertView.setTag(holder);
		return convertView;
	}
	
	private void bindData(int pos, final ViewHolder holder) {
		// A null bean skips binding entirely, so a recycled row keeps whatever it last showed.
		MessagePraiseMe bean = getList().get(pos);
		if (bean != null) {
			final User userInfo = bean.getUser();
			final ForumPostInfo postInfo = bean.getPostInfo();
			
			// A user object gives a display name and an avatar tap; otherwise the numeric uid is
			// shown and the avatar tap is removed.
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
			
			HeadImageUtil.showHeadImage(bean.getUid(), holder.headImage);

			// The source line appears only when forum info is not hidden and the post has a forum
			// summary; tapping it opens that forum's community home.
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
				// Cleared so that a recycled row does not keep the old source text or handler.
				holder.fromView.setText("");
				holder.fromView.setOnClickListener(null);
			}
			
			// Whether the liked post is present decides between a full row and the deleted
			// placeholder row.
			if (postInfo != null) {
				holder.timeView.setText(CalendarUtil.getFriendTime(mCtx,bean.getOpTime().getTime()));
				Resources res = mCtx.getResources();
				holder.postView.setVisibility(View.VISIBLE);
				// Shown in this branch; the deleted branch leaves the visibility of this image and
				// of postView as it was.
				holder.contentImage.setVisibility(View.VISIBLE);
				// The content line shows a fixed like label rather than text from the message.
				holder.contentView.setText(res.getString(R.string.forum_str_square_message_item_like_tv));
				holder.contentView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_content_tv));
				holder.postView.setTextColor(res.getColor(R.color.forum_cor_square_message_item_time_tv));
				SpannableString postContent = PostUtils.resolveSmileyAtUrl(mCtx,postInfo.getSummary());
				holder.postView.setText(postContent);
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the post detail for the liked post's id.
						Intent intent = new Intent(mCtx, PostDetailActivity.class);
						intent.putExtra("INT_POST_ID", postInfo.getId());
						mCtx.startActivity(intent);
					}
				});
			} else {
				// Clears the time and the row tap so that a recycled row does not open the
				// previous post.
				holder.timeView.setText("");
				holder.postView.setText(R.string.forum_str_square_content_deleted);
				holder.itemLayout.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only when a row is inflated.
	 */
	private static class ViewHolder {
        ImageView headImage;        	// 头像
        TextView nameView;          	// 用户名
        TextView fromView;          	// 查看帖子来源组织/类别
        TextView timeView;          	// 显示时间
        ProTextView contentView;        // 点赞
        TextView postView;          	// 被赞的帖子内容
        ImageView contentImage;     	// 内容图片
        LinearLayout itemLayout;    	// 整个布局
	}
}
