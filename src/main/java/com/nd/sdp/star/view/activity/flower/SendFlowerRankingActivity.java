/*
 * Shows the flower ranking in two ViewPager tabs, today and all time; each tab is a
 * SendFlowerRankingFragment, with a footer for the user's own rank and a header of flower totals.
 * On create, and whenever SendFlowerActivity returns RESULT_OK for request 101, it launches
 * SendFlowerGifActivity with the sent amount. That result also resets both fragments and refreshes
 * the visible tab through switchMyRank, which runs on every page change too. The footer button
 * reopens SendFlowerActivity without the ranking hop, so its result comes back here.
 */
package com.nd.sdp.star.view.activity.flower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.FlowerRank;
import com.nd.sdp.star.model.domain.MyRankInfo;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.star.view.fragment.SendFlowerRankingFragment;
import com.nd.sdp.star.view.userInterface.ICommonCallBack;
import com.nd.sdp.star.view.widget.SendFlowerHeaderInfoView;
import com.nd.sdp.star.view.widget.SendFlowerRankingFoot;

/**
 * 送花排行榜页面
 */
public class SendFlowerRankingActivity extends BaseActivity {

    /**
     * instantiateItem replaces entries with the fragments the FragmentManager actually hosts, so
     * each index matches its tab position.
     */
    private SendFlowerRankingFragment mFragment[];
    /**
     * Tab titles; the array's length sets the page count.
     */
    private String[] TITLE;
    private SendFlowerRankingFoot mFoot;
    private SendFlowerHeaderInfoView mHeaderInfoView;



    private ViewPager mPager;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.send_flower_ranking);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.common_color_activity_bg);
        toolbar.setTitle("");
        TextView title = (TextView) findViewById(R.id.toolbar_title);

        title.setText(R.string.send_flower_ranking);
        setSupportActionBar(toolbar);



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendFlowerRankingActivity.this.finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // FLOWER_NUM must be present because the extra is unboxed to int; here it is only logged.
        int acceptFlowers = (int) getIntent().getExtras().get("FLOWER_NUM");

        LogUtils.d("TAG_SEND_FLOWER", "本次送花数量 = " + acceptFlowers);
        mFoot = (SendFlowerRankingFoot) findViewById(R.id.layout_foot);

        mHeaderInfoView = (SendFlowerHeaderInfoView) findViewById(R.id.view_send_flower_header_info);

        TITLE = new String[]{
                getString(R.string.user_flower_ranking_today),
                getString(R.string.user_flower_ranking_all)};

        // Created up front so that getItem can hand them out by position.
        mFragment = new SendFlowerRankingFragment[]{
                new SendFlowerRankingFragment(),
                new SendFlowerRankingFragment()};

        FragmentPagerAdapter adapter = new FlowerRankingPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        CommonTabPageIndicator indicator = (CommonTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchMyRank(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initEvent();

        // The launching intent from SendFlowerActivity carries the sent amount, so the animation
        // also plays when the screen first opens.
        showFlowerGif(this.getIntent());

    }

    /**
     * 展示送花动画
     */
    private void showFlowerGif(Intent intent) {
        int flowerNum = intent.getIntExtra("FLOWER_NUM", 0);
        PblInfo mPblInfo = (PblInfo) intent.getSerializableExtra("PBLINFO");

        // No animation for 0, which is also the default when FLOWER_NUM is missing.
        if (flowerNum > 0) {
            //if 送花动画
            Intent startIntent = new Intent();
            startIntent.setClass(this, SendFlowerGifActivity.class);
            startIntent.putExtra("FLOWER_NUM", flowerNum);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PBLINFO", mPblInfo);
            startIntent.putExtras(bundle);
            startActivity(startIntent);
        }

    }


    /**
     * 初始化事件
     */
    private void initEvent(){
        mFoot.setBtnClickedCallBack(sendFlowerCallBack);
        findViewById(R.id.layout_my_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the fragment of the visible tab to jump to the user's own entry.
                mFragment[mPager.getCurrentItem()].onShiftToMyRank();
            }
        });
    }


    /**
     * 将用户数据显示到底部栏和头部信息中
     *
     * @param pos        当前排行榜　0或者1
     */
    public void initData(FlowerRank flowerRank, int pos) {
        // Only data for the visible tab puts rank and offset in the footer; data for the other tab
        // updates just the photo and button text. The header totals are set in both cases.
        if (mPager.getCurrentItem() == pos) {
            mFoot.initUserInfo(flowerRank.getMyRankInfo().getRank()
                    , flowerRank.getMyRankInfo().getRankOffset()
                    , flowerRank.getMyRankInfo().getProfilePhoto()
                    , getString(R.string.want_send_flower));
        } else {
            mFoot.initBaseInfo(flowerRank.getMyRankInfo().getProfilePhoto(), getString(R.string.want_send_flower));
        }

        mHeaderInfoView.setData(flowerRank.getTotalReceiveNum(),
                flowerRank.getTodayReceiveNum(),
                flowerRank.getFlowersSent(),
                flowerRank.getImageUrl());
    }


    private void switchMyRank(int i) {
        //fragment初始化成功的时候才能获得我的排行了
        if (mFragment[i].isInit()) {
            MyRankInfo myRankInfo = mFragment[i].getMyRankInfo();

            if (null != myRankInfo) {
                mFoot.updateMyRank(myRankInfo.getRank(), myRankInfo.getRankOffset());
            } else {
                mFoot.hideMyInfo();
            }
        } else {
            //如果fragment第一次加载  那么隐藏自己排行信息
            mFoot.hideMyInfo();
            mFragment[i].firstLoad();
        }
    }


    /**
     * 送花成功返回后刷新排名并展示送花动画
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //101为打开送花页面所使用的request
        if (101 == requestCode
                && RESULT_OK == resultCode) {

            // Both fragments are reset; switchMyRank then handles the visible tab, and the other
            // tab goes through switchMyRank when it is next selected.
            for (int i = 0; i < 2; i++) {
                mFragment[i].resetInit();
            }
            //重新调用排名接口 update排名信息
            switchMyRank(mPager.getCurrentItem());

            // data carries the FLOWER_NUM and PBLINFO set by SendFlowerActivity.setIntent.
            showFlowerGif(data);
        }
    }

    private ICommonCallBack sendFlowerCallBack = new ICommonCallBack() {

        @Override
        public void callBack(Object obj) {
            // Passing false makes SendFlowerActivity finish back here instead of starting another
            // ranking screen; its result arrives under request code 101.
            SendFlowerActivity.openSendFlower(SendFlowerRankingActivity.this, false);
        }
    };


    class FlowerRankingPagerAdapter extends FragmentPagerAdapter {
        public FlowerRankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = mFragment[i];
            Bundle args = new Bundle();
            // Ranking type passed to the fragment: 1 for tab 0, 2 for tab 1.
            args.putInt("KEY_SEND_FLOWER_RANKING_TYPE", i + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds, for example after
            // recreation, without calling getItem, so the array is updated to that instance.
            Object item = super.instantiateItem(container, position);
            mFragment[position] = (SendFlowerRankingFragment) item;
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reports SEND_FLOWER_RANK on every resume.
        onUmEvent("SEND_FLOWER_RANK");
    }

}
