/*
 * Shows a tabbed set of ranking lists. The first request uses the tab built from launch extras or
 * saved state, and its response supplies the tab list and the data for page 0. Only after that
 * response are the ViewPager adapter and tab indicator created. Each page's fragment and fetched
 * data are cached in two SparseArrays keyed by page position. Selecting a page either refreshes
 * that page's cached fragment or fetches its ranking for the chosen tab. mCurTab is shared by page
 * selection, requests and resets, and the key-0 data supplies the tab list used for titles, page
 * count and result handling.
 */
package com.nd.sdp.star.view.activity.fans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CategoriesRankCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CategoriesRankListTab;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.fragment.CategoriesRankListFragment;
import com.nd.sdp.star.view.itemView.TitleView;

/**
 * @Descrip 排行榜列表
 */
public class CategoriesRankListActivity extends BaseActivity {

    /**
     * Fragments keyed by page position; getItem creates each entry on first use and nothing here
     * removes one, so a page keeps the same instance for the activity's lifetime.
     */
    private SparseArray<CategoriesRankListFragment> mmapRankFragment = new SparseArray<CategoriesRankListFragment>();  //缓存排行榜列表
    /**
     * Fetched data keyed by page position; key 0 holds the first response, whose tab array is read
     * for titles, page count, tab lookup on selection and result handling.
     */
    private SparseArray<CategoriesRankListData> mmapFansRank = new SparseArray<CategoriesRankListData>(); //缓存排行榜数据

    private TitleView mTitleView;
    private TextView titleBarText;
    private CommonTabPageIndicator indicator;

    private RankPagerAdapter mIndicatorAdapter;
    //按位置缓存fragment，销毁时不做处理
    class RankPagerAdapter extends FragmentPagerAdapter {


        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a position's fragment once and returns the cached one afterwards, so getRankData
         * and resetRankList reach the same instance the pager shows.
         */
        @Override
        public Fragment getItem(int position) {
            if (mmapRankFragment.indexOfKey(position) < 0) {
                CategoriesRankListFragment fragment = new CategoriesRankListFragment();
                mmapRankFragment.put(position, fragment);
            }

            return mmapRankFragment.get(position);
        }

        /**
         * Titles come from the key-0 tab array, and the modulo keeps the index in range; for
         * example, with 3 tabs, position 4 maps to tab 1.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CategoriesRankListTab[] arrayTab = mmapFansRank.get(0).getTab();
            //无Tab时，返回空字符串
            if (arrayTab != null && arrayTab.length >= 1) {
                return arrayTab[position % arrayTab.length].getRankName();
            } else {
                return "";
            }
        }

        /**
         * With a tab array present there is one page per tab, with a minimum of one, so an empty
         * array still gives a single page titled with an empty string; with no data or no tab
         * array there are no pages.
         */
        @Override
        public int getCount() {
            if (mmapFansRank.get(0) != null && mmapFansRank.get(0).getTab() != null) {
                return Math.max(mmapFansRank.get(0).getTab().length, 1);
            } else {
                return 0;
            }
        }

        /**
         * Leaving this empty keeps pages from being torn down when they scroll out of range, which
         * matches the fragments kept in mmapRankFragment.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //do nothing
        }
    }

    /**
     * Tab used for the next request. getInitData seeds it before any data arrives, and page
     * selection replaces it when a tab exists at that position.
     */
    private CategoriesRankListTab mCurTab;// 当前的排行榜
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // If the tab array is too short for the position, mCurTab keeps its previous tab and that
        // tab is used for the request; either way the page is then refreshed from cache or
        // fetched.
        @Override
        public void onPageSelected(int position) {
            CategoriesRankListTab[] arrayTab = mmapFansRank.get(0).getTab();
            if (arrayTab != null && arrayTab.length > position) { //由于存在tab不足的情况，故需要判断
                mCurTab = arrayTab[position];
            }
            getRankData(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.categories_rank_list_activity);
        //toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        titleBarText = (TextView) findViewById(R.id.toolbar_title);
        titleBarText.setText(R.string.title_ranking_list);
        findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getInitData must run before the first request because getRankData does nothing while
        // mCurTab is null. The following call uses index -1, which is never a cache key, so it
        // always fetches, and the callback stores the result under key 0.
        getInitData(savedInstanceState);

        //接口请求
        getRankData(-1);

    }

    /**
     * Reads saved state when recreating, which onSaveInstanceState filled with the launch extras,
     * and otherwise the intent extras. The name sets the toolbar title, while type, time and area
     * (default 1) seed mCurTab. With no bundle, mCurTab stays null and no request is ever made.
     */
    private void getInitData(Bundle savedInstanceState) {
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            titleBarText.setText(bundle.getString("KEY_NAME", ""));
            String strInitType = bundle.getString("KEY_TYPE", "");
            String strInitTime = bundle.getString("KEY_TIME", "");
            int iInitAreaCode = bundle.getInt("KEY_AREA", 1);
            //这里只是为了预先构建一个Tab数据在获取数据前方便使用
            mCurTab = new CategoriesRankListTab(false, strInitTime, strInitType, iInitAreaCode, "");
        }
    }

    private TitleView getTitleView() {
        if (mTitleView == null) {
            mTitleView = (TitleView) findView(R.id.auto_adjust_on_status_bar_translucent);
        }
        return mTitleView;
    }

