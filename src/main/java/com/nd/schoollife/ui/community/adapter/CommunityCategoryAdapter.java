/*
 * Shows a list of forum sections, each row giving name, intro, member count, an optional post
 * count and an avatar; tapping a row opens CommunityHomeActivity for that section. getView reuses
 * rows through a CategoryViewHolder stored as the row's tag, then bindData reads the section at
 * the row's position from getList() and fills the holder.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

public class CommunityCategoryAdapter  extends CommonPageCtrlAdapter<ForumSectionInfo> {

	private Context mContext = null;
	private LayoutInflater mInflater = null;

	public CommunityCategoryAdapter(Context ctx, CommonPageInfo commonPageInfo) {
		super(ctx, commonPageInfo);
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * A new row is inflated only when the list offers no recycled view; otherwise the holder saved
	 * in the recycled view's tag is reused, so findViewById runs once per row view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		CategoryViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new CategoryViewHolder();
			convertView = mInflater.inflate(R.layout.forum_community_category_item, null);
			viewHolder.memberCount = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_people);
			viewHolder.intro = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_intro);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_community_subitem_scope_name);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_community_subitem_scope_header);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_community_subitem_scope);
			viewHolder.postCount = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		
		bindData(position, viewHolder);
		
		// Storing the holder here is what lets the else branch above read it back when this view
		// is recycled.
		convertView.setTag(viewHolder); 

		return convertView;
	}

	/**
	 * The click listener is replaced on every bind and captures this position's bean, so a
	 * recycled row opens the section it now shows. Example: getPostNum() of 12 shows the posts
	 * title, a space, then "12"; 0 or any negative count hides the view.
	 */
	private void bindData(int position, CategoryViewHolder holder) {
		final ForumSectionInfo bean = getList().get(position);
		holder.name.setText(bean.getName());
		holder.intro.setText(bean.getIntro());			
		holder.memberCount.setText(String.valueOf(bean.getMemberNum()));
		final int postCount = bean.getPostNum();
		if (postCount <= 0) 
			holder.postCount.setVisibility(View.GONE);
		else {
			holder.postCount.setVisibility(View.VISIBLE);
			holder.postCount.setText(mContext.getString(R.string.forum_community_posts_title)+" "+postCount); 
		}

		CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatar);		
		
		holder.container.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(mContext, CommunityHomeActivity.class);
				// The section id goes under this key for CommunityHomeActivity to read.
				i.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
				mContext.startActivity(i);				
			}
		});
		
	}

	static class CategoryViewHolder {
		RelativeLayout container;
		TextView memberCount;
		TextView intro;
		TextView name;
		ImageView avatar;
		TextView postCount;
	}

	@Override
	protected boolean isDuplicate(ForumSectionInfo pre, ForumSectionInfo next) {
		return false;
	}
}
