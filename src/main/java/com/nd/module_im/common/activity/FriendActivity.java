/*
 * Shows the friend list from a fragment declared in the layout, and adds a search-result fragment
 * at runtime into a container that starts hidden. Text typed in the toolbar SearchView goes
 * through onQueryTextChange: empty text hides the results container, and other text is trimmed,
 * passed to the search fragment and then shown. The friends fragment is handed the same menu item
 * and SearchView, and it can open search by calling back onSearch. onCreateOptionsMenu must run
 * before onSearch, because it is what assigns mSearchMenuItem.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.search_v2.utils.SearchUtils;

public class FriendActivity extends BaseIMCompatActivity implements View.OnClickListener, FriendsNewFragment.Callback {
    protected static final String TAG = "ContactActivity";

    protected static final String TAG_SEARCH_FRAGMENT = "search";
    /**
     * Taken from the layout in onCreate rather than created here, so the layout must contain
     * friends_fragment or initSearchView fails.
     */
    protected FriendsNewFragment mFriendsFragment;

    protected SearchFragment mSearchFragment;
    protected Toolbar mToolbar;
    private View mSearchResultLayout;
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_contact_main);
        FragmentManager fm = getSupportFragmentManager();
        mFriendsFragment = (FriendsNewFragment) fm.findFragmentById(R.id.friends_fragment);

        initComponent();
        initComponentValue();
        initEvent();

        // Subclasses can override addFragment or getSearchFragment to supply a different search
        // fragment.
        addFragment(fm, savedInstanceState);
    }

    /**
     * After a restore, the framework has already re-added the fragment under TAG_SEARCH_FRAGMENT,
     * so it is fetched rather than stacked a second time. A new one from getSearchFragment is
     * placed into search_result_layout only on a fresh start or when the lookup finds nothing.
     */
    protected void addFragment(FragmentManager fm, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment) fm.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        }

        if (mSearchFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            mSearchFragment = getSearchFragment();
            ft.replace(R.id.search_result_layout, mSearchFragment, TAG_SEARCH_FRAGMENT);
            ft.commit();
        }
    }

    /**
     * The default builds a search fragment limited to the friend search type.
     */
    protected SearchFragment getSearchFragment() {
        SearchFragment searchFragment = SearchFragment.newInstance(SearchTypeGenerator.generateFriendType());
        return searchFragment;
    }

    protected void initEvent() {

    }

    protected void initComponentValue() {
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSearchResultLayout = findViewById(R.id.search_result_layout);
        // Hidden until the first non-empty query reaches showSearch.
        mSearchResultLayout.setVisibility(View.GONE);
    }

    // --------------OnClickListener----------------
    @Override
    public void onClick(View v) {

    }

    /**
     * Text that arrives after finish() has been called is dropped. Otherwise "  bob " searches
     * "bob"; a query of only spaces becomes "" and still shows the container.
     */
    public void onSearchChange(String search) {
        if (isFinishing()) {
            return;
        }
        showSearch(search.trim());
    }

    /**
     * Relies on mSearchFragment, which addFragment always sets during onCreate.
     */
    void showSearch(String search) {
        mSearchFragment.search(search);
        mSearchResultLayout.setVisibility(View.VISIBLE);
    }

    public void onSearchCancel() {
        mSearchResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are read; cancelled or failed ones return early.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            /**
             * 接收搜索结果
             */
            case 1001:
                data.getSerializableExtra("user");
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_contact, menu);
        initSearchView(menu);
        return true;
    }

    /**
     * Three things are attached to the same search item: the query listener that drives show and
     * hide, the friends fragment's own setup, and an expand listener that SearchUtils builds from
     * the whole menu. Returning false from both callbacks leaves the SearchView's default handling
     * in place.
     */
    protected void initSearchView(Menu menu) {
        mSearchMenuItem = menu.findItem(R.id.chat_menu_search);
        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        mSearchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // isEmpty treats null and "" alike, so clearing the box hides the results
                        // without running a search.
                        if (TextUtils.isEmpty(s)) {
                            onSearchCancel();
                        } else {
                            onSearchChange(s);
                        }
                        return false;
                    }
                }
        );

        mFriendsFragment.initSearchView(mSearchMenuItem, mSearchView);

        SearchUtils.OnActionExpandListenerCompat dismissAllMenuItemListener =
                SearchUtils.getDismissAllMenuItemListener(menu);
        MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, dismissAllMenuItemListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret starts true so that the home button counts as handled; only unknown items defer to
        // the superclass.
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_create) {
            ret = onChatMenuCreateClick();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onSearch() {
        // mSearchMenuItem stays null until onCreateOptionsMenu has run, so this depends on the
        // menu already being built.
        mSearchMenuItem.expandActionView();
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    /**
     * Records an analytics event under the friend-search key before opening the add-friend screen,
     * and returns true to mark the menu click handled.
     */
    private boolean onChatMenuCreateClick() {
        EventAspect.triggerEvent("IM_fren_search", "添加好友");
        AddFriendManager.startAddFriendActivity(this);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar home button and the system back key pass through here, so each logs the
        // event once before the normal back handling.
        EventAspect.triggerEvent("IM_fren_search", "返回");
        super.onBackPressed();
    }
}
