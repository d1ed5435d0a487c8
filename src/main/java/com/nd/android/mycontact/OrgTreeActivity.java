/*
 * Lists one level of the organisation tree at a time, departments before users, and acts on taps
 * by the mode OrgTreeManager passed in. Browse opens a chat page, single pick reports one user and
 * closes, and multi pick toggles users into mPicked, which the Done item reports. load fetches
 * rows off the main thread and pushes each opened department onto mPath, which onBackPressed
 * unwinds. mRows and the adapter stay index-aligned, so a tapped position maps to its OrgNode or
 * User.
 */
package com.nd.android.mycontact;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The organisation tree of the signed-in user: departments open, users are picked (or, when
 * browsing, their chat opens).
 */
public class OrgTreeActivity extends AppCompatActivity {

    static final String KEY_MODE = "KEY_MODE";
    static final String KEY_LIMIT = "KEY_LIMIT";
    static final String KEY_USERS = "KEY_USERS";
    static final int MODE_BROWSE = 0;
    static final int MODE_SINGLE = 1;
    static final int MODE_MULTI = 2;
    /**
     * Only the first PAGE_SIZE departments and the first PAGE_SIZE users of a level are fetched,
     * at offset 0; nothing fetches further pages.
     */
    static final int PAGE_SIZE = 200;

    private int mMode;
    private int mLimit;
    private final List<Long> mExcluded = new ArrayList<>();
    private final List<User> mPicked = new ArrayList<>();
    /**
     * A stack of opened departments with the current one on top (push adds at the front); the top
     * level is never pushed, so an empty stack means the top is shown.
     */
    private final LinkedList<OrgNode> mPath = new LinkedList<>();
    private final List<Object> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private OnOrgTreeResultListner mSingleListener;
    private OnOrgTreeMultiResultListener mMultiListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to browse mode and a limit of 0, which means no limit.
        mMode = getIntent().getIntExtra(KEY_MODE, MODE_BROWSE);
        mLimit = getIntent().getIntExtra(KEY_LIMIT, 0);
        long[] users = getIntent().getLongArrayExtra(KEY_USERS);
        if (users != null) {
            for (long uid : users) {
                mExcluded.add(uid);
            }
        }
        // take hands each listener over and clears the manager's field, so the manager keeps no
        // reference afterwards.
        mSingleListener = OrgTreeManager.getInstance().takeSingleListener();
        mMultiListener = OrgTreeManager.getInstance().takeMultiListener();
        mListView = new ListView(this);
        // In multiple-choice mode the ListView keeps its own checked positions, which onRowClick
        // and show must correct for rows that cannot be picked.
        mListView.setChoiceMode(mMode == MODE_MULTI ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mAdapter = new ArrayAdapter<>(this, mMode == MODE_MULTI ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        setContentView(mListView);
        load(null);
    }

    /**
     * Dispatches a tap by the row's type and the mode. In multiple-choice mode the ListView has
     * already flipped the row's check before this runs, so every branch that rejects a tap
     * unchecks the row again to keep the checks matching mPicked.
     */
    void onRowClick(int position) {
        Object row = mRows.get(position);
        if (row instanceof OrgNode) {
            // Departments are never picked: undo the automatic check, then open the department.
            mListView.setItemChecked(position, false);
            load((OrgNode) row);
            return;
        }
        User user = (User) row;
        if (mMode == MODE_BROWSE) {
            AppFactory.instance().goPage(this, "cmp://com.nd.social.im/chat?id=" + user.getUid());
        } else if (mMode == MODE_SINGLE) {
            // An excluded user is ignored; the activity stays open and nothing is reported.
            if (mExcluded.contains(user.getUid())) {
                return;
            }
            if (mSingleListener != null) {
                mSingleListener.OnResult(user);
            }
            finish();
        } else if (mPicked.contains(user)) {
            mPicked.remove(user);
        } else if (mExcluded.contains(user.getUid())) {
            mListView.setItemChecked(position, false);
        } else if (mLimit > 0 && mPicked.size() >= mLimit) {
            mListView.setItemChecked(position, false);
        } else {
            mPicked.add(user);
        }
    }

    /**
     * Shows a department (null: the top of the organisation).
     */
    void load(final OrgNode node) {
        // doInBackground fetches off the main thread, and onPostExecute then touches the views and
        // mPath on the main thread.
        new AsyncTask<Void, Void, List<Object>>() {
            @Override
            protected List<Object> doInBackground(Void... params) {
                List<Object> rows = new ArrayList<>();
                try {
                    if (node == null) {
                        Organization org = UCManager.getInstance().getCurrentUser().getUser().getOrgNode().getOrgnization();
                        rows.addAll(org.getSubOrgNodes(PAGE_SIZE, 0));
                        rows.addAll(org.getUsers(PAGE_SIZE, 0));
                    } else {
                        rows.addAll(node.getSubOrgNodes(PAGE_SIZE, 0));
                        rows.addAll(node.getUsers(PAGE_SIZE, 0));
                    }
                    return rows;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Object> rows) {
                if (rows == null) {
                    Toast.makeText(OrgTreeActivity.this, R.string.org_tree_load_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The node is pushed only after a successful load, so a failed tap leaves mPath
                // and the list as they were.
                if (node != null) {
                    mPath.push(node);
                }
                show(rows);
            }
        }.execute();
    }

    private void show(List<Object> rows) {
        mRows.clear();
        mRows.addAll(rows);
        mAdapter.clear();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof OrgNode) {
                mAdapter.add("\u25B8 " + ((OrgNode) row).getNodeName());
            } else {
                User user = (User) row;
                mAdapter.add(user.getNickName() == null ? String.valueOf(user.getUid()) : user.getNickName());
            }
        }
        mAdapter.notifyDataSetChanged();
        // Checked states belong to positions, not users, so after the rows change they are set
        // again from mPicked; users picked earlier show as checked when their level is revisited.
        for (int i = 0; i < rows.size(); i++) {
            mListView.setItemChecked(i, rows.get(i) instanceof User && mPicked.contains(rows.get(i)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only multi mode gets the Done item; the other modes end by tapping a user or by going
        // back.
        if (mMode == MODE_MULTI) {
            menu.add(Menu.NONE, R.id.org_tree_menu_done, 0, R.string.org_tree_done)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.org_tree_menu_done) {
            if (mMultiListener != null) {
                // A copy of mPicked is passed, so the listener's list is separate from this
                // activity's.
                mMultiListener.OnResult(new ArrayList<>(mPicked));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Pops the current department, then pops its parent and reloads it, and load pushes the
        // parent back on success. Example: mPath [B, A] with B shown becomes empty, then load(A)
        // leaves [A]. With one entry the stack empties and load(null) shows the top.
        if (!mPath.isEmpty()) {
            mPath.pop();
            OrgNode parent = mPath.isEmpty() ? null : mPath.pop();
            load(parent);
        } else {
            // Back leaves the activity only from the top level, and reports no result.
            super.onBackPressed();
        }
    }
}
