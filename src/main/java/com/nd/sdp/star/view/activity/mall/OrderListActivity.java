/*
 * Shows the user's orders in a pull-to-refresh list that fetches pages of PAGE_SIZE by offset,
 * plus a footer with the service hotline. loadMoreData is the single entry point for every fetch:
 * mbGetMore blocks overlapping requests, needReset clears the list only once new data arrives, and
 * a short page ends paging. The first successful load, and later an emptied list, choose between
 * an empty placeholder and the footer, which appears only when both the hotline and at least one
 * order are present. While registered on EventBus, the screen reloads on type 3 update events and
 * hands the other event types to the adapter.
 */
package com.nd.sdp.star.view.activity.mall;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.communication.eventBus.OrderListUpdateEvent;
import com.nd.sdp.star.model.domain.HotlineInfo;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.model.domain.OrderListResult;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.OrderListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

/**
 * 类名：OrderListActivity
 * 
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Used both as the request size and as the end-of-data test: a page with fewer than 10 orders
     * is taken as the last.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * adapter
     */
    private OrderListAdapter mOrderListAdapter;
    /**
     * 是否在获取更多,做为是否重复加载的进行判断
     */
    private boolean mbGetMore = false;
    /**
     * 是否经过初始化加载,隐藏占位的作用
     */
    private boolean mbInitByFirstLoad = false;

    /**
     * Receives mCallBack2, so pull-down, pull-up and load-more gestures all end in loadMoreData.
     */
    private GlobalLoadingListView mOrderList;

    /**
     * 是否需要显示底部
     */
    private boolean mbNeedShowFooter = true;

    /**
     * Stays null until the hotline request succeeds; checkListIsEmpty uses null to keep the footer
     * hidden.
     */
    private String mHotline = null;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.order_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.color.white_100);
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        titleTv.setText(R.string.my_order);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mOrderListAdapter = new OrderListAdapter(this);
        mOrderList = (GlobalLoadingListView) findViewById(R.id.lv_order);
        mOrderList.setAdapter(mOrderListAdapter);
        // BOTH allows pull-down refresh and pull-up paging; a short page later narrows this to
        // PULL_FROM_START.
        mOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderList.setCallBack(mCallBack2);

        // When offline, only a toast is shown: no loading dialog, no requests and no EventBus
        // registration.
        if(this != null && !isFinishing() && !NetworkUtil.isNetworkConnected(this)){
            ToastUtil.show(R.string.login_network_unavailable);
        } else {
            // The loading dialog is closed in both the success and failure paths of loadMoreData.
            NoCacheLoadingDlg.getInstance(this).show();
            getHotlines();
            loadMoreData(0, false);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重置状态
     */
    private void reset() {
        // Called only from a successful response with needReset set, so old rows stay visible
        // until their replacement arrives; clearing mbInitByFirstLoad makes the empty check run
        // again.
        mOrderListAdapter.clear();
        mbInitByFirstLoad = false;
        mbNeedShowFooter = true;
        mOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderList.hideFootLayout();
        findViewById(R.id.layout_foot).setVisibility(View.GONE);
        mOrderList.setEmptyView(null);
    }

    private void checkListIsEmpty() {
        // 如果为空设置共通空页面
        if (mOrderListAdapter.getCount() == 0) {
            // 获取并设置空页面
            ViewGroup parent = (ViewGroup) mOrderList.getParent();
            // The placeholder is inflated into the list's parent and set as the list's empty view,
            // and the footer is hidden.
            View emptyView = getLayoutInflater().inflate(R.layout.order_empty_list, parent, false);
            parent.addView(emptyView);
            mOrderList.setEmptyView(emptyView);
            findViewById(R.id.layout_foot).setVisibility(View.GONE);
        } else {
            // 获取客服热线后显示底部按钮
            if (mHotline != null) {
                // If the hotline has not arrived yet, its callback shows the footer later instead.
                findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化子View
     */
    private void initByFirstLoad() {
        checkListIsEmpty();
        // Setting the flag limits the empty check to the first successful load after creation or a
        // reset.
        mbInitByFirstLoad = true;
    }

    /**
     * 获取该应用对应的联系电话
     */
    private void getHotlines() {
        postCommand(MallCmd.getHotlines(), new CmdCallback<HotlineInfo>() {
            @Override
            public void onSuccess(HotlineInfo result) {
                showHotline(result);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void showHotline(HotlineInfo result) {
                TextView hotline = (TextView) findViewById(R.id.tv_hotline);
                mHotline = result.getHotline();
                hotline.setText(mHotline);

                // Covers the hotline arriving after the orders; the opposite order is handled in
                // checkListIsEmpty.
                if (mOrderListAdapter.getCount() > 0) {
                    findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StarAppUtils.callServiceTel(OrderListActivity.this, mHotline);
                    }
                });
            }
        });
    }

    /**
     * 加载更多(GET MORE)
     *
     * @param needReset 加载成功后是否先重置列表
     */
    private void loadMoreData(final int pos, final boolean needReset) {
        // A request while another is in flight is dropped, not queued, so rapid gestures cause
        // only one fetch.
        if (!mbGetMore) {
            mbGetMore = true;
            // pos is an offset: with 20 rows loaded, the next page is requested as
            // getOrderList(20, 10).
            postCommand(MallCmd.getOrderList(pos, PAGE_SIZE), new CmdCallback<OrderListResult>() {
                @Override
                public void onSuccess(OrderListResult result) {
                    onOrderListLoaded(result);
                }

                @Override
                public void onFail(Exception e) {
                    // Failure always ends the refresh and clears the in-flight flag so a later
                    // gesture can retry; the toast and no-more-data state apply only when the
                    // network is down.
                    mOrderList.onRefreshComplete();
                    if(OrderListActivity.this != null && !OrderListActivity.this.isFinishing() && !NetworkUtil.isNetworkConnected(OrderListActivity.this)){
                        ToastUtil.show(R.string.login_network_unavailable);
                        mOrderList.hasNoMoreData();
                    }
                    mbGetMore = false;
                    NoCacheLoadingDlg.getInstance(OrderListActivity.this).close();
                }

                public void onOrderListLoaded(OrderListResult result) {
                    if (needReset) {
                        reset();
                    }

                    // A null array adds nothing but still counts as a short page below, which ends
                    // paging.
                    OrderBaseInfo[] orderBaseInfos = result.getOrderBaseInfos();
                    if (orderBaseInfos != null) {
                        mOrderListAdapter.addList(Arrays.asList(orderBaseInfos));
                    }

                    mbGetMore = false;

                    if (!mbInitByFirstLoad) {
                        initByFirstLoad();
                    }

                    // 完成刷新操作,清除刷新文字
                    mOrderList.onRefreshComplete();

                    // For example, 7 orders returned is less than 10, so the footer is dropped and
                    // pull-up is disabled; exactly 10 keeps BOTH, so one more request may return
                    // nothing.
                    if (orderBaseInfos == null || orderBaseInfos.length < PAGE_SIZE) {
                        mbNeedShowFooter = false;
                        mOrderList.hasNoMoreData();
                        mOrderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    NoCacheLoadingDlg.getInstance(OrderListActivity.this).close();
                }
            });
        }
    }
    
    /**
     * Type 3 reloads from offset 0 with a reset; every other type goes to adapter.update, and a
     * type 2 that empties the list brings up the empty placeholder.
     */
    public void onEventMainThread(OrderListUpdateEvent orderListUpdateEvent) {
        // 事件类型3: 重新加载列表
        if(orderListUpdateEvent.getEventType() == 3) {
            // reset
            loadMoreData(0, true);
        } else {
            mOrderListAdapter.update(orderListUpdateEvent);
        }

        // 事件类型2: 删除订单
        if(orderListUpdateEvent.getEventType() == 2 && mOrderListAdapter.getCount() == 0) {
            checkListIsEmpty();
        }
    }

    private final ICommonListViewCallBack mCallBack = new ICommonListViewCallBack() {
        @Override
        public boolean isNeedToShowHeader() {
            return false;
        }

        @Override
        public boolean isNeedToShowFooter() {
            return mbNeedShowFooter;
        }

        @Override
        public boolean isGettingMore() {
            return mbGetMore;
        }

        @Override
        public void getMore(boolean isForward) {
            if (mbNeedShowFooter) {
                loadMoreData(mOrderListAdapter.getCount(), false);
            }
        }

        @Override
        public void pullDownRefresh() {
            loadMoreData(0, true);
        }
    };

    /**
     * Pull-down restarts from offset 0 with a reset, while pull-up and load-more append from the
     * current row count.
     */
    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            loadMoreData(0, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            loadMoreData(mOrderListAdapter.getCount(), false);
        }

        @Override
        public void onLoadMore() {
            // The loading footer is shown only once the list has reached its bottom; the request
            // is sent either way.
            if(mOrderList.hasArrivedBottom()){
                mOrderList.showLoadingMoreBottomLayout();
            } else {
                mOrderList.hideFootLayout();
            }
            loadMoreData(mOrderListAdapter.getCount(), false);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Records the MAY_ORDER event on each resume.
        onUmEvent("MAY_ORDER");
    }
}
