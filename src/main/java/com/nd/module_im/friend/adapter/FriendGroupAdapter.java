/*
 * Feeds an expandable list where each group row is a friend group and its children are that
 * group's friends. refresh copies the ordered group list and a map from group id to friend list,
 * then redraws. Child lookups go from group position to FriendGroup, then to its id, then to the
 * friend list in the map. Each lookup returns null or zero instead of throwing when data is
 * missing or a position is past the end, and views are filled only when an item is found.
 * Subclasses can supply another child row layout through getChildViewInstance.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendGroupView;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk.friend.Friend;

public class FriendGroupAdapter extends BaseExpandableListAdapter {

	protected Context mcontext;
	protected List<FriendGroup>	mFriendGroupList;
	protected LongSparseArray<List<Friend>> mFriendsList;
	
	protected long gid;
	public void setGid(long gid) {
		this.gid = gid;
	}
	
	public FriendGroupAdapter(Context context) {
		mcontext = context;
	}

	@Override
	public Friend getChild(int groupPosition, int childPosition) {
		FriendGroup friendGroup = getGroup(groupPosition);
		if (friendGroup != null && mFriendsList != null) {
			// Friends are keyed by group id, not position: a group at position 2 with id 57 takes
			// its children from map entry 57, and a group with no entry has no children.
			List<Friend> friends = mFriendsList.get(friendGroup.getFriendGroupId());
			if (friends != null && childPosition < friends.size()) {
				return friends.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		FriendGroup friendGroup = getGroup(groupPosition);
		if (friendGroup != null && mFriendsList != null && mFriendGroupList.size()>0) {
			List<Friend> friends = mFriendsList.get(friendGroup.getFriendGroupId());
			if (friends != null) {
				return friends.size();
			}
		}
		return 0;
	}

	@Override
	public FriendGroup getGroup(int groupPosition) {
		if(mFriendGroupList != null && groupPosition < mFriendGroupList.size()) {
			return mFriendGroupList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return mFriendGroupList == null ? 0 : mFriendGroupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = new FriendGroupView(mcontext);
		}

		FriendGroupView friendGroupView = (FriendGroupView)convertView;
		FriendGroup friendgroup = getGroup(groupPosition);
		if(friendgroup != null) {
			// The child count is passed so the group row can show how many friends the group
			// holds.
			friendGroupView.initComponentValue(friendgroup, getChildrenCount(groupPosition));
			friendGroupView.setTag(friendgroup);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * Default child row; whatever a subclass returns here must be a FriendView, since getChildView
	 * casts it.
	 */
	protected View getChildViewInstance(ViewGroup parent) {
		View friendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_friendlist_friend_item,
				parent, false);
		return friendView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = getChildViewInstance(parent);
		}

		FriendView itemView = (FriendView)convertView;

		Friend friend = getChild(groupPosition, childPosition);
		// The tag is set even when no friend was found, so a recycled row drops its previous
		// friend and handlers reading the tag get null.
		convertView.setTag(friend);
		if(friend != null) {
			itemView.initComponentValue(friend);
		}

		return convertView;
	}

	public void refresh(List<FriendGroup> friendGroups,LongSparseArray<List<Friend>> friends) {
	
		// The group list and the map are copied, so later adds or removes on the caller's
		// containers do not change what is shown until the next refresh; the friend lists held in
		// the map are still the caller's own objects.
		mFriendGroupList = friendGroups != null ? new ArrayList<FriendGroup>(friendGroups) : null;
	
		mFriendsList = friends != null ? friends.clone() : null;
		
		notifyDataSetChanged();
	}
}
