/*
 * Lists incoming friend requests. Each row is a FriendView with an extra area holding accept and
 * refuse buttons and a result text; pending requests show the buttons, handled ones show the
 * result. The adapter itself is the click and long-click listener for every row and forwards each
 * event to the OnActionListener given at construction, finding the request through view tags set
 * in getView. refresh swaps in the caller's list and redraws.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

public class FriendRequestsAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

	private Context mcontext;

	private List<FriendRequest> mFriendRequests;

	private OnActionListener mOnActionListener;
	
	/**
	 * Each callback receives the FriendRequest bound to the row that was acted on.
	 */
	public interface OnActionListener {
		public void onAccept(FriendRequest friendRequest);
		public void onRefuse(FriendRequest friendRequest);
		public void onLongClick(FriendRequest friendRequest);
	}

	@Override
	public boolean onLongClick(View v) {
	    // The long-click lands on the row, so the request is read from the accept button's tag
	    // inside it; returning false leaves the event unconsumed.
	    FriendRequest friendRequest = (FriendRequest) v.findViewById(R.id.user_item_accpet_btn).getTag();
	    if(friendRequest != null && mOnActionListener != null) {
			mOnActionListener.onLongClick(friendRequest);
	    }
		return false;
	}

	public FriendRequestsAdapter(Context context, OnActionListener listener) {
		mcontext = context;
		mOnActionListener = listener;
	}

	@Override
	public int getCount() {
		return mFriendRequests != null ? mFriendRequests.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return (mFriendRequests != null ? mFriendRequests.get(i) : null);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		FriendView itemView;
		ViewHolder mViewHolder;

		if (convertView != null) {
			itemView = (FriendView) convertView;
			mViewHolder = (ViewHolder) itemView.getTag();
		} else {
			itemView = (FriendView) LayoutInflater.from(mcontext).inflate(R.layout.chat_friendlist_friend_item,
					viewGroup, false);

			convertView = itemView;

			// Inflated once per new row into the FriendView's extension root; recycled rows reuse
			// these views through the holder.
			View extendlayout = View.inflate(mcontext, R.layout.chat_friendlist_friend_request_layout,
					itemView.getExtendLayoutRoot());

			mViewHolder = new ViewHolder();
			mViewHolder.btnAccept = extendlayout.findViewById(R.id.user_item_accpet_btn);
			mViewHolder.btnAccept.setOnClickListener(this);

			mViewHolder.btnRefuese = extendlayout.findViewById(R.id.user_item_refuse_btn);
			mViewHolder.btnRefuese.setOnClickListener(this);

			mViewHolder.tvResult = (TextView) extendlayout.findViewById(R.id.user_item_tips_text);

			// Listeners are set once at creation; which request they act on is decided by the tags
			// refreshed on each bind.
			itemView.setOnLongClickListener(this);
			itemView.setTag(mViewHolder);
		}

		// A position past the end leaves the row with whatever content it showed before.
		if (position < mFriendRequests.size()) {
			FriendRequest request = mFriendRequests.get(position);
			// Both buttons carry the request so onClick can recover it from whichever one was
			// pressed.
			mViewHolder.btnAccept.setTag(request);
			mViewHolder.btnRefuese.setTag(request);
			itemView.initComponentValue(request.uri);

			// -1: pending, 0: accepted, 1: refused
			if (request.state == -1) {
				mViewHolder.tvResult.setVisibility(View.GONE);
				mViewHolder.btnAccept.setVisibility(View.VISIBLE);
				mViewHolder.btnRefuese.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.tvResult.setVisibility(View.VISIBLE);
				mViewHolder.btnAccept.setVisibility(View.GONE);
				mViewHolder.btnRefuese.setVisibility(View.GONE);
				// Any state other than 0 or 1 leaves the result text empty.
				if (request.state == 0) {
					mViewHolder.tvResult.setText(R.string.chat_friend_request_accept_text);
				} else if (request.state == 1) {
					mViewHolder.tvResult.setText(R.string.chat_friend_request_refuse_text);
				} else
					mViewHolder.tvResult.setText(null);
			}

		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (mOnActionListener != null) {
			int id = v.getId();
			FriendRequest friendRequest = (FriendRequest) v.getTag();

			// Any view other than the accept button counts as refuse, so another clickable view
			// given this adapter as listener would trigger onRefuse.
			if (id == R.id.user_item_accpet_btn) {
				mOnActionListener.onAccept(friendRequest);
			} else {
				mOnActionListener.onRefuse(friendRequest);
			}
		}
	}

	public void refresh(List<FriendRequest> friendRequests) {
		// A null list keeps the previous one, yet the list is still redrawn.
		if (friendRequests != null) {
			mFriendRequests = friendRequests;
		}

		notifyDataSetChanged();
	}
	
	private static class ViewHolder {
		View btnAccept;
		View btnRefuese;
		TextView tvResult;
	}
}
