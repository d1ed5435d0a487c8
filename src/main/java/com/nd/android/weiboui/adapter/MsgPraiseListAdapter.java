/*
 * Reuses the microblog list adapter's row handling for the message-center praise list. Items are
 * interaction records, each wrapping a microblog. Rows are built by the factory's praise-view
 * method, with the proxy kept in the row tag. The count, item and view methods read the praise
 * list instead of the inherited microblog list. Callers must notify the adapter after set, clear
 * and add; deletePraisesByTweetId notifies by itself.
 */
package com.nd.android.weiboui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MsgPraiseListAdapter extends MicroblogListAdapter {
	private static final String TAG = MsgPraiseListAdapter.class
			.getSimpleName();

	/**
	 * Unlike the parent's list, this one can become null through setPraiseData(null). getCount and
	 * getItem treat null as empty.
	 */
	private List<MicroblogInterActionExt> mPraiseList = new ArrayList<MicroblogInterActionExt>();

	public MsgPraiseListAdapter(Activity actiivty, ViewConfig viewConfig) {
		super(actiivty, viewConfig);
	}

	@Override
	public int getCount() {
		return mPraiseList != null ? mPraiseList.size() : 0;
	}

	@Override
	public MicroblogInterActionExt getItem(int position) {
		// Out-of-range positions return null instead of throwing. For example, position 3 with
		// three entries gives null.
		return (mPraiseList != null && mPraiseList.size() != 0 && position >= 0 && position < mPraiseList.size()) ? mPraiseList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MicroblogInterActionExt ti = (MicroblogInterActionExt) this
				.getItem(position);
		// The view type comes from the wrapped microblog and must stay within 0 to 5 to match
		// getViewTypeCount.
		return MicroblogViewFactory.getMicroblogType(ti.getMicroblogInfoExt());
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroblogInterActionExt praise = getItem(position);

		MicroblogViewFactory.PraiseMicroblogViewProxy proxy = null;
		if (convertView == null) {
			proxy = MicroblogViewFactory.getMsgCenterPraiseMicroblogView(
					mActivity, praise, mViewConfig);
			if (proxy != null) {
				convertView = proxy.getView();
				if (convertView != null) {
					convertView.setTag(proxy);
				} else {
					Log.d(TAG, "proxy.getView() null =" + praise);
				}
			} else {
				Log.d(TAG, "MicroblogViewFactory.getMsgCenterPraiseMicroblogView null ="
						+ praise);
			}
		} else {
			proxy = (MicroblogViewFactory.PraiseMicroblogViewProxy) convertView
					.getTag();
		}
		if (proxy != null) {
			proxy.setMicroblogInterAction(praise);
		} else {
			Log.d(TAG, "getView null 赞信息为=" + praise);
		}
		return convertView;
	}
	
	public void setPraiseData(List<MicroblogInterActionExt> praiseList)
	{
		mPraiseList = praiseList;
	}
	
	public List<MicroblogInterActionExt> getPraiseData()
	{
		return mPraiseList;
	}
	
	public void clearPraiseData()
	{
		if(mPraiseList != null)
		{
			mPraiseList.clear();
		}
	}
	
	/**
	 * With no current list, the given list is adopted by reference; otherwise its entries are
	 * appended.
	 */
	public void addPraiseData(List<MicroblogInterActionExt> praiseList)
	{
		if(praiseList != null)
		{
			if(mPraiseList == null) {
				mPraiseList = praiseList; 
			} else {
				mPraiseList.addAll(praiseList);
			}
		}
	}
	
	public void deletePraisesByTweetId(String topicId)
	{
		if(mPraiseList != null)
		{
			// Removal goes through the iterator so the list can shrink while it is walked. Every
			// record whose microblog has the given id is removed, and records without a microblog
			// are kept.
			Iterator<MicroblogInterActionExt> ite = mPraiseList.iterator();
			while(ite.hasNext())
			{
				MicroblogInfoExt info = ite.next().getMicroblogInfoExt();
				if(info != null && info.getId().equals(topicId)) { 
					ite.remove();
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	public MicroblogInterActionExt getLastInterActionItem()
	{
		return (mPraiseList != null && mPraiseList.size() != 0) ? mPraiseList
				.get(mPraiseList.size() - 1) : null;
	}
}
