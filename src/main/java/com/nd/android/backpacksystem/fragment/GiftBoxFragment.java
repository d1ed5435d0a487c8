/*
 * Shows received-gift records (ItemLog) in a pull-to-refresh list. The fragment type comes through
 * arguments set by newInstance. The fragment does no loading itself: pulling down or scrolling to
 * the end calls fetchData on the fragment held by the hosting BackpackMainActivity or
 * MyGiftSingleActivity. That fragment then calls back refreshComplete and initData or
 * notifyListData. The list always reflects the BackpackSystemData singleton's item log list, and
 * fetchRecvList is the static loader the host uses.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.activity.BackpackMainActivity;
import com.nd.android.backpacksystem.activity.MyGiftSingleActivity;
import com.nd.android.backpacksystem.adapter.GiftBoxAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * description:礼品接收箱fragment
 */
public class GiftBoxFragment extends BackpackBaseFragment {
    private GiftBoxAdapter mGiftBoxAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mLvGiftList;
    public boolean mIsDoInitHeader = false;

    /**
     * 唯一接口 fragmentType 参数
     */
    public static GiftBoxFragment newInstance(int fragmentType) {
        // The type is put in the arguments so it survives re-creation; onCreate reads it back and
        // needs these arguments to be present.
        GiftBoxFragment fragment = new GiftBoxFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BackpackMainFragment.FRAGMENT_TYPE, fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mFragmentType = bundle.getInt(BackpackMainFragment.FRAGMENT_TYPE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only warns when offline; nothing else is blocked.
        if (!CommUtil.judgeNetWorkStatus(mActivity)) {
            ToastUtils.display(mActivity, R.string.network_error_to_set_network);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.gift_box_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initEvent and initData, since both use the list views it finds.
        // The header is built only if mIsDoInitHeader was set before this callback.
        initView();
        initEvent();
        initData();
        if (mIsDoInitHeader) {
            initGiftBoxHeader();
        }
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.lvGiftList);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvGiftList = mPullRefreshListView.getRefreshableView();
    }

    private void initGiftBoxHeader() {
        super.initHeader();
        mRlHeaderTitle.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setVisibility(View.GONE);
    }

    private void initData() {
        initAdapter();
        mLvGiftList.setAdapter(mGiftBoxAdapter);
    }

    private void initAdapter() {
        // Created lazily so that initData(List) can fill the adapter before the view exists; the
        // list picks it up when initData() attaches it.
        if (mGiftBoxAdapter == null) {
            mGiftBoxAdapter = new GiftBoxAdapter(mActivity);
        }
    }

    private void initEvent() {
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // When offline, the refresh indicator is closed through a posted Runnable, so it
                // ends after this refresh callback has returned.
                if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity, R.string.network_error_to_set_network);
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                } else {
                    // A full reload with the pull flag: the host shows no spinner and calls
                    // refreshComplete here when done.
                    if (mActivity instanceof BackpackMainActivity) {
                        ((BackpackMainActivity) mActivity).mBackpackMainFragment.fetchData(true, true);
                    }
                    if (mActivity instanceof MyGiftSingleActivity) {
                        ((MyGiftSingleActivity) mActivity).mMyGiftSingleFragment.fetchData(true, true);
                    }
                }
            }
        });
        mLvGiftList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last reported scroll state, starting at 0 (idle).
            private int mScrollState = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last item is visible, but only while the user is touch-scrolling
                // or flinging; for example, with 20 rows the last visible position must be 19.
                // onScroll can fire repeatedly at the bottom, and each call starts another append
                // fetch.
                if (view.getLastVisiblePosition() == totalItemCount - 1) {
                    switch (mScrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            if (CommUtil.judgeNetWorkStatus(mActivity)) {
                                if (mActivity instanceof BackpackMainActivity) {
                                    ((BackpackMainActivity) mActivity).mBackpackMainFragment.fetchData(false, false);
                                }
                                // In MyGiftSingleActivity the end of the list requests the next
                                // page, as in the main activity.
                                if (mActivity instanceof MyGiftSingleActivity) {
                                    ((MyGiftSingleActivity) mActivity).mMyGiftSingleFragment.fetchData(false, false);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置列表数据并刷新
     *
     * @param list 收到的礼品记录
     */
    public void initData(List<ItemLog> list) {
        // The adapter is created if needed, so this works whether or not the view has been built
        // yet.
        initAdapter();
        mGiftBoxAdapter.setData(list);
        mGiftBoxAdapter.notifyDataSetChanged();
    }

    /**
     * 下拉刷新完成
     */
    public void refreshComplete() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public static List<ItemLog> fetchRecvList(Context ctx, int startPos, int fetchSize) throws DaoException {
        // startPos is the offset and fetchSize the count; callers catch the declared DaoException
        // as a general Exception.
        return BackpackManager.getInstance().getItemLogService().getMyItemAddLogList(0, startPos, fetchSize);
    }


    @Override
    public void onResume() {
        // Each time the page resumes it redraws from shared data, before super.onResume; nothing
        // happens until the adapter exists.
        notifyListData();
        super.onResume();
    }

    public void notifyListData() {
        if (mGiftBoxAdapter != null) {
            // Reads the singleton directly, unlike initData(List), which takes the list from the
            // caller.
            mGiftBoxAdapter.setData(BackpackSystemData.INSTANCE.getItemLogList());
            mGiftBoxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void clearUnreadGiftMsg(){
    }
}
