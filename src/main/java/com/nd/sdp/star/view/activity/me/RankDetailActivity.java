/*
 * Shows the signed-in user's fan rank. A loading dialog stays up while one remote command fetches
 * a RankInfoResult. Its user part fills the nickname and avatar, and its level part fills the
 * honor, level text, experience bar and medal. Its list of tier items fills five histogram columns
 * with a medal, title, minimum level and date each. The tier minimum levels are saved into
 * mMinFansLevelArr, then the raw level is mapped to a tier from 1 to 5, so earlier tier balls turn
 * red and the current ball shows the avatar enlarged.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.RankDetailCmd;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.PblProgressItem;
import com.nd.sdp.star.model.domain.RankInfoResult;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.TimeUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.RankHistogramView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.dialog.RankNextRewardsDlg;
import com.nd.sdp.star.view.widget.RankProgressBar;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankDetailActivity extends BaseActivity {

    private TextView mNickNameTV;
    private TextView mRankValueTV;
    private ImageButton mHeadFaceBtn;
    private TextView mHeadHonorBtn;
    private ImageButton mNextRewardsTipBtn;
    private ImageView mRankMedalImgView;
    private RankProgressBar mRankBar;
    private RankHistogramView mRankLevel1;
    private RankHistogramView mRankLevel2;
    private RankHistogramView mRankLevel3;
    private RankHistogramView mRankLevel4;
    private RankHistogramView mRankLevel5;

    private ImageView mProbationFansBall;
    private ImageView mCommonFansBall;
    private ImageView mHardcoreFansBall;
    private ImageView mSeniorFansBall;
    private ImageView mHonorFansBall;

    private  LinearLayout mMinUpgradeDateLL;

    private static final int MAX_FANS_COUNT = 5;
    /**
     * Minimum level of each of the five tiers, written in tier order by initFransRank and read as
     * ascending thresholds by setRankProgressPos; slots with no matching item stay 0.
     */
    private final int[] mMinFansLevelArr = new int[MAX_FANS_COUNT];

    /**
     * Null until a fetch succeeds with a non-null result; the avatar click handler and the tier
     * code both read it.
     */
    private RankInfoResult mRankDetailInfo;

    /**
     * Set from the level info, so it is still null if the rewards button is pressed before any
     * level info has loaded.
     */
    private String mNextRewardDesc;

    /**
     * Tier index from 1 to 5 chosen by setRankProgressPos and used to index the ball array; it is
     * not the raw level, which initFransRank's parameter of the same name carries.
     */
    private int mLevel;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_rank_detial_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.white_100);
        toolbar.setTitle("");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.rank_detail);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: views must be found before listeners are attached and before the fetch,
        // whose callbacks write into those views.
        initView();
        initEvent();
        setRankDetailInfo();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        mRankBar = (RankProgressBar) findViewById(R.id.rank_me_pb);
        mNickNameTV = (TextView) findViewById(R.id.rank_me_name);
        mRankMedalImgView = (ImageView) findViewById(R.id.rank_me_medal);
        mRankValueTV = (TextView) findViewById(R.id.rank_me_value);
        mHeadHonorBtn = (TextView) findViewById(R.id.rank_my_head_honor);
        mNextRewardsTipBtn = (ImageButton) findViewById(R.id.rank_next_rewards);
        mHeadFaceBtn = (ImageButton) findViewById(R.id.rank_me_head_button);
        mRankLevel1 = (RankHistogramView) findViewById(R.id.rank_level_1);
        mRankLevel2 = (RankHistogramView) findViewById(R.id.rank_level_2);
        mRankLevel3 = (RankHistogramView) findViewById(R.id.rank_level_3);
        mRankLevel4 = (RankHistogramView) findViewById(R.id.rank_level_4);
        mRankLevel5 = (RankHistogramView) findViewById(R.id.rank_level_5);

        mProbationFansBall = (ImageView) findViewById(R.id.rank_ball_lv_1);
        mCommonFansBall = (ImageView) findViewById(R.id.rank_ball_lv_2);
        mHardcoreFansBall = (ImageView) findViewById(R.id.rank_ball_lv_3);
        mSeniorFansBall = (ImageView) findViewById(R.id.rank_ball_lv_4);
        mHonorFansBall = (ImageView) findViewById(R.id.rank_ball_lv_5);

        mMinUpgradeDateLL = (LinearLayout) findViewById(R.id.min_upgrade_Date_ll);

        // Shown here and closed in each branch of setRankDetailInfo: no network, success and
        // failure.
        NoCacheLoadingDlg.getInstance(this).show();
    }

    /**
     * 初始化控件事件
     */
    private void initEvent(){
        mNextRewardsTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankNextRewardsDlg dlg = new RankNextRewardsDlg(RankDetailActivity.this, R.style.Style_Common_Tip_Dlg);
                dlg.show();
                // The text is replaced after show(), using whatever mNextRewardDesc holds at click
                // time.
                dlg.replacePrivilege(mNextRewardDesc);
            }
        });

        mHeadFaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before data arrives, or when the result has no user part, the click does
                // nothing.
                if (null != mRankDetailInfo && null != mRankDetailInfo.getUserInfo()) {
                    //跳转个人主页
                    Intent intent = new Intent(RankDetailActivity.this, PersonalHomepageActivity.class);
                    intent.putExtra("uid", mRankDetailInfo.getUserInfo().getUid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 远程获取等级详情信息
     */
    private void setRankDetailInfo() {
        LogUtils.d("TAG_RANK_DETAIL", "获取等级详情信息...");
        // With no network no command is posted, so the dialog shown in initView must be closed
        // here.
        if (!NetworkUtil.isNetworkConnected(this)) {
            NoCacheLoadingDlg.getInstance(this).close();
            ToastUtil.show(R.string.login_network_unavailable);
            return;
        }
        postCommand(RankDetailCmd.getRankDetailInfo(), new CommandCallback<RankInfoResult>() {
            @Override
            public void onSuccess(RankInfoResult rankInfoResult) {
                onRankDetailLoaded((RankInfoResult) rankInfoResult);
            }

            public void onRankDetailLoaded(RankInfoResult rankInfoResult) {
                loadData(rankInfoResult);
                // Closed only after loadData has filled the views.
                NoCacheLoadingDlg.getInstance(RankDetailActivity.this).close();
            }


            @Override
            public void onFail(Exception e) {
                NoCacheLoadingDlg.getInstance(RankDetailActivity.this).close();
                LogUtils.d("TAG_RANK_DETAIL", "服务端获取数据出错：e = " + e.getMessage());
            }
        });
    }

    /**
     * 加载等级详情数据
     */
    private void loadData(RankInfoResult rankDetailInfo) {
        if (null == rankDetailInfo) {
            return;
        }
        // Stored before the setters run because initFransRank reads the tier items from this field
        // rather than from the parameter.
        mRankDetailInfo = rankDetailInfo;
        //用户信息加载
        setUserInfo(rankDetailInfo.getUserInfo());
        //等级信息加载
        setPblInfo(rankDetailInfo.getPblInfo());
        //级别说明信息加载
        if (null != rankDetailInfo.getPblInfo()) {
            // The tier layout needs the raw level, so it is skipped entirely when the level part
            // is missing.
            initFransRank(rankDetailInfo.getPblInfo().getLevel());
        }
    }

    /**
     * 等级信息
     */
    private void setPblInfo(PblInfo pblInfo) {
        if (null == pblInfo) {
            return;
        }
        //头部荣誉信息
        mHeadHonorBtn.setText(pblInfo.getHonor());

        //等级信息
        mRankValueTV.setText("Lv." + pblInfo.getLevel());

        //粉丝值信息
        int exp = pblInfo.getExp();
        // The bar is scaled to maxExp; for example exp 30 and maxExp 100 give a bar 30% full
        // labelled "30/100".
        int maxExp = pblInfo.getMaxExp();
        //进度条信息
        mRankBar.setMax(maxExp);
        mRankBar.setProgress(exp);
        mRankBar.setText(exp + "/" + maxExp);

        //下一级奖励说明
        mNextRewardDesc = pblInfo.getRewardDesc();

        //勋章图标
        ImageLoader.getInstance().displayImage(pblInfo.getHonorIcon(), mRankMedalImgView);
    }

    /**
     * 用户信息
     */
    private void setUserInfo(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        //用户昵称设置
        String nick = userInfo.getNickname();
        // Falls back to the username when the nickname is null or empty.
        if (null == nick || nick.length() == 0) {
            nick = userInfo.getUsername();
        }
        mNickNameTV.setText(nick);

        //头像信息
        if (userInfo.getPicture() != null && userInfo.getPicture().length() > 0) {
            ImageLoader.getInstance().displayImage(userInfo.getPicture(), mHeadFaceBtn,
                    ImageLoaderUtils.getCircleDisplayOptions());
        }
    }

    /**
     * 初始化粉丝级别信息
     */
    private void initFransRank(int mLevel) {
        // Item index i maps to column i, to child i of the date row and to slot i of
        // mMinFansLevelArr.
        RankHistogramView[] rankContainers = new RankHistogramView[] {
            mRankLevel1, mRankLevel2, mRankLevel3, mRankLevel4, mRankLevel5
        };
        PblProgressItem[] items = null;
        if (null != mRankDetailInfo) {
            items = mRankDetailInfo.getBlProgressItems();
        }
        // With no tier items the return comes before setRankProgressPos, so the balls are left
        // unchanged too.
        if (null == items) {
            ToastUtil.show("当前暂无粉丝等级说明...");
            return;
        }
        // At most five items are used and extra items are ignored; the date row must hold a
        // TextView child for each index used.
        for (int i = 0; i < items.length && i < 5; i ++) {
            String honorIcon = items[i].getHonorIcon();
            String honor = items[i].getHonor();
            int minLevel = items[i].getMinLevel();
            long minLevelDate = items[i].getMinLevelDate();
            LogUtils.d("TAG_RANK_DETAIL", "等级: " + minLevel + " 称号: " + honor + " 日期:" + minLevelDate
                    + " 勋章图片地址: " + honorIcon);
            RankHistogramView rankHistogramView = rankContainers[i];
            rankHistogramView.setRankMedal(honorIcon);
            rankHistogramView.setRankTitle(honor);
            rankHistogramView.setTitleMinLevel(minLevel + "");
            ((TextView)mMinUpgradeDateLL.getChildAt(i)).setText(TimeUtils.convertTimeStampToDate(minLevelDate));
            if (i < MAX_FANS_COUNT) {
                mMinFansLevelArr[i] = minLevel;
            }
        }

        // Passes the raw level; all tier thresholds have been stored by this point.
        setRankProgressPos(mLevel);
    }

    /**
     * 设置等级进度位置
     * @param level 等级
     */
    private void setRankProgressPos(int level) {
        // A level below the first tier's minimum leaves the balls unchanged.
        if (level < mMinFansLevelArr[0]) {
            return;
        }
        // Each tier covers levels from its own minimum up to, but not including, the next tier's
        // minimum. With minimums 1, 5, 10, 20, 30 and level 12, level 12 is at least 10 and below
        // 20, so mLevel becomes 3.
        if (level >= mMinFansLevelArr[0] && level < mMinFansLevelArr[1]) {
            mLevel = 1;
        } else if (level >= mMinFansLevelArr[1] && level < mMinFansLevelArr[2]) {
            mLevel = 2;
        } else if (level >= mMinFansLevelArr[2] && level < mMinFansLevelArr[3]) {
            mLevel = 3;
        } else if (level >= mMinFansLevelArr[3] && level < mMinFansLevelArr[4]) {
            mLevel = 4;
        } else if (level >= mMinFansLevelArr[4]) {
            mLevel = 5;
        }
        // Slot 0 is null so that ball indexes match tier numbers 1 to 5.
        ImageView[] ballArr = new ImageView[]{null,
                mProbationFansBall,
                mCommonFansBall,
                mHardcoreFansBall,
                mSeniorFansBall,
                mHonorFansBall
        };
        //经过点
        for (int i = 1; i < mLevel; i++) {
            // Balls of tiers already passed turn red; with mLevel 3, balls 1 and 2 change and ball
            // 3 is left for the avatar.
            ballArr[i].setImageResource(R.drawable.rank_histogram_red_circle);
        }

        //设置当前等级头像
        if (null != mRankDetailInfo.getUserInfo()) {
            // The current tier's ball shows the user's avatar as a circle.
            ImageLoader.getInstance().displayImage(mRankDetailInfo.getUserInfo().getPicture(), ballArr[mLevel],
                    ImageLoaderUtils.getCircleDisplayOptions());
        }

        // 75 px is converted to dp and back to px, and the result is used as both the width and
        // the height of the current ball.
        int dpValue = DisplayUtil.px2dip(this, 75.0F);
        int pxValue = DisplayUtil.dip2px(this, dpValue);
        ViewGroup.LayoutParams lp = ballArr[mLevel].getLayoutParams();
        lp.width = pxValue;
        lp.height = pxValue;
        ballArr[mLevel].setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported with the key LEVEL_DETAIL through the base class on every resume, not only the
        // first.
        onUmEvent("LEVEL_DETAIL");
    }
}
