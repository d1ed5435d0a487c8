/*
 * Shows a user's wares as a one-row ListView, whose single row is a grid backed by
 * CategoriesWareListAdapter, loaded in pages of PAGE_SIZE through WareCmd. Pull-down reloads from
 * 0 and replaces the list, while pull-up and load-more append after the current count.
 * mbGettingMore lets only one request run at a time; refreshListViewAfterGetData or onFail clears
 * it. The adapter copies userId when onCreateView builds it, while item clicks and load commands
 * read the field when they run. afterCreate starts the first load, and refresh clears the list and
 * reloads.
 */
package com.nd.sdp.star.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.WareCmd;
import com.nd.sdp.star.model.domain.WareDetailInfo;
import com.nd.sdp.star.model.domain.WareInfo;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.me.CollectionDetailActivity;
import com.nd.sdp.star.view.adapter.CategoriesWareListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.itemView.CategoriesWareGridItemView;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nd.smartcan.frame.command.CommandCallback;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

public class JayMeCdFragmentPage extends BaseFragment{
	/**
	 * Set while a request is in flight, so getMoreData ignores new requests until this clears.
	 */
	private boolean mbGettingMore = false;
	private CategoriesWareListAdapter mAdapterWare;
	private GlobalLoadingListView mlvJayMeWare;
	private CategoriesWareGridItemView categoriesWareGridItemView;
	private boolean mbNeedToShowHeader = false;
	/**
	 * Set by pull-down, applied to the next non-empty result, and reset after any handled result.
	 */
	private boolean mbNeedClear = false;
	/**
	 * Total item count reported by the server, used to detect the end of the list.
	 */
	private int total = 0;
	private String userId = "";
	/**
	 * True until the first successful load. It gates the loading dialog and the grid's initial
	 * visibility.
	 */
	private boolean isFirstLoad = true;


	private static final int PAGE_SIZE = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initEvent runs first, so myListener already exists when GridItemAdapter.getView hands it
		// to the grid.
		View contextView = inflater.inflate(R.layout.fragment_jayme_cd, container, false);
		initEvent();
		mlvJayMeWare = (GlobalLoadingListView) contextView.findViewById(R.id.lv_ranking);
		mlvJayMeWare.setCallBack(mCallBack2);
		mAdapterWare = new CategoriesWareListAdapter(getActivity());
		mAdapterWare.setUserId(userId);
		GridItemAdapter myGeneralAdapter = new GridItemAdapter();
		// Reset so the new view hierarchy builds a fresh grid row.
		categoriesWareGridItemView = null;
		mlvJayMeWare.setAdapter(myGeneralAdapter);
		mlvJayMeWare.setMode(PullToRefreshBase.Mode.BOTH);
		return contextView;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	private AdapterView.OnItemClickListener myListener;

