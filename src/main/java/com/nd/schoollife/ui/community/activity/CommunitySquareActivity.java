/*
 * Forum home screen with three tabs, hot, my sections and my posts, shown as fragments in a
 * ViewPager. The header text labels act as tabs: clicking one moves the pager, and moving the
 * pager recolors the labels through updateTabs. The start tab comes from the TOP_PAGE extra and
 * the hot tab's inner page from SECOND_PAGE. Both are read by parseInt, so they may arrive as ints
 * or strings. The right header button opens SearchCommunityActivity, and an
 * IS_SHOW_FORUM_HOME_BACK_BTN extra of "0" hides the left button.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.schoollife.ui.common.constant.ExtrasKey;
import com.nd.schoollife.ui.community.view.ForumHotView;
import com.nd.schoollife.ui.community.view.PostListSquareView;
import com.nd.schoollife.ui.square.activity.HeaderFragmentActivity;
import com.nd.schoollife.ui.square.activity.SquareMyGroupView;

/**
 * 论坛首页: 热门(热门版块/热帖), 我的版块, 我的帖子三个选项卡; 右上角进入版块搜索.
 * Extras: top_page 选项卡, second_page 热门页里的子选项卡, forum_home_back_btn "0" 时隐藏返回键.
 */
public class CommunitySquareActivity extends HeaderFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /** 热门. */
    public static final int TAB_HOT = 0;

    /** 我的版块. */
    public static final int TAB_MY_SECTION = 1;

    /** 我的帖子. */
    public static final int TAB_MY_POST = 2;

    /**
     * Must match the number of fragments the adapter builds and the labels in mTabs.
     */
    private static final int TAB_COUNT = 3;

    private ViewPager mViewPager;

    private TextView[] mTabs;

    /**
     * Inner page of the hot tab, handed to ForumHotView when the pager creates that fragment.
     */
    private int mSecondPage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSecondPage = parseInt(getIntent().getExtras(), ExtrasKey.SECOND_PAGE);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_community_square);
        setActivityTitle(R.string.forum_str_forum_home_title);
        setRightBtnBackground(R.drawable.forum_btn_square_search);
        if ("0".equals(getIntent().getStringExtra(ExtrasKey.IS_SHOW_FORUM_HOME_BACK_BTN))) {
            // INVISIBLE rather than GONE, so the header keeps its layout.
            mLeftBtn.setVisibility(View.INVISIBLE);
        }
        mTabs = new TextView[]{(TextView) findViewById(R.id.tv_community_square_tab_hot),
                (TextView) findViewById(R.id.tv_community_square_tab_my_section),
                (TextView) findViewById(R.id.tv_community_square_tab_my_post)};
        mViewPager = (ViewPager) findViewById(R.id.vp_community_square);
        mViewPager.setAdapter(new SquarePagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(this);
        int topPage = parseInt(getIntent().getExtras(), ExtrasKey.TOP_PAGE);
        // Out-of-range values fall back to the hot tab: a top page of 5 opens hot.
        if (topPage < 0 || topPage >= TAB_COUNT) {
            topPage = TAB_HOT;
        }
        mViewPager.setCurrentItem(topPage);
        // Called directly because selecting item 0 on a fresh pager is no change and may not raise
        // onPageSelected.
        updateTabs(topPage);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void rightBtnHandle() {
        startActivity(new Intent(this, SearchCommunityActivity.class));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            // Tabs are matched by identity, and the label index equals the page index.
            if (mTabs[i] == v) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == selected);
            mTabs[i].setTextColor(getResources().getColor(i == selected
                    ? R.color.forum_cor_square_header_text_press : R.color.forum_cor_square_tag_text_normal));
        }
    }

    /** Extras 可能是整数, 也可能是页面参数传来的字符串. */
    private static int parseInt(Bundle extras, String key) {
        // Missing extras or a missing key give 0, which is the hot tab.
        if (extras == null || !extras.containsKey(key)) {
            return 0;
        }
        Object value = extras.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            // Other values go through their string form: "2" gives 2, and "abc" gives 0.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class SquarePagerAdapter extends FragmentPagerAdapter {

        SquarePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager does not already
            // hold that page's fragment; any position other than 1 or 2 gives the hot view.
            switch (position) {
                case TAB_MY_SECTION:
                    return SquareMyGroupView.newInstance();
                case TAB_MY_POST:
                    return PostListSquareView.newInstance();
                default:
                    return ForumHotView.newInstance(mSecondPage);
            }
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }
}
