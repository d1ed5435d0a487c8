/*
 * Shows a searchable list of groups. While the query is empty it shows recommended groups;
 * otherwise each text change runs a keyword search through the presenter, which reports back
 * through onSearchResult or onGetRecommendResult and then a completion callback. currentType
 * records which mode is showing, and a result from the other mode is dropped. loadingType blocks
 * duplicate load-more requests until the completion callback arrives. mStart and hasMore track
 * paging for the scroll-to-bottom load-more. onCreateOptionsMenu must run before pull-to-refresh,
 * because that listener uses mSearchMenu.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.CompatItemDecoration;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.group.adapter.SearchGroupAdapter;
import com.nd.module_im.group.presenter.ISearchGroupPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupPresenterImpl;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 群组
 */
public class SearchGroupsActivity extends BaseIMCompatActivity implements ISearchGroupPresenter.ISearchGroupView {
    /**
     * These values are stored in currentType and loadingType. currentType starts as
     * TYPE_GET_RECOMMEND_GROUPS, so the first loadRecommendGroups call does not clear the adapter.
     */
    private final static int TYPE_SEARCH_GROUPS = 0;
    private final static int TYPE_GET_RECOMMEND_GROUPS = 1;
    /**
     * Used as the page size of each search request and as the threshold for hasMore in both result
     * callbacks. A page shorter than 20 stops further load-more.
     */
    private int SEARCH_PAGE_SIZE = 20;
    private int RECOMMEND_PAGE_SIZE = 10;

    private RecyclerView mListView;

    private SwipeSearchLayout mSwipeRefreshLayout;

    private ISearchGroupPresenter mPresenter;
    private SearchGroupAdapter mAdapter;

    private TextView mTvRecommend;

    /**
     * Set to false when a null page or a page shorter than SEARCH_PAGE_SIZE arrives. Reset to true
     * whenever the screen switches between search and recommend mode.
     */
    private boolean hasMore=true;

    /**
     * Holds the trimmed query. While it is empty the scroll listener never asks for more, and the
     * screen stays in recommend mode.
     */
    private String currentKey = "";

    private Toolbar mToolbar;
    private SearchView mSearchView;
    private MenuItem mSearchMenu;


    /**
     * Offset of the next search page. A fresh page sets it to that page's size, each appended page
     * adds its size, and a mode switch or null result sets it to zero.
     */
    private int mStart;


