/*
 * Hosts one GradeRankingListFragmentPage in grade_ranking_container and gives it the intent extras
 * renamed by buildGradeArguments; GradeLowRankingActivity reuses that method for its own
 * fragments.
 */
package com.nd.sdp.star.view.activity.fans;

import android.os.Bundle;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.fragment.GradeRankingListFragmentPage;

/**
 * 段位排行(4级以上用户): 显示用户所在星区的段位排行列表
 * Intent: "UID" 用户id, "districtCode" 星区
 */
public class GradeHighRankingActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.grade_high_ranking_activity);
        // Only on first creation: after recreation the FragmentManager restores the fragment, and
        // adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            GradeRankingListFragmentPage fragment = new GradeRankingListFragmentPage();
            fragment.setArguments(buildGradeArguments(getIntent().getExtras()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.grade_ranking_container, fragment).commit();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * 把页面参数转换为段位页面的参数: UID, GRADE_DISTRICT_CODE, GRADE_RANKING_HONORID
     */
    static Bundle buildGradeArguments(Bundle extras) {
        // Copies only keys that are present, so a missing key stays absent instead of becoming 0;
        // extras UID=5L and districtCode=3 give UID=5 and GRADE_DISTRICT_CODE=3. Null extras yield
        // an empty Bundle. UID must be stored as a long, since Bundle.getLong returns 0 for a
        // value of another type.
        Bundle args = new Bundle();
        if (extras != null) {
            if (extras.containsKey("UID")) {
                args.putLong("UID", extras.getLong("UID"));
            }
            if (extras.containsKey("districtCode")) {
                args.putInt("GRADE_DISTRICT_CODE", extras.getInt("districtCode"));
            }
            if (extras.containsKey("GRADE_RANKING_HONORID")) {
                args.putInt("GRADE_RANKING_HONORID", extras.getInt("GRADE_RANKING_HONORID"));
            }
        }
        return args;
    }
}
