/*
 * Shows the user's items in a pull-to-refresh grid and opens a dialog when an item is tapped.
 * Arguments set by newInstance choose present mode and the target uid, and onCreateView reads
 * them. In present mode a tap opens a send dialog aimed at that uid; otherwise it opens an item
 * action dialog. The fragment also listens on the default EventBus for string events that either
 * reload from the network or only rebind the cached list.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.widget.ClickItemActionDialog;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的背包
 *
 */
public class MybagFragment extends BasePullToRefreshFragment implements OnItemClickListener {
	/**数据适配器*/
	protected ItemGridAdapter mAdapter;
	/**下拉刷新组件*/
	protected PullToRefreshGridView pullToRefreshGridView;
	/**Contextview对象*/
	protected View rootView;
	public MybagFragment() {
	}
	
	/**
	 * Default is browse mode with uid -1, which no dialog path reads because present mode is off.
	 */
	public static MybagFragment newInstance() {
		return newInstance(false, -1);
	}
	public static MybagFragment newInstance(boolean isPresentMode, long uid) {
		MybagFragment fragment = new MybagFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPresentMode", isPresentMode);
		bundle.putLong("uid", uid);
		fragment.setArguments(bundle);
		return fragment;
	}
	private boolean mIsPresentMode = false;
	private long mPresentToUid = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bp_fragment_mybag, container, false);
		// Arguments are read here, so the mode and uid set through newInstance hold before any tap
		// can reach onItemClick.
		Bundle bundle = getArguments();
		mIsPresentMode = bundle.getBoolean("isPresentMode", false);
		mPresentToUid = bundle.getLong("uid", -1);
		return rootView;
	}
	
	@Override
	protected TaskResult fetchData(Context context, boolean moreData) {
		return new BackpackServiceHelper().loadingMyBagData(context, moreData);
	}
	@Override
	protected void notifyListDataChanged() {
		List<Item> itemList = BackpackSystemData.INSTANCE.getMyItemList();
		mAdapter.setData(itemList);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pullToRefreshGridView = (PullToRefreshGridView)rootView.findViewById(R.id.bp_ptr_listview);
		
		mAdapter = new ItemGridAdapter(getActivity());
		initPullToRefreshListView(getActivity(), rootView, pullToRefreshGridView);
		pullToRefreshGridView.setAdapter(mAdapter);
		pullToRefreshGridView.setOnItemClickListener(this);
		// Registered here and unregistered in onDestroy; if onActivityCreated runs again before
		// onDestroy, the existing registration is kept.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (mLoadDataAfterInit) {//加载数据
			onRefresh(getActivity());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the EventBus registration made in onActivityCreated.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions below getRealCount are treated as items; taps on any other cell are
		// ignored.
		if (position < mAdapter.getRealCount()) {
			Item item = (Item) mAdapter.getItem(position);
			if (mIsPresentMode == true) {
				// An item whose type is not found in BackpackSystemData opens no dialog.
				ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
				if (itemType != null) {
					SendItemActionDialog dlg = new SendItemActionDialog(getActivity(), R.style.dlg_my_gift);
					// The send dialog gets the target uid from the arguments, the tapped item's
					// id, and true.
					dlg.setData(mPresentToUid, item.getItemId(), true);
					dlg.setCanceledOnTouchOutside(true);
					dlg.show();
				}
			} else {
				ItemType itemType = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
				if (itemType != null) {
					ClickItemActionDialog dialog = new ClickItemActionDialog(getActivity(), R.style.dlg_my_gift);
					dialog.setData(item);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * EventBus delivers String events to this method on the main thread. Opened gift packs and
	 * lottery returns start a full NORMAL reload, while a sent gift only rebinds from the data
	 * already held in BackpackSystemData.
	 */
	public void onEventMainThread(String action) {
		if ("event_bp_gift_pack_opened".equals(action)) {
			onRefresh(getActivity());
		} else if ("event_bp_gift_sent".equals(action)) {
			notifyListDataChanged();
		} else if ("event_lot_lottery_return".equals(action)) {
			onRefresh(getActivity());
		}
	}
}