    /**
     * Is -1 when no request is pending. It is set to the mode of each request sent and cleared by
     * the completion callbacks. While it is set, a load-more of the same mode is dropped; fresh
     * loads always go out.
     */
    private int loadingType = -1;
    private int currentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_search_groups);
        initComponent();
        initComponentValue();
        initEvent();
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.chat_search_group);
        mListView = (RecyclerView) findViewById(R.id.rlv_list);
        mSwipeRefreshLayout = (SwipeSearchLayout) findViewById(R.id.ssLayout);
        mTvRecommend=(TextView) findViewById(R.id.tv_recommend_groups);

    }

    protected void initComponentValue() {
        LinearLayoutManager layout = new FixLinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        mListView.setLayoutManager(layout);
        mListView.addItemDecoration(new CompatItemDecoration(getResources(), 0, 70));
        // The adapter starts empty. The presenter is created before loadRecommendGroups, because
        // that method calls it straight away.
        mAdapter=new SearchGroupAdapter(null,null);
        mListView.setAdapter(mAdapter);
        mPresenter=new SearchGroupPresenterImpl(this);
        // The first content is the recommend page. currentType already equals
        // TYPE_GET_RECOMMEND_GROUPS, so nothing is cleared first.
        loadRecommendGroups(false);
    }

    protected void initEvent(){
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch(newState){
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // The soft keyboard is hidden as soon as the user starts dragging the
                        // list.
                        ActivityUtil.hideSoftInput(recyclerView.getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Load-more needs a non-empty list, an expected further page and a
                        // non-empty query.
                        if(mAdapter==null || mAdapter.getItemCount()==0||!hasMore||TextUtils.isEmpty(currentKey)){
                            return;
                        }
                        LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPosition=layoutManager.findLastVisibleItemPosition();
                        // The next page is asked for only when the last item is visible. For
                        // example, with 20 items, a last visible index of 19 gives 19+1 == 20.
                        if(lastPosition+1==mAdapter.getItemCount()){
                            if(currentType==TYPE_SEARCH_GROUPS) {
                                loadSearchGroups(currentKey, true);
                            }else {
                                loadRecommendGroups(true);
                            }
                        }
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing. It expands the search field and ends the
                // refresh indicator at once.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchMenu.expandActionView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_search_group, menu);
        mSearchMenu = menu.findItem(R.id.chat_menu_search);
        mSearchView=(SearchView)mSearchMenu.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because every text change already starts a load.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text returns to recommendations. Any other text starts a search at
                // once.
                if (TextUtils.isEmpty(s)) {
                    onSearchCancel();
                } else {
                    onSearchChange(s);
                }
                return false;
            }
        });
        mSwipeRefreshLayout.initWithSearchMenuItem(mSearchMenu, mSearchView);
        // The search field opens expanded when the screen appears.
        mSearchMenu.expandActionView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // Only the up button is handled; every other item returns false.
        if (id == android.R.id.home) {
            finish();
            result = true;
        }
        return result;
    }

    private void onSearchCancel() {
        // An empty key turns off scroll load-more before the recommend page is loaded.
        currentKey="";
        loadRecommendGroups(false);
    }

    private void onSearchChange(String search) {
        // The offset is reset only when the text differs ignoring case, compared before trimming;
        // with a page size of 20, typing "ab" after "Ab" keeps mStart, which only a load-more uses.
        if(currentKey==null || !currentKey.equalsIgnoreCase(search)){
            mStart=0;
        }
        // Text made only of whitespace trims to empty and shows recommendations instead of
        // searching.
        currentKey=search.trim();
        if(TextUtils.isEmpty(currentKey)){
            loadRecommendGroups(false);
        }else {
            loadSearchGroups(currentKey,false);
        }
    }
    @Override
    protected void onDestroy() {
        if(mPresenter!=null){
            // The presenter is released before the activity's own teardown.
            mPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSearchResult(List<Group> pPGroupList,boolean isLoadMore) {
        // A search result is dropped if the screen has switched to recommend mode. For example, a
        // response that arrives after the user cleared the text is ignored.
        if (currentType==TYPE_GET_RECOMMEND_GROUPS || mAdapter == null) {
            return;
        }
        mTvRecommend.setVisibility(View.GONE);
        // A null list counts as no results: the list is cleared and paging stops.
        if (pPGroupList == null) {
            mStart=0;
            hasMore=false;
            mAdapter.setGroups(null, null);
        } else {
            // A full page of 20 keeps hasMore true; a page of 7 sets it to false.
            hasMore=pPGroupList.size() < SEARCH_PAGE_SIZE ? false : true;
            if(isLoadMore) {
                mAdapter.addGroups(currentKey,pPGroupList);
                mStart += pPGroupList.size();
            }else{
                mAdapter.setGroups(currentKey,pPGroupList );
                mStart =pPGroupList.size();
            }
        }
    }

    @Override
    public void onGetRecommendResult(List<Group> pPGroupList,boolean isLoadMore) {
        // This mirrors onSearchResult: a recommend result that arrives while in search mode is
        // dropped.
        if (currentType==TYPE_SEARCH_GROUPS || mAdapter == null) {
            return;
        }
        // The recommend label is shown only with recommend results; onSearchResult hides it.
        mTvRecommend.setVisibility(View.VISIBLE);
        if (pPGroupList == null) {
            mStart=0;
            hasMore=false;
            mAdapter.setGroups(null, null);
        } else {
            hasMore=pPGroupList.size() < SEARCH_PAGE_SIZE ? false : true;
            if(isLoadMore) {
                mAdapter.addGroups(currentKey,pPGroupList);
                mStart += pPGroupList.size();
            }else{
                mAdapter.setGroups(currentKey,pPGroupList );
                mStart =pPGroupList.size();
            }
        }
    }

    @Override
    public void onGetRecommendError(Throwable throwable) {

    }

    @Override
    public void onGetRecommendComplete() {
        // Clearing loadingType lets the next load-more request go out.
        loadingType = -1;
    }
    @Override
    public void onSearchComplete() {
        loadingType = -1;
    }

    @Override
    public void onSearchError(Throwable throwable) {

    }





    private void loadRecommendGroups(boolean isLoadMore){
        // A load-more is ignored while a recommend request is still pending.
        if(isLoadMore && loadingType == TYPE_GET_RECOMMEND_GROUPS){
            return;
        }
        // Switching from search clears the list and resets paging, so the new mode fills an empty
        // list.
        if(currentType == TYPE_SEARCH_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setGroups(null, null);
        }
        currentType = TYPE_GET_RECOMMEND_GROUPS;
        loadingType = TYPE_GET_RECOMMEND_GROUPS;
        // The request always asks for offset 0 with RECOMMEND_PAGE_SIZE (10). isLoadMore decides
        // whether the result is appended or replaces the list.
        mPresenter.getRecommendGroups(0,RECOMMEND_PAGE_SIZE,isLoadMore);
    }

    private void loadSearchGroups(String key,boolean isLoadMore){
        if(isLoadMore && loadingType == TYPE_SEARCH_GROUPS){
            return;
        }
        // Switching from recommend clears the list and resets mStart and hasMore before the search
        // is sent.
        if(currentType == TYPE_GET_RECOMMEND_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setGroups(null, null);
        }
        currentType = TYPE_SEARCH_GROUPS;
        loadingType = TYPE_SEARCH_GROUPS;
        // A fresh search starts at offset 0; a load-more continues from mStart.
        mPresenter.searchGroupByKey(key,isLoadMore ? mStart : 0,SEARCH_PAGE_SIZE,isLoadMore);
    }
}
