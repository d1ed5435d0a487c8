/*
 * Lists item log entries and fills each row from its ItemLog. For entries of log type 1 that have
 * no sender name yet, UserNameLoader is asked for the name. The row shows whatever load returns at
 * once. The callback later stores the fetched name on the entry and updates the row found by its
 * log id tag.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.backpacksystem.helper.UserNameLoader;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.view.ItemLogListItemView;

import java.util.List;

public class ItemLogListAdapter extends BaseAdapter {

	private Activity mActivity;


	private List<ItemLog> mItemLogList;

	public ItemLogListAdapter(Activity act){
		mActivity = act;
	}

	public void setData(List<ItemLog> list){
		mItemLogList = list;
	}

	@Override
	public int getCount() {
		int ret;
		if (mItemLogList == null){
			ret = 0;
		} else {
			ret = mItemLogList.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return mItemLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View ret;
		ItemLogListItemView listItem;
		if (convertView != null && convertView instanceof ItemLogListItemView) {
			listItem = (ItemLogListItemView) convertView;
		} else {
			listItem = new ItemLogListItemView(mActivity);
		}

		// 填充数据
		final ItemLog info = mItemLogList.get(position);
		// Tagging the row with the log id lets the name callback find the row still showing this
		// entry; a recycled row carries a new tag, so a late callback cannot write into it.
		listItem.setTag(info.getLogId());
		listItem.setData(info);

		if (info.getLogType() == 1) {
			int logId = info.getLogId();
			int userId = info.getSourceUid();
			if (TextUtils.isEmpty(info.getFromUserName())) {
				String result = UserNameLoader.get().load(userId, logId, new UserNameLoader.FetchNameCallback() {

					@Override
					public void afterFetchName(String name, long userId, int logId) {
						// Saving the name on the entry means later getView calls take the else
						// branch and skip the loader.
						info.setFromUserName(name);
						View v = parent.findViewWithTag(logId);
						if (v != null && v instanceof ItemLogListItemView) {
							((ItemLogListItemView) v).setFromUserName(name);
						}
					}
				});
				// The value returned by load is shown immediately, before any callback arrives.
				listItem.setFromUserName(result);
			} else {
				listItem.setFromUserName(info.getFromUserName());
			}
		}

		ret = listItem;
		return ret;
	}
}
