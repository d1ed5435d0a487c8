/*
 * Lists the user's groups in two tabs, recent groups and all groups, and lets the user open a
 * group chat, search groups, join a group or start a new one. When the activity was launched with
 * forwarding extras, tapping a group sends the carried content there through a confirm dialog and
 * returns the chosen group as the result, instead of opening the chat. A group-change observer,
 * registered in initEvent and removed in onDestroy, refreshes both list views. Typing in the
 * toolbar search shows a SearchFragment over the tabs, and scrolling any list hides the soft
 * keyboard.
 */
package com.nd.module_im.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;
import com.nd.module_im.group.dialog.TransmitMsgDialog;
import com.nd.module_im.group.views.MyGroupsView;
import com.nd.module_im.group.views.RecentGroupsView;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.module_im.search_v2.utils.SearchUtils;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 显示我的所有群activity
 */
public class GroupsActivityStyle2 extends BaseIMCompatActivity implements AbsListView.OnScrollListener, MyGroupsView.MyGroupsOnItemClickListener, MyGroupsView.SwipeCallback {
    /**
     * Tag under which the search fragment is added, used to find it again after the activity is
     * recreated.
     */
    protected static final String TAG_SEARCH_FRAGMENT = "TAG_SEARCH_FRAGMENT";
    protected SearchFragment mSearchFragment;
    private MyGroupsView myGroupsView;
    private RecentGroupsView recentGroupsView;
    private Toolbar mToolbar;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private GroupsViewPagerAdapter mAdapter;
    private FrameLayout mSearchContent;
    private MenuItem mSearchMenu;
    private SearchView mSearchView;

