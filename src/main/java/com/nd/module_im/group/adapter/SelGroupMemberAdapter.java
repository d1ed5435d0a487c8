/*
 * Lists group members for selection, each row showing the member's avatar and the member's note,
 * or the name NameCache gives when the note is empty. Unlike SearchMemberAdapter, it keeps its own
 * LinkedList that setData refills, and it adds no role suffix.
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

import java.util.LinkedList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SelGroupMemberAdapter extends BaseAdapter{
    private List<GroupMember> mGroupMembersList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SelGroupMemberAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Created here, so the list is never null after construction.
        mGroupMembersList = new LinkedList<>();
    }

    /**
     * Copies the members into the adapter's list; groupMemberList must be non-null. It does not
     * call notifyDataSetChanged, so the caller refreshes the view.
     */
    public void setData(List<GroupMember> groupMemberList) {
        mGroupMembersList.clear();
        mGroupMembersList.addAll(groupMemberList);
    }

    @Override
    public int getCount() {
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
        // All rows share the id 0.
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
        // A holder is made only when a new row is inflated with a null root; reused rows take
        // theirs from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.chat_at_group_member_list_item, null);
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
        // The note wins when it is non-empty; otherwise the name is looked up by uri in NameCache.
        if(TextUtils.isEmpty(mGroupMembersList.get(position).getNote())){
            displayName = NameCache.instance.getName(mContext, mGroupMembersList.get(position).getUri());
        }else {
            displayName = mGroupMembersList.get(position).getNote();
        }
        displayNameBuilder.append(displayName);
        holder.mTvGroupMemberName.setText(displayNameBuilder.toString());
        return convertView;
    }

    static class Holder {
        ImageView mIvGroupMemberHeadImage;
        TextView mTvGroupMemberName;
    }
}
