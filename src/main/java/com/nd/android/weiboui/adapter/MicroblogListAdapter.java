/*
 * Backs a list view of microblog entries. Each row's view and its binder come from
 * MicroblogViewFactory, chosen by the entry's view type. The binder is kept as the row view's tag
 * so that recycled rows are rebound without being rebuilt. The entry list is held by reference and
 * changed in place by the data methods. Callers must call notifyDataSetChanged after those
 * methods, except refreshMicroblogInfo, which notifies by itself. The ViewConfig given at
 * construction is required and is handed to the factory for every new row.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.ArrayList;
import java.util.List;

public class MicroblogListAdapter extends BaseAdapter {
	private static final String TAG = MicroblogListAdapter.class
			.getSimpleName();

	/**
	 * Starts as an empty list, so getCount is 0 before any data is set. setMicroblogData replaces
	 * it only with a non-null list, and the caller's list is then shared, not copied.
	 */
	private List<MicroblogInfoExt> mMicroblogList = new ArrayList<MicroblogInfoExt>();

	protected Activity mActivity;
	protected LayoutInflater mInflater;
	protected ViewConfig mViewConfig;

	public MicroblogListAdapter(Activity actiivty, ViewConfig viewConfig) {
		mActivity = actiivty;
		mInflater = (LayoutInflater) actiivty
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViewConfig(viewConfig);
	}

	/**
	 * The config is stored before it is checked, so a null argument still overwrites the field
	 * before the exception is thrown.
	 */
	public void setViewConfig(ViewConfig config) {
		mViewConfig = config;
		if (mViewConfig == null) {
			throw new IllegalArgumentException("ViewConfig must be initial!");
		}
	}

	@Override
	public int getCount() {
		return mMicroblogList == null ? 0 : mMicroblogList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMicroblogList == null ? null : mMicroblogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MicroblogInfoExt tweet = (MicroblogInfoExt) this.getItem(position);
		return MicroblogViewFactory.getMicroblogViewType(tweet);
	}

	/**
	 * BaseAdapter requires every value from getItemViewType to lie between 0 and this count minus
	 * one, so the factory's types must stay within 0 to 5.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroblogInfoExt ti = (MicroblogInfoExt) getItem(position);
		MicroblogViewFactory.MicroblogViewProxy proxy = null;
		// A new row gets its view and binder from the factory. A recycled row reuses the binder
		// stored in its tag, which fits because the list recycles only views of the same item
		// type.
		if (convertView == null) {
			proxy = MicroblogViewFactory.getMicroblogView(mActivity, ti,
					mViewConfig);
			if (proxy != null) {
				convertView = proxy.getView();
				if (convertView != null) {
					convertView.setTag(proxy);
				} else {
					Log.d(TAG, "proxy.getView() null =" + ti);
				}
			} else {
				Log.d(TAG, "MicroblogViewFactory.getMicroblogView null =" + ti);
			}
		} else {
			proxy = (MicroblogViewFactory.MicroblogViewProxy) convertView
					.getTag();
		}
		if (proxy != null) {
			proxy.setMicroblog(ti);
		} else {
			Log.d(TAG, "getView null 微博信息为=" + ti);
		}
		return convertView;
	}
	

	/**
	 * 返回微博列表
	 * @return
     */
	public List<MicroblogInfoExt> getMicroblogData() {
		return mMicroblogList;
	}

	/**
	 * 设置微博列表
	 * @param microblogList
     */
	public void setMicroblogData(List<MicroblogInfoExt> microblogList) {
		if (microblogList != null) {
			mMicroblogList = microblogList;
		}
	}

	/**
	 * 添加微博列表
	 * @param microblogList
     */
	public void addMicroblogList(List<MicroblogInfoExt> microblogList) {
		if (mMicroblogList != null && microblogList != null) {
			mMicroblogList.addAll(microblogList);
		}
	}

	/**
	 * 清除微博列表
	 */
	public void clearMicroblogData() {
		if (mMicroblogList != null) {
			mMicroblogList.clear();
		}
	}

	/**
	 * 当前微博列表最后一个元素
	 * @return
     */
	public MicroblogInfoExt getLastMicroblogItem() {
		return (mMicroblogList.size() > 0 ? mMicroblogList
				.get(mMicroblogList.size() - 1) : null);
	}

	/**
	 * 刷新指定微博信息
	 * @param intente
     */
	public void refreshMicroblogInfo(Intent intente) {
		// Finds the entry whose id matches the intent's tweet_id extra and updates only the first
		// match. If nothing matches, nothing is changed or redrawn.
		String tweetId = intente.getStringExtra("tweet_id");
		MicroblogInfoExt mi = null;
		// 从Adapter拿到数据
		for (int i = 0; i < this.mMicroblogList.size(); i++) {
			if (mMicroblogList.get(i).getId().equals(tweetId)) {
				mi = (MicroblogInfoExt) mMicroblogList.get(i);
				break;
			}
		}

		if (mi != null) {
			BroadcastHelper.recRefreshMicroblogBroadcast(mi, intente);
			notifyDataSetChanged();
		}
	}
}
