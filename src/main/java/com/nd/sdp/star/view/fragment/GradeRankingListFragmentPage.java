/*
 * Shows a paged ranking list for one user and district, plus a three-step grade indicator.
 * onCreateView reads the arguments, shows a loading dialog and chains two requests: grade-step
 * info first, then the first rank page, which is fetched whether the first request succeeds or
 * fails. Paging, pull-to-refresh and the "my position" foot tap all send their results into
 * refreshListViewAfterGetData. That method merges them into the adapter ordered by rank, and
 * mbGettingMore serves as the shared busy flag. The step indicator is coloured from the arguments,
 * and setGifViewOneTime plays one or two single-loop GIFs whose completion listener lights the
 * next step.
 */
package com.nd.sdp.star.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.MyRankInfo;
import com.nd.sdp.star.model.domain.grade.GradeRank;
import com.nd.sdp.star.model.domain.grade.GradeUpInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.FansRankListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nd.sdp.star.view.widget.SendFlowerRankingFoot;
import com.nd.smartcan.frame.command.CommandCallback;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Description :
 *  分阶排行榜的页面，UID，GRADE_DISTRICT_CODE
 */

public class GradeRankingListFragmentPage extends BaseFragment{
    private View contextView;
    private GlobalLoadingListView mlvGradeRank;
    private FansRankListAdapter mAdapterGradeRank;
    /**
     * Set true when a request starts; cleared by refreshListViewAfterGetData and by the failure
     * callbacks. getMyPosRoundRank refuses to start while it is true.
     */
    private boolean mbGettingMore = false; // 是否正在请求数据
    /**
     * Recomputed after every non-empty merge.
     */
    private boolean mbNeedToShowHeader = false; // 是否需要显示序号header
    /**
     * Consumed only by the first non-empty result, so a refresh that returns nothing keeps the old
     * rows.
     */
    private boolean mbNeedClear = false; // 刷新时是否需要清空原来的数据
    private static final int GET_MY_POS_MY_INDEX = 2; // 获取我周围排名
    private SendFlowerRankingFoot mFoot; // 送花排行表尾部的自己的信息
    private TextView daysText;
    public ImageView redDot1;
    private ImageView redDot2, redDot3;
    private TextView gradeStep1, gradeStep2, gradeStep3;
    private ImageView stepLine1, stepLine2;
    private ImageView stepLineGif1,stepLineGif2;
    private GifDrawable stepLineDrawable1,stepLineDrawable2;
    private ImageView tempView;
    /**
     * Decides which step GifEndListener lights: 2 or 3 light step 2, 4 lights step 3. It is
     * incremented once when a second GIF is chained.
     */
    private int playGoto=1;
    /**
     * While false, the completion listener chains the second line GIF once and then sets this to
     * true.
     */
    private boolean IsStopPlay=false; //是否停止动画
    /**
     * currentStep, updateStep and levelUp come from the arguments and are read by
     * loadingOldStepData; setGifViewOneTime overwrites the first two.
     */
    public int currentStep=1;     //判断传入的初始阶位阶段
    private int updateStep=1;
    private boolean levelUp=false;

    /**
     * Used as the size of the first page, of every later page and of the my-position request.
     */
    public static final int FIREST_LOADING_PAGE_SIZE = 20; //默认的初始每页的数量.

