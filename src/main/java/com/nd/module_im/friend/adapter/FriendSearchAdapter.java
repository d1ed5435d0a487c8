/*
 * Shows friend search results as FriendView rows. refresh copies the given list, or clears it on
 * null, and redraws; getItem returns null past the end, and such rows are left unfilled.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSearchAdapter extends BaseAdapter {

	protected Context mcontext = null;
	protected List<Friend> mFriendList;
	
	public FriendSearchAdapter(Context context) {
		mcontext = context;
	}
	

	@Override
	public int getCount() {
		return mFriendList != null ? mFriendList.size() : 0;
	}

	@Override
	public Friend getItem(int i) {
		return mFriendList != null && i < mFriendList.size() ? mFriendList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if(convertView == null) {
			convertView = View.inflate(mcontext, R.layout.chat_friendlist_friend_item, null);
		}
		
		FriendView friendView = (FriendView)convertView;
		
		Friend friend = getItem(i);
		if(friend != null) {
			// Each found row is tagged with its Friend so click handlers can read it; a row with
			// no friend keeps its old tag.
			convertView.setTag(friend);
			friendView.initComponentValue(friend);
		}
		
		return convertView;
	}
	
	public void refresh(List<Friend> friends) {
		mFriendList = friends != null ? new ArrayList<Friend>(friends) : null;
		
		notifyDataSetChanged();
	}
}
