/*
 * Shows the user's backpack items in a pull-to-refresh grid, with ND coin and available points
 * counters, in one of two modes set by the "fragment_type" argument. In main mode a tapped item
 * opens DlgMyGift to use it; in give mode it opens DlgSendGiftWithMsg to send it to the user id
 * from "uid". The fragment loads no data itself: pull-to-refresh and reaching the grid's end call
 * fetchData on the fragment held by the host BackpackMainActivity or MyGiftSingleActivity. The
 * grid reads its contents from the shared BackpackSystemData.INSTANCE. The public methods
 * refreshComplete, refreshErpGrowUpInfo and notifyListData update the view after a fetch.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.activity.BackpackMainActivity;
import com.nd.android.backpacksystem.activity.MyGiftSingleActivity;
import com.nd.android.backpacksystem.adapter.MyGiftAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.listener.DialogCallBack;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.contants.BackpackConfig;
import com.nd.android.backpacksystem.widget.DlgMyGift;
import com.nd.android.backpacksystem.widget.DlgSendGiftWithMsg;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 我的礼物Fragment( 两种状态：isMainState，isMyGiftState )
 */
public class MyGiftFragment extends BackpackBaseFragment implements
        AdapterView.OnItemClickListener {
    public static final String TAG = MyGiftFragment.class.getSimpleName();

    private int mSendUserId;// 被赠送好友的userId（isMyGiftState使用）

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;// 下拉刷新GridView
    private TextView mTvNdCoin;// ND币
    private TextView mTvAvailableJF;// 可用积分
    private MyGiftAdapter mMyGiftAdapter;// 适配器
    private DlgMyGift mDlgMyGift;// 使用礼物Dialog（isMainState使用）

    // 对话框回调函数
    private DialogCallBack mDialogCallBack = new DialogCallBack() {

        // Only main mode reacts here: the use dialog is closed and the main fragment refetches
        // with flags (true, false). In give mode a success callback changes nothing in this
        // fragment.
        @Override
        public void doRefresh(Object obj) {
            if (isMainState()) {
                cancelDlgMyGift();
                // 状态变成礼物使用成功
                ((BackpackMainActivity) mActivity).mBackpackMainFragment
                        .fetchData(true, false);
            }
        }

        @Override
        public void doFail() {
            // Failures from either dialog go to the inherited failure dialog, called with a null
            // argument.
            requestFaildialog(null);
        }
    };

    /**
     * The values go into the arguments Bundle so they survive fragment re-creation; onCreate reads
     * them back under the same keys.
     */
    public static MyGiftFragment newInstance(int fragmentType, int userId) {
        MyGiftFragment fragment = new MyGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        bundle.putInt("uid", userId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mFragmentType = bundle.getInt("fragment_type");

        mSendUserId = bundle.getInt("uid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.my_gift_fragment, container,
                false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    /**
     * Replaces the recipient read from the "uid" argument; onItemClick reads it only in give mode.
     */
    public void setSendUserId(int sendUserId) {
        this.mSendUserId = sendUserId;
    }

    @Override
    public void onResume() {
        // Reloads the grid from BackpackSystemData on every resume, so changes made while another
        // screen was on top show up.
        notifyListData();

        super.onResume();
    }

    // 初始化界面
    private void initView() {
        mPullRefreshGridView = (PullToRefreshGridView) mRootView
                .findViewById(R.id.gvMyGift);
        // Only pulling down from the top is enabled; loading more pages is left to the scroll
        // listener.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView = mPullRefreshGridView.getRefreshableView();

        mTvNdCoin = (TextView) mRootView.findViewById(R.id.tvNdCoin);
        // The counters show zero until refreshErpGrowUpInfo supplies real values.
        mTvNdCoin.setText("0");

        mTvAvailableJF = (TextView) mRootView.findViewById(R.id.tvAvailableJF);
        mTvAvailableJF.setText("0");
    }

    // 初始化数据
    private void initData() {
        initAdapter();
        mGridView.setAdapter(mMyGiftAdapter);
    }

    private void initAdapter() {
        // An existing adapter is reused, so a re-created view gets the same adapter instance.
        if (mMyGiftAdapter == null) {
            mMyGiftAdapter = new MyGiftAdapter(mActivity);
        }
    }

    private void initEvent() {

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                // With no network no fetch will run, so the refresh indicator is completed here;
                // otherwise the pull header would keep spinning.
                if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                    ToastUtils.display(mActivity,
                            R.string.network_error_to_set_network);
                    refreshView.onRefreshComplete();
                    return;
                }

                // The fetch lives in the host activity's fragment, and the two instanceof checks
                // pick which one; any other host does nothing.
                if (mActivity instanceof BackpackMainActivity) {
                    ((BackpackMainActivity) mActivity).mBackpackMainFragment
                            .fetchData(true, true);
                }
                if (mActivity instanceof MyGiftSingleActivity) {
                    ((MyGiftSingleActivity) mActivity).mMyGiftSingleFragment
                            .fetchData(true, true);
                }

            }
        });

        mGridView.setOnItemClickListener(this);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last reported scroll state, saved at the end of onScrollStateChanged and read by
            // onScroll.
            private int mScrollState = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 滚动到底部
                    // More is loaded only when scrolling comes to rest with the last cell visible.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        // Continues when the last load held at least FETCH_SIZE_EACH_TIME_20 - 1
                        // items or the size is negative. A batch of 20 gives 20 >= 19 and fetches
                        // the next page; a batch of 7 ends loading.
                        if ((BackpackSystemData.INSTANCE
                                .getCurrentLoadDataSize() >= BackpackConfig.FETCH_SIZE_EACH_TIME_20 - 1 || BackpackSystemData.INSTANCE
                                .getCurrentLoadDataSize() < 0)) {

                            // Unlike pull-to-refresh, a missing network here fails silently.
                            if (!CommUtil.judgeNetWorkStatus(mActivity)) {
                                return;
                            }
                            // 加载更多
                            if (mActivity instanceof BackpackMainActivity) {
                                ((BackpackMainActivity) mActivity).mBackpackMainFragment
                                        .fetchData(false, false);
                            }
                            if (mActivity instanceof MyGiftSingleActivity) {
                                ((MyGiftSingleActivity) mActivity).mMyGiftSingleFragment
                                        .fetchData(false, false);
                            }

                        }
                    }
                }

                mScrollState = scrollState;
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                if (view.getLastVisiblePosition() == (totalItemCount - 1)) {

                    switch (mScrollState) {

                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 手指做了抛的动作（手指离开屏幕前，用力滑了一下）

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指没有离开屏幕，试图抛动（手指放在屏幕上，屏幕没有移动）

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动

                            break;
                    }

                }

            }
        });

    }

    // 刷新完毕
    public void refreshComplete() {
        // The null check lets the host call this before onActivityCreated has built the views.
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    // 刷新ERP环境值
    public void refreshErpGrowUpInfo(int currentScore, int ndCoin) {
        // There is no null check, so this must only run after initView, or the TextViews are still
        // null.
        mTvAvailableJF.setText(String.valueOf(currentScore));
        mTvNdCoin.setText(String.valueOf(ndCoin));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions outside 0 to getRealCount() - 1 are dropped before getItem is called.
        if (position < 0 || position >= mMyGiftAdapter.getRealCount()) {
            return;
        }

        Item item = (Item) mMyGiftAdapter.getItem(position);
        // Items with a zero or negative amount can be neither used nor given, so taps on them do
        // nothing.
        if (item.getAmount() <= 0) {
            return;
        }

        if (isMainState()) {
            // 弹出“我的礼物”详细界面
            mDlgMyGift = new DlgMyGift(mActivity, R.style.dlg_my_gift,
                    mDialogCallBack);
            mDlgMyGift.setData((Item) mMyGiftAdapter.getItem(position));
            mDlgMyGift.setCanceledOnTouchOutside(true);
            mDlgMyGift.show();
        }

        if (isMyGiftState()) {
            // 弹出赠送物品确认Dialog
            Item items = (Item) mMyGiftAdapter.getItem(position);
            // Giving needs the item's type to be known in BackpackSystemData; if it is not found,
            // the method returns without opening the send dialog.
            ItemType itemType = BackpackSystemData.INSTANCE.getItemType(items
                    .getTypeId());
            boolean canGiveItem = false;
            if (itemType != null) {
                canGiveItem = true;
            }
            if (!canGiveItem) {
                if (itemType != null) {
                    String canNotGiveMessage = String.format(
                            mActivity.getString(R.string.can_not_give_item),
                            itemType.getTitle());
                    ToastUtils.display(mActivity, canNotGiveMessage);
                }
                return;
            }
            DlgSendGiftWithMsg dlg = new DlgSendGiftWithMsg(mActivity,
                    R.style.dlg_my_gift, mDialogCallBack);
            // The recipient is mSendUserId, as set by the "uid" argument or by setSendUserId.
            dlg.setData(mSendUserId, items.getItemId());
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        }

    }

    // 获取my_items数据
    public static List<Item> fetchMyItemList(Context ctx, int startPos,
            int fetchSize) throws DaoException {
        // Passes the offset and page size to the item service; any DaoException propagates to the
        // caller.
        List<Item> itemList = BackpackManager.getInstance().getItemService()
                .getItemList(0, startPos, fetchSize);
        return itemList;
    }

    /**
     * 网络请求成功
     */
    @Override
    protected void requestSuccess() {
        // finish当前Activity
        mActivity.finish();
    }

    // 通知列表刷新
    public void notifyListData() {
        if (mMyGiftAdapter != null) {
            // Hands the adapter the shared list from BackpackSystemData, then notifies it so the
            // grid redraws.
            mMyGiftAdapter.setData(BackpackSystemData.INSTANCE.getMyItemList());
            mMyGiftAdapter.notifyDataSetChanged();
        }
    }

    private void cancelDlgMyGift() {
        // The isShowing check skips a dialog that is already closed; the null check covers one
        // that was never opened.
        if (mDlgMyGift != null && mDlgMyGift.isShowing()) {
            mDlgMyGift.cancel();
        }
    }

    @Override
    protected void cancelRetry() {
        // When a retry is declined, this closes the dialog that belongs to the current mode.
        if (isMainState()) {
            cancelDlgMyGift();
        }
        if (isMyGiftState()) {
            cancelDlgSendGiftWithMsg();
        }
    }

    @Override
    protected void doRetry() {
        // Retry applies only in main mode and only while the use dialog is still open; it repeats
        // the use request through doUseGift.
        if (isMainState()) {
            if (mDlgMyGift != null && mDlgMyGift.isShowing()) {
                mDlgMyGift.doUseGift();
            }
        }
    }

}
