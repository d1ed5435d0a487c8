/*
 * Shows one flower ranking list, chosen by the KEY_SEND_FLOWER_RANKING_TYPE argument, in a
 * pull-to-refresh list that loads ranks in pages of up to 20 in both directions. Every load goes
 * through getMoreData. It uses mbGettingMore to allow one request at a time, then posts either a
 * page request by start position or a request around the user's own rank. The result goes to
 * refreshListViewAfterGetData. Pulling down inserts earlier ranks at the top, while pulling up or
 * loading more appends later ones. The first non-null result also initializes the hosting
 * SendFlowerRankingActivity and stores the user's rank info, which onShiftToMyRank needs before it
 * can jump.
 */
package com.nd.sdp.star.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.FlowerCmd;
import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.FlowerRankUser;
import com.nd.sdp.star.model.domain.MyRankInfo;
import com.nd.sdp.star.model.domain.enumtype.FlowerRankShowEnum;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.flower.SendFlowerRankingActivity;
import com.nd.sdp.star.view.adapter.SendFlowerRankListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

public class SendFlowerRankingFragment extends BaseFragment {
    private SendFlowerRankListAdapter mAdapterSendFlowerRank = null;
    private GlobalLoadingListView mRankList;

    /**
     * True when the list's first entry is not rank 1, meaning earlier ranks can still be loaded
     * above it.
     */
    private boolean mbNeedToShowHeader = false;
    /**
     * True while a request is in flight. getMoreData sets it, and the success path (after applying
     * the data) or onFail clears it.
     */
    private boolean mbGettingMore = false;
    /**
     * Set after the first non-null result has been passed to the activity; resetInit clears it so
     * the next result initializes the activity again.
     */
    private boolean mbInit = false;
    private MyRankInfo mMyRankInfo = null;
    private static int BEFORE_MY_RANK = 2;
    private int mType;

    @Override
    protected int getViewLayout() {
        return R.layout.send_flower_ranking_fragment;
    }

    @Override
    protected void afterCreate(View view, Bundle bundle) {
        mAdapterSendFlowerRank = new SendFlowerRankListAdapter(getActivity(), 0);
        mRankList = (GlobalLoadingListView) view.findViewById(R.id.lv_ranking);
        mRankList.setAdapter(mAdapterSendFlowerRank);
        mRankList.setCallBack(mGlobalCallBack);
        mRankList.setMode(PullToRefreshBase.Mode.BOTH);
        // mType picks the ranking sent with every request; mType - 1 is the index passed to the
        // activity's initData. Only the TODAY_LIST type loads at creation; other types wait for
        // firstLoad.
        mType = getArguments().getInt("KEY_SEND_FLOWER_RANKING_TYPE");

        if(mType == FlowerRankShowEnum.TODAY_LIST.getValue()) {
            getMoreData(false,0,20,false,false);
        }
    }

    /**
     * Maps the common list callbacks onto this fragment's flags and onto getMoreData and
     * firstLoad.
     */
    private ICommonListViewCallBack mCallBack = new ICommonListViewCallBack() {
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
            getMoreData(bForward, getDataStartAt(bForward),
                    getDataCount(bForward), false, false);
        }