	private void initEvent(){
		myListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
				intent.putExtra("good_id",
						mAdapterWare.getWareList().get(i).getGood_id());
				intent.putExtra("type",mAdapterWare.getWareList().get(i).getType() + "");
				intent.putExtra("USER_ID",userId);
				startActivity(intent);
			}
		};
	}

	class GridItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One grid row per list (a new list starts without), so the row a load shows is the one on screen.
			if (categoriesWareGridItemView == null) {
				categoriesWareGridItemView = new CategoriesWareGridItemView(mContext);
				categoriesWareGridItemView.setAdapter(mAdapterWare,myListener);
				// The grid starts hidden until a load has succeeded.
				categoriesWareGridItemView.setVisibility(isFirstLoad ? View.GONE : View.VISIBLE);
			}
			return categoriesWareGridItemView;
		}
	}


	/**
	 * bForward is false at every call site in this class, so a load starts at the current count.
	 * Example: with 40 items, a backward load starts at 40, and a forward one would start at
	 * max(0, 40 - 21) = 19. An empty adapter always starts at 0.
	 */
	private int getDataStartAt(boolean bForward) {
		return (mAdapterWare.getCount() == 0) ? 0
				: (bForward ? Math.max(0, mAdapterWare.getCount() - PAGE_SIZE - 1)
				: mAdapterWare.getCount() == 0 ? 0
				: mAdapterWare.getCount());
	}

	/**
	 * A forward load asks for min(20, count - 1) items, and a backward one always asks for 20.
	 */
	private int getDataCount(boolean bForward) {
		return bForward ? Math.min(PAGE_SIZE, mAdapterWare.getCount() - 1) : PAGE_SIZE;
	}

	private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// The clear flag is set only when no load is running, so a running request's result
			// cannot consume a flag meant for this pull.
			if (!mbGettingMore) {
				mbNeedClear = true;
			}
			getMoreData(true, false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			getMoreData(false, false);
		}

		@Override
		public void onLoadMore() {

			// At the bottom, the loading-more footer is shown; otherwise the footer is hidden and
			// the loading animation plays.
			if (mlvJayMeWare.hasArrivedBottom()) {
				mlvJayMeWare.showLoadingMoreBottomLayout();
			} else {
				mlvJayMeWare.hideFootLayout();
				mlvJayMeWare.playGifLoading(); // 尾部loading 动画
			}
			getMoreData(false, false);
		}
	};


	private void getMoreData(final boolean bRefresh, final boolean bForward) {

		if (mbGettingMore) {
			return;
		}
		mbGettingMore = true;
		// A refresh always starts at 0.
		int startAt = (bRefresh ? 0 : getDataStartAt(bForward));

		// 首次加载时显示转圈效果
		if (isFirstLoad && getActivity() != null && !getActivity().isFinishing()){
			// The blocking dialog appears only on the first load while online.
			if(NetworkUtil.isNetworkConnected()){
				NoCacheLoadingDlg.getInstance(getActivity()).show();
			}
		}
		postCommand(WareCmd.getWareList(userId, 1, startAt, getDataCount(bForward)),
				new CommandCallback<WareInfo>() {
					@Override
					public void onSuccess(WareInfo wareInfo) {
						// The dialog is closed before the finishing check, so it doesn't stay up
						// over a finishing activity.
						if (getActivity() != null) {
							NoCacheLoadingDlg.getInstance(getActivity()).close();
						}
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// The grid row may not exist yet. When getView builds it later,
						// isFirstLoad is already false, so it appears visible.
						if (categoriesWareGridItemView != null) {
							categoriesWareGridItemView.setVisibility(View.VISIBLE);
						}
						// A null result or a non-numeric total counts as 0, which keeps the
						// no-more-data state off.
						try {
							total = wareInfo == null ? 0 : Integer.parseInt(wareInfo.getTotal());
						} catch (NumberFormatException e) {
							total = 0;
						}
						refreshListViewAfterGetData(bForward, wareInfo);
						mlvJayMeWare.onRefreshComplete();
						// End of data is flagged only for appends, once the count reaches a
						// nonzero total. Example: with a total of 45, pages of 20, 20 and 5 bring
						// the count to 45 and set the flag.
						if (mAdapterWare.getCount() == total && total != 0 && !bRefresh) {
							mlvJayMeWare.hasNoMoreData();
						}
						isFirstLoad = false;
					}

					@Override
					public void onFail(Exception e) {
						if (getActivity() != null) {
							NoCacheLoadingDlg.getInstance(getActivity()).close();
						}
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// An offline failure also marks no more data, which stops further
						// load-more attempts.
						if (getActivity() != null && !NetworkUtil.isNetworkConnected(getActivity())) {
							ToastUtil.show(R.string.login_network_unavailable);
							mlvJayMeWare.hasNoMoreData();
						}
						// Clearing the flag here lets the next pull send a request.
						mbGettingMore = false;
						mlvJayMeWare.onRefreshComplete();
					}

				});
	}

	private void refreshListViewAfterGetData(boolean bForward, WareInfo wareInfo) {
		if (!getActivity().isFinishing()) {
			if (wareInfo == null) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.ware_list_get_null_err),
						Toast.LENGTH_SHORT).show();
			} else {
				List<WareDetailInfo> listWareDetailInfo = wareInfo.getItems() == null ? null : Arrays.asList(wareInfo.getItems());
				if (listWareDetailInfo == null || listWareDetailInfo.isEmpty()) {
					// On an empty page the grid is hidden when the list's last scrolled item is
					// beyond the adapter count.
					if (mlvJayMeWare.getCurrScrollLastItem() > mAdapterWare.getCount()) {
						categoriesWareGridItemView.setVisibility(View.GONE);
					}
				} else {
					// Clearing waits for data, so the old list stays on screen until replacement
					// items arrive, and an empty refresh keeps it.
					if (mbNeedClear) {
					    mbNeedClear = false;
						mAdapterWare.clearWareList();
					}
					// Forward results go in front, and all other results are appended.
					if (bForward) {
						mAdapterWare.addWareList(0, listWareDetailInfo);
					} else {
						mAdapterWare.addWareList(mAdapterWare.getCount(), listWareDetailInfo);
					}
				}
			}

			// Both flags reset after any handled result, including a null or empty one.
			mbNeedClear = false;
			mbGettingMore = false;
		}
	}

	@Override
	protected int getViewLayout() {
		// The view comes from onCreateView here, not from this layout id.
		return 0;
	}

	@Override
	protected void afterCreate(View root, Bundle savedInstanceState) {
		getMoreData(true,false);
	}

	/**
	 * Does nothing before onCreateView has built the adapter. Unlike pull-down, it clears at once.
	 * If a load is already running, getMoreData returns without sending a new request.
	 */
	public void refresh() {
		if (mAdapterWare != null){

			mAdapterWare.clearWareList();

			getMoreData(true,false);
		}
	}
}
