/*
 * Shows a list of blocked user ids, each row with a display name, an avatar and, in delete mode, a
 * delete icon. The caller hands over the id list with setList, registers one click listener shared
 * by every row's delete icon, and toggles delete mode, which redraws the list at once. The clicked
 * icon carries its user id as its tag, so the shared listener can tell which entry to remove.
 */
package com.nd.module_im.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class BlackListManagerAdapter extends BaseAdapter {

	private List<String> mBlackList;

	private View.OnClickListener mOnDeleteClickListener;

	private boolean mDeleteFlag = false;

	public BlackListManagerAdapter() {

	}

	public void setDeleteMode(boolean deleteFlag) {
		mDeleteFlag = deleteFlag;
		notifyDataSetChanged();
	}

	public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
		mOnDeleteClickListener = onDeleteClickListener;
	}

	/**
	 * Keeps the caller's list itself rather than a copy and does not redraw, so the caller must
	 * call notifyDataSetChanged after setting or changing it.
	 */
	public void setList(List<String> blacks) {
		mBlackList = blacks;
	}

	@Override
	public int getCount() {
		return mBlackList != null ? mBlackList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, negative ones included, yield null instead of throwing.
		return mBlackList != null && position > -1 && position < mBlackList.size() ? mBlackList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.chat_blacklist_manager_item, null);
			viewHolder.mIvSelectBlackList = (ImageView) convertView.findViewById(R.id.iv_blacklist_order);
			viewHolder.mTvBlackListUid = (TextView) convertView.findViewById(R.id.tv_blacklist_name);
			viewHolder.mIvDeleteBlackList = (ImageView) convertView.findViewById(R.id.iv_delete_blacklist);
			viewHolder.mIvFace = (ImageView) convertView.findViewById(R.id.iv_face);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String fid = mBlackList.get(position);
		// The cached name is preferred; when it is null or empty the raw user id is shown, so a
		// row never shows blank text.
		String remarkName = NameCache.instance.getName(parent.getContext(), fid);
		if (TextUtils.isEmpty(remarkName)) {
			remarkName = fid;
		}
		viewHolder.mTvBlackListUid.setText(remarkName);
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, fid, viewHolder.mIvFace, true);
		if (mDeleteFlag) {
			viewHolder.mIvDeleteBlackList.setVisibility(View.VISIBLE);
			// Rows are recycled, so the tag and listener are reset on every bind; without that a
			// recycled icon would still report the id of the row it last showed.
			viewHolder.mIvDeleteBlackList.setTag(fid);
			viewHolder.mIvDeleteBlackList.setOnClickListener(mOnDeleteClickListener);
		} else {
			viewHolder.mIvDeleteBlackList.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {

		ImageView mIvSelectBlackList;
		TextView mTvBlackListUid;
		ImageView mIvDeleteBlackList;
		ImageView mIvFace;
	}
}