        @Override
        public void pullDownRefresh() {
            firstLoad();
        }
    };

    private IGlobalListViewCallBack mGlobalCallBack = new IGlobalListViewCallBack() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // With an empty list, getDataStartAt would have no first item to read, so the first
            // page is requested from position 0 instead.
            if (getCurrentListSize() == 0) {
                getMoreData(true, 0, 20, true, false);
                return;
            }
            // needReset is true here, so the list is cleared before the earlier page is added, and
            // the result replaces the current contents.
            getMoreData(true, getDataStartAt(true), getDataCount(true), true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            getMoreData(false, getDataStartAt(false), getDataCount(false), false, false);
        }

        @Override
        public void onLoadMore() {
            // At the bottom, the loading footer is shown; otherwise the footer is hidden and the
            // GIF loading indicator plays.
            if (mRankList.hasArrivedBottom()) {
                mRankList.showLoadingMoreBottomLayout();
            } else {
                mRankList.hideFootLayout();
                mRankList.playGifLoading();
            }
            getMoreData(false, getDataStartAt(false), getDataCount(false), false, false);
        }
    };

    public void resetInit() {
        mbInit = false;
        mMyRankInfo = null;
    }

    private int getCurrentListSize() {
        return mAdapterSendFlowerRank.getCount();
    }

    private void resetData() {
        resetInit();
        mbNeedToShowHeader = false;
        mAdapterSendFlowerRank.clearRankList();
        mRankList.setMode(PullToRefreshBase.Mode.BOTH);
        mRankList.hideFootLayout();
    }

    /**
     * Also true while a request is pending, so an in-flight first load counts as initialized.
     */
    public boolean isInit() {
        return mbInit || mbGettingMore;
    }

    private void refreshListViewAfterGetData(boolean bForward, FlowerRank flowerRank) {

        // The hosting activity must be a SendFlowerRankingActivity, because the first non-null
        // result is passed to its initData.
        if (!mbInit && flowerRank != null) {

            SendFlowerRankingActivity sfra = ((SendFlowerRankingActivity) getActivity());

            sfra.initData(flowerRank, mType - 1);
            mMyRankInfo = flowerRank.getMyRankInfo();
            mbInit = true;
        }
        if (!getActivity().isFinishing()) {
            if (flowerRank == null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();

            } else {
                List<FlowerRankUser> flowerRankList = Arrays.asList(flowerRank.getFlowerRankUsers());

                if (flowerRankList != null && !flowerRankList.isEmpty()) {
                    // Forward pages hold earlier ranks, so they go in at index 0; other pages are
                    // appended after the last item.
                    if (bForward) {
                        mAdapterSendFlowerRank.addRankList(0, flowerRankList);
                    } else {
                        mAdapterSendFlowerRank.addRankList(mAdapterSendFlowerRank.getCount(), flowerRankList);
                    }
                    // For example, if the first item is now rank 21, the header flag becomes true;
                    // after ranks 1 to 20 are inserted, it becomes false.
                    mbNeedToShowHeader = !(mAdapterSendFlowerRank.getItem(0) instanceof FlowerRankUser) || ((FlowerRankUser) mAdapterSendFlowerRank.getItem(0)).getRank() != 1;

                } else {

                    // An empty page with the last visible position beyond the item count ends
                    // paging. Switching to PULL_FROM_START stops further pull-up requests.
                    if (mRankList.getCurrScrollLastItem() > getCurrentListSize()) {
                        mRankList.hasNoMoreData();
                        mRankList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
            // Cleared only after the result is applied, so no second request can change the
            // adapter mid-update.
            mbGettingMore = false;
        }
    }

    /**
     * Shows the loading dialog, then reloads the top 20 ranks and replaces the list.
     */
    public void firstLoad() {
        if(null != getActivity() && !getActivity().isFinishing()){
            NoCacheLoadingDlg.getInstance(getActivity()).show();
        }
        getMoreData(true, 0, 20, true, false);
    }

    /**
     * Calls made while a request is in flight are dropped without notice. When me is true, pos is
     * ignored and the request is built around the user's own rank.
     */
    private void getMoreData(final boolean bForward, final int pos, final int pageSize, final boolean needReset, boolean me) {
        if (!mbGettingMore) {
            mbGettingMore = true;
            RequestCommand<FlowerRank> cmd;
            if (me) {
                cmd = FlowerCmd.getMyFlowerRankList(BEFORE_MY_RANK, pageSize, mType);
            } else {
                cmd = FlowerCmd.getFlowerRank(pos, pageSize, mType);
            }
            postCommand(cmd, new CommandCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleResult((FlowerRank) data);
                }

                public void handleResult(FlowerRank flowerRank) {
                    NoCacheLoadingDlg.getInstance(getActivity()).close();
                    // The reset happens just before the new data is applied, so the old rows stay
                    // visible until the response arrives. Selecting row 0 afterwards scrolls the
                    // replaced list to the top.
                    if (needReset) {
                        resetData();
                    }
                    refreshListViewAfterGetData(bForward, flowerRank);
                    if (needReset) {
                        ((ListView) mRankList.getRefreshableView()).setSelection(0);
                    }

                    // Ends the pull-to-refresh indicator; onFail does the same, so the indicator
                    // stops either way.
                    mRankList.onRefreshComplete();
                }

                @Override
                public void onFail(Exception e) {
                    if (null != getActivity()) {
                        NoCacheLoadingDlg.getInstance(getActivity()).close();
                    }
                    // Clearing the flag on failure lets the next pull or load-more start a new
                    // request.
                    mbGettingMore = false;
                    mRankList.onRefreshComplete();

                    if (null != getActivity() && !getActivity().isFinishing()) {
                        if(null != getActivity() && !getActivity().isFinishing()
                                && !NetworkUtil.isNetworkConnected(getActivity())) {
                            ToastUtil.show(R.string.login_network_unavailable);

                            mRankList.hasNoMoreData();

                        } else {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Forward start is the first item's rank minus 21, floored at 0. For example, first rank 41
     * gives 20 and first rank 15 gives 0. Backward start is the adapter's last item rank.
     */
    private int getDataStartAt(boolean bForward) {
        int startAt;
        if (bForward) {
            int iFirstItemRank = ((FlowerRankUser) mAdapterSendFlowerRank.getItem(0)).getRank();
            startAt = Math.max(0, iFirstItemRank - 20 - 1);
        } else {
            startAt = mAdapterSendFlowerRank.getLastItemRank();
        }
        return startAt;
    }

    /**
     * Forward requests are capped so they stop at the current first rank. First rank 15 gives 14,
     * which pairs with start 0, and first rank 41 gives 20, which pairs with start 20. At rank 1
     * the default of 20 applies.
     */
    private int getDataCount(boolean bForward) {
        if (bForward) {
            int iFirstItemRank = ((FlowerRankUser) mAdapterSendFlowerRank.getItem(0)).getRank();
            if (iFirstItemRank > 1) {
                return Math.min(20, iFirstItemRank - 1);
            }
        }
        return 20;
    }

    /**
     * Only acts once rank info with a positive rank has been received. A busy list shows a toast
     * instead of queuing the jump.
     */
    public void onShiftToMyRank() {
        if (mMyRankInfo != null && mMyRankInfo.getRank() > 0) {
            if (mbGettingMore) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_getting_data), Toast.LENGTH_SHORT).show();
            } else {

                getMoreData(true, 0, 20, true, true);

            }
        }
    }

    public MyRankInfo getMyRankInfo() {
        return mMyRankInfo;
    }

    @Override
    public void onShow() {
        super.onShow();
        onUmPageStart("SendFlowerRankingFragment");
    }

    @Override
    public void onHide() {
        super.onHide();
        onUmPageEnd("SendFlowerRankingFragment");
    }



}
