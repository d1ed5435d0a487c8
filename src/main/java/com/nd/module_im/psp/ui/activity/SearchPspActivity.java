/*
 * Screen for finding public accounts. One PspNetSearchView switches between a recommended list and
 * keyword results. Text in the toolbar SearchView drives the switch: empty or whitespace-only text
 * shows the recommended list and cancels any search, and other text starts a search. Pulling down
 * on the SwipeSearchLayout expands the search item. The result view is released when the activity
 * is destroyed.
 */
package com.nd.module_im.psp.ui.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.widget.XYSearchBarWidget;
import com.nd.module_im.psp.ui.fragment.PspNetSearchView;
import com.nd.module_im.search_v2.utils.SearchUtils;

/**
 * 搜索公众号Activity
 */
public class SearchPspActivity extends BaseIMCompatActivity implements XYSearchBarWidget.OnSearchListener, XYSearchBarWidget.OnStateListener {

    private static final int SEARCH_VIEW = 0;
    private static final int RECOMMEND = 1;
    private SwipeSearchLayout mSwipeRefreshLayout;
    private Toolbar mToolBar;

    private PspNetSearchView mSearchResultView;

    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    /**
     * -1 means nothing is shown yet, so the first changeView call always runs.
     */
    private int mCurrentView = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psp_pspinfo_search_activity);

        initComponent();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initComponent() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolBar.setTitle(R.string.psp_psp_search_psp_title);

        mSwipeRefreshLayout = (SwipeSearchLayout) findViewById(R.id.ssLayout);
        mSearchResultView = (PspNetSearchView) findViewById(R.id.pnsv_search);
        changeView(RECOMMEND, "");
    }

    /**
     * The check is false only when both the current and the requested view are RECOMMEND. So going
     * back to recommend twice is skipped, but every call with SEARCH_VIEW runs again. For example,
     * typing "a" and then "ab" sends two searches, while clearing the text twice calls
     * showRecommendView only once.
     */
    private void changeView(int type, String key) {
        if(mCurrentView != type || mCurrentView != RECOMMEND) {
            switch (type) {
                case SEARCH_VIEW:
                    mSearchResultView.searchPspInfoByKey(key);
                    break;
                case RECOMMEND:
                    //显示推荐列表
                    mSearchResultView.showRecommendView();
                    //取消搜索请求
                    mSearchResultView.cancelSearch();
                    break;
                default:
                    break;
            }
            // Recorded after the switch so the next call compares against the view now shown.
            mCurrentView = type;
        }
    }

    protected void initEvent() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting runs the expand after the refresh callback has returned. Resetting the
                // refreshing state right away turns the pull gesture into a way to open search
                // instead of a real refresh. It needs mSearchMenuItem, which is only set in
                // onCreateOptionsMenu.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchMenuItem.expandActionView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSearchResultView != null){
            // The view may hold a running request, so it is released when the activity is
            // destroyed.
            mSearchResultView.release();
        }
    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSearchChange(String search) {
        // Trimming sends text with only spaces, such as "   ", to the recommended list instead of
        // searching for blanks.
        search = search.trim();
        if(TextUtils.isEmpty(search)) {
            changeView(RECOMMEND, "");
        } else {
            changeView(SEARCH_VIEW, search);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_contact, menu);
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        MenuItem chat_menu_create = menu.findItem(R.id.chat_menu_create);
        // The create item from the shared menu has no use on this screen, so it is hidden.
        chat_menu_create.setVisible(false);

        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (TextUtils.isEmpty(s)) {
                    onSearchCancel();
                } else {
                    onSearchChange(s);
                }
                return false;
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Links the swipe layout to the search item and view; it must run after both are set
        // above.
        mSwipeRefreshLayout.initWithSearchMenuItem(mSearchMenuItem, mSearchView);
        SearchUtils.OnActionExpandListenerCompat dismissAllMenuItemListener = SearchUtils.getDismissAllMenuItemListener(menu);
        //监听展开Menu事件
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, dismissAllMenuItemListener);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSearchCancel() {
        // Cancelling goes back to the recommended list, and changeView also cancels any running
        // search.
        changeView(RECOMMEND, "");
    }

    @Override
    public void onBackPressed() {
        // Logs this screen's own back event before the default back handling.
        EventAspect.triggerEvent("IM_public_search", "查找公众号—返回");
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