    /**
     * Any change to the group list or to a group's info refreshes both tabs; an init failure
     * leaves them as they are.
     */
    private IGroupChangedObserver mObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }

        @Override
        public void onGroupInitFailed(Throwable e) {

        }

        @Override
        public void onCreateGroup(@NonNull Group group) {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }

        @Override
        public void onAddGroup(@NonNull Group group) {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }

        @Override
        public void onRemoveGroup(long gid) {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }

        @Override
        public void onJoinGroupAccept(Group group) {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            myGroupsView.refresh();
            recentGroupsView.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_groups_style2);
        FragmentManager fm = getSupportFragmentManager();
        // The order matters: views must be found before the list views and adapter are built, and
        // those must exist before initEvent attaches listeners and the observer.
        initComponent();
        initComponentValue();
        initEvent();
        addFragment(fm, savedInstanceState);
    }

    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.chat_my_groups);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = (ViewPager) findViewById(R.id.vp_groups_style_2);
        mTablayout = (TabLayout) findViewById(R.id.tabs);
        mSearchContent = (FrameLayout) findViewById(R.id.fl_search_content);
        mSearchContent.setVisibility(View.GONE);
    }

    protected void initComponentValue() {
        myGroupsView = new MyGroupsView(this, this);
        recentGroupsView = new RecentGroupsView(this, this);
        // Recent groups come first, so tab position 0 is recent groups and position 1 is all
        // groups; the titles follow the same order.
        mAdapter = new GroupsViewPagerAdapter(recentGroupsView, myGroupsView);
        mAdapter.setTitles(getString(R.string.chat_recent_groups), getString(R.string.chat_my_all_groups));
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        mTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the selected tab, moving it only when it is on a different
                // page, and logs one analytics event per tab.
                if (tab.getPosition() == 0) {
                    if (mViewPager.getCurrentItem() != 0) {
                        mViewPager.setCurrentItem(0);
                    }

                    EventAspect.triggerEvent("IM_group_home", "\u6700\u8fd1\u7fa4\u804a");
                } else {

                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                    }
                    EventAspect.triggerEvent("IM_group_home", "\u6211\u7684\u6240\u6709\u7fa4");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    protected void initEvent() {
        myGroupsView.setOnGroupItemClickListener(this);
        recentGroupsView.setOnGroupItemClickListener(this);
        myGroupsView.setOnScrollListener(this);
        recentGroupsView.setOnScrollListener(this);
        // Registered here and removed in onDestroy; the observer touches both list views, so they
        // must already exist.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mObserver);
    }

    private void onSearchCancel() {
        hideSearch();
    }

    private void onSearchChange(String search) {
        if (!isFinishing()) {
            // Skipped while the activity is finishing; the query is trimmed, so "  abc " searches
            // for "abc".
            showSearch(search.trim());
        }
    }

    void showSearch(String search) {
        mSearchContent.setVisibility(View.VISIBLE);
        // mSearchFragment is set in addFragment during onCreate, before any menu query can arrive.
        mSearchFragment.search(search);
    }

    private void hideSearch() {
        mSearchContent.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, final Group group) {
        // Forward mode consumes the tap; only outside it does the tap open the group chat, passing
        // the gid as a string.
        if (!doForward(group)) {
            EventAspect.triggerEvent("IM_group_home", "\u8fdb\u5165\u804a\u5929");
            ActivityUtil.goChatActivity(this, String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), true);
        }
    }

    private boolean doForward(final Group group) {
        boolean res = false;
        final Bundle extras = getIntent().getExtras();

        // Forward mode needs "repost_data" in the launching extras and a non-null group; in that
        // case the method returns true, whether it shows the dialog or a toast.
        if (extras != null && extras.containsKey("repost_data") && group != null) {
            // When "repost_file" is set, only groups whose tag equals GroupTag.GROUP accept the
            // item; any other tag gets a toast and nothing is sent.
            if (getIntent().getExtras().getBoolean("repost_file") && (group.getTag() != GroupTag.GROUP.getValue())) {
                ToastUtils.display(this, R.string.chat_forward_discussion);
            } else {
                TransmitMsgDialog dialog = new TransmitMsgDialog(this, extras, group.getGid() + "", group.getConvid(), EntityGroupType.GROUP, new TransmitMsgDialog.Callback() {
                    @Override
                    public void onResult(boolean result) {
                        // On a successful send, the chosen group and all original extras go back
                        // to the caller with RESULT_OK and the screen closes; otherwise the screen
                        // stays open.
                        if (result) {
                            Intent intent = new Intent();
                            intent.putExtra("group", group);
                            intent.putExtras(extras);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
                dialog.show();
            }
            res = true;
        }

        return res;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_group_list, menu);
        mSearchMenu = menu.findItem(R.id.chat_menu_search);
        mSearchView = (SearchView) mSearchMenu.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field hides the result panel; any other text, even spaces only,
                // shows it.
                if (TextUtils.isEmpty(newText)) {
                    onSearchCancel();
                } else {
                    onSearchChange(newText);
                }
                return false;
            }
        });
        // The SearchUtils listener becomes the search item's expand listener, and an extra
        // listener is added to it that only logs when the search item expands.
        SearchUtils.OnActionExpandListenerCompat dismissAllMenuItemListener = SearchUtils.getDismissAllMenuItemListener(menu);
        MenuItemCompat.setOnActionExpandListener(mSearchMenu, dismissAllMenuItemListener);
        dismissAllMenuItemListener.addActionExpandListener(new SearchUtils.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (item.getItemId() == mSearchMenu.getItemId()) {
                    EventAspect.triggerEvent("IM_group_home", "\u641c\u7d22");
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
        // Unhandled items return false without calling the superclass.
        boolean res = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            res = true;
        } else if (item.getItemId() == R.id.chat_menu_join_group) {

            EventAspect.triggerEvent("IM_group_home", "\u52a0\u5165\u7fa4\u804a");

            Intent intent = new Intent(this, SearchGroupsActivity.class);
            startActivity(intent);

            res = true;

        } else if (item.getItemId() == R.id.chat_menu_add_group) {

            EventAspect.triggerEvent("IM_group_home", "\u53d1\u8d77\u7fa4\u804a");

            // The current user's URI is the only entry in this list, which is passed with a
            // create-group action to member selection.
            ArrayList<String> unchangeUris = new ArrayList<>();
            unchangeUris.add(IMGlobalVariable.getCurrentUri());
            SelectMemberActivity.start(this, unchangeUris, new CreateGroupActivity.CreateGroupAction());

            res = true;
        } else if (item.getItemId() == R.id.action_settings) {
            EventAspect.triggerEvent("IM_group_home", "\u66f4\u591a");
        }

        return res;
    }

    @Override
    public void onBackPressed() {
        // Logs before the normal back handling; the toolbar home item and onSupportNavigateUp both
        // route here.
        EventAspect.triggerEvent("IM_group_home", "\u8fd4\u56de");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps observer callbacks from refreshing views after they are
        // released.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mObserver);
        myGroupsView.release();
        recentGroupsView.release();
        super.onDestroy();
    }

    protected SearchFragment getSearchFragment() {
        SearchFragment searchFragment = SearchFragment.newInstance(SearchTypeGenerator.generateDefaultGroupSearch());
        return searchFragment;
    }

    protected void addFragment(FragmentManager fm, Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by tag rather than added a second time.
        if (savedInstanceState != null) {
            mSearchFragment = (SearchFragment) fm.findFragmentByTag(TAG_SEARCH_FRAGMENT);
        }

        if (mSearchFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            mSearchFragment = getSearchFragment();
            // A drag in the search results hides the keyboard, like scrolling the tab lists; this
            // listener is attached only when the fragment is created here.
            mSearchFragment.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        handleScrollStateChanged();
                    }
                }
            });
            // replace keeps at most one fragment in the search container.
            ft.replace(R.id.fl_search_content, mSearchFragment, TAG_SEARCH_FRAGMENT);
            ft.commit();
        }
    }

    @Override
    public void onSearch() {
        // Expands the toolbar search; it does nothing until the menu has been created.
        if (mSearchMenu != null) {
            mSearchMenu.expandActionView();
        }
    }

    @Override
    public boolean isSwipeSearchAvailable() {
        // Always reports swipe-to-search as available.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fling and touch-scroll both hide the keyboard; the idle state does not.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            handleScrollStateChanged();
        }

    }

    /**
     * Positions during scrolling are not needed; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    private void handleScrollStateChanged() {

        ActivityUtil.hideSoftInput(this);
    }
}
