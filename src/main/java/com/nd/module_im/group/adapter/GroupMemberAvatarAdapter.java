/*
 * Shows member avatars in a small grid capped at eight cells. When a group has more than eight
 * members, the eighth cell shows a "more" icon in place of an avatar. The cell's ImageView is kept
 * as the view's tag for reuse.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupMemberAvatarAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupMember> mGroupMembers;
    private long mGroupId;
    private String mGroupName;
    public  GroupMemberAvatarAdapter(Context c, List<GroupMember> groupMembers,long groupId, String groupName){
          this.mContext = c;
          this.mGroupMembers = groupMembers;
          this.mGroupId = groupId;
          this.mGroupName = groupName;
    }
    @Override
    public int getCount() {
        // For example, 12 members give 8 cells and 5 members give 5.
        return mGroupMembers.size() <= 8 ? mGroupMembers.size() : 8;
    }

    @Override
    public Object getItem(int positon) {
        return mGroupMembers.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View curView = convertView;
        ImageView ivHolder;
        if(curView == null){
            // The cell's only needed child is the ImageView, so it is stored directly as the tag
            // instead of in a holder object.
            curView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_memberavatar,null);
            ivHolder = (ImageView)curView.findViewById(R.id.memberavataritem_avatar);
            curView.setTag(ivHolder);
        }
        else{
            ivHolder = (ImageView)curView.getTag();
        }
        GroupMember member = mGroupMembers.get(position);
        // getCount stops at 8, so position 7 is the last cell. With 9 members, cells 0–6 show
        // avatars and cell 7 shows the more icon. With exactly 8, all eight cells show avatars.
        if( position >= 7 && mGroupMembers.size() > 8 ) {
            ivHolder.setImageResource(R.drawable.chat_members_more);
        }else{
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, member.getUri(), ivHolder, true);
        }
        return curView;
    }

}
