/*
 * Displays a searched list of group members in a ListView, each row showing the member's avatar
 * and a display name. The name is the member's note when it is set, otherwise the name NameCache
 * gives for the member's uri. Owners and admins get their role appended in parentheses. The
 * adapter holds the caller's list by reference rather than a copy.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchMemberAdapter extends BaseAdapter{
    private static final String TAG = SearchMemberAdapter.class.getSimpleName();
    private List<GroupMember>  mGroupMembersList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Being private, it forces every outside caller to supply a context and a list.
     */
    private SearchMemberAdapter() {}

    public SearchMemberAdapter(Context context, List<GroupMember> groupMemberList) {
        mContext = context;
        // Stored by reference, so the caller's later changes to the list show up after the view is
        // refreshed.
        mGroupMembersList = groupMemberList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mGroupMembersList != null ? mGroupMembersList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mGroupMembersList != null && position < mGroupMembersList.size()) {
            return mGroupMembersList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view when the list is null.
        if (mGroupMembersList == null || position > mGroupMembersList.size()) {
            return null;
        }

        Holder holder;
        StringBuilder displayNameBuilder = new StringBuilder();
        // A holder is created only on inflation; recycled views carry theirs in the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.chat_group_members_search_item, null);
            holder.mIvGroupMemberHeadImage = (ImageView) convertView.findViewById(R.id.group_member_head_image);
            holder.mTvGroupMemberName = (TextView) convertView.findViewById(R.id.group_member_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 显示用户头像
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON,
                mGroupMembersList.get(position).getUri(),
                holder.mIvGroupMemberHeadImage,true);
        //display different name according to the change of remark name
        String displayName;
        // An empty or null note falls back to the name NameCache gives for the uri.
        if(TextUtils.isEmpty(mGroupMembersList.get(position).getNote())){
            displayName = NameCache.instance.getName(mContext, mGroupMembersList.get(position).getUri());
        }else {
            displayName = mGroupMembersList.get(position).getNote();
        }
        displayNameBuilder.append(displayName);
        // Adds the role in parentheses from string resources; for example, an owner reads as the
        // name, an open parenthesis, the owner label, and a close parenthesis. Other roles get no
        // suffix.
        if(mGroupMembersList.get(position).getRole() == GroupMemberRole.GroupMemberRoleOwner){
            displayNameBuilder.append(mContext.getString(R.string.chat_open_parenthesis));
            displayNameBuilder.append(convertView.getContext().getString(R.string.chat_group_owner));
            displayNameBuilder.append(mContext.getString(R.string.chat_close_parenthesis));
        }else if(mGroupMembersList.get(position).getRole() == GroupMemberRole.GroupMemberRoleAdmin){
            displayNameBuilder.append(mContext.getString(R.string.chat_open_parenthesis));
            displayNameBuilder.append(convertView.getContext().getString(R.string.chat_group_administrator));
            displayNameBuilder.append(mContext.getString(R.string.chat_close_parenthesis));
        }
        holder.mTvGroupMemberName.setText(displayNameBuilder.toString());
        return convertView;
    }

    static class Holder {
        ImageView mIvGroupMemberHeadImage;
        TextView mTvGroupMemberName;
    }

}
