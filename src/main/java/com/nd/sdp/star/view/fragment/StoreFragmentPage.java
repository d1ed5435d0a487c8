/*
 * Shows the store's product list with paging, a pull-to-refresh list and the user's gold count.
 * Each page comes from MallCacheCmd through a listener that may first deliver cached data and then
 * server data, and both paths feed refreshListViewAfterGetData, which appends to the adapter. The
 * mbGettingMore flag allows only one request at a time; it is set in getMoreData and cleared when
 * data is applied, when the command finishes, or on an exception. A pull-down sets mbNeedClear, so
 * the next non-empty page replaces the list instead of extending it. The gold count is fetched
 * separately when the fragment is created, started and shown.
 */
package com.nd.sdp.star.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MallCacheCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.communication.listener.CacheDataRetrieveListener;
import com.nd.sdp.star.model.domain.GoldInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.ProductInfoList;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.mall.OrderListActivity;
import com.nd.sdp.star.view.adapter.JayMallListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class StoreFragmentPage extends BaseFragment {

    private static final String TAG = "StoreFragmentPage";
    /**
     * Number of rows asked for in each request; the start offset comes from getDataStartAt.
     */
    private static final int PAGE_SIZE = 16;
    private static final int TO_GET_MORE_RANGE = 3;

    /**
     * True while a page request is outstanding; getMoreData returns early while it is set, so
     * repeated scroll or pull events cannot stack requests.
     */
    private boolean mbGettingMore = false;
    /**
     * Passed to the command as its callback handler, so listener methods run on the looper of the
     * thread that built the fragment, which lets them touch views.
     */
    Handler mHandler = new Handler();

    private JayMallListAdapter mAdapterCommodity;// 商品
    private GlobalLoadingListView mlvCommodity; // 商品展示
    /**
     * Set by a pull-down; the next non-empty result clears the adapter before appending and then
     * resets the flag, so only one clear happens per refresh.
     */
    private boolean mbNeedClear = false;
    private TitleView titleView;

    private TextView goldView;
    private NoCacheLoadingDlg loadingDlg;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_store;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // The loading dialog is shown only when the network is up; with no network the first
        // request ends in done(), which shows a toast instead.
        if (getActivity() != null && !getActivity().isFinishing() && NetworkUtil.isNetworkConnected(getActivity())) {
            NoCacheLoadingDlg.getInstance(getActivity()).show();
        }
        // The gold request runs on its own and does not wait for the list request.
        setGoldNum();
        mlvCommodity = (GlobalLoadingListView) findById(R.id.lv_commodity);
        mlvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        goldView = (TextView) findById(R.id.tv_gold_number);
        TextView myorder=(TextView)findById(R.id.tv_my_order);
        myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });
        mAdapterCommodity = new JayMallListAdapter(getActivity());
        mlvCommodity.setAdapter(mAdapterCommodity);
        mlvCommodity.setCallBack(mCallBack2);
        // The adapter is still empty here, so getDataStartAt yields 0 and the first page starts at
        // row 0.
        getMoreData(false);
    }

    @Override
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int statusBarHeight) {

    }


    ///////////////////////////////////////////////////////////////////////////
    // 数据更新相关
    ///////////////////////////////////////////////////////////////////////////


    /**
     * 获取金币信息
     * */
    public void setGoldNum() {
        // Asks for the gold info and writes a formatted count into goldView when it arrives; a
        // failure is only logged and the label keeps its previous text.
        postCommand(MeInfoCmd.getGoldInfo(), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                showGoldNum((GoldInfo) result);
            }

            public void showGoldNum(GoldInfo result) {
                String golds = "";
                if (result != null) {
                    int num = result.getGoldNum();
                    DecimalFormat df = new DecimalFormat("#,###");
                    // Values above 999999 are capped as "999,999+"; 0 to 999999 get grouping, e.g.
                    // 12345 becomes "12,345"; a negative value leaves the label empty. A null
                    // result leaves the label unchanged.
                    if (num > 999999) {
                        golds = "999,999+";
                    }else if (num >= 0){
                        golds = df.format(num);
                    }

                    goldView.setText(golds);
                }
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.d(TAG, e + "获取金币数量失败！");
            }
        });
    }



    /**
     * 获取当前列表项数目
     */
    private int getCurrentItemSize() {
        // Row count as the adapter reports it, which the empty-list check and the end-of-data test
        // use; 0 before the adapter exists.
        return mAdapterCommodity == null ? 0 : mAdapterCommodity.getCount();
    }

    /**
     * 获取当前商品数目
     */
    private int getCurrentCommodityCount() {
        // Number of products held, used as the start offset of the next page.
        return mAdapterCommodity == null ? 0 : mAdapterCommodity.getCommodityCount();
    }


    /**
     * 刷新商品列表
     */
    private void refreshListViewAfterGetData(ProductInfoList commodityList, boolean bFromService) {

        // Data can arrive after the fragment's activity has gone, so nothing is touched then and
        // mbGettingMore stays set until done() or onDealException clears it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The first delivered result, cached or from the server, closes the initial loading
        // dialog.
        NoCacheLoadingDlg.getInstance(getActivity()).close();

        if (commodityList == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.jay_mall_get_list_fail), Toast.LENGTH_SHORT).show();
        } else {
            // An empty page counts as the end of the data only if it came from the server and the
            // list's last scrolled item lies past the row count; then the list is marked exhausted
            // and only pull-down stays enabled. An empty unexpired cache result changes nothing.
            if (commodityList.getProductInfos() != null && commodityList.getProductInfos().length > 0) {
                if (mbNeedClear) {
                    mbNeedClear = false;
                    resetListView();
                }

                // 商品
                List<ProductInfo> listCommodity = Arrays.asList(commodityList.getProductInfos());
                // Items are appended, so for one request the cache result and the server result
                // are both added to the adapter.
                mAdapterCommodity.addData(listCommodity);
            } else {
                // 已经浏览完了数据
                if (mlvCommodity.getCurrScrollLastItem() > getCurrentItemSize() && bFromService) {
                    mlvCommodity.hasNoMoreData();
                    mlvCommodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }
        // Cleared after every delivery so that the next scroll can request another page even
        // before done() runs.
        mbGettingMore = false;
    }


    /**
     * Gives 0 when the list is empty, otherwise the current product count, e.g. after two full
     * pages of 16 products the next request starts at 32.
     */
    private int getDataStartAt() {
        int iItemSize = getCurrentItemSize();
        if (iItemSize == 0) {
            return 0;
        } else {
            return getCurrentCommodityCount();
        }
    }

    private void getMoreData(boolean bRefresh) {
        // A call that arrives during a pending request is dropped, not queued.
        if (mbGettingMore) {
            return;
        }
        mbGettingMore = true;

        MallCacheCmd cmd = new MallCacheCmd();

        // A refresh always starts at row 0; paging continues from the products already loaded.
        cmd.setStartNum(bRefresh ? 0 : getDataStartAt());
        cmd.setRowNum(PAGE_SIZE);
        LogUtils.d("TAG_MALL", "begin to getMoreData");

        CacheDataRetrieveListener<ProductInfoList> listener =
                new CacheDataRetrieveListener<ProductInfoList>() {
                    @Override
                    public void onCacheDataRetrieve(ProductInfoList data, boolean expire) {
                        onCacheRetrieved(data, expire);
                    }

                    @Override
                    public void onServerDataRetrieve(ProductInfoList data) {
                        onServerRetrieved(data);
                    }

                    public void onCacheRetrieved(ProductInfoList commodityList, boolean expire) {
                        // An expired cache result is ignored and the list waits for the server
                        // data.
                        if (!expire) {
                            LogUtils.d("TAG_MALL", "MallCacheCmd onCacheDataRetrieve");
                            refreshListViewAfterGetData(commodityList, false);
                        }
                    }

                    public void onServerRetrieved(ProductInfoList commodityList) {
                        LogUtils.d("TAG_MALL", "MallCacheCmd onServerDataRetrieve");
                        LogUtils.printJson(commodityList);
                        // Server data is marked as such so that an empty page can end paging.
                        refreshListViewAfterGetData(commodityList, true);
                    }

                    @Override
                    public void done() {
                        LogUtils.d("TAG_MALL", "MallCacheCmd done");
                        // Runs when the command finishes: it stops the pull indicator, frees the
                        // request guard and closes the dialog before the activity check, so they
                        // reset even when the activity is gone.
                        mlvCommodity.onRefreshComplete();
                        mbGettingMore = false;
                        NoCacheLoadingDlg.getInstance(getActivity()).close();
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // With no network the user is told so and the list is marked as having no
                        // more data.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            ToastUtil.show(R.string.login_network_unavailable);
                            mlvCommodity.hasNoMoreData();
                        }

                    }

                    @Override
                    public Handler getCallBackLooperHandler() {
                        // Callback delivery goes through mHandler, see the field.
                        return mHandler;
                    }

                    @Override
                    public void onDealException(Exception e) {
                        LogUtils.d("TAG_MALL", "MallCacheCmd onDealException");
                        // The guard is freed before the activity check, so later requests still
                        // work after a failure; a toast appears only while the network is up,
                        // using the exception message or a generic text when it is null or empty.
                        mbGettingMore = false;
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        if (NetworkUtil.isNetworkConnected(getActivity())) {
                            if (e.getMessage() == null || e.getMessage().isEmpty()) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.jay_mall_get_list_fail), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                };
        // The listener is passed with a null third argument and true as the last one; its methods
        // then report cached and server data and the final state.
        this.postCommand(cmd, listener, null, true);
    }


    /**
     * Callbacks from the list view: pull-down reloads from row 0 and marks the list for clearing,
     * pull-up and scroll-based load-more fetch the next page.
     */
    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) { // pull down
            mbNeedClear = true;
            getMoreData(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {// pull up
            getMoreData(false);
        }

        @Override
        public void onLoadMore() {

            // At the bottom the loading footer is shown; otherwise the footer is hidden and the
            // loading animation plays instead.
            if (mlvCommodity.hasArrivedBottom()) {
                mlvCommodity.showLoadingMoreBottomLayout();
            } else {
                mlvCommodity.hideFootLayout();
                mlvCommodity.playGifLoading();
            }
            getMoreData(false);
        }
    };

    /**
     * Same paging rules for the common list interface: no header, a footer, the pending-request
     * flag as its getting-more state, forward or backward paging both fetch the next page, and
     * pull-down refreshes from row 0 with a clear.
     */
    private ICommonListViewCallBack mCallBack = new ICommonListViewCallBack() {

        public boolean isNeedToShowHeader() {
            return false;
        }

        public boolean isNeedToShowFooter() {
            return true;
        }

        public boolean isGettingMore() {
            return mbGettingMore;
        }

        public void getMore(boolean bForward) {
            getMoreData(false);
        }

        public void pullDownRefresh() {
            mbNeedClear = true;
            getMoreData(true);
        }
    };

    /**
     * 清除集合中的内容
     */
    private void resetListView() {
        // Empties the adapter and enables both pull directions again, undoing the pull-down-only
        // mode set when the data ran out.
        if(mAdapterCommodity != null) {
            mAdapterCommodity.clearRankList();
        }
        mlvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mlvCommodity.hideFootLayout();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads the gold count whenever the fragment starts, so it reflects changes made on
        // other screens.
        setGoldNum();
    }

    @Override
    public void onShow() {
        super.onShow();
        setGoldNum();
        // Paired with onUmPageEnd in onHide, both keyed by TAG.
        super.onUmPageStart(TAG);
    }

    @Override
    public void onHide() {
        super.onHide();
        super.onUmPageEnd(TAG);
    }
}
