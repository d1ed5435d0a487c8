/*
 * Lists gift log entries, reusing GiftBoxListItemView rows. Each row is tagged with its log id.
 * When a type 1 log has no sender name, UserNameLoader returns a cached name at once, or an empty
 * string while it fetches the name in the background. Its callback then finds the row again
 * through the parent by that tag.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.view.GiftBoxListItemView;

import java.util.List;

public class GiftBoxAdapter extends BaseAdapter {

	private List<ItemLog> mGiftBoxInfoList;
	private Activity mActivity;
	
	public GiftBoxAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	public void setData(List<ItemLog> mGiftBoxInfoList) {
		this.mGiftBoxInfoList = mGiftBoxInfoList;
	}
	
	@Override
	public int getCount() {
		// Null data gives zero rows, but getItem and getView still expect setData to have been
		// given a list before they are called.
		return (mGiftBoxInfoList == null ? 0 : mGiftBoxInfoList.size());
	}

	@Override
	public Object getItem(int position) {
		return mGiftBoxInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		GiftBoxListItemView mChildView = (GiftBoxListItemView) convertView;
		if(mChildView == null) {
			mChildView = new GiftBoxListItemView(mActivity);
		}

		ItemLog giftLog = mGiftBoxInfoList.get(position);
		//设置tag，用于异步加载数据时再找到该布局 setFromUserName
		mChildView.setTag(giftLog.getLogId());
		mChildView.setData(giftLog);
		
		//用户名，数据中如果没有给出，需要再发请求查询
		if(giftLog.getLogType() == 1 &&
				(giftLog.getFromUserName() == null || giftLog.getFromUserName().trim().length() == 0)) {
			int itemLogId = giftLog.getLogId();
			int sourceUserId = giftLog.getSourceUid();
			String sourceUserName = UserNameLoader.get().load(sourceUserId, itemLogId, new UserNameLoader.FetchNameCallback() {
				@Override
				public void afterFetchName(String userName, int sourceUserId, int itemLogId) {
					// By now the recycled row may show another log, so it is found again by log
					// id. If it has scrolled away, no view matches and the name is dropped.
					View vChild = parent.findViewWithTag(itemLogId);
					if(vChild != null && vChild instanceof GiftBoxListItemView) {
						((GiftBoxListItemView)vChild).setFromUserName(userName);
					}
				}
			});
			
			mChildView.setFromUserName(sourceUserName);
			
		}
		return mChildView;
	}

}
