/*
 * Holds the user's communities as ForumSectionInfo entries in a private list and renders each one
 * as a row for a list view. The list changes only through setCommunityData, addCommunityData,
 * addOneCommunity and removeCommunity, which refresh the view through notifyDataSetChanged.
 * getView inflates or recycles a row and caches its widgets in a GroupItemHolder kept as the view
 * tag. bindCommunityData then fills the row from the entry at that position. Tapping a row opens
 * the community home screen for that entry's id.
 */
package com.nd.schoollife.ui.square.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.R;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子列表adapter
 */
public class MyGroupAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Created empty here, so getCount and the mutators work before any data is set.
     */
    private List<ForumSectionInfo> mCommunityData = new ArrayList<ForumSectionInfo>();
    private Context mContext;
    private int mTagType;

    public MyGroupAdapter(Context ctx, int tagType) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        mTagType = tagType;
    }

    /**
     * Replaces the contents: a null or empty argument leaves the list cleared, and the view is
     * told to refresh in every case.
     */
    public void setCommunityData(List<ForumSectionInfo> data) {
        mCommunityData.clear();
        if (!(data == null || data.isEmpty())) {
            mCommunityData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries; with a null or empty argument nothing is added, but the
     * view is still refreshed.
     */
    public void addCommunityData(List<ForumSectionInfo> data) {
        if (!(data == null || data.isEmpty())) {
            mCommunityData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addOneCommunity(ForumSectionInfo data) {
        if (data != null) {
            if (null == mCommunityData) {
                mCommunityData = new ArrayList<ForumSectionInfo>();
            }
            // Inserting at index 0 puts the new community at the top; a null argument is ignored
            // with no refresh.
            mCommunityData.add(0, data);
            notifyDataSetChanged();
        }
    }

    public void removeCommunity(ForumSectionInfo data) {
        if (null == data || null == mCommunityData) {
            return;
        }

        // Only the first entry whose id equals the given one is removed, e.g. ids [5, 7, 7] minus
        // 7 leaves [5, 7]; no match means no change and no refresh. Each stored entry's id must be
        // non-null, since equals is called on it.
        int needDeleteLocation = -1;
        for (int i = 0; i < mCommunityData.size(); i++) {
            ForumSectionInfo tmp = mCommunityData.get(i);
            if (tmp.getId().equals(data.getId())) {
                needDeleteLocation = i;
                break;
            }
        }
        if (needDeleteLocation != -1) {
            mCommunityData.remove(needDeleteLocation);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mCommunityData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupItemHolder holder;
        // Widgets are looked up only for a newly inflated row; a recycled row brings its holder
        // back through the tag set below.
        if (convertView == null) {
            holder = new GroupItemHolder();
            convertView = mInflater.inflate(R.layout.forum_square_group_sub_item, null);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_square_mygroup_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_square_mygroup_type);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_type);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_square_mygroup_info);
            holder.postNumText = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
            holder.shieldImage = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header_shield);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_square_mygroup);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_square_mygroup_type);
        } else {
            holder = (GroupItemHolder) convertView.getTag();
        }

        bindData(position, holder);
        convertView.setTag(holder);
        return convertView;
    }

    private void bindData(int position, GroupItemHolder holder) {
        {
            bindCommunityData(position, holder);
        }
    }

    private void bindCommunityData(int realPosition, final GroupItemHolder holder) {

        // The type row is hidden on every bind, so rows show only the name, intro, avatar, badge
        // and post count.
        holder.typeLayout.setVisibility(View.GONE);
        final ForumSectionInfo bean = mCommunityData.get(realPosition);
        holder.nameText.setText(bean.getName());
        holder.infoText.setText(bean.getIntro());
        CommunityUtils.showAvatar(bean.getFid(), bean.getImageId(), holder.headerImage);

        // The shield badge shows only for creator or admin roles; INVISIBLE rather than GONE keeps
        // the header layout the same for other roles.
        if (RoleAuthority.CommunityRole.CREATOR.val() != bean.getRole()
                && RoleAuthority.CommunityRole.ADMIN.val() != bean.getRole()) {
            holder.shieldImage.setVisibility(View.INVISIBLE);
        } else {
            holder.shieldImage.setVisibility(View.VISIBLE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommunityHomeActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", bean.getId());
                mContext.startActivity(intent);
            }
        });
        // A post count of 0 hides the label; otherwise it reads the post-type string, a space and
        // the count, e.g. 12 gives that label followed by " 12".
        if (bean.getPostNum() == 0) {
            holder.postNumText.setVisibility(View.GONE);
        } else {
            holder.postNumText.setVisibility(View.VISIBLE);
            holder.postNumText
                    .setText(mContext.getString(R.string.forum_str_square_search_item_post_type) + " "
                            + bean.getPostNum());
        }
    }

    private static class GroupItemHolder {
        RelativeLayout rootLayout;
        LinearLayout typeLayout;
        TextView typeText;
        ImageView typeImage;
        ImageView headerImage;
        ImageView shieldImage;
        TextView nameText;
        TextView infoText;
        TextView postNumText;

    }

}
