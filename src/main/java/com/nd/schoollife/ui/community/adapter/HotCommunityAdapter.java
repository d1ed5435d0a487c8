/*
 * Lists popular forum sections in a paged grid or list built on GhostPageCtrlAdapter, showing each
 * section's avatar, name, intro, member count and post count. getView reuses row views through a
 * HotCommunityViewHolder kept in the view's tag, and bindData fills it from the section at that
 * position in getList(). Tapping a row starts CommunityHomeActivity with the section's id.
 * getCommunityData exposes the same list the adapter draws from.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

import java.util.List;

public class HotCommunityAdapter extends GhostPageCtrlAdapter<ForumSectionInfo> {

	/**
	 * Field initialisers run after the superclass constructor, so this reads mCtx as that
	 * constructor left it.
	 */
	private LayoutInflater mInflater = LayoutInflater.from(mCtx);


	public HotCommunityAdapter(Context ctx, GhostPageInfo gpi) {
		super(ctx, gpi);
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A layout is inflated and its views looked up only when no recycled view is passed in; a
	 * recycled view yields the holder stored in its tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCommunityViewHolder viewHolder = null;
		
		if (convertView == null) {
			viewHolder = new HotCommunityViewHolder();
			convertView = mInflater.inflate(R.layout.forum_community_square_hot_community_item, null);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_square_hot_community_item);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_header);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_square_hot_community_name);

			viewHolder.joinLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_square_hot_community_join);
			viewHolder.connectLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_square_hot_community_connect);

			viewHolder.joinText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
			viewHolder.intro = (TextView) convertView.findViewById(R.id.tv_square_hot_community_intro);
			viewHolder.connectText = (TextView) convertView
					.findViewById(R.id.tv_square_hot_community_connect);

			viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_content);

			viewHolder.postCount = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);

		} else {
			viewHolder = (HotCommunityViewHolder) convertView.getTag();
		}

		bindData(position, viewHolder);

		// Tagging the view with its holder is what lets a recycled row skip the lookups in the
		// branch above.
		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * Each bind shows the join area and hides the connect area, so rows always end in the same
	 * state whatever a recycled view showed before. The listener is set afresh to capture this
	 * position's bean.
	 */
	private void bindData(int position, HotCommunityViewHolder holder) {
		final ForumSectionInfo bean = getList().get(position);

		holder.name.setText(bean.getName());
		holder.intro.setText(bean.getIntro());

		CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.avatar);

		holder.joinLayout.setVisibility(View.VISIBLE);
		holder.connectLayout.setVisibility(View.GONE);
		
		// The member count is turned into text by prefixing an empty string, so 25 shows as "25".
		if (!TextUtils.isEmpty("" + bean.getMemberNum())) {
			holder.joinText.setText("" + bean.getMemberNum());
		}

		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mCtx, CommunityHomeActivity.class);
				i.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
				mCtx.startActivity(i);
			}

		});
		
		// Only a count of exactly 0 hides the post count; for 8 the view shows the post type
		// string, a space and "8".
		if (bean.getPostNum() == 0) {
			holder.postCount.setVisibility(View.GONE);
		} else {
			holder.postCount.setVisibility(View.VISIBLE);
			holder.postCount.setText(mCtx.getString(R.string.forum_str_square_search_item_post_type)+" "+bean.getPostNum());
		}
	}

	/**
	 * Returns the same list that getCount and bindData read from, so the caller sees the rows as
	 * they are shown.
	 */
	public List<ForumSectionInfo> getCommunityData() {
		return getList();
	}

	private static class HotCommunityViewHolder {
		RelativeLayout container;
		LinearLayout joinLayout;
		RelativeLayout connectLayout;

		ImageView avatar;
		TextView name;
		TextView joinText;
		TextView intro;
		TextView connectText;
		
		TextView contentText;
		TextView postCount;
	}

	@Override
	protected boolean isDuplicate(ForumSectionInfo pre, ForumSectionInfo next) {
		return false;
	}
}
