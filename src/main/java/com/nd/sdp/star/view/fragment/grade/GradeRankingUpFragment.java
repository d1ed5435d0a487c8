/*
 * Shows what the user needs to move to the next grade: profile, current and next honor, missing
 * levels and experience, and a list of privileges. afterCreate caches the views and reads the user
 * id, then initData reads the district code and honor id from the arguments and calls loadingData.
 * On success the result is stored in mGradeUpgradeDetail and the user, honor and privilege
 * sections are filled in that order, the last of them setting loadingFinish. Failures are ignored.
 */
package com.nd.sdp.star.view.fragment.grade;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.model.domain.grade.GradePrivilege;
import com.nd.sdp.star.model.domain.grade.GradeUpgradeDetail;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 星粉成长详情页-升级到面板
 */
public class GradeRankingUpFragment extends BaseFragment {
    public boolean loadingFinish = false;
    public long personalUid;
    private GradeUpgradeDetail mGradeUpgradeDetail;
    private ImageButton mFansHead;
    private ImageView mFansHonorHave;
    private TextView mFansHonorHaveBtn;
    private ImageView mFansHonorBe;
    private TextView mFansHonorBeBtn;

    @Override
    protected int getViewLayout() {
        return R.layout.grade_ranking_up_detail;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // Views reused by addUserInfo and addHonorInfo are looked up once, so they exist before
        // any result can arrive.
        mFansHead = (ImageButton) findById(R.id.im_me_head_button);
        mFansHonorHave = (ImageView) findById(R.id.iv_grade_honor_have);
        mFansHonorHaveBtn = (TextView) findById(R.id.btn_grade_honor_have);
        mFansHonorBe = (ImageView) findById(R.id.iv_grade_honor_be);
        mFansHonorBeBtn = (TextView) findById(R.id.btn_grade_honor_be);
        // Without a "UID" argument the signed-in user's id is used.
        if (getArguments().containsKey("UID")) {
            personalUid = getArguments().getLong("UID");
        } else {
            personalUid = UCService.getUserId();
        }
        initData();
    }

    public void initData() {
        int districtCode = 0;
        int mGradeHave = 0;
        if (getArguments().containsKey("GRADE_DISTRICT_CODE")) {
            districtCode = getArguments().getInt("GRADE_DISTRICT_CODE");
        }
        if (getArguments().containsKey("GRADE_RANKING_HONORID")) {
            mGradeHave = getArguments().getInt("GRADE_RANKING_HONORID");
        }
        loadingData(personalUid, districtCode, mGradeHave);
    }

