/*
 * Hosts the public-account list fragment in R.id.ll_psp and a search fragment in
 * R.id.psp_search_result_fl, and keeps the result area hidden until the toolbar search text is
 * non-empty. Text changes in the toolbar SearchView go to onSearchChange, which passes the trimmed
 * query to the search fragment and shows the results. Empty text goes to onSearchCancel, which
 * hides the results again. A MaskLayer can cover the search bar while it is being edited; tapping
 * the mask stops the search. The add menu item opens SearchPspActivity. Fragments are found again
 * by their simple class name, so the tags used when adding them must stay the same.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.widget.SearchBarEditText;
import com.nd.module_im.common.widget.XYSearchBarWidget;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.psp.ui.fragment.PspListFragment;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.search_v2.utils.SearchUtils;

import widgets.MaskLayer;

/**
 * 公众号列表Activity
 */
public class PspListActivity extends BaseIMCompatActivity implements XYSearchBarWidget.OnSearchListener, XYSearchBarWidget.OnStateListener,
        FriendsNewFragment.Callback {

    private static final String KEY_CUR_FRAGMENT_TAB = "KEY_CUR_FRAGMENT_TAB";

    //公众号列表
    private PspListFragment mPspListFragment = null;

    /**
     * Created once and added by addFragment, or found again by tag when the activity is recreated;
     * showSearch requires it to be set.
     */
    private SearchFragment mSearchFragment = null;

    private XYSearchBarWidget mSearchBar = null;

    //搜索蒙板
    private MaskLayer mMaskLayer = null;

    protected Toolbar mToolbar;

    /**
     * Set in onCreateOptionsMenu and null before that, so onSearch depends on the menu having been
     * built.
     */
    private MenuItem mSearchMenuItem;
    private android.support.v7.widget.SearchView mSearchView;

    /**
     * Kept GONE until a non-empty query is shown; its touch listener closes the keyboard.
     */
    private FrameLayout mSearchResultLayout;

    /**
     * True from onPause until onResume; while it is set, onSearchChange drops a query instead of
     * showing it.
     */
    private boolean mIsPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psp_activity_psp_list);

        if(savedInstanceState != null) {
            // Recovers the fragment that survived recreation; initComponent then replaces the
            // field with a fresh instance, and showFragment removes this one because it has the
            // same tag.
            mPspListFragment = (PspListFragment) getSupportFragmentManager().findFragmentByTag(PspListFragment.class.getSimpleName());
            showFragment(mPspListFragment);
        }

        initComponent();
        addFragment(getSupportFragmentManager(),savedInstanceState);

    }


    /**
     * On recreation the existing search fragment is reused by tag, so a second copy is never
     * stacked in the same container; a new one is created only when none is found.
     */
    protected void addFragment(FragmentManager fm, Bundle savedInstanceState){
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment) fm.findFragmentByTag(SearchFragment.class.getSimpleName());
        }

        if (mSearchFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            mSearchFragment = getSearchFragment();
            // The tag must match the lookup above, or a recreated activity would add another
            // search fragment.
            ft.replace(R.id.psp_search_result_fl, mSearchFragment, SearchFragment.class.getSimpleName());
            ft.commit();
        }
    }
    /**
     * Protected factory that decides which search type the results use; subclasses can override it
     * to change the search.
     */
    protected SearchFragment getSearchFragment() {

        SearchFragment searchFragment = SearchFragment.newInstance(SearchTypeGenerator.generateDefaultPspSearch());
        return searchFragment;
    }

    protected void initComponent() {
        mPspListFragment = PspListFragment.newInstance();
        showFragment(mPspListFragment);

        mSearchResultLayout = (FrameLayout) findViewById(R.id.psp_search_result_fl);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Hidden at start so the list fragment shows until a query is entered.
        mSearchResultLayout.setVisibility(View.GONE);

        //触摸搜索结果区域时，触发收起键盘事件
        mSearchResultLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //收起键盘
                mSearchBar.hideInputStatus();
                // Returning false leaves the touch unconsumed, so the result list still scrolls
                // and handles taps.
                return false;
            }
        });

        mSearchBar = (XYSearchBarWidget) findViewById(R.id.sbw_psp_search);
        mSearchBar.setHint(getString(R.string.psp_psp_search_psp));

        mMaskLayer = new MaskLayer(this);
        mMaskLayer.setOnMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束搜索
                mSearchBar.stop();
            }
        });
    }

    /**
     * Intercepts the Back key before the IME gets it: when the mask is showing, Back stops the
     * search and the key is consumed. Otherwise it returns false and the IME handles Back as
     * usual.
     */
    protected void initEvent() {
        mSearchBar.setOnSearchListener(this);
        mSearchBar.setOnStateListener(this);
        mSearchBar.setOnKeyPreIme(new SearchBarEditText.OnKeyPreIme() {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                boolean handle = false;

                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        mMaskLayer != null && mMaskLayer.isShowing()) {
                    handle = true;
                    mSearchBar.stop();
                }
                return handle;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared contact menu, relabels its create item as adding a public account, and
        // links the search item's SearchView to this activity.
        getMenuInflater().inflate(R.menu.chat_contact, menu);
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        MenuItem addItem = menu.findItem(R.id.chat_menu_create);
        addItem.setIcon(R.drawable.chat_general_top_icon_add);
        addItem.setTitle(R.string.psp_add_psp);

        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text, including via the SearchView close button, hides the results
                // instead of searching for an empty string.
                if (TextUtils.isEmpty(s)) {
                    onSearchCancel();
                } else {
                    onSearchChange(s);
                }
                return false;
            }
        });
        // Gives the list fragment the same search item and view.
        mPspListFragment.initSearchView(mSearchMenuItem, mSearchView);
        SearchUtils.OnActionExpandListenerCompat dismissAllMenuItemListener = SearchUtils.getDismissAllMenuItemListener(menu);
        //监听展开Menu事件
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, dismissAllMenuItemListener);
        dismissAllMenuItemListener.addActionExpandListener(new SearchUtils.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == mSearchMenuItem.getItemId()) {
                    // Logs an event only when the expanding item is the search item, not any other
                    // item the shared listener reports.
                    EventAspect.triggerEvent("IM_public_search", "搜索");
                }
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed so the back event is logged there as well.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.chat_menu_create) {
            EventAspect.triggerEvent("IM_public_search", "查找公众号");
            // After starting the search screen, control falls through to super, which gets the
            // same item.
            Intent intent = new Intent(PspListActivity.this, SearchPspActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        EventAspect.triggerEvent("IM_public_search", "返回");
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        mIsPause = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mIsPause = false;
        super.onResume();
    }

    /**
     * Shows a fragment in R.id.ll_psp, adding it under its simple class name on first use.
     * commitAllowingStateLoss lets this run even after state has been saved, at the cost of losing
     * the change if the activity is then restored.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // A stale instance under the same tag is removed; removing the new fragment itself in
            // the same transaction would create and destroy it before it is added.
            Fragment stale = fm.findFragmentByTag(fragment.getClass().getSimpleName());
            if (stale != null && stale != fragment) {
                ft.remove(stale);
            }
            ft.add(R.id.ll_psp, fragment, fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    void showSearch(String search) {
        // Pushes the query to the search fragment before making its container visible, so the old
        // results are not shown for the new text.
        mSearchFragment.search(search);
        mSearchResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        return true;
    }

    @Override
    public void onEditClick() {
        if (!mMaskLayer.isShowing()) {
            // Shown only once; repeated edit clicks while it is up do nothing.
            mMaskLayer.show(mSearchBar, 10);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSearchChange(String search) {
        if (!isFinishing()) {
            // Trimmed before use, so "  news " searches for "news".
            search = search.trim();

            if (mMaskLayer.isShowing()) {
                mMaskLayer.hide();
            }

            // A query that arrives while paused is discarded rather than queued; the next text
            // change shows the current query.
            if (!mIsPause) {
                showSearch(search);
            }
        }
    }

    @Override
    public void onSearchCancel() {
        if (mMaskLayer.isShowing()) {
            mMaskLayer.hide();
        }
        // Only the result container is hidden; the search fragment stays added for the next query.
        mSearchResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearch() {
        // Expands the toolbar search item.
        mSearchMenuItem.expandActionView();
    }
}
