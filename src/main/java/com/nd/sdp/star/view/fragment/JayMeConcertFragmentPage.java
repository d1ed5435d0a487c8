/*
 * Shows a user's concert collection as a pull-to-refresh list with two rows: a grid row backed by
 * CategoriesWareListAdapter and a fixed footer row. Pull-down, pull-up and load-more all call
 * getMoreData. getMoreData posts WareCmd.getWareList with category 2, an offset and a count, and
 * passes the result to refreshListViewAfterGetData. That method clears the list, prepends to it or
 * appends to it. The flags mbGettingMore, mbNeedClear and isFirstLoad are shared between the
 * gesture callbacks and the request result. setUserId must be called before onCreateView, because
 * only onCreateView copies userId into the item adapter.
 */
package com.nd.sdp.star.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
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

/**
 * JayMe收藏（演唱会等收藏）
 */
public class JayMeConcertFragmentPage extends BaseFragment{
    /**
     * Number of items requested per page; refresh requests also ask for this many, starting at
     * offset 0.
     */
    private static final int PAGE_SIZE = 20;
    private GlobalLoadingListView mlvJayMeWare;
    private CategoriesWareListAdapter mAdapterWare;
    private CategoriesWareGridItemView categoriesWareGridItemView;
    private AdapterView.OnItemClickListener myListener;
    /**
     * True while a request is running; getMoreData returns at once while it is set, and
     * refreshListViewAfterGetData or onFail clears it.
     */
    private boolean mbGettingMore = false;
    private boolean mbNeedToShowHeader = false;
    /**
     * Set by pull-down when no request is running; the next load that returns items empties the
     * list before adding them.
     */
    private boolean mbNeedClear = false;
    /**
     * Item count reported by the server on the last load, compared with the adapter size to decide
     * when to show the end-of-data footer.
     */
    private int total = 0;
    private String userId ="";
    /**
     * Stays true until the first successful load; while it is true the loading dialog is shown and
     * a newly built grid row starts hidden.
     */
    private boolean isFirstLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View contextView = inflater.inflate(R.layout.fragment_jayme_concert, container, false);
        initEvent();
        mlvJayMeWare = (GlobalLoadingListView) contextView.findViewById(R.id.lv_ranking);
        mlvJayMeWare.setCallBack(mCallBack2);
        mAdapterWare = new CategoriesWareListAdapter(getActivity());
        mAdapterWare.setUserId(userId);
        ConcertItemAdapter myGeneralAdapter = new ConcertItemAdapter();
        // Reset so that the outer adapter's getView builds a new grid row bound to this adapter.
        categoriesWareGridItemView = null;
        mlvJayMeWare.setAdapter(myGeneralAdapter);
        //设置滚动模式，将上下两端的刷新都打开

        mlvJayMeWare.setMode(PullToRefreshBase.Mode.BOTH);

