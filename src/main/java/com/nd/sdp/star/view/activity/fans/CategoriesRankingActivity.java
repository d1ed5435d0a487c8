/*
 * Shows an overview of ranking categories. onBasicCreate sets up the layout and toolbar, then
 * afterCreate binds the views and posts one request for all ranking data. On success, the content
 * container is made visible and filled with up to two national entries plus the province and city
 * lists.
 */
package com.nd.sdp.star.view.activity.fans;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CategoriesRankCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.model.domain.CategoriesAllRank;
import com.nd.sdp.star.model.domain.CategoriesRankNationalData;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.itemView.CategoriesRankAreaListView;
import com.nd.sdp.star.view.itemView.CategoriesRankNationalTopItemView;

/**
 * @Descrip 各类排行榜
 */
public class CategoriesRankingActivity extends BaseActivity {

    private LinearLayout mllContent; //总内容
    private LinearLayout mllNational; //全国
    private CategoriesRankNationalTopItemView mNationalTopLeft;
    private CategoriesRankNationalTopItemView mNationalTopRight;
    private CategoriesRankAreaListView mareaProvince; //省
    private CategoriesRankAreaListView mareaCity; //市

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_categories_rank);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.fans_ranking_list_3);
        toolbar.setBackgroundResource(com.nd.sdp.star.R.color.common_color_activity_bg);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The analytics event is sent only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            onUmEvent("CATEGORY_RANK");
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be bound before the request, because the success callback writes into them.
        initView();
        getAllRankData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        mllContent = (LinearLayout) findView(R.id.ll_content);
        mllNational = (LinearLayout) findView(R.id.ll_national);
        mNationalTopLeft = (CategoriesRankNationalTopItemView) findView(R.id.national_left);
        mNationalTopRight = (CategoriesRankNationalTopItemView) findView(R.id.national_right);
        mareaProvince = (CategoriesRankAreaListView) findView(R.id.area_list_province);
        mareaCity = (CategoriesRankAreaListView) findView(R.id.area_list_city);
    }

    private void getAllRankData() {
        CmdRequest<CategoriesAllRank> cmd = CategoriesRankCmd.getAllRankData();

        postCommand(cmd, new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                onAllRankLoaded((CategoriesAllRank) result);
            }

            public void onAllRankLoaded(CategoriesAllRank result) {
                mllContent.setVisibility(View.VISIBLE);
                initViewAfterGetData(result);
            }

            @Override
            public void onFail(Exception e) {
                // Failure is left to the base callback's handling, and the content container is
                // not made visible here.
                super.onFail(e);

            }
        });
    }

    /**
     * Only the first two national entries are used: the first fills the left item, and a second,
     * if present, also reveals the divider and the right item. Province and city data are passed
     * directly to their list views.
     */
    private void initViewAfterGetData(CategoriesAllRank result) {
        CategoriesRankNationalData[] arrayNationalData = result.getNationalData();
        if (arrayNationalData != null && arrayNationalData.length > 0) {
            mllNational.setVisibility(View.VISIBLE);
            mNationalTopLeft.setVisibility(View.VISIBLE);
            mNationalTopLeft.setData(arrayNationalData[0]);

            if (arrayNationalData.length > 1) {
                findViewById(R.id.view_national_div).setVisibility(View.VISIBLE);
                mNationalTopRight.setVisibility(View.VISIBLE);
                mNationalTopRight.setData(arrayNationalData[1]);
            }
        }

        mareaProvince.setData(result.getProvinceData());
        mareaCity.setData(result.getCityData());
    }

}
