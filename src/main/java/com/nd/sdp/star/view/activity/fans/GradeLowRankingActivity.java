/*
 * Adds GradeRankingHadFragment and GradeRankingUpFragment to their own containers in one
 * transaction, both fed from the same converted intent extras.
 */
package com.nd.sdp.star.view.activity.fans;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.fragment.grade.GradeRankingHadFragment;
import com.nd.sdp.star.view.fragment.grade.GradeRankingUpFragment;

/**
 * 段位(4级以下用户): 已获得的段位和升级所需
 * Intent: "UID" 用户id, "districtCode" 星区, 可选 "GRADE_RANKING_HONORID" 当前称号
 */
public class GradeLowRankingActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.grade_low_ranking_activity);
        // Guarded like the high-ranking page so that restored fragments are not added twice.
        if (savedInstanceState == null) {
            Bundle args = GradeHighRankingActivity.buildGradeArguments(getIntent().getExtras());
            Fragment had = new GradeRankingHadFragment();
            had.setArguments(args);
            Fragment up = new GradeRankingUpFragment();
            // The second fragment gets its own copy of the Bundle, so the two fragments never
            // share one arguments object.
            up.setArguments(new Bundle(args));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.grade_had_container, had)
                    .add(R.id.grade_up_container, up)
                    .commit();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