        return contextView;
    }

    public void setUserId(String id){
        userId = id;
    }
    private void initEvent() {
        myListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the item adapter's list; the item's good_id, its
                // type as a string and userId are passed to the detail screen.
                Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
                intent.putExtra("good_id", mAdapterWare.getWareList().get(position).getGood_id());
                intent.putExtra("type", mAdapterWare.getWareList().get(position).getType() + "");
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }
        };
    }


    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Refresh reloads the first page from offset 0, and a non-empty result replaces the
            // list instead of extending it.
            if (!mbGettingMore)
                mbNeedClear = true;
            getMoreData(true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            getMoreData(false, false);
        }

        @Override
        public void onLoadMore() {
            // Picks the footer style, then sends the same append request as pull-up.
            if (mlvJayMeWare.hasArrivedBottom()) {
                mlvJayMeWare.showLoadingMoreBottomLayout();
            } else {
                mlvJayMeWare.hideFootLayout();
                mlvJayMeWare.playGifLoading();
            }

            getMoreData(false, false);
        }
    };

    /**
     * 得到获取数据的开始位置。最新的item向前获取，最旧的item向后获取。
     *
     * @param bForward 是否是向前请求
     */
    private int getDataStartAt(boolean bForward) {
        // Every caller passes false for bForward, so the result is the current item count: with 40
        // items loaded, the next page starts at 40. The forward branch steps back instead: 45
        // items give max(0, 45 - 21) = 24.
        int start = 0;
        if (mAdapterWare.getCount() == 0) {
            //如果当前的list长度为0，就从0开始取
            start = 0;
        } else {
            if (bForward) {
                int iFirstItemRank = mAdapterWare.getCount();
                start = Math.max(0, iFirstItemRank - PAGE_SIZE - 1);
            } else {
                int iItemSize = mAdapterWare.getCount();
                if (iItemSize == 0)
                    start = 0;
                else
                    start = mAdapterWare.getCount();
            }
        }
        return start;
    }

    /**
     * 得到每页请求的数据的数量
     *
     * @param bForward 是否是向前翻页
     */
    private int getDataCount(boolean bForward) {
        // Backward requests always ask for PAGE_SIZE; a forward request with 45 items asks for
        // min(20, 44) = 20.
        int count = PAGE_SIZE;
        if (bForward) {
            int iFirstItemRank = mAdapterWare.getCount();
            count = Math.min(PAGE_SIZE, iFirstItemRank - 1);
        }

        return count;
    }

    /**
     * 请求数据
     *
     * @param bRefresh 是否只是刷新获取最新的数据
     * @param bForward 是否是向前请求新的数据，若为true，则在当前的数据前添加新的数据
     */
    private void getMoreData(boolean bRefresh, boolean bForward) {
        //如果正在获取数据，则直接返回
        if (mbGettingMore)
            return;
        // Set before posting the request, so gestures made during the network call are ignored.
        mbGettingMore = true;
        int startAt = 0;
        if (!bRefresh)
            startAt = getDataStartAt(bForward);
            // The blocking dialog appears only on the first load, and only when the network is
            // connected.
            if (isFirstLoad && getActivity() != null && !getActivity().isFinishing() && NetworkUtil.isNetworkConnected())
                NoCacheLoadingDlg.getInstance(getActivity()).show();
        postCommand(WareCmd.getWareList(userId,2, startAt, getDataCount(bForward)), new CommandCallback() {
            @Override public void onSuccess(Object result) {
                onWareListLoaded((WareInfo) result);
            }
            public void onWareListLoaded(WareInfo wareInfo) {
                // Returns without touching any views once the fragment has no activity.
                if (getActivity() == null)
                    return;
                //关闭loading弹窗
                NoCacheLoadingDlg.getInstance(getActivity()).close();
                // A null result or a non-numeric total counts as 0, which keeps the end-of-data
                // footer hidden.
                try {
                    total = wareInfo == null ? 0 : Integer.parseInt(wareInfo.getTotal());
                } catch (NumberFormatException e) {
                    total = 0;
                }
                // Until row 0 is rendered by ConcertItemAdapter.getView this field is null; getView
                // then shows the row once a load has succeeded.
                if (categoriesWareGridItemView != null)
                    categoriesWareGridItemView.setVisibility(View.VISIBLE);
                refreshListViewAfterGetData(bForward,wareInfo);
                mlvJayMeWare.onRefreshComplete();
                // The end-of-data footer is shown only after paging loads: total 40 after two
                // 20-item pages gives 40 == 40. A total of 0 never shows it.
                if(mAdapterWare.getCount()==total&&total!=0&&!bRefresh) {
                    mlvJayMeWare.hasNoMoreData();
                }
                isFirstLoad = false;
            }

            @Override public void onFail(Exception e) {
                mbGettingMore = false;
                if (getActivity() != null)
                    NoCacheLoadingDlg.getInstance(getActivity()).close();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // With no network, a toast is shown and the list is marked as having no more
                    // data; other failures only stop the refresh indicator.
                    if (getActivity() != null && !NetworkUtil.isNetworkConnected(getActivity())) {
                        ToastUtil.show(R.string.login_network_unavailable);
                        mlvJayMeWare.hasNoMoreData();
                    }
                    mlvJayMeWare.onRefreshComplete();
                }
            }
        });
    }

    private void refreshListViewAfterGetData(boolean bForward,WareInfo wareInfo) {
        // Merges a result into the item adapter, then resets both request flags; this happens only
        // while the activity is not finishing.
        if(!getActivity().isFinishing()) {
            if (wareInfo == null) {
                // A null result only shows an error toast and leaves the list unchanged.
                Toast.makeText(getActivity(), getActivity().getString(R.string.ware_list_get_null_err), Toast.LENGTH_SHORT).show();
            } else {
                // A null items array gives a null list, which is handled like an empty one.
                List<WareDetailInfo> listWareDetailInfo = wareInfo.getItems() == null ? null : Arrays.asList(wareInfo.getItems());
                if (listWareDetailInfo != null && !listWareDetailInfo.isEmpty()) {
                    // A pending clear is applied only when the page has items, so an empty refresh
                    // keeps the old list.
                    if (mbNeedClear) {
                        mbNeedClear = false;
                        mAdapterWare.clearWareList();
                    }
                    if (bForward) {
                        mAdapterWare.addWareList(0, listWareDetailInfo);
                    } else {
                        mAdapterWare.addWareList(mAdapterWare.getCount(), listWareDetailInfo);
                    }
                } else if (mlvJayMeWare.getCurrScrollLastItem() > mAdapterWare.getCount()) {
                    categoriesWareGridItemView.setVisibility(View.GONE);
                }
            }
            // 请求结束
            mbNeedClear = false;
            mbGettingMore = false;
        }
    }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {

        // First load: a refresh request for one page from offset 0.
        getMoreData(true, false);

    }
    public void refresh() {
        // Does nothing until onCreateView has built the adapter; otherwise empties the list, then
        // requests the first page.
        if (mAdapterWare!=null) {
            mAdapterWare.clearWareList();
            getMoreData(true, false);
        }
    }

    /**
     * Outer list adapter with exactly two rows: row 0 is the shared grid of collected items and
     * row 1 is the footer text.
     */
    class ConcertItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return 2;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (position == 0){
                // One grid row per list (a new list starts without), so the row a load shows is the one on screen.
                if (categoriesWareGridItemView == null) {
                    categoriesWareGridItemView = new CategoriesWareGridItemView(mContext);
                    categoriesWareGridItemView.setAdapter(mAdapterWare,myListener);
                    // If built before the first successful load, the row starts hidden;
                    // onWareListLoaded makes it visible.
                    categoriesWareGridItemView.setVisibility(isFirstLoad ? View.GONE : View.VISIBLE);
                }
                view = categoriesWareGridItemView;
            } else{
                // The footer row is inflated anew on every call, without reusing convertView.
                view = View.inflate(getActivity(), R.layout.fragment_jayme_other_item, null);
                TextView tv_foot = (TextView)view.findViewById(R.id.tv_foot);
                tv_foot.setText(getResources().getString(R.string.ware_list_concert_detail));
            }
            return view;
        }
    }
}
