/*
 * Lists the microblogs under one topic keyword taken from the intent, with pull-to-refresh for the
 * newest page and paging when the last row becomes visible. Both paths start a
 * GetHashTagsListTask: a refresh passes Long.MAX_VALUE as the max id, and paging passes the mid of
 * the last loaded microblog. The task fetches a page in the background and hands it to the UI
 * thread through publishProgress. It then requests user and image details through the shared
 * AsyncGetHandler, whose results arrive in onGetInfoResult, and applies counters in onPostExecute.
 * mIsLoading and mHasMore gate the requests, and a broadcast receiver keeps rows in step with
 * changes made elsewhere.
 */
package com.nd.android.weiboui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.TweetListAdapterBase;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.ErrMsgHelper;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.ObjectExtProxy;
import com.nd.android.weiboui.business.OptimizeUtil;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.NetWorkUtils;
import com.nd.android.weiboui.utils.ToastUtils;
import com.nd.android.weiboui.utils.WeiboActivityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 话题微博列表
 */
public class HashtagsListActivity extends TweetHeadBaseActivity
                                  implements AdapterView.OnItemClickListener, ListAsyncGetInfoTask.IGetInfoResult {

    private final int PAGE_SIZE = 10;

    private PullToRefreshListView mListView;
    private TweetListAdapterBase mAdapter;

    /**
     * Cleared when a paging request returns an empty page and set again by every refresh; no
     * paging request is made while it is false.
     */
    private boolean mHasMore = true;
    /**
     * Set when a task starts and cleared in onProgressUpdate, so the listeners start one page
     * request at a time. The counter step of the previous task may still be running when the next
     * request starts.
     */
    private boolean mIsLoading = false;

    private String mKeyword;

    private View footView;

    private View mHeaderView;

    // 异步获取用户信息
    private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);

    private BroadcastReceiver mRefreshMicroblogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action_type = intent.getIntExtra("broadcast_action_type", 0);
            // Action type 3 reloads the whole list: setRefreshing puts the list into its
            // refreshing state, which runs the onRefresh listener below. Every other action type
            // goes to the adapter to update the matching row.
            if (action_type == 3) {
                mListView.setRefreshing(false);
                return;
            }
            mAdapter.refreshMicroblogInfo(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weibo_hashtags_list);
        initView();
        initEvent();

        // Nothing else starts a load, so this forced refresh fetches the first page. The receiver
        // registered here is unregistered in onDestroy.
        mListView.showRefreshView();
        mListView.setRefreshing(false);
        registerReceiver(mRefreshMicroblogReceiver, new IntentFilter("refresh_microblog"));
    }

    @Override
    protected void initView() {
        super.initView();
        initHeadComponent(R.id.stub_tweet_header);

        mKeyword = getIntent().getStringExtra("tags_name");
        setHeadTitle(mKeyword);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonBackground(R.drawable.weibo_xy_actionbar_edit_background);

        // 列表
        mListView = (PullToRefreshListView) findViewById(R.id.tweet_list_view);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mHeaderView = inflater.inflate(R.layout.weibo_hashtags_list_header,null);
        ((TextView) mHeaderView.findViewById(R.id.name)).setText("#" + mKeyword + "#");
        // Header and footer are added before setAdapter, which older ListView versions require;
        // passing false makes them unselectable.
        mListView.getRefreshableView().addHeaderView(mHeaderView, null, false);

        footView = (LinearLayout) inflater.inflate(R.layout.weibo_list_view_footer, null);
        mListView.getRefreshableView().addFooterView(footView, null, false);

        mAdapter = new TweetListAdapterBase(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // 列表事件监听
        mListView.setOnItemClickListener(this);

        // 上拉下拉监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!mIsLoading) {
                    WbAsyncTask.executeOnExecutor(new GetHashTagsListTask(HashtagsListActivity.this, Long.MAX_VALUE));
                    mIsLoading = true;
                }
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (mAdapter != null && mHasMore && !mIsLoading) {
                    // Paging continues from the last loaded microblog. If the adapter has no last
                    // item, or that item is not a MicroblogInfoExt, nothing is requested and the
                    // footer stays hidden.
                    Object obj = mAdapter.getLastMicroblogItem();
                    MicroblogInfoExt microblogInfo = null;
                    if (obj != null) {
                        if (obj instanceof MicroblogInfoExt) {
                            microblogInfo = (MicroblogInfoExt) obj;
                        }
                    }
                    if (microblogInfo != null) {
                        footView.setVisibility(View.VISIBLE);
                        WbAsyncTask.executeOnExecutor(new GetHashTagsListTask(HashtagsListActivity.this,
                            microblogInfo.getMid()));
                        mIsLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // The parent's adapter is queried rather than mAdapter because position also counts the
        // header rows added above the list.
        MicroblogInfoExt tweet = (MicroblogInfoExt) parent.getAdapter().getItem(position);
        WeiboActivityUtils.toMicroblogDetailActivity(this, tweet, true, false);
    }

    private class GetHashTagsListTask extends WbAsyncTask<Void, List<MicroblogInfoExt>, CmtIrtObjectCounterList> {

        public GetHashTagsListTask(Context ctx, long maxId) {
            super(ctx, maxId);
        }


        @Override
        protected CmtIrtObjectCounterList doInBackground(Void... params) {
            // Stays null when the request throws DaoException; onProgressUpdate then reports it as
            // an error toast.
            List<MicroblogInfoExt> microblogInfos = null;
            ObjectExtProxy.MicroblogExtOption option = ObjectExtProxy.MicroblogExtOption.buildMicroblogListOption();
            try {
                MicroblogInfoExtList microblogInfoList = MicroblogManager.INSTANCE.getMBTimeLineService()
                        .getTopicMicroBlogList(mKeyword, mMaxId, mPageSize, option);
                if (microblogInfoList != null) {
                    microblogInfos = microblogInfoList.getItems();
                    ConvertTweetListUtils.convertTopicList(microblogInfos, true);
                }
            } catch (DaoException e) {
                e.printStackTrace();
                mDaoException = e;
            }
            // The page is shown before the follow-up work below, so the list appears without
            // waiting for user, image or counter data.
            publishProgress(microblogInfos);
            CmtIrtObjectCounterList counterList = null;

            if (microblogInfos != null) {
                mAsyncGetUserHandler.sendMessageToGetUser(option);
                mAsyncGetUserHandler.sendMessageToGetImageList(option);

                // Counters are fetched here on the background thread and applied on the UI thread
                // in onPostExecute.
                counterList = ObjectExtProxy.getMicroblogInfoListCounter(microblogInfos);
            }
            return counterList;
        }


        @Override
        protected void onProgressUpdate(List<MicroblogInfoExt>... values) {
            super.onProgressUpdate(values);
            List<MicroblogInfoExt> microblogInfos = values[0];
            mListView.onRefreshComplete();
            footView.setVisibility(View.GONE);
            mIsLoading = false;
            // A null page means the load failed. With no network a no-network message is shown;
            // otherwise the message is built from the stored DaoException.
            if (microblogInfos == null) {
                if (!NetWorkUtils.JudgeNetWorkStatus(mContext)) {
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                } else {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
            } else {
                // A refresh replaces the data and re-enables paging; a paging result is appended.
                // An empty paging result marks the end of the topic: a last page of 0 items sets
                // mHasMore to false, so onLastItemVisible stops requesting.
                if (isPullToRefresh()) {
                    mAdapter.setMicroblogData(microblogInfos);
                    mHasMore = true;
                } else {
                    if (microblogInfos.size() == 0) {
                        mHasMore = false;
                    } else {
                        mAdapter.addMicroblogList(microblogInfos);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }


        @Override
        protected void onPostExecute(CmtIrtObjectCounterList counterList) {
            if (counterList != null) {
                // Counters are matched against whatever data the adapter holds at this point, not
                // only against the page just loaded.
                ObjectExtProxy.setMicroblogInfoListCounter(counterList, mAdapter.getMicroblogData());
                mAdapter.notifyDataSetChanged();
            }
            OptimizeUtil.log("话题微博列表", mBeginTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRefreshMicroblogReceiver);
    }

    @Override
    public void onGetInfoResult(ListAsyncGetInfoTask task) {
        // Results that arrive after the activity has begun finishing are dropped.
        if (!isFinishing()) {
            ObjectExtProxy.notifyForMicroblogList(mAdapter, task);
        }
    }

    @Override
    protected void handleRightButtonClick() {
        // The compose screen is pre-filled with the topic wrapped in # signs, the same form the
        // header shows.
        WeiboActivityUtils.toMicroblogComposeActivity(this, "#"+ mKeyword + "#");
    }

}
