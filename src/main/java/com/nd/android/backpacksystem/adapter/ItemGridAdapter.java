/*
 * Backs a three-column shelf grid of backpack items and pads the last row with empty cells so that
 * every row is full. setData supplies the list. getCount works out the padded cell count and
 * records whether there is any data, and getView reads that flag, so getView relies on the grid
 * calling getCount first. With no items, the grid shows a single blank LinearLayout instead of
 * shelf cells.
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
import com.nd.android.backpacksystem.view.MybagGridItemView;

import java.util.ArrayList;
import java.util.List;

public class ItemGridAdapter extends BaseAdapter{
	private Activity mActivity;
	/**
	 * 列数
	 */
	private static final int COLUMN_NUM = 3;


	private List<Item> mItemList;

	private boolean isNullData;

	public ItemGridAdapter(Activity act){
		mActivity = act;
	}

	/**
	 * The first list passed in becomes the adapter's own list; later calls replace its contents in
	 * place.
	 */
	public void setData(List<Item> list){
		if (mItemList == null){
			mItemList = list;
		} else {
			mItemList.clear();
			mItemList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		int ret = 1;
		if (mItemList == null || mItemList.isEmpty()) {
			isNullData = true;
		} else {
			isNullData = false;
			// Rounds up to a whole number of rows: 7 items give (7 + 2) / 3 * 3 = 9 cells.
			ret = ((mItemList.size() + COLUMN_NUM - 1) / COLUMN_NUM) * COLUMN_NUM;
		}
		return ret;
	}

	/**
	 * 获取真实的列表长度
	 * @return
	 */
	public int getRealCount(){
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return isNullData && (mItemList ==null || mItemList.size()<=0) ? "nullData" : mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shelf backgrounds indexed by column, so position % 3 picks left, center or right.
	 */
	private static final ArrayList<Integer> mBgList = new ArrayList<Integer>(){
		{
			add(R.drawable.bp_bg_gridview_item_shelf_left_long);
			add(R.drawable.bp_bg_gridview_item_shelf_center_long);
			add(R.drawable.bp_bg_gridview_item_shelf_right_long);
		}
	};


	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d("MyGiftAdatper", "MyGiftAdatper.getView:" + position);
		View ret;
		if (isNullData) {
			ret = new LinearLayout(mActivity);
		} else {
			MybagGridItemView listItem;
			if (convertView != null && convertView instanceof MybagGridItemView) {
				listItem = (MybagGridItemView) convertView;
			} else {
				listItem = new MybagGridItemView(mActivity);
			}
			// 填充数据
			if (position < mItemList.size()) {
				Item info = mItemList.get(position);
				listItem.setData(mBgList.get(position % COLUMN_NUM), info);
			} else {
				// Padding cells beyond the real items get only a background; with 9 cells for 7
				// items, positions 7 and 8 use the center and right shelves.
				listItem.emptyItem(mBgList.get(position % COLUMN_NUM));
			}
			ret = listItem;
		}

		return ret;
	}
}
