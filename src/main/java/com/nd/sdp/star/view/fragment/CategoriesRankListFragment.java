/*
 * Shows one tab of a ranking as a pull-to-refresh list that grows in both directions, fetching
 * pages of up to 20 ranked users through posted commands. The host supplies the tab and the first
 * page through setData or setCurTab. Scroll and pull gestures then reach getMoreData through
 * mCallBack2, which works out the start and count from the ranks already in the adapter. Every
 * reply passes through refreshListViewAfterGetData, which puts the rows at the head or the tail,
 * while the footer shows the viewer's own rank. One mbGettingMore flag allows only one request at
 * a time, and each reply's time stamp is sent back with the next page request.
 */
package com.nd.sdp.star.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CategoriesRankCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CategoriesRankListTab;
import com.nd.sdp.star.model.domain.CategoriesRankListUser;
import com.nd.sdp.star.model.domain.CategoriesRankMyPosRoundList;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.flower.SendFlowerActivity;
import com.nd.sdp.star.view.adapter.CategoriesRankListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.userInterface.ICommonCallBack;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nd.sdp.star.view.widget.SendFlowerRankingFoot;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

public class CategoriesRankListFragment extends BaseFragment {
    /**
     * True while a request is in flight. Both getMoreData and getMyPosRoundRank check it, and
     * every reply and failure path sets it back to false.
     */
    private boolean mbGettingMore = false;
    private boolean mbNeedToShowHeader = false;
    /**
     * Asks the next non-empty reply to replace the list instead of extending it. It is cleared
     * after every reply, so it never carries over to a later one.
     */
    private boolean mbNeedClear = false;
    /**
     * Set by setResetFlag and consumed by resetAndGetDataIfNeed, which lets the host put off a
     * full reload.
     */
    private boolean mbIsNeedToResetAndGet = false;

    private GlobalLoadingListView mlvFansRank;
    private CategoriesRankListAdapter mAdapterRank;
    private CategoriesRankListTab mCurTab;
    /**
     * Time stamp from the latest reply, passed with each page request.
     */
    private long mlCurTimeStamp;

