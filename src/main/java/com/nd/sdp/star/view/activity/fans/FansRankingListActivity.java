/*
 * Shows fans ranking lists, one pager tab per district. The first request, with page index -1,
 * uses the district code from saved state or the intent. Its result is cached under key 0, and its
 * getAreaTabs() array sets the tab count, the titles and the codes for later pages. Each selected
 * page fetches its district once, caches the FansRank by page index and hands it to that
 * position's fragment. The canReceive flag of each response goes into mbRewardRetrieved; when it
 * is false, fragments are marked as already retrieved.
 */
package com.nd.sdp.star.view.activity.fans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FansCmd;
import com.nd.sdp.star.model.domain.DistrictItem;
import com.nd.sdp.star.model.domain.FansRank;
import com.nd.sdp.star.model.domain.RankDesc;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.commonView.PageIndicator.CommonTabPageIndicator;
import com.nd.sdp.star.view.dialog.FansRankDescDlg;
import com.nd.sdp.star.view.fragment.FansRankingListItemFragment;
import com.nd.sdp.star.view.itemView.TitleView;
import com.nd.sdp.star.view.userInterface.IRetrieveRewardCallBack;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 粉丝排行榜页面
 */
public class FansRankingListActivity extends BaseActivity {
    /**
     * Fragments keyed by pager position; each is created lazily in TabPageIndicatorAdapter.getItem
     * and then reused.
     */
    private HashMap<Integer, FansRankingListItemFragment> mmapRankFragment = new HashMap<Integer, FansRankingListItemFragment>();// 排行榜Fragment
    /**
     * Rankings keyed by pager position; entry 0 also carries the tab list, so most lookups below
     * need the first request to have succeeded.
     */
    private HashMap<Integer, FansRank> mmapFansRank = new HashMap<Integer, FansRank>();
    private TabPageIndicatorAdapter mIndicatorAdapter;                          // 排行榜Fragment的indicator adapter
    private TitleView mTitleView;
    private RelativeLayout mLayoutRoot;
    /**
     * Stays 0 when neither saved state nor extras exist, and becomes 1 when the bundle lacks
     * "districtCode".
     */
    private int miInitAreaCode = 0;
    /**
     * Holds the latest response's isCanReceive(); false is the state in which fragments get marked
     * as retrieved.
     */
    private boolean mbRewardRetrieved = false;
    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fans_ranking_list_activity);

        // Must run before getFansRankData(-1), because getCurAreaCode returns miInitAreaCode for
        // index -1.
        getInitAreaCode(savedInstanceState);

        getFansRankData(-1);
        initEvent();
    }

    private void getInitAreaCode(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity reuses the district written in
        // onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        if (bundle != null) {
            miInitAreaCode = bundle.getInt("districtCode", 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("districtCode", miInitAreaCode);
    }

    private void initEvent() {
        getTitleView().bindOnClick(R.id.title_view_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDescDlg();
            }
        });
    }

    private TitleView getTitleView() {
        if(mTitleView == null) {
            mTitleView = (TitleView) findView(R.id.view_title);
        }
        return mTitleView;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // BACK always closes this page, and the key event is still passed on to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示排行榜规则说明对话框
     */
    private void showDescDlg(){
        postCommand(FansCmd.getRankDesc(), new CmdCallback<RankDesc>() {
            @Override
            public void onSuccess(RankDesc data) {
                // A missing or empty description shows the generic error toast instead of an empty
                // dialog.
                if(data == null || data.getDescription() == null || data.getDescription().length() <= 0) {
                    ToastUtil.show(R.string.unknown_request_error);
                    return;
                }

                FansRankDescDlg dialog = new FansRankDescDlg(FansRankingListActivity.this, R.style.Style_Common_Tip_Dlg);
                dialog.show();
                // The text view is looked up after show(), once the dialog's content exists.
                TextView view = (TextView)dialog.findViewById(R.id.fans_rank_detail_dlg_text);
                view.setText(data.getDescription());
            }

            @Override
            public void onFail(Exception ex) {
                ToastUtil.show(ex, R.string.unknown_request_error);
            }
        });
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int iPageIndex) {
            getFansRankData(iPageIndex);

            // Applies the retrieved mark again to the newly selected fragment when the last
            // response reported canReceive as false.
            if (false == mbRewardRetrieved && mmapRankFragment.containsKey(iPageIndex)) {
                mmapRankFragment.get(iPageIndex).setRetrieveAlready();
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private int getCurAreaCode(int iPageIndex) {
        int iAreacode = miInitAreaCode;

        // Index -1, or no tab list yet, means the initial district; otherwise the code comes from
        // the tab at that index, wrapped by modulo, so with 3 tabs index 4 maps to tab 1.
        if (-1 != iPageIndex && null != mmapFansRank.get(0)) {
            DistrictItem[] districtItems = mmapFansRank.get(0).getAreaTabs();
            iAreacode = districtItems[iPageIndex % districtItems.length].getCode();
        }
        return iAreacode;
    }

    /**
     * 拉取粉丝排行
     */
    private void getFansRankData(final int iPageIndex){
        final int iPageIndexForSearh = iPageIndex;

        // No key -1 is ever stored, because results go under Math.max(0, index), so the initial
        // request is always sent. Every other page is fetched at most once, and page 0 is already
        // cached by the initial request.
        if (mmapFansRank.containsKey(iPageIndexForSearh)) {
            return;
        }

        postCommand(FansCmd.getFansRankList(0, 20, getCurAreaCode(iPageIndexForSearh)), new CommandCallback<FansRank>() {
            @Override
            public void onSuccess(FansRank data) {
                // Responses that arrive once the activity is finishing are dropped, so nothing
                // touches the fragments of a closing page.
                if (false == isFinishing()) {
                    // The initial request is stored as page 0, so its tab list becomes the one
                    // every page reads.
                    mmapFansRank.put(Math.max(0, iPageIndexForSearh), data);
                    mbRewardRetrieved = data.isCanReceive();

                    // The pager is built once, on the first successful response, because the
                    // adapter's count depends on entry 0.
                    if (null == mIndicatorAdapter) {
                        initIndicatorAndAdapter(mmapFansRank.get(0));
                        if (false == mbRewardRetrieved) {
                            setAllFragmetnUntrieve();
                        }
                    }

                    FansRankingListItemFragment fg = mmapRankFragment.get(Math.max(0, iPageIndexForSearh));
                    // The uid extra defaults to 0 when absent.
                    fg.setData(getIntent().getLongExtra("uid", 0), getIntent().getStringExtra("nickname"), data);
                }
            }

            @Override
            public void onFail(Exception ex) {
                if (false == isFinishing()) {
                    // When a selected tab fails, its fragment still receives that tab's district
                    // code; the initial request has no tab to update and only shows the toast.
                    if (-1 != iPageIndexForSearh && null != mmapFansRank.get(0)) {
                        DistrictItem[] districtItems = mmapFansRank.get(0).getAreaTabs();
                        DistrictItem itemCurrent = districtItems[iPageIndexForSearh];
                        FansRankingListItemFragment fg = mmapRankFragment.get(Math.max(0, iPageIndexForSearh));

                        fg.setAreaCode(itemCurrent.getCode());
                    }
                    Toast.makeText(FansRankingListActivity.this, getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initIndicatorAndAdapter(FansRank fansRank) {
        mIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(mIndicatorAdapter);
        mIndicatorAdapter.notifyDataSetChanged();

        CommonTabPageIndicator indicator = (CommonTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The listener is attached to the indicator, whose page changes trigger getFansRankData
        // for each newly selected tab.
        indicator.setOnPageChangeListener(mPageChangeListener);
        indicator.setVisibility(View.VISIBLE);
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each position's fragment once and gives it the reward callback, so any
            // fragment can mark the others or refresh the cache.
            if(!mmapRankFragment.containsKey(position)) {
                FansRankingListItemFragment fragment = new FansRankingListItemFragment();
                fragment.setRetrieveRewardCallBack(mRetrieveRewardCallBack);
                mmapRankFragment.put(position, fragment);
            }
            return mmapRankFragment.get(position);
        }

        /**
         * Left empty, so the base FragmentPagerAdapter's handling of pages that leave the pager is
         * skipped.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            DistrictItem[] districtItems = mmapFansRank.get(0).getAreaTabs();
            // Wrapped by modulo like getCurAreaCode, so titles and district codes line up for the
            // same position.
            return districtItems[position % districtItems.length].getName();
        }

        @Override
        public int getCount() {
            // Zero until entry 0 with a tab list exists, so the pager shows no pages before the
            // first response.
            return mmapFansRank.get(0) == null || mmapFansRank.get(0).getAreaTabs() == null ? 0 : mmapFansRank.get(0).getAreaTabs().length;
        }
    }


    private RelativeLayout getLayoutRoot() {
        if (null == mLayoutRoot) {
            mLayoutRoot = (RelativeLayout) findView(R.id.layout_root);
        }

        return mLayoutRoot;
    }

    private IRetrieveRewardCallBack mRetrieveRewardCallBack = new IRetrieveRewardCallBack() {
        @Override
        public void retrieveReward() {
            setAllFragmetnUntrieve();
        }

        @Override
        public void refreshDistrictMap(FansRank fRank) {
            // 用领奖后返回的排行替换对应星区的缓存
            if (fRank == null || mmapFansRank.get(0) == null || mmapFansRank.get(0).getAreaTabs() == null) {
                return;
            }
            DistrictItem[] districtItems = mmapFansRank.get(0).getAreaTabs();
            // Every tab whose district code matches the returned ranking's area code gets its
            // cache replaced, and getFansRankData then skips refetching that page.
            for (int i = 0; i < districtItems.length; i++) {
                if (districtItems[i].getCode() == fRank.getAreaCode()) {
                    mmapFansRank.put(i, fRank);
                }
            }
        }
    };

    /**
     * Marks only fragments created so far; later ones are marked in onPageSelected when
     * mbRewardRetrieved is false.
     */
    private void setAllFragmetnUntrieve() {
        Iterator iter = mmapRankFragment.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            FansRankingListItemFragment fragment = (FansRankingListItemFragment)entry.getValue();
            fragment.setRetrieveAlready();
        }
    }
}
