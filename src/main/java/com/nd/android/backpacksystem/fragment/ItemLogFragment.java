/*
 * Shows a pull-to-refresh list of item log entries on top of the base fragment. onCreateView
 * inflates the layout, and onActivityCreated wires the list and adapter into the base class and
 * loads at once if mLoadDataAfterInit is set. fetchData loads through BackpackServiceHelper, while
 * notifyListDataChanged reads the list from the shared BackpackSystemData.INSTANCE rather than
 * from the task result.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.ItemLogListAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;

import java.util.List;

/**
 * 礼物盒
 *
 */
public class ItemLogFragment extends BasePullToRefreshFragment {
	public ItemLogFragment() {
	}
	/**数据适配器*/
	protected ItemLogListAdapter mAdapter;
	protected PullToRefreshListView mPullRefreshListView;
	/**Contextview对象*/
	protected View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.bp_fragment_itemlog, container, false);
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshListView = (PullToRefreshListView)mRootView.findViewById(R.id.bp_ptr_listview);
		
		mAdapter = new ItemLogListAdapter(getActivity());
		// Must run before onRefresh below, since the load task uses the widget and no-data label
		// stored here.
		initPullToRefreshListView(getActivity(), mRootView, mPullRefreshListView);
		mPullRefreshListView.setAdapter(mAdapter);
		if (mLoadDataAfterInit) {//加载数据
			onRefresh(getActivity());
		}
	}
	
	@Override
	protected void notifyListDataChanged() {
		// Rebinds from the shared store, so the list shows whatever the last fetch left there,
		// whether a fresh page or added data.
		List<ItemLog> list = BackpackSystemData.INSTANCE.getItemLogList();
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
	}
	@Override
	protected TaskResult fetchData(Context context, boolean moreData) {
		return new BackpackServiceHelper().loadingGiftBoxData(context, moreData);
	}
	
}
