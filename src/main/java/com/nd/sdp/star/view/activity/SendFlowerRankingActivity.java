/*
 * Two-tab flower ranking screen (today and all-time): a ViewPager holds one
 * SendFlowerRankingFragment per tab, a header shows flower totals, and a footer shows the user's
 * own rank. Fragments hand loaded data back through initData, and each page change calls
 * switchMyRank, which shows a rank already loaded or starts the fragment's first load. The action
 * button opens SendFlowerActivity without its ranking link. A RESULT_OK under request 101 resets
 * both fragments and refreshes the visible page.
 */
package com.nd.sdp.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.MyRankInfo;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.star.view.fragment.SendFlowerRankingFragment;
import com.nd.sdp.star.view.widget.SendFlowerHeaderInfoView;
import com.nd.sdp.star.view.widget.SendFlowerRankingFoot;

public class SendFlowerRankingActivity extends BaseActivity {
    /**
     * Tab 标签
     */
    private String[] TITLE;

    /**
     * 各标签页的 Fragment
     */
    private SendFlowerRankingFragment[] mFragment;

    private ViewPager mPager;
    private SendFlowerHeaderInfoView mHeaderInfoView;
    private SendFlowerRankingFoot mFoot;
    

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.send_flower_ranking);
    }

    @Override
    protected void afterCreate(Bundle arg0) {
        mFoot = (SendFlowerRankingFoot) findViewById(R.id.layout_foot);
        mHeaderInfoView = (SendFlowerHeaderInfoView) findViewById(R.id.view_send_flower_header_info);

        // TITLE's length sets the page count, so mFragment must have exactly as many entries as
        // there are titles.
        TITLE = new String[] { getString(R.string.user_flower_ranking_today), getString(R.string.user_flower_ranking_all) };
        mFragment = new SendFlowerRankingFragment[2];
        mFragment[0] = new SendFlowerRankingFragment();
        mFragment[1] = new SendFlowerRankingFragment();

        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);

        CommonTabPageIndicator indicator = (CommonTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                switchMyRank(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        initEvent();
    }

    private void initEvent() {
        this.findViewById(R.id.layout_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(R.id.btn_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendFlowerActivity.openSendFlower(SendFlowerRankingActivity.this, new Boolean(false)); 
            }
        });

        findViewById(R.id.layout_my_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the fragment on the visible page to move to the user's own rank.
                mFragment[mPager.getCurrentItem()].onShiftToMyRank();

            }
        });
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragment[position];

            Bundle bundle = new Bundle();
            // The ranking type is position + 1, so type 1 is the today tab and type 2 is the
            // all-time tab.
            bundle.putInt("KEY_SEND_FLOWER_RANKING_TYPE", position + 1);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // FragmentPagerAdapter may hand back a fragment that already exists without calling
            // getItem. Storing what it returns keeps mFragment pointing at the fragments actually
            // shown, so switchMyRank and resetData reach live instances.
            mFragment[position] = (SendFlowerRankingFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With two titles the modulo leaves position unchanged, for example 1 % 2 = 1.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    public void initData(FlowerRank flowerRank, int pos) {
        // The footer gets the full rank only when the data belongs to the visible page; otherwise
        // it gets just the photo and prompt. The header is updated in either case.
        if (mPager.getCurrentItem() == pos) {
            mFoot.initUserInfo(flowerRank.getMyRankInfo().getRank(), flowerRank.getMyRankInfo().getRankOffset(), flowerRank.getMyRankInfo().getProfilePhoto(), getString(R.string.want_send_flower));
        } else {
            mFoot.initBaseInfo(flowerRank.getMyRankInfo().getProfilePhoto(), getString(R.string.want_send_flower));
        }
        mHeaderInfoView.setData(flowerRank.getTotalReceiveNum(), flowerRank.getTodayReceiveNum(),
				flowerRank.getFlowersSent(), flowerRank.getImageUrl());
    }

    private void switchMyRank(int i) {
        // A fragment that has already loaded supplies its cached rank; one that has not gets the
        // footer hidden and its first load started.
        if (mFragment[i].isInit()) {
            MyRankInfo myRankInfo = mFragment[i].getMyRankInfo();
            if (myRankInfo != null) {
                mFoot.updateMyRank(myRankInfo.getRank(), myRankInfo.getRankOffset());
            } else {
                mFoot.hideMyInfo();
            }
        } else {
            mFoot.hideMyInfo();
            mFragment[i].firstLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that SendFlowerActivity uses, and RESULT_OK means flowers were
        // sent and level-up info came back.
        if (101 == requestCode && RESULT_OK == resultCode) {
            for (int i = 0; i < 2; i++) {
                // Both pages are reset, and switchMyRank then updates the footer for the page on
                // screen.
                mFragment[i].resetData();
            }
            switchMyRank(mPager.getCurrentItem());
        }
    }

}
