/*
 * Shows the members of one forum section as a plain text list and, when opened in choose mode,
 * returns the tapped member to the caller as the activity result. initData reads the section id
 * and the mode from the launching intent, and initContentView builds the list and starts
 * LoadMemberTask. That task fetches one page of members in the background and pairs each with a
 * cached user record. onPostExecute then refills mMembers and the adapter in the same order, so
 * one list position indexes both, and onItemClick relies on that to read the uid from mMembers and
 * the name from the adapter.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.forum.bean.user.ForumSectionUserList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.MemberBean;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.square.activity.HeaderFragmentActivity;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块成员列表. 带 choose_member 打开时, 点选一个成员后返回 user_id/user_name(以及 uid 字符串)给调用方(@某人).
 */
public class MemberActivity extends HeaderFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * The member query is made once, from offset 0, so at most this many members are listed.
     */
    private static final int PAGE_SIZE = 100;

    private String mSectionId;

    private boolean mChooseMember;

    /**
     * Kept parallel to the adapter's rows: index i here is row i on screen, which onItemClick
     * depends on.
     */
    private final List<MemberBean> mMembers = new ArrayList<MemberBean>();

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Null when the extra is absent; it is passed unchanged to the member query.
        mSectionId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        // Defaults to false, in which case taps on rows are ignored.
        mChooseMember = getIntent().getBooleanExtra("choose_member", false);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_member);
        setActivityTitle(R.string.forum_str_member_title);
        mRightBtn.setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.lv_member);
        // Backed by a new mutable ArrayList so that clear() and add() in onPostExecute can change
        // it.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Loading starts only after the adapter is set on the list, because onPostExecute writes
        // into that adapter.
        new LoadMemberTask().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored in browse mode, and a position beyond the loaded members is also
        // ignored.
        if (!mChooseMember || position >= mMembers.size()) {
            return;
        }
        MemberBean member = mMembers.get(position);
        long uid = member.getForumUser().getUid();
        Intent data = new Intent();
        data.putExtra("user_id", uid);
        // The same uid is sent twice, as a long under user_id and as a string under uid, so
        // callers may read either key.
        data.putExtra("uid", String.valueOf(uid));
        // The name is the text shown in the tapped row, read from the adapter at the same index.
        data.putExtra("user_name", mAdapter.getItem(position));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The result type is Object so that one value can carry either the member list or the
     * DaoException; onPostExecute tells them apart with instanceof.
     */
    private class LoadMemberTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... params) {
            try {
                ForumSectionUserList list = ForumServiceFactory.INSTANCE.getForumSectionService()
                        .getSectionMemberList(mSectionId, 0, PAGE_SIZE, false);
                List<MemberBean> result = new ArrayList<MemberBean>();
                // A null list or null items give an empty result, which still counts as success
                // and empties the list on screen.
                if (list != null && list.getItems() != null) {
                    for (ForumSectionUserInfo info : list.getItems()) {
                        MemberBean bean = new MemberBean();
                        bean.setForumUser(info);
                        bean.setUCUser(UserCache.getUserFromCache(info.getUid()));
                        result.add(bean);
                    }
                }
                return result;
            } catch (DaoException e) {
                // The exception is returned rather than thrown so that the failure is reported on
                // the main thread.
                return e;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            // UI work is skipped if the activity is already closing when the load ends.
            if (isFinishing()) {
                return;
            }
            // Anything that is not a List here is the DaoException returned by doInBackground.
            if (!(result instanceof List)) {
                ToastUtil.showShortToast(MemberActivity.this, R.string.forum_get_list_fail);
                return;
            }
            mMembers.clear();
            mMembers.addAll((List<MemberBean>) result);
            mAdapter.clear();
            for (MemberBean bean : mMembers) {
                User user = bean.getUCUser();
                // With no cached record, a bare User that holds only the uid is built, so every
                // member still gets a row and the rows stay aligned with mMembers.
                if (user == null) {
                    user = new User();
                    user.setUid(bean.getForumUser().getUid());
                }
                mAdapter.add(UserHelper.getUserDisplayName(user));
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
