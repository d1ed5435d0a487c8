/*
 * Shows a user's collection of category 3 items as a pull-to-refresh list whose first row is a
 * grid over CategoriesWareListAdapter. Gestures go through getMoreData and
 * refreshListViewAfterGetData, guarded by the flags mbGettingMore, mbNeedClear and isFirstLoad.
 * When userId is empty or equals UCService.getUserId(), the collection counts as the viewer's own.
 * In that case a placeholder item is kept at the end of the list, paging offsets and the
 * end-of-data check subtract one for it, and clicking the last cell opens StoreUploadViewActivity
 * instead of the detail screen.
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
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.me.CollectionDetailActivity;
import com.nd.sdp.star.view.activity.me.StoreUploadViewActivity;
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
 * JayMe其他类别的收藏
 */
public class JayMeOtherFragmentPage extends BaseFragment {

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
     * True while a request is running; getMoreData returns at once while it is set.
     */
    private boolean mbGettingMore = false;
    private boolean mbNeedToShowHeader = false;
    /**
     * Set by pull-down when no request is running; the next load that returns items empties the
     * list before adding them.
     */
    private boolean mbNeedClear = false;
    /**
     * Item count reported by the server on the last load; it does not include the placeholder.
     */
    private int total = 0;
    /**
     * Placeholder added after the real items when the collection is the viewer's own; this one
     * instance is re-added after every load.
     */
    private WareDetailInfo wareDetailInfo_plus;
    /**
     * 进入我的收藏的用户的id
     */
    private String userId = "";
    /**
     * Stays true until a load finishes, whether it succeeds or fails; a grid row built while it is
     * true starts hidden.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View contextView = inflater.inflate(R.layout.fragment_jayme_other, container, false);
        initData();
        initEvent();

        mlvJayMeWare = (GlobalLoadingListView) contextView.findViewById(R.id.lv_ranking);
        mlvJayMeWare.setCallBack(mCallBack2);
        mAdapterWare = new CategoriesWareListAdapter(getActivity());
        // userId must already be set here; later setUserId calls change requests and click
        // handling but not the item adapter.
        mAdapterWare.setUserId(userId);
        OtherItemAdapter myGeneralAdapter = new OtherItemAdapter();
        // Reset so that the outer adapter's getView builds a new grid row bound to this adapter.
        categoriesWareGridItemView = null;
        mlvJayMeWare.setAdapter(myGeneralAdapter);
        //设置滚动模式，将上下两端的刷新都打开
        mlvJayMeWare.setMode(PullToRefreshBase.Mode.BOTH);
        return contextView;
    }

    public void setUserId(String id) {
        userId = id;
    }

    private void initData() {

        //添加一个item占位（显示图+文字）,是为了 按最后一个点击
        wareDetailInfo_plus = new WareDetailInfo();
        // Type 5 and status 5 are set on the placeholder only here.
        wareDetailInfo_plus.setType(5);
        wareDetailInfo_plus.setStatus(5);
    }

    private void initEvent() {
        myListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the viewer's own collection the last position is the placeholder, which opens
                // the upload screen with type "3", the same number passed to WareCmd.getWareList;
                // for other users every position opens the detail screen.
                if (position == mAdapterWare.getCount() - 1 && (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))) {
                    //点击自己收藏末尾的加号条目，进入上传界面
                    Intent intent = new Intent(getActivity(), StoreUploadViewActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                } else {
                    //进入详情界面
                    mAdapterWare.getWareList().get(position).getStatus();
                    goToDetail(position);
                }
            }
        };
    }

    /**
     * Reads good_id and type from the item at position and passes them, with userId, to
     * CollectionDetailActivity.
     */
    private void goToDetail(int position){
        Intent intent = new Intent(getActivity(), CollectionDetailActivity.class);
        intent.putExtra("good_id", mAdapterWare.getWareList().get(position).getGood_id());
        intent.putExtra("type", mAdapterWare.getWareList().get(position).getType() + "");
        intent.putExtra("USER_ID", userId);
        startActivity(intent);
    }
    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Refresh reloads the first page from offset 0, and a non-empty result replaces the
            // list.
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
        int start = 0;
        // The viewer's own count leaves out the placeholder: 21 entries mean 20 real items, so the
        // next page starts at 20.
        int my_count = mAdapterWare.getCount();
        //自己的收藏末尾有加号条目，不计入数量
        if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))
            my_count--;
        // The zero check uses the raw count, so an own list holding only the placeholder reaches
        // the backward branch with my_count 0 and starts at 0.
        if (mAdapterWare.getCount() == 0) {
            //如果当前的list长度为0，就从0开始取
            start = 0;
        } else {
            if (bForward) {
                int iFirstItemRank = my_count;
                start = Math.max(0, iFirstItemRank - PAGE_SIZE - 1);
            } else {
                int iItemSize = my_count;
                if (iItemSize == 0)
                    start = 0;
                else
                    start = my_count;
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
        int count = PAGE_SIZE;
        // Forward requests use the adjusted size: 46 entries in an own list give min(20, 44) = 20.
        // Backward requests always ask for PAGE_SIZE.
        int my_count = mAdapterWare.getCount();
        //自己的收藏末尾有加号条目，不计入数量
        if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))
            my_count--;
        if (bForward) {
            int iFirstItemRank = my_count;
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
        mbGettingMore = true;
        int startAt = 0;
        if (!bRefresh)
            startAt = getDataStartAt(bForward);
        // The first-load dialog is shown whether or not a network is connected.
        if (isFirstLoad && getActivity() != null && !getActivity().isFinishing())
            NoCacheLoadingDlg.getInstance(getActivity()).show();
        // Category 3 selects this page's items; the offset and count already exclude the
        // placeholder.
        postCommand(WareCmd.getWareList(userId,3, startAt, getDataCount(bForward)), new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                onWareListLoaded((WareInfo) result);
            }

            public void onWareListLoaded(WareInfo wareInfo) {
                if (getActivity() == null)
                    return;
                //关闭loading弹窗
                NoCacheLoadingDlg.getInstance(getActivity()).close();
                if (categoriesWareGridItemView != null)
                    categoriesWareGridItemView.setVisibility(View.VISIBLE);
                // A null result or a non-numeric total counts as 0, which keeps the end-of-data
                // footer hidden.
                try {
                    total = wareInfo == null ? 0 : Integer.parseInt(wareInfo.getTotal());
                } catch (NumberFormatException e) {
                    total = 0;
                }
                if (categoriesWareGridItemView != null)
                    categoriesWareGridItemView.setVisibility(View.VISIBLE);
                refreshListViewAfterGetData(bForward, wareInfo);
                mlvJayMeWare.onRefreshComplete();
                // End of data compares real items with total: an own list of 41 entries with total
                // 40 gives 40 == 40. Only paging loads can show it.
                int my_count = mAdapterWare.getCount();
                if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))
                    my_count--;
                if (my_count == total && total != 0 && !bRefresh) {
                    mlvJayMeWare.hasNoMoreData();
                }
                isFirstLoad = false;
            }

            @Override
            public void onFail(Exception e) {
                // A failure also ends the first-load state, so a grid row built later starts
                // visible.
                isFirstLoad = false;
                if (getActivity() != null)
                    NoCacheLoadingDlg.getInstance(getActivity()).close();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getActivity() != null && !NetworkUtil.isNetworkConnected(getActivity())) {
                        ToastUtil.show(R.string.login_network_unavailable);
                        mlvJayMeWare.hasNoMoreData();
                    }
                        //直接把加号条目加进去
                        if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId()))) {
                            mAdapterWare.clearWareListOnFirst();
                            mAdapterWare.addWareListOnLast(wareDetailInfo_plus);
                        }
                    // mbGettingMore is cleared only inside this branch.
                    mbGettingMore = false;
                    mlvJayMeWare.onRefreshComplete();
                }
            }
        });
    }

    private void refreshListViewAfterGetData(boolean bForward, WareInfo wareInfo) {
        // Merges a result into the item adapter, then resets both request flags; this happens only
        // while the activity is not finishing.
        if (!getActivity().isFinishing()) {
            if (wareInfo == null) {
                // A null result only shows an error toast and leaves the list unchanged.
                Toast.makeText(getActivity(), getActivity().getString(R.string.ware_list_get_null_err), Toast.LENGTH_SHORT).show();
            } else {
                List<WareDetailInfo> listWareDetailInfo = wareInfo.getItems() == null ? null : Arrays.asList(wareInfo.getItems());
                if (listWareDetailInfo != null && !listWareDetailInfo.isEmpty()) {
                    // A pending clear is applied only when the page has items, so an empty refresh
                    // keeps the old list.
                    if (mbNeedClear) {
                        mbNeedClear = false;
                        mAdapterWare.clearWareList();
                    }
                    // In the viewer's own collection, clearWareListOnFirst runs before the page is
                    // added and the placeholder is added after it, so the placeholder stays last.
                    if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))
                        mAdapterWare.clearWareListOnFirst();
                    if (bForward) {
                        mAdapterWare.addWareList(0, listWareDetailInfo);
                    } else {
                        mAdapterWare.addWareList(mAdapterWare.getCount(), listWareDetailInfo);
                    }
                    //在末尾加上加号条目
                    if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId())))
                    mAdapterWare.addWareListOnLast(wareDetailInfo_plus);
                } else if (mlvJayMeWare.getCurrScrollLastItem() > mAdapterWare.getCount()) {
                    // An empty page past the last scrolled item hides the grid; in the viewer's
                    // own collection the placeholder is re-added and the grid is shown again.
                    categoriesWareGridItemView.setVisibility(View.GONE);
                    if (userId.equals("") || userId.equals(String.valueOf(UCService.getUserId()))) {
                        mAdapterWare.clearWareListOnFirst();
                        mAdapterWare.addWareListOnLast(wareDetailInfo_plus);
                        categoriesWareGridItemView.setVisibility(View.VISIBLE);
                    }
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
        if (mAdapterWare != null) {
            mAdapterWare.clearWareList();
            getMoreData(true, false);
        }
    }

    /**
     * Outer list adapter with exactly two rows: row 0 is the shared grid of collected items and
     * row 1 is a fixed layout.
     */
    class OtherItemAdapter extends BaseAdapter {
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
                    // If built before the first load finishes, the row starts hidden;
                    // onWareListLoaded makes it visible.
                    categoriesWareGridItemView.setVisibility(isFirstLoad ? View.GONE : View.VISIBLE);
                }
                view = categoriesWareGridItemView;
            } else{
                // The second row is inflated anew on every call, without reusing convertView.
                view = View.inflate(getActivity(), R.layout.fragment_jayme_other_item, null);
            }
            return view;
        }
    }
}