    public void loadingData(long personalUid, int districtCode, int mGradeHonorId) {

        // A zero or negative honor id sends no request.
        if (mGradeHonorId > 0) {
            //获取升级之后的详情数据
            postCommand(GradeCmd.getGradeUpgrade(personalUid, districtCode, mGradeHonorId), new CommandCallback() {
                @Override
                public void onSuccess(Object result) {
                    onGradeUpgradeLoaded((GradeUpgradeDetail) result);
                }

                public void onGradeUpgradeLoaded(GradeUpgradeDetail result) {
                    // Stored first because the three fill methods read the field, not the
                    // parameter.
                    mGradeUpgradeDetail = result;
                    addUserInfo();
                    addHonorInfo();
                    addFlowerNum();
                }

                // A failure leaves the views empty and loadingFinish false.
                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    //填充数据
    public void addUserInfo() {

        //设置星粉头像
        ImageLoader.getInstance().displayImage(mGradeUpgradeDetail.getImageUrl(), mFansHead, ImageLoaderUtils
                .getCircleDisplayOptions());
        //设置星粉昵称
        TextView mFansNike = (TextView) findById(R.id.tv_user_nick);
        // Needs mGradeUpgradeDetail set, which only the success callback does.
        mFansNike.setText(mGradeUpgradeDetail.getUserName());

        //填充段位
        TextView mFansLevel = (TextView) findById(R.id.tv_user_level);
        mFansLevel.setText(getString(R.string.grade_user_level, mGradeUpgradeDetail.getLevel()));

    }

    public void addHonorInfo() {
        //填充已获勋章
        ImageLoader.getInstance().displayImage(mGradeUpgradeDetail.getCurrentHonor().getPic(), mFansHonorHave,
                ImageLoaderUtils
                        .getCommonImageOption());
        // Fills the held honor's image and name, then the next honor's, then the level and
        // experience gaps and the next honor's minimum level through format strings.
        mFansHonorHaveBtn.setText(mGradeUpgradeDetail.getCurrentHonor().getName());

        //填充待获勋章
        ImageLoader.getInstance().displayImage(mGradeUpgradeDetail.getNextHonor().getPic(), mFansHonorBe,
                ImageLoaderUtils
                        .getCommonImageOption());
        //设置星粉nextHonor
        mFansHonorBeBtn.setText(mGradeUpgradeDetail.getNextHonor().getName());

        //待获勋章的相差等级信息
        TextView lackLevelNum = (TextView) findById(R.id.tv_grade_differ_level);
        lackLevelNum.setText(getString(R.string.grade_differ_level, mGradeUpgradeDetail.getDiffs().getLevel()));
        //升级still需要的经验
        TextView lackExpNum = (TextView) findById(R.id.tv_grade_differ_exp);
        lackExpNum.setText(getString(R.string.grade_differ_exp, mGradeUpgradeDetail.getDiffs().getExp()));
        //待获段位最低等级
        TextView mLowestLevel = (TextView) findById(R.id.tv_grade_lowest_level);
        mLowestLevel.setText(getString(R.string.grade_user_level,mGradeUpgradeDetail.getNextHonor().getMinLevel()));

    }

    public void addFlowerNum() {
        TextView mFlowerNumNow = (TextView) findById(R.id.tv_grade_buy_flower_num);
        // The privilege descriptions become one HTML string; loadingFinish is set only after this
        // last section.
        String flowers = StringToHtml(mGradeUpgradeDetail.getPrivilege());
        mFlowerNumNow.setText(Html.fromHtml(flowers));
        loadingFinish = true;

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onShow() {
        super.onShow();
        super.onUmPageStart("GradeRankingUpFragment");
    }

    @Override
    public void onHide() {
        super.onHide();
        super.onUmPageEnd("GradeRankingUpFragment");
    }
    /**
     * Joins privilege descriptions into HTML: in each one the first run of digits is wrapped in a
     * colored font tag with spaces around it. Entries before the last also get two line breaks
     * after the match; e.g. "Buy 5 flowers" becomes "Buy <font color="#dc487f"> 5 </font>
     * flowers<br/><br/>". A description without digits is copied unchanged and gets no breaks.
     */
    public String StringToHtml(GradePrivilege[] privileges) {
        StringBuffer descs = new StringBuffer();
        int i;
        // The loop stops one short, so i ends at the last index and that entry is handled below
        // without breaks; for "a1b2c" the match is "a1b", so any breaks fall before "2c".
        for (i = 0; i < privileges.length - 1; i++) {
            String desc = privileges[i].getDesc().replaceFirst("([^0-9]*)([0-9]+)([^0-9]*)", "$1<font color=\"" +
                    "#dc487f\"> $2 </font>$3<br/><br/>");
            descs.append(desc);
        }
        String desc = privileges[i].getDesc().replaceFirst("([^0-9]*)([0-9]+)([^0-9]*)", "$1<font color=\"#dc487f" +
                "\"> $2 </font>$3");
        descs.append(desc);
        return descs.toString();
    }
    /**
     * Reloads for the given user, district and honor id, with the same rule that the id must be
     * above 0.
     */
    public void onShow(long uid, int districtCode, int mGradeHave) {
        loadingData(uid, districtCode, mGradeHave);
    }
}