    private View mViewDiv;
    private SendFlowerRankingFoot mFoot;
    private static final int GET_MY_POS_MY_INDEX = 2;

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.categories_ranking_list_fragment, container, false);
        mlvFansRank = (GlobalLoadingListView)v.findViewById(R.id.lv_ranking);

        mlvFansRank.setCallBack(mCallBack2);  // 设置滚动回调

        mAdapterRank = new CategoriesRankListAdapter(getActivity());
        mlvFansRank.setAdapter(mAdapterRank);
        // Mode BOTH lets a pull at the top load earlier ranks and a pull at the bottom load later
        // ones.
        mlvFansRank.setMode(PullToRefreshBase.Mode.BOTH);

        mViewDiv = v.findViewById(R.id.view_div_line);

        mFoot = (SendFlowerRankingFoot)v.findViewById(R.id.layout_foot);

        initEvent();
        return v;
    }

    /** 监听约束 */
    private void initEvent(){
        // The footer's button opens the send-flower screen, while a tap elsewhere on the footer
        // reloads the list around the viewer's own position.
        mFoot.setBtnClickedCallBack(sendFlowerCallBack);
        mFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyPosRoundRank();
            }
        });
    }

    private ICommonCallBack sendFlowerCallBack = new ICommonCallBack() {
        @Override
        public void callBack(Object obj) {
            SendFlowerActivity.openSendFlower(getActivity(),false);
        }
    };

    /**
     * Gives the zero-based start of the next page. A forward load reaches back up to 20 places
     * before the first shown rank: first rank 45 is position 44, so the start is 24, and with a
     * count of 20 the reply covers ranks 25 to 44. A backward load starts at the last shown rank,
     * because rank r sits at position r - 1: last rank 60 gives start 60, the position of rank 61.
     */
    private int getDataStartAt(boolean bForward) {
        int iStart;
        if (mAdapterRank.getCount() == 0) {
            iStart = 0;
        } else {
            if (bForward) {
                int iFirstItemRank = ((CategoriesRankListUser) mAdapterRank.getItem(0)).getRank();
                int iFirstItemPos = iFirstItemRank - 1;
                // Clamped at 0, so with first rank 1 the start is 0 and the top page is requested
                // again.
                iStart = Math.max(0, iFirstItemPos - 20);
            } else {
                int iItemSize = mAdapterRank.getCount();
                if (iItemSize == 0) {
                    iStart = 0;
                }else {
                    iStart = ((CategoriesRankListUser) mAdapterRank.getItem(iItemSize - 1)).getRank();
                }
            }
        }

        return iStart;
    }

    /**
     * Forward count stops at the first shown rank: first rank 45 gives min(20, 44) = 20, first
     * rank 8 gives 7. When the first rank is 1 the count would be 0, so a full page of 20 is asked
     * for instead. An empty adapter also gets a full page of 20.
     */
    private int getDataCount(boolean bForward) {
        int iCount;
        if (bForward && mAdapterRank.getCount() > 0) {
            int iFirstItemRank = ((CategoriesRankListUser) mAdapterRank.getItem(0)).getRank();
            iCount = Math.min(20, iFirstItemRank - 1);
            if (iCount == 0) {
                iCount = 20;
            }
        } else {
            iCount = 20;
        }

        return iCount;
    }

    /**
     * Applies one reply to the adapter. A null array shows an error toast. An empty one marks the
     * end of the data only when the last visible row lies past the adapter's items. Otherwise the
     * rows go to the head for forward loads and to the tail for backward ones.
     */
    private void refreshListViewAfterGetData(boolean bForward, CategoriesRankListUser[] arrayUser) {
        if (arrayUser == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
        } else {
            List<CategoriesRankListUser> listFans = Arrays.asList(arrayUser);
            if (listFans == null || listFans.isEmpty()) {
                // 到头了,禁止操作
                if(mlvFansRank.getCurrScrollLastItem() > mAdapterRank.getCount()){
                   mlvFansRank.hasNoMoreData();
                }
            } else {
                if (mbNeedClear) {
                    mbNeedClear = false;

                    mAdapterRank.clearRankList();
                }
                if (bForward) {
                    mAdapterRank.addRankList(0, listFans);
                } else {
                    // 增加到末尾
                    mAdapterRank.addRankList(mAdapterRank.getCount(), listFans);
                }

                // A header is wanted while earlier ranks remain above the first row, for example
                // when the first rank is 25 after a forward load.
                mbNeedToShowHeader = !(mAdapterRank.getItem(0) instanceof CategoriesRankListUser) || ((CategoriesRankListUser)mAdapterRank.getItem(0)).getRank() > 1;
            }
        }
        // Both flags are cleared whatever the reply held, which also ends the in-flight state when
        // setData passes rows straight in.
        mbGettingMore = false;
        mbNeedClear = false;
    }

    private void getMoreData(final boolean bRefresh, final boolean bForward) {
        // Calls made while a request is running, or before a tab is set, are dropped without
        // notice.
        if (mCurTab != null && !mbGettingMore) {
            mbGettingMore = true;

            // A refresh starts at position 0, but the count still follows bForward through
            // getDataCount.
            int iStart = bRefresh ? 0 : getDataStartAt(bForward);
            postCommand(CategoriesRankCmd.getCategoriesRankList(mCurTab.getRankType(), mCurTab.getRankArea(), mCurTab.getRankTime(),
                            iStart, getDataCount(bForward), mlCurTimeStamp),
                    new CmdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleListData((CategoriesRankListData) result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // An offline device gets the network toast, and any other failure with
                            // a live activity gets the generic load error.
                            if (null != getActivity() && !getActivity().isFinishing() && !NetworkUtil.isNetworkConnected(getActivity())) {
                                ToastUtil.show(R.string.login_network_unavailable);
                            }else if (null != getActivity()) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                            }

                            mbGettingMore = false;
                            mbNeedClear = false;

                            mlvFansRank.onRefreshComplete();
                            // When the device is offline and the list is at its bottom, the list
                            // is marked as having no more data so it stops asking.
                            if (null != getActivity() && !getActivity().isFinishing() && !NetworkUtil.isNetworkConnected(getActivity()) && mlvFansRank.hasArrivedBottom()) {
                                mlvFansRank.hasNoMoreData();
                            }
                        }

                        public void handleListData(CategoriesRankListData listData) {
                            if (listData != null) {
                                if (listData.getIsReset()) { // 服务端说要重置,就重置
                                    // Clearing before refreshListViewAfterGetData makes the reply
                                    // replace the list instead of joining it.
                                    resetListView();
                                }
                                refreshListViewAfterGetData(bForward, listData.getUserArray());
                                updateFoot(listData.getPortrait(), listData.getMyRank(), listData.getRankOffset());

                                // Stored after the rows are applied, so the next getMoreData sends
                                // the server's latest time stamp.
                                mlCurTimeStamp = listData.getTimeStamp();
                            } else {
                                mbGettingMore = false;
                                mbNeedClear = false;
                            }
                            mlvFansRank.onRefreshComplete();

                        }
                    }
            );
        }
    }

    /**
     * Reloads the list around the viewer's own rank. It expects mCurTab to have been set by
     * setData or setCurTab. Unlike getMoreData, it tells the user when another load is running
     * instead of dropping the tap silently.
     */
    private  void getMyPosRoundRank(){
        if(mbGettingMore){
            // 正在获取更多数据
            Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_getting_data), Toast.LENGTH_SHORT).show();
        }else {
            mbGettingMore = true;
            postCommand(CategoriesRankCmd.getCategoriesRankMyPosRoundList(mCurTab.getRankType(), mCurTab.getRankArea(), mCurTab.getRankTime(),
                            GET_MY_POS_MY_INDEX, 20),
                    new CmdCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleMyPosRoundData((CategoriesRankMyPosRoundList) result);
                        }

                        @Override
                        public void onFail(Exception e) {
                            if (null != getActivity() && !getActivity().isFinishing() && !NetworkUtil.isNetworkConnected(getActivity())) {
                                ToastUtil.show(R.string.login_network_unavailable);
                            }else if (null != getActivity()) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                            }

                            mbGettingMore = false;
                            mlvFansRank.onRefreshComplete();
                        }

                        public void handleMyPosRoundData(CategoriesRankMyPosRoundList listData) {
                            // The list is cleared only when a reply arrives, so a null reply
                            // keeps the current list.
                            if (listData != null) {
                                resetListView(); // 圆形取回来了就重置
                                // Passing false appends the rows after the clear, so they show in
                                // the server's order. The footer is not updated from this reply.
                                refreshListViewAfterGetData(false, listData.getUserArray());
                                mlCurTimeStamp = listData.getTimeStamp();
                            }
                            mbGettingMore = false;
                            // 获取完之后滚动在0
                            ((ListView) mlvFansRank.getRefreshableView()).setSelection(0);
                            mlvFansRank.onRefreshComplete();
                        }
                    }
            );
        }
    }

    /**
     * A second set of list callbacks. Its pullDownRefresh sets mbNeedClear and loads from position
     * 0, so the list is replaced by the first page.
     */
    private final ICommonListViewCallBack mListViewCallBack = new ICommonListViewCallBack() {
        @Override
        public boolean isNeedToShowHeader() {
            return mbNeedToShowHeader;
        }

        @Override
        public boolean isNeedToShowFooter() {
            return true;
        }

        @Override
        public boolean isGettingMore() {
            return mbGettingMore;
        }

        @Override
        public void getMore(boolean bForward) {
            getMoreData(false, bForward);
        }

        @Override
        public void pullDownRefresh() {
            mbNeedClear = true;
            getMoreData(true, false);
        }
    };

    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The clear is requested only when getMoreData will actually post, so a dropped pull
            // cannot leave a stale clear for the next reply.
            mbNeedClear = mCurTab != null && !mbGettingMore;
            // A forward load from the current first rank. With first rank 45 the list becomes
            // ranks 25 to 44, and with first rank 1 it becomes the top page again.
            getMoreData(false, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getMoreData(false, false);
        }

        @Override
        public void onLoadMore() {
            // At the bottom, the bottom loading layout is shown. Elsewhere the footer is hidden
            // and the GIF loader plays while the next page is fetched.
            if (mlvFansRank.hasArrivedBottom()) {
                mlvFansRank.showLoadingMoreBottomLayout();
            } else {
                mlvFansRank.hideFootLayout();
                mlvFansRank.playGifLoading();
            }
            getMoreData(false, false);
        }
    };

    private void resetListView() {
        mbNeedToShowHeader = false;
        mAdapterRank.clearRankList();
    }

    /** 刷新数据,此方法会重置rank信息,慎用! */
    public void resetAndGetData() {
        resetListView();
        // With the adapter empty, getDataStartAt and getDataCount give start 0 and count 20, so
        // this fetches the first page.
        getMoreData(false, false);
    }

    /** 根据状态判断是否去刷新 */
    public void resetAndGetDataIfNeed() {
        if (mbIsNeedToResetAndGet) {
            resetAndGetData();

            // Cleared after the call, so one setResetFlag causes one reload.
            mbIsNeedToResetAndGet = false;
        }
    }

    /**
     * Both arguments must be non-null to replace the tab and the rows. onRefreshComplete still
     * runs either way, ending any pull indicator.
     */
    public void setData(CategoriesRankListTab curTab, CategoriesRankListData rankListData) {
        if (curTab != null && rankListData != null) {
            mCurTab = curTab;
            mAdapterRank.setCategory(mCurTab.getRankType());

            resetListView();
            refreshListViewAfterGetData(false, rankListData.getUserArray());
            updateFoot(rankListData.getPortrait(), rankListData.getMyRank(), rankListData.getRankOffset());

            mlCurTimeStamp = rankListData.getTimeStamp();
        }
        mlvFansRank.onRefreshComplete();
    }

    public void setCurTab(CategoriesRankListTab curTab) {
        if (curTab != null) {
            mCurTab = curTab;
            mAdapterRank.setCategory(mCurTab.getRankType());
        }
    }

    private void updateFoot(String strPortrait, int iMyRankPos, int iRankOffset) {
        // A rank below 1 hides the footer and its divider line. Otherwise the footer shows the
        // rank, the offset and the portrait.
        if (iMyRankPos < 1) {
            mViewDiv.setVisibility(View.GONE);
            mFoot.setVisibility(View.GONE);
        } else {
            mFoot.initUnUserInfo(iMyRankPos, iRankOffset, strPortrait, "", false);
        }
    }

    /**
     * Puts off the reload until resetAndGetDataIfNeed runs.
     */
    public void setResetFlag() {
        mbIsNeedToResetAndGet = true;
    }
}
