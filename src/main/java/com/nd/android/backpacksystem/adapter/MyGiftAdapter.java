/*
 * Feeds a grid of the user's items, laid out as shelves of three columns. The count is rounded up
 * to a full row, so trailing cells draw as empty shelf slots. Each cell takes the left, center or
 * right shelf background by its column. With no items the adapter reports one placeholder cell,
 * drawn as a blank layout.
 */
package com.nd.android.backpacksystem.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.view.MyGiftListItemView;

import java.util.ArrayList;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {

	private static final int COLUMN_NUM = 3;

	private List<Item> mMyGiftInfoList;

	private Activity mActivity;
	private boolean isNullData;
	public MyGiftAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}
	
	// 背景
	private static final ArrayList<Integer> mBgList = new ArrayList<Integer>() {
		private static final long serialVersionUID = -1992475604531594639L;

		{
			add(R.drawable.bp_bg_gridview_item_shelf_left_long);
			add(R.drawable.bp_bg_gridview_item_shelf_center_long);
			add(R.drawable.bp_bg_gridview_item_shelf_right_long);
		}
	};

	public void setData(List<Item> mMyGiftInfoList) {
		// The first list passed becomes the adapter's own list; later calls clear that same list
		// object and copy the new items into it.
		if(this.mMyGiftInfoList == null){
			this.mMyGiftInfoList = mMyGiftInfoList;
		}else{
			this.mMyGiftInfoList.clear();
			this.mMyGiftInfoList.addAll(mMyGiftInfoList);
		}
	}

	@Override
	public int getCount() {
		int count; 
	
		if(mMyGiftInfoList != null && !mMyGiftInfoList.isEmpty()) {
			isNullData =false;
			// Rounds up to a whole row: 4 items give ((4 + 2) / 3) * 3 = 6 cells, with cells 4 and
			// 5 empty.
			count = ((mMyGiftInfoList.size() + COLUMN_NUM - 1) / COLUMN_NUM) * COLUMN_NUM;
		}else {
			// isNullData is only set here, so getItem and getView depend on getCount having run
			// first.
			isNullData=true;
			count =1;
		}
		return count;
	}
	
	public int getRealCount() {
		return mMyGiftInfoList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return isNullData&& (mMyGiftInfoList == null||mMyGiftInfoList.size()<=0) ? "nullData":mMyGiftInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("MyGiftAdatper", "MyGiftAdatper.getView:" + position);
		View mChildView=null;
		if(isNullData){
			mChildView = new LinearLayout(mActivity);
		}else{
			MyGiftListItemView mBagItemView = null;
			 if(convertView != null && convertView instanceof MyGiftListItemView) {
				 mBagItemView = (MyGiftListItemView) convertView;
			 }else {
				 mBagItemView = new MyGiftListItemView(mActivity);
			 }
			 
			 // Padding cells past the real items become empty slots that keep their column's
			 // background.
			 if(position < mMyGiftInfoList.size()) {
				 Item mBagItemData = mMyGiftInfoList.get(position);
				 
				 mBagItemView.setData(mBgList.get(position % COLUMN_NUM), mBagItemData);
			 }else {
				 mBagItemView.emptyItem(mBgList.get(position % COLUMN_NUM));
			 }
			 
			 mChildView = mBagItemView;
		}
		return mChildView;
	}

}
