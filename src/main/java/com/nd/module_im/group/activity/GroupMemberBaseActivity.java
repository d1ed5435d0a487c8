/*
 * Base screen for listing a group's members with a pinned-header list and toolbar search, acting
 * as the presenter's View. onCreate sets up the toolbar, then reads the group id from KEY_GID and
 * finishes at once if it is absent. Otherwise it wires the list and adapter and creates a
 * GroupMemberBasePresenter that loads members for that id. Loaded members arrive in
 * getDataSuccess, which only caches them in mAllGroupMembersCopy; subclasses override the
 * callbacks to fill the adapter. Clearing the search query replays that cache through
 * getDataSuccess. Typing a query asks the presenter to search, and the answer comes back through
 * getSearchResult or getNoResult.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.GroupMemberAdapter;
import com.nd.module_im.group.presenter.IGroupMemberBasePresenter;
import com.nd.module_im.group.presenter.impl.GroupMemberBasePresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员的基础类
 */
public abstract class GroupMemberBaseActivity extends BaseIMCompatActivity implements IGroupMemberBasePresenter.View {

    private Toolbar mToolbar;

    private TextView mTvEmpty;
    private ProgressBar mPb;
    private SwipeSearchLayout mSwipSearchLayout;
    public static final String KEY_GID = "KEY_GID";
    private long mGroupId;
    protected PinnedHeaderListView mListView;

    protected GroupMemberAdapter mAdapter;
    private IGroupMemberBasePresenter mPresenter;
    /**
     * Full member list from the latest getDataSuccess, kept so an empty search query can restore
     * the whole list without reloading.
     */
    private List<GroupMember> mAllGroupMembersCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_member_base);
        initToolbar();
        // Returning here means initComponent and the presenter are skipped, so no load is started
        // for a screen without a group id.
        if (!initData()) {
            finish();
            return;
        }
        initComponent();
        // Created after initComponent so the views and adapter exist before init() and fresh() can
        // deliver callbacks.
        mPresenter = new GroupMemberBasePresenter(this, this);
        mPresenter.init();
        mPresenter.fresh(mGroupId);

    }

    protected long getGroupId() {
        return mGroupId;
    }

    private void initComponent() {

        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mListView = (PinnedHeaderListView) findViewById(R.id.group_member_base_list);
        mSwipSearchLayout = (SwipeSearchLayout) findViewById(R.id.srLayout);

        final View groupListViewHeaderView = LayoutInflater.from(this).inflate(R.layout.chat_pinned_header_listview_side_header, mListView, false);
        mListView.setPinnedHeaderView(groupListViewHeaderView);

        mAdapter = new GroupMemberAdapter(this);

        mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(mAdapter);

        mAllGroupMembersCopy = new ArrayList<GroupMember>();
    }

    /**
     * Returns false only when the extras lack KEY_GID; the id is then stored for the presenter and
     * for getGroupId().
     */
    private boolean initData() {
        Bundle bundle = getIntent().getExtras();
        if (!bundle.containsKey(KEY_GID)) {
            return false;
        } else {
            mGroupId = bundle.getLong(KEY_GID);

            return true;
        }
    }

    /**
     * Protected so subclasses can replace it; it expects a view with id toolbar in the layout set
     * just before.
     */
    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setToolBarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_select_groupmember, menu);
        MenuItem mSearchMenu = menu.findItem(R.id.chat_menu_search);
        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) mSearchMenu.getActionView();
        mSwipSearchLayout.initWithSearchMenuItem(mSearchMenu, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Trimming makes a whitespace-only query count as empty, which restores the full
                // list.
                query = query.trim();
                if (TextUtils.isEmpty(query)) {
                    // A copy is needed because getDataSuccess clears mAllGroupMembersCopy before
                    // adding from its argument; passing the cache itself would empty it. The copy
                    // also shields the cache from subclasses that edit the list they receive.
                    List<GroupMember> temp = new ArrayList<>();
                    temp.addAll(mAllGroupMembersCopy);
                    // Going through getDataSuccess lets subclass overrides refresh the adapter
                    // with the restored list.
                    getDataSuccess(temp);
                    mTvEmpty.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    search(query);
                }
                return true;
            }
        });
    }

    private void search(String key) {
        // The list and empty text stay hidden until the presenter answers: getSearchResult shows
        // the list, getNoResult shows the empty text.
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mPresenter.searchGroupMember(key);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        setToolBarMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showProgressDialog() {
        mPb.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        mPb.setVisibility(View.GONE);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    /**
     * Only caches the list; showing it is left to subclass overrides, which call this first.
     */
    @Override
    public void getDataSuccess(List<GroupMember> groupMembers) {
        mAllGroupMembersCopy.clear();
        mAllGroupMembersCopy.addAll(groupMembers);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onGroupDismiss(long gid) {
        // Member events for other groups are ignored; only the shown group closes the screen.
        if (gid == mGroupId) {
            finish();
        }
    }

    @Override
    public void onRemoveGroup(long gid) {
        if (gid == mGroupId) {
            finish();
        }
    }

    @Override
    public void getNoResult() {
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSearchResult(List<GroupMember> searchedMembers) {
        // Only makes the list visible again after search() hid it; subclasses put the results into
        // the adapter.
        mListView.setVisibility(View.VISIBLE);

    }
}
