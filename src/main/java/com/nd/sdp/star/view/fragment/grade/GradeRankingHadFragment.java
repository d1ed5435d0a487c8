/*
 * Shows details of a grade the user already holds: avatar, three upgrade step names, days the
 * grade has been held and top days. Arguments give the user id, district code and honor id; the
 * request is sent only for an honor id of 1 or more, and its result fills the views and sets
 * loadingFinish. The onShow overload reloads with values passed in by the caller.
 */
package com.nd.sdp.star.view.fragment.grade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.model.domain.grade.GradeAcquiredInfo;
import com.nd.sdp.star.model.domain.grade.GradeStep;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 星粉成长详情页-已获段位fragment
 */
public class GradeRankingHadFragment extends BaseFragment {
    private static final String TAG = "GradeRankingHadFragment";
    public boolean loadingFinish = false;
    private long personalUid;

    @Override
    protected int getViewLayout() {
        return R.layout.grade_had_ranking_detail;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // Defaults used when an argument is absent: district 0 and honor id 0, and the latter
        // suppresses loading.
        int districtCode = 0;
        int mGradeHave = 0;
        // Without a "UID" argument the signed-in user's id is used; getArguments() must not be
        // null here.
        if (getArguments().containsKey("UID")) {
            personalUid = getArguments().getLong("UID");
        } else {
            personalUid = UCService.getUserId();
        }
        if (getArguments().containsKey("GRADE_DISTRICT_CODE")) {
            districtCode = getArguments().getInt("GRADE_DISTRICT_CODE");
        }
        if (getArguments().containsKey("GRADE_RANKING_HONORID")) {
            mGradeHave = getArguments().getInt("GRADE_RANKING_HONORID");
        }

        loadingData(personalUid, districtCode, mGradeHave);
    }

    private void loadingData(long personalUid, int districtCode, int mGradeHave) {

        // An honor id below 1 sends no request, so the views keep their layout defaults and
        // loadingFinish stays false.
        if (mGradeHave >= 1) {
            //获取已获段位的详情数据
            postCommand(GradeCmd.getGradeAcquired(personalUid, districtCode, mGradeHave), new CmdCallback() {
                @Override
                public void onSuccess(Object result) {
                    onGradeAcquired((GradeAcquiredInfo) result);
                }

                public void onGradeAcquired(GradeAcquiredInfo result) {
                    initData(result);
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    LogUtils.e(TAG, "加载已获取段位的数据出错");
                }
            });

        }
    }

    //填充数据
    private void initData(GradeAcquiredInfo mGradeAcquiredInfo) {
        //设置星粉头像
        ImageButton mFansHead = (ImageButton) findById(R.id.iv_me_head_portrait);
        // Runs on success; the avatar loads as a circle and the step labels read the first three
        // steps, so the result must hold at least three.
        ImageLoader.getInstance().displayImage(mGradeAcquiredInfo.getImageUrl(), mFansHead, ImageLoaderUtils
                .getCircleDisplayOptions());
        //填充升级路径
        GradeStep[] steps = mGradeAcquiredInfo.getSteps();
        TextView mFlowerGiftNum1 = (TextView) findById(R.id.tv_grade_step_1);
        mFlowerGiftNum1.setText(steps[0].getStepName());
        TextView mFlowerGiftNum2 = (TextView) findById(R.id.tv_grade_step_2);
        mFlowerGiftNum2.setText(steps[1].getStepName());
        TextView mFlowerGiftNum3 = (TextView) findById(R.id.tv_grade_step_3);
        mFlowerGiftNum3.setText(steps[2].getStepName());

        //填充段位持续时间
        TextView mGradeGrowDay = (TextView) findById(R.id.tv_grade_grow_day);
        mGradeGrowDay.setText(String.valueOf(mGradeAcquiredInfo.getHonorDays()));
        TextView mMostGrowDay = (TextView) findById(R.id.tv_grade_the_one_day);
        mMostGrowDay.setText(String.valueOf(mGradeAcquiredInfo.getTopDays()));

        // Set only after every view is filled; a failed request logs and leaves it false.
        loadingFinish = true;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShow() {
        super.onShow();
        super.onUmPageStart(TAG);
    }

    @Override
    public void onHide() {
        super.onHide();
        super.onUmPageEnd(TAG);
    }
    /**
     * Lets a caller reload for another user, district or honor id without recreating the fragment;
     * the same id >= 1 rule applies.
     */
    public void onShow(long personalUid, int districtCode, int mGradeHave) {
        loadingData(personalUid, districtCode, mGradeHave);
    }
}