    private long personalUid;
    /**
     * Stays 0 when no GRADE_DISTRICT_CODE argument is given.
     */
    private int districtCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.grade_high_ranking_list, container, false);
        mlvGradeRank = (GlobalLoadingListView) contextView.findViewById(R.id.grade_lv_ranking);
        // mCallBack2 drives pull-to-refresh and load-more for this list.
        mlvGradeRank.setCallBack(mCallBack2);
        mAdapterGradeRank = new FansRankListAdapter(getActivity());
        mlvGradeRank.setAdapter(mAdapterGradeRank);
        mFoot = (SendFlowerRankingFoot) contextView.findViewById(R.id.grade_layout_foot);
        daysText= (TextView) contextView.findViewById(R.id.grade_wait_desc);

        // 阶位提醒点
        redDot1    = (ImageView) contextView.findViewById(R.id.red_dot_1);
        redDot2    = (ImageView) contextView.findViewById(R.id.red_dot_2);
        redDot3    = (ImageView) contextView.findViewById(R.id.red_dot_3);
        gradeStep1 = (TextView) contextView.findViewById(R.id.grade_step_1);
        gradeStep2 = (TextView) contextView.findViewById(R.id.grade_step_2);
        gradeStep3 = (TextView) contextView.findViewById(R.id.grade_step_3);
        stepLine1  = (ImageView) contextView.findViewById(R.id.step_line_1);
        stepLineGif1  = (ImageView) contextView.findViewById(R.id.step_line_gif_1);
        stepLine2  = (ImageView) contextView.findViewById(R.id.step_line_2);
        stepLineGif2  = (ImageView) contextView.findViewById(R.id.step_line_gif_2);


        // getArguments() must be non-null here; every key is optional, and a missing key leaves
        // the field's default in place (UID falls back to the signed-in user's id).
        if (getArguments().containsKey("UID")) {
            this.personalUid = getArguments().getLong("UID");
        } else {
            this.personalUid = UCService.getUserId();
        }
        if(getArguments().containsKey("GRADE_DISTRICT_CODE")){
            districtCode = getArguments().getInt("GRADE_DISTRICT_CODE");
        }
        if(getArguments().containsKey("CURRENT_STEP")){
            currentStep = getArguments().getInt("CURRENT_STEP");
        }
        if(getArguments().containsKey("UP_STEP")){
            updateStep = getArguments().getInt("UP_STEP");
        }
        if(getArguments().containsKey("GRADE_CURRENT_STEP_UP")){
            levelUp=getArguments().getBoolean("GRADE_CURRENT_STEP_UP");
        }
        initEvent();
        // The loading dialog is closed in setData, or when the first rank request fails or returns null.
        NoCacheLoadingDlg.getInstance(getActivity()).show();
        // Starts the request chain; the rank list is requested only after this call returns or
        // fails.
        getGradeUpInfo();
        return contextView;
    }

    @Override
    protected int getViewLayout() {
        // onCreateView is overridden and inflates grade_high_ranking_list itself.
        return 0;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {

    }

    // 初始化事件
    private void initEvent() {
        mFoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyPosRoundRank();
            }
        });
    }

    /**
     * 获取阶位阶段信息
     */
    private void getGradeUpInfo() {
        LogUtils.d("GRADE", "获取段阶位阶升级信息");
        postCommand(GradeCmd.getGradeUpInfo(personalUid), new CmdCallback<GradeUpInfo>() {
            @Override
            public void onSuccess(GradeUpInfo response) {
                handleGradeUpInfo(response);
            }

            // Step labels change only on non-null data, but getGradeRank is called in both cases
            // so the list still loads.
            public void handleGradeUpInfo(GradeUpInfo data) {
                if (data != null) {
                    loadingOldStepData(data);
                }
                getGradeRank();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Log.d("GRADE", "获取段阶位阶升级信息");
                // A failure also moves on to the rank request, so the loading dialog still gets
                // closed.
                getGradeRank();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getGradeRank() {
        LogUtils.i("GRADE", "获取分段榜数据");
        // The first page always starts at offset 0 and asks for FIREST_LOADING_PAGE_SIZE rows.
        postCommand(GradeCmd.getGradeRank(personalUid, 0, FIREST_LOADING_PAGE_SIZE, districtCode), new CmdCallback<GradeRank>() {
            @Override
            public void onSuccess(GradeRank response) {
                handleGradeRank(response);
            }

            public void handleGradeRank(GradeRank result) {
                if (result != null) {
                    // loadingData ends in setData, which closes the loading dialog.
                    loadingData(result);
                } else {
                    NoCacheLoadingDlg.getInstance(getActivity()).close();
                    ToastUtil.show(R.string.unknown_request_error);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                NoCacheLoadingDlg.getInstance(getActivity()).close();
            }
        });
    }

    /*
     * 获取阶位标签初始数据
     **/
    private void loadingOldStepData(GradeUpInfo data) {
        // A non-null steps array is read at indexes 0, 1 and 2, so it must hold at least three
        // entries.
        if(data.getSteps()!=null) {
            gradeStep1.setText(data.getSteps()[0].getStepName());
            gradeStep2.setText(data.getSteps()[1].getStepName());
            gradeStep3.setText(data.getSteps()[2].getStepName());
        }
        // Step 1 is always marked.
        redDot1.setVisibility(View.VISIBLE);
        gradeStep1.setTextColor(getResources().getColor(R.color.fans_red));
        // Without a level-up, every step up to currentStep is lit; for example, currentStep 3
        // lights all three. With a level-up, only the case current 2 to update 3 pre-lights step
        // 2, and the rest is left for the animation.
        if(!levelUp) {
            switch (currentStep) {
                case 2:
                    redDot2.setVisibility(View.VISIBLE);
                    gradeStep2.setTextColor(getResources().getColor(R.color.fans_red));
                    break;
                case 3:
                    redDot2.setVisibility(View.VISIBLE);
                    redDot3.setVisibility(View.VISIBLE);
                    gradeStep2.setTextColor(getResources().getColor(R.color.fans_red));
                    gradeStep3.setTextColor(getResources().getColor(R.color.fans_red));
                    break;
            }
        }else{
            if(currentStep==2&&updateStep==3){
                redDot2.setVisibility(View.VISIBLE);
                gradeStep2.setTextColor(getResources().getColor(R.color.fans_red));
            }
        }
    }

    /*
     * 获取列表数据
     **/
    private void loadingData(GradeRank gradeRank) {
        // 更新头部信息
        if(gradeRank.getDays()!=null){
            daysText.setText(getString(R.string.grade_wait_desc, gradeRank.getDays().getEntryTime(), gradeRank.getDays().getDayCount()));
        }
        updateFoot(gradeRank.getMyRankInfo());
        setData(gradeRank);
        // Pull-down and pull-up are enabled only once the first page has been shown.
        mlvGradeRank.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 获取从哪条数据开始获取
     *
     * @param forward true：向前加载，false：向后加载
     */
    private int getDataStartAt(boolean forward) {
        // An empty adapter starts at 0. Forward: a first row ranked 45 gives max(0, 45-20-1) = 24,
        // and a first row ranked 8 gives max(0, -13) = 0. Backward starts at the last row's rank;
        // for example, a last row ranked 20 gives 20.
        int nDataStartAt;
        if (mAdapterGradeRank.getCount() == 0) {
            nDataStartAt = 0;
        } else if (forward) {
            int nFirstItemRank = ((FansRankUser) mAdapterGradeRank.getItem(0)).getRank();
            nDataStartAt = Math.max(0, nFirstItemRank - FIREST_LOADING_PAGE_SIZE - 1);
        } else {
            int nItemSize = mAdapterGradeRank.getCount();
            nDataStartAt = nItemSize == 0 ? 0 : ((FansRankUser) mAdapterGradeRank.getItem(nItemSize - 1)).getRank();
        }
        return nDataStartAt;
    }

    /**
     * 获取数据条数
     *
     * @param forward true：向前加载，false：向后加载
     */
    private int getDataCount(boolean forward) {
        int dataCount;
        if (forward) {
            // Reads the first row, so a forward load needs a non-empty adapter.
            int nFirstItemRank = ((FansRankUser) mAdapterGradeRank.getItem(0)).getRank();
            // A first row ranked 45 gives min(20, 44) = 20 rows; a first row ranked 8 gives 7.
            dataCount = Math.min(FIREST_LOADING_PAGE_SIZE, nFirstItemRank - 1);
        } else {
            dataCount = FIREST_LOADING_PAGE_SIZE;
        }
        return dataCount;
    }

    /**
     * 刷新数据列表
     */
    private void refreshListViewAfterGetData(boolean forward, GradeRank ranks) {
        // Results arriving after the activity starts finishing are dropped.
        if (getActivity().isFinishing()) {
            return;
        }
        if (ranks == null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
        } else {
            List<FansRankUser> users = ranks.getFansRankUsers() == null ? null : Arrays.asList(ranks.getFansRankUsers());

            if (users != null && !users.isEmpty()) {
                // Clearing waits until replacement rows exist, so a failed or empty refresh leaves
                // the list intact.
                if (mbNeedClear) {
                    mbNeedClear = false;
                    mAdapterGradeRank.clearRankList();
                }
                // Forward pages are inserted at the top; others are appended.
                if (forward) {
                    mAdapterGradeRank.addRankList(0, users);
                } else {
                    mAdapterGradeRank.addRankList(mAdapterGradeRank.getCount(), users);
                }
                // The header is shown when the top row is not a FansRankUser or its rank is not 1,
                // meaning there are earlier ranks still to load.
                mbNeedToShowHeader = !(mAdapterGradeRank.getItem(0) instanceof FansRankUser) || ((FansRankUser) mAdapterGradeRank.getItem(0)).getRank() != 1;
            } else {
                // An empty page marks the end only when the scrolled last item index is past the
                // adapter's count.
                if (mlvGradeRank.getCurrScrollLastItem() > mAdapterGradeRank.getCount()) {
                    mlvGradeRank.hasNoMoreData();
                }
            }
            // The foot is refreshed from every non-null response, even one with no rows.
            updateFoot(ranks.getMyRankInfo());
        }
        mbGettingMore = false;
    }

    /**
     * 获取更多数据
     *
     * @param forward true：向前加载，false：向后加载
     */
    private void getMoreData(final boolean bRefresh, final boolean forward) {
        mbGettingMore = true;
        // A refresh always restarts at offset 0 and, with forward false, asks for 20 rows.
        int dataStartAt = bRefresh ? 0 : getDataStartAt(forward);
        /*
            获取段阶位的排名
         */
        postCommand(GradeCmd.getGradeRank(personalUid, dataStartAt, getDataCount(forward), districtCode), new CommandCallback<GradeRank>() {
            @Override
            public void onSuccess(GradeRank response) {
                handleGradeRank(response);
            }

            public void handleGradeRank(GradeRank gradeRank) {
                refreshListViewAfterGetData(forward, gradeRank);
                mbGettingMore = false;
                // Ends the pull indicator whether or not any rows came back.
                mlvGradeRank.onRefreshComplete();
            }

            @Override
            public void onFail(Exception e) {
                // A detached fragment or a finishing activity ends the callback here.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Without network, the list is also marked as having no more data so that
                // load-more stops retrying; any other failure shows only the generic error.
                if (getActivity() != null && !getActivity().isFinishing() && !NetworkUtil.isNetworkConnected(getActivity())) {
                    ToastUtil.show(R.string.login_network_unavailable);
                    mlvGradeRank.hasNoMoreData();
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                }
                mbGettingMore = false;
                mlvGradeRank.onRefreshComplete();
            }
        });
    }

    /**
     * 获取我周围的排名
     */
    private void getMyPosRoundRank() {
        // Only one list request runs at a time; a tap while busy just shows a toast.
        if (mbGettingMore) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_getting_data), Toast.LENGTH_SHORT).show();
            return;
        }

        mbGettingMore = true;

        // The list is emptied before the request, so a failure leaves it empty.
        resetListView();

        postCommand(GradeCmd.getMyGradeRankListByArea(personalUid, GET_MY_POS_MY_INDEX, FIREST_LOADING_PAGE_SIZE, districtCode), new CommandCallback<GradeRank>() {
            @Override
            public void onSuccess(GradeRank fansRank) {
                handleFansRank(fansRank);
            }

            public void handleFansRank(GradeRank fansRank) {
                // 刷新界面
                refreshListViewAfterGetData(false, fansRank);
            }

            @Override
            public void onFail(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                mbGettingMore = false;
            }
        });
    }

    /**
     * 重置场景，初始化
     */
    private void resetListView() {
        mbNeedToShowHeader = false;
        mAdapterGradeRank.clearRankList();
    }

    public void setData(GradeRank gradeRank) {
        // Closed before the null check, so a null result still dismisses the dialog.
        NoCacheLoadingDlg.getInstance(getActivity()).close();
        if (gradeRank != null) {
            refreshListViewAfterGetData(false, gradeRank);
        }
    }

    /**
     * 更新Foot信息
     */
    public void updateFoot(MyRankInfo rankInfo) {
        if (rankInfo != null) {
            // The foot shows rank, offset and photo; the reward text is always formatted with 0,
            // and the final flag is always false.
            mFoot.initUnUserInfo(
                    rankInfo.getRank(),
                    rankInfo.getRankOffset(),
                    rankInfo.getProfilePhoto(),
                    getActivity().getString(R.string.fans_rank_retrieve_reward, 0),
                    false);
        }
    }

    /**
     * pullDownRefresh here flags a clear and reloads from 0, and getMore pages in the requested
     * direction.
     */
    private ICommonListViewCallBack mListViewCallBack = new ICommonListViewCallBack() {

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
        public void getMore(boolean forward) {
            getMoreData(false, forward);
        }

        @Override
        public void pullDownRefresh() {
            mbNeedClear = true;
            getMoreData(true, false);
        }

    };
    /**
     * Registered on the list in onCreateView. Every path here loads backward (appends); only
     * pull-down also flags a clear and restarts at 0.
     */
    private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            mbNeedClear = true;
            getMoreData(true, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            getMoreData(false, false);
        }

        @Override
        public void onLoadMore() {
            // At the bottom it shows the loading-more footer; otherwise it hides the footer and
            // plays the GIF loader instead.
            if (mlvGradeRank.hasArrivedBottom()) {
                mlvGradeRank.showLoadingMoreBottomLayout();
            } else {
                mlvGradeRank.hideFootLayout();
                mlvGradeRank.playGifLoading();
            }
            getMoreData(false, false);
        }
    };

    /*
     * 设置动画,现有阶位和更新后阶位
     * */

    public void setGifViewOneTime(int currentStep,int updateStep){
        this.currentStep=currentStep;
        this.updateStep=updateStep;
        if(redDot2!=null){
            switch (currentStep) {
                case 1:
                    if(updateStep==2) {
                        playGifView(stepLine1,stepLineGif1,stepLineDrawable1, R.drawable.grade_step);
                        playGoto=2;
                        IsStopPlay=true;
                    }
                    if(updateStep==3){
                        playGifView(stepLine1, stepLineGif1, stepLineDrawable1, R.drawable.grade_step);
                        playGoto = 3;
                        IsStopPlay = false;
                    }
                    break;
                case 2:
                    // Moving back to step 1 only hides dots, with no animation.
                    if(updateStep==1) {
                        redDot2.setVisibility(View.GONE);
                    }
                    if(updateStep==2){
                        redDot2.setVisibility(View.GONE);
                        playGifView(stepLine1, stepLineGif1, stepLineDrawable1, R.drawable.grade_step);
                        IsStopPlay=true;
                        playGoto=2;
                    }
                    if(updateStep==3){
                        redDot3.setVisibility(View.GONE);
                        playGifView(stepLine2, stepLineGif2, stepLineDrawable2, R.drawable.grade_step);
                        IsStopPlay=true;
                        playGoto=4;
                    }
                    break;
                case 3:
                    // From step 3, both upper dots are hidden first, then the transitions replay
                    // the same way as from step 1.
                    if(updateStep==1) {
                        redDot2.setVisibility(View.GONE);
                        redDot3.setVisibility(View.GONE);
                    }
                    if(updateStep==2){
                        redDot2.setVisibility(View.GONE);
                        redDot3.setVisibility(View.GONE);
                        playGifView(stepLine1, stepLineGif1, stepLineDrawable1, R.drawable.grade_step);
                        IsStopPlay=true;
                        playGoto=2;
                    }
                    if(updateStep==3){
                        redDot2.setVisibility(View.GONE);
                        redDot3.setVisibility(View.GONE);
                        playGifView(stepLine1, stepLineGif1, stepLineDrawable1, R.drawable.grade_step);
                        playGoto=3;
                        IsStopPlay=false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The resource must decode as a GifDrawable for the cast to succeed. It loops once, and each
     * call adds a fresh completion listener to the drawable that is current at that moment.
     */
    private void playGifView(ImageView pngview,ImageView gifview,GifDrawable sp,int png){
        gifview.setVisibility(View.VISIBLE);
        gifview.setImageResource(png);
        sp = (GifDrawable)gifview.getDrawable();
        sp.setLoopCount(1);
        sp.addAnimationListener(new GifEndListener());
        // Records the view that is playing so the listener can hide it when the animation ends.
        tempView=gifview;
    }

    private class GifEndListener implements AnimationListener {
        @Override
        public void onAnimationCompleted(int loopNumber) {
            // Hides the GIF view of the animation that just finished, which reveals the static
            // line again.
            tempView.setVisibility(View.GONE);
            if(playGoto==2){
                redDot2.setVisibility(View.VISIBLE);
                gradeStep2.setTextColor(getResources().getColor(R.color.fans_red));
            }
            if(playGoto==3){
                redDot2.setVisibility(View.VISIBLE);
                gradeStep2.setTextColor(getResources().getColor(R.color.fans_red));
            }
            if(playGoto==4){
                redDot3.setVisibility(View.VISIBLE);
                gradeStep3.setTextColor(getResources().getColor(R.color.fans_red));
            }

            if(!IsStopPlay){
                    playGifView(stepLine2,stepLineGif2,stepLineDrawable2,R.drawable.grade_step);
                    playGoto++;
                    IsStopPlay=true;
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Page-timing start; it pairs with onUmPageEnd in onHide under the same page name.
        onUmPageStart("GradeRankingListFragmentPage");
    }

    @Override
    public void onHide() {
        super.onHide();
        onUmPageEnd("GradeRankingListFragmentPage");
    }

}
