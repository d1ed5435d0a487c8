/*
 * Lists group members under alphabetical section headers, with search filtering. Each member has
 * one key: its simple sequencer name, or its URI when that is empty. refresh copies the members
 * into the adapter's list, sorts them by this key with GeneralListComparator, builds a
 * StringArrayAlphabetIndexer from the keys in the same sorted order and notifies the view. getView
 * binds each row's avatar, its display name with a role suffix, and its section header. doFilter
 * matches search text against the same key. Rows are only bound once refresh has supplied a list.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_im.common.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.module_im.group.util.GeneralListComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupMemberAdapter extends SearchablePinnedHeaderListViewAdapter<GroupMember> {
    /**
     * Null until the first refresh; after that the same list object is cleared and refilled, and
     * getOriginalList hands it to the base class.
     */
    protected List<GroupMember> mGroupMembersList;
    private Context mContext;

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // The cast relies on the section array coming from the StringArrayAlphabetIndexer set in
        // setData.
        return  ((StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex]).getName();
    }

    public GroupMemberAdapter(Context context) {
       mContext = context;
    }
    /**
     * The parameter shadows the field. Section positions only match rows if this list is in the
     * same order as the displayed list, which refresh ensures by sorting first.
     */
    public void setData(List<GroupMember> mGroupMembersList) {
        String[] generatedContactNames = generateContactNames(mGroupMembersList);
        setSectionIndexer(new StringArrayAlphabetIndexer(generatedContactNames, true));
    }
    private String[] generateContactNames(List<GroupMember> contacts) {
        ArrayList<String> contactNames = new ArrayList<String>();
        if (contacts != null) {
            for (GroupMember contactEntity : contacts) {
                contactNames.add(getPinYin(contactEntity));
            }
        }
        return contactNames.toArray(new String[contactNames.size()]);
    }

    /**
     * For example, a member with no sequencer name and URI "12345" is sorted, indexed and filtered
     * as "12345".
     */
    private String getPinYin(GroupMember contactEntity) {
        String pinyin = contactEntity.getNameSimpleSequencer();
        if(TextUtils.isEmpty(pinyin)) {
            pinyin = contactEntity.getUri();
        }
        return pinyin;
    }

    @Override
    public boolean doFilter(GroupMember item, CharSequence constraint) {
        // An empty constraint matches every member. Otherwise the match is a case-insensitive
        // substring test in the default locale, so "ab" matches "zhangAB". A member with an empty
        // key never matches non-empty text.
        if (!TextUtils.isEmpty(constraint)) {
            String displayName = getPinYin(item);
            if (TextUtils.isEmpty(displayName) || !(displayName.toLowerCase(Locale.getDefault()).contains(
                    constraint.toString().toLowerCase(Locale.getDefault())))) {
                return false;
            }
        }
        return true;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View sectionView;
        Holder holder;

        if(null != mGroupMembersList && position <= mGroupMembersList.size()){
            StringBuilder stringBuilder = new StringBuilder();

            if(convertView == null){
                holder = new Holder();
                // Inflated with no parent, so the row's root layout parameters from the XML are
                // not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_group_members_list_item,null);
                holder.mIvGroupMemberHeadImage = (ImageView)convertView.findViewById(R.id.group_member_head_image);
                holder.mTvGroupMemberName = (TextView)convertView.findViewById(R.id.group_member_name);
                holder.headerView = (TextView)convertView.findViewById(R.id.header_text);
                convertView.setTag(holder);
            }else{
               holder = (Holder)convertView.getTag();
            }

            AvatarManger.instance.displayAvatar(MessageEntity.PERSON,mGroupMembersList.get(position).getUri(), holder.mIvGroupMemberHeadImage, true);
            // The listener looks the member up by position when it is clicked, not when the row is
            // bound.
            holder.mIvGroupMemberHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AvatarManger.instance.clickAvatar(MessageEntity.PERSON,mGroupMembersList.get(position).getUri(),mContext);
                }
            });
            String name;
            // A member's note takes precedence over the name cached for its URI.
            if( TextUtils.isEmpty(mGroupMembersList.get(position).getNote())){
                name = NameCache.instance.getName(mContext, mGroupMembersList.get(position).getUri());
            } else{

                name = mGroupMembersList.get(position).getNote();
            }
            stringBuilder.append(name);
            // Owners and admins get their role label in parentheses after the name; other roles
            // get no suffix.
            if ( mGroupMembersList.get(position).getRole() == GroupMemberRole.GroupMemberRoleOwner) {
                stringBuilder.append(mContext.getString(R.string.chat_open_parenthesis));
                stringBuilder.append(convertView.getContext().getString(R.string.chat_group_owner));
                stringBuilder.append(mContext.getString(R.string.chat_close_parenthesis));
            } else if ( mGroupMembersList.get(position).getRole() == GroupMemberRole.GroupMemberRoleAdmin) {
                stringBuilder.append(mContext.getString(R.string.chat_open_parenthesis));
                stringBuilder.append(convertView.getContext().getString(R.string.chat_group_administrator));
                stringBuilder.append(mContext.getString(R.string.chat_close_parenthesis));
            }
            holder.mTvGroupMemberName.setText(stringBuilder.toString());
            bindSectionHeader(holder.headerView, null, position);
            sectionView = convertView;
        }else{
            sectionView = null;
        }


        return sectionView;
    }

    @Override
    public List<GroupMember> getOriginalList() {
        return mGroupMembersList;
    }
    /**
     * groupMemberList must not be null, since addAll would throw. The list is sorted before
     * setData because the indexer assumes its keys are in display order.
     */
    public void refresh(List<GroupMember> groupMemberList) {
        if (mGroupMembersList != null) {
            mGroupMembersList.clear();
        } else {
            mGroupMembersList = new ArrayList<GroupMember>();
        }
        mGroupMembersList.addAll(groupMemberList);
        final GeneralListComparator comparator = new GeneralListComparator();
        // Compares by the same key that feeds the indexer, so members of one letter stay together
        // under their header.
        Collections.sort(mGroupMembersList, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember group, GroupMember t1) {
                return comparator.compare(getPinYin(group),
                        getPinYin(t1));
            }
        });

        setData(mGroupMembersList);
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView mIvGroupMemberHeadImage;
        TextView mTvGroupMemberName;
        TextView headerView;
    }
}
