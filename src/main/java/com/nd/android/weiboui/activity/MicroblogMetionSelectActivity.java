/*
 * Lets the user pick one followed user to mention and returns that choice to the caller. onCreate
 * sets up a list without pull-to-refresh and loads the first page of the current user's following
 * list through GetFollowUserTask. Reaching the last row loads the next page, using the last
 * entry's fid as the max id. Pages accumulate in mMicroblogFriendshipUserList, which is handed to
 * the adapter, and profiles requested through AsyncGetHandler are merged into those entries in
 * onGetInfoResult. Tapping a row puts a mention tag into the result Intent under "name" and
 * finishes.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogMentionSelectAdapter;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.ErrMsgHelper;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.ObjectExtProxy;
import com.nd.android.weiboui.business.OptimizeUtil;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.InputMethodUtils;
import com.nd.android.weiboui.utils.ToastUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.wbAtUtils.WbAtView;

/**
 * @ 某人的选择界面
 *
 */
public class MicroblogMetionSelectActivity extends TweetHeadBaseActivity
                                         implements AdapterView.OnItemClickListener, ListAsyncGetInfoTask.IGetInfoResult {

    private PullToRefreshListView mlistView;
    private View footView;
    private MicroblogMentionSelectAdapter mAdapter;
    /**
     * Holds every loaded page and is the list the adapter shows; it is cleared only when a task
     * reports a refresh.
     */
    private List<MicroblogFriendshipUserExt> mMicroblogFriendshipUserList = new ArrayList<MicroblogFriendshipUserExt>();
    private static final int PAGE_SIZE = 50;
    private GetFollowUserTask searchTask;

    // 异步获取用户信息
    private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
    private TextView mtvNoFriendTip;
    private EditText mEtKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_at_search_list);
        initHeadComponent(R.id.stub_tweet_header);
        setHeadTitle(R.string.weibo_at_who);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mlistView = (PullToRefreshListView) findViewById(R.id.people_search_result_list);
        mlistView.setMode(PullToRefreshBase.Mode.DISABLED);
        mtvNoFriendTip=(TextView) findViewById(R.id.tv_no_friend_tip);

        // 滑到底部时加载更多
        mlistView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Paging starts only once at least one full page is held. A first page of 12 users
                // never requests more, while 50 users request the page after the 50th entry's fid.
                if (mMicroblogFriendshipUserList != null && mMicroblogFriendshipUserList.size() >= PAGE_SIZE) {
                    getMentionUserList(mMicroblogFriendshipUserList.get(mMicroblogFriendshipUserList.size() - 1).getFid());
                }
            }
        });

        footView = inflater.inflate(R.layout.weibo_list_view_footer, null);
        footView.setSelected(false);

        mAdapter = new MicroblogMentionSelectAdapter(this);
        mlistView.setAdapter(mAdapter);

        mlistView.setOnItemClickListener(this);

        mEtKeyword=(EditText) findViewById(R.id.keyword);
        // The keyword box stays hidden; it is still the view passed when hiding the soft keyboard.
        mEtKeyword.setVisibility(View.GONE);

        getMentionUserList(Long.MAX_VALUE);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        //强制隐藏软键盘
        InputMethodUtils.hideSoftInput(this,mEtKeyword);
        MicroblogFriendshipUserExt MicroblogFriendshipUser = (MicroblogFriendshipUserExt) parent.getAdapter().getItem(position);
        // Rows whose profile has not been merged yet are ignored, because the tag needs the
        // nickname; the tag combines that nickname with the uid.
        if(MicroblogFriendshipUser != null && MicroblogFriendshipUser.getUser() != null){
            Intent intent = new Intent();
            intent.putExtra("name", WbAtView.getMTagString(MicroblogFriendshipUser.getUser().getNickname(), MicroblogFriendshipUser.getUid()));
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void handleBackButtonClick() {
        InputMethodUtils.hideSoftInput(this,mEtKeyword);
        finish();
    }

    @Override
    public void onGetInfoResult(ListAsyncGetInfoTask task) {
        if (!isFinishing()) {
            HashMap<Long, MicroblogUser> userMap = task.userMap;
            // Nothing is redrawn when no profiles came back or no rows are loaded. Otherwise each
            // row whose uid appears in the map gets that user, and rows missing from the map keep
            // their current user.
            if(userMap.size() == 0){
                return;
            }
            List<MicroblogFriendshipUserExt> oldCommentList = mAdapter.getData();
            if (oldCommentList == null || oldCommentList.size() == 0)
                return;
            long uid;
            MicroblogUser user;
            for (MicroblogFriendshipUserExt MicroblogFriendshipUser : oldCommentList) {
                uid = MicroblogFriendshipUser.getUid();
                if (userMap.containsKey(uid)) {
                    user = userMap.get(uid);
                    MicroblogFriendshipUser.setUser(user);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getMentionUserList(long maxId) {
        // A running task is cancelled before a new one starts. A cancelled task never reaches
        // onPostExecute, so its loading footer is removed here instead.
        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
            ((ListView) mlistView.getRefreshableView()).removeFooterView(footView);
        }
        searchTask = new GetFollowUserTask(this, R.string.weibo_wait, maxId);
        WbAsyncTask.executeOnExecutor(searchTask);
    }

    private class GetFollowUserTask extends WbAsyncTask<Void, Void, List<MicroblogFriendshipUserExt>> {

        private boolean isPullToRefresh = false;

        public GetFollowUserTask(Context context, int resId, long maxId) {
            super(context, resId);
            mMaxId = maxId;
            // The refresh decision is taken once, after mMaxId is set, and reused by onPreExecute
            // and onPostExecute. That way the footer added for a paging load is the same one that
            // gets removed.
            isPullToRefresh = isPullToRefresh();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 如果非下拉刷新，显示正在加载...
            if (!isPullToRefresh) {
                ((ListView) mlistView.getRefreshableView()).addFooterView(footView, null, false);
            }
        }

        @Override
        protected List<MicroblogFriendshipUserExt> doInBackground(Void... params) {
            ObjectExtProxy.MicroblogExtOption option = ObjectExtProxy.MicroblogExtOption.buildRelationUserListOption();
            List<MicroblogFriendshipUserExt> userList = null;
            try {
                MicroblogFriendshipUserExtList microblogFriendshipUserExtList = MicroblogManager.INSTANCE
                        .getMicroblogFriendshipService().getFollowingList(GlobalSetting.getUid(), mMaxId, PAGE_SIZE, option);
                // Stays null if the service throws DaoException; onPostExecute then reports the
                // error through a toast.
                userList = microblogFriendshipUserExtList.getItems();
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            if (userList != null) {
                // Profiles for the fetched users are requested only after a successful load, and
                // their result arrives in onGetInfoResult.
                mAsyncGetUserHandler.sendMessageToGetUser(option);
            }
            return userList;

        }

        @Override
        protected void onPostExecute(List<MicroblogFriendshipUserExt> userList) {
            super.onPostExecute(userList);

            if (!isPullToRefresh) {
                ((ListView) mlistView.getRefreshableView()).removeFooterView(footView);
            }
            if (userList != null) {
                // An empty refresh result means the user follows no one, so the tip replaces the
                // list. An empty paging result only appends nothing.
                if (userList.size() == 0 && isPullToRefresh) {//无关注的用户提示
                    mtvNoFriendTip.setVisibility(View.VISIBLE);
                    mlistView.setVisibility(View.GONE);
                } else {
                    mtvNoFriendTip.setVisibility(View.GONE);
                    mlistView.setVisibility(View.VISIBLE);
                    if (isPullToRefresh) {
                        // A refresh replaces the accumulated list; paging appends to it.
                        mMicroblogFriendshipUserList.clear();
                    }
                    mMicroblogFriendshipUserList.addAll(userList);
                    mAdapter.setData(mMicroblogFriendshipUserList);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
            }
            OptimizeUtil.log("关注列表", mBeginTime);
        }
    }

}