    /**
     * Copies the launch extras into the saved state so getInitData finds the same keys after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outState.putAll(extras);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event still goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉取排行榜
     */
    private void getRankData(final int iPageIndex) {
        // Without a current tab nothing happens. A page with cached data only asks its fragment to
        // reset and reload if needed. Otherwise the loading dialog is shown and a request for
        // mCurTab's type, area and time is posted, and both callbacks close the dialog.
        if (mCurTab != null) {
            //没有进行过缓存取数据,显示进度条*
            if (mmapFansRank.indexOfKey(iPageIndex) < 0) {
                NoCacheLoadingDlg.getInstance(this).show();
            }
            //如果已经有缓存数据，则不取数据;刷新
            if (mmapFansRank.indexOfKey(iPageIndex) >= 0) {
                CategoriesRankListFragment fg = mmapRankFragment.get(iPageIndex);
                fg.resetAndGetDataIfNeed();
            } else {
                // Captures the tab at request time so the callback hands the fragment the tab this
                // data was requested for, even if mCurTab changes in the meantime.
                final CategoriesRankListTab requestTab = mCurTab;
                CmdCallback gotCallback = new CmdCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onRankDataLoaded((CategoriesRankListData) result);
                    }

                    public void onRankDataLoaded(final CategoriesRankListData data) {
                        NoCacheLoadingDlg.getInstance(CategoriesRankListActivity.this).close();
                        // The initial index -1 is clamped to 0, so the first response becomes the
                        // key-0 data that the adapter reads.
                        mmapFansRank.put(Math.max(0, iPageIndex), data);
                        // Adapter and indicator are created once, on the first successful
                        // response, because titles and page count need the tab list.
                        if (mIndicatorAdapter == null) {
                            initIndicatorAndAdapter(mmapFansRank.get(0));
                        }
                        if (data != null) {
                            // Runs after initIndicatorAndAdapter has made the indicator visible,
                            // so a response with zero or one tab hides it again.
                            if (data.getTab() != null && data.getTab().length <= 1) {//Tab不超过1个时，隐藏Tab栏
                                indicator.setVisibility(View.GONE);
                            }
                        }
                        // If the pager has not created this page's fragment yet, the data stays
                        // only in the cache.
                        CategoriesRankListFragment fg = mmapRankFragment.get(Math.max(0, iPageIndex));
                        if (fg != null) {
                            fg.setData(requestTab, data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the fragment still gets the requested tab, but nothing is
                        // cached, so selecting this page again requests again.
                        CategoriesRankListFragment fg = mmapRankFragment.get(Math.max(0, iPageIndex));
                        if (fg != null) {
                            fg.setCurTab(requestTab);
                        }
                        NoCacheLoadingDlg.getInstance(CategoriesRankListActivity.this).close();
                        // Only an activity that is still open and has no network gets the
                        // network-unavailable message; every other failure gets the generic error
                        // toast.
                        if (this != null && !CategoriesRankListActivity.this.isFinishing()
                                && !NetworkUtil.isNetworkConnected(CategoriesRankListActivity.this)) {
                            ToastUtil.show(R.string.login_network_unavailable);
                            return;
                        }
                        Toast.makeText(CategoriesRankListActivity.this, getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                    }
                };

                CmdRequest<CategoriesRankListData> cmd = CategoriesRankCmd.getCategoriesRankList(mCurTab.getRankType(), mCurTab.getRankArea(), mCurTab.getRankTime(), 0, 20,0);
                postCommand(cmd, gotCallback);

            }
        }
    }

    //在拿到tab数据时初始化indicator和adapter
    private void initIndicatorAndAdapter(CategoriesRankListData data) {
        // Binds the adapter to the pager and the indicator to the pager; page changes reach
        // mPageChangeListener through the indicator.
        mIndicatorAdapter = new RankPagerAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mIndicatorAdapter);
        mIndicatorAdapter.notifyDataSetChanged();
        indicator = (CommonTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(mPageChangeListener);
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 101 with an OK result, every tab in the key-0 data whose type is flower
        // and whose time is TODAY or TOTAL is reset.
        if (101 == requestCode && RESULT_OK == resultCode) {
            CategoriesRankListTab[] arrayTab = mmapFansRank.get(0).getTab();
            if (arrayTab != null && arrayTab.length > 0) {
                int iSize = arrayTab.length;
                for (int i = 0; i < iSize; i++) {
                    if (arrayTab[i] != null && arrayTab[i].getRankType().equalsIgnoreCase("flower") && (arrayTab[i].getRankTime().equalsIgnoreCase("TODAY") || arrayTab[i].getRankTime().equalsIgnoreCase("TOTAL"))) {
                        resetRankList(i, arrayTab[i]);
                    }
                }
            }
        }
    }

    /**
     * Acts only on pages that have cached data. If the tab's time matches the current tab's, the
     * fragment reloads at once; otherwise it is flagged to reload later. For example, with mCurTab
     * on TODAY, a TOTAL flower tab is flagged rather than reloaded.
     */
    private void resetRankList(int index, CategoriesRankListTab tab) {
        if (mmapFansRank.indexOfKey(index) >= 0) {
            if (mCurTab.getRankTime().equalsIgnoreCase(tab.getRankTime())) {
                mmapRankFragment.get(index).resetAndGetData();
            } else {
                mmapRankFragment.get(index).setResetFlag();
            }
        }
    }

}
