/*
 * Lists friend groups for a management screen with two modes: a select mode that marks one chosen
 * row with a check image, and a delete mode that shows a delete icon on each removable group. The
 * caller sets the list, the shared delete listener and the selected position. Switching mode
 * redraws at once, while setList and setSelected need a separate notifyDataSetChanged to show. The
 * delete icon carries its FriendGroup as tag so the listener knows which group was hit.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

public class FriendGroupManagerAdapter extends BaseAdapter {

	private Context mContext;
	private List<FriendGroup> mFriendGroupList;

	private View.OnClickListener mOnDeleteClickListener;

	private boolean mDeleteFlag = false;

	/**
	 * -1 means no row is selected; the value is a list position, so it points at a different group
	 * if the list is reordered.
	 */
	private int mSelectPos = -1;

	public FriendGroupManagerAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDeleteMode(boolean deleteFlag) {
		mDeleteFlag = deleteFlag;
		notifyDataSetChanged();
	}
	
	public void setSelected(int pos){
		mSelectPos = pos;
	}
	
	public int getSelected(){
		return mSelectPos;
	}

	public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
		mOnDeleteClickListener = onDeleteClickListener;
	}

	public void setList(List<FriendGroup> friendGroups) {
		mFriendGroupList = friendGroups;
	}

	@Override
	public int getCount() {
		return mFriendGroupList != null ? mFriendGroupList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mFriendGroupList != null && position > -1 && position < mFriendGroupList.size() ? mFriendGroupList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) { // convertView为空时，需要新建viewholder
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.chat_friend_group_manager_item, null);

			viewHolder.mIvSelected = (ImageView) convertView.findViewById(R.id.friend_group_item_selected);
			viewHolder.mTvFriendsGroupName = (TextView) convertView.findViewById(R.id.tv_friends_group_name);
			viewHolder.mIvDeleteFriendGroup = (ImageView) convertView.findViewById(R.id.iv_delete_friend_group);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // convertView不为空时,则通过tag找到viewholder
		}

		// The list is read without a null check, so setList must be called before the list is
		// shown with rows.
		FriendGroup item = mFriendGroupList.get(position);
		if (item != null) {
			viewHolder.mTvFriendsGroupName.setText(item.getFriendGroupName());
			// A group whose id is 0 never gets a delete icon, even in delete mode.
			if (mDeleteFlag && item.getFriendGroupId() != 0L) {
				viewHolder.mIvDeleteFriendGroup.setVisibility(View.VISIBLE);
				viewHolder.mIvDeleteFriendGroup.setTag(item);
				viewHolder.mIvDeleteFriendGroup.setOnClickListener(mOnDeleteClickListener);
			} else {
				viewHolder.mIvDeleteFriendGroup.setVisibility(View.GONE);
			}
			
			// The check mark is hidden in delete mode. Example: with mSelectPos 2, row 2 shows the
			// check only while mDeleteFlag is false; resource 0 clears the image on every other
			// row, which matters because rows are recycled.
			if (!mDeleteFlag && position==mSelectPos){
				viewHolder.mIvSelected.setImageResource(R.drawable.chat_btn_check_on);
			}else{
				viewHolder.mIvSelected.setImageResource(0);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mIvSelected;
		TextView mTvFriendsGroupName;
		ImageView mIvDeleteFriendGroup;
	}

}
