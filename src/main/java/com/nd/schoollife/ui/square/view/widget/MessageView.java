/*
 * Shows one kind of received message list in a pull-to-refresh list, where the kind is the integer
 * mType, which must be fixed before initView runs. initView picks a matching adapter. startTask
 * sends a page request through SquareDataTask, and processOnPostExecute receives that result and
 * feeds it into the adapter. It then starts a second lookup for senders whose User is missing;
 * when that returns, updateUser attaches the users to the rows already shown. Pull gestures, the
 * reload button and the first initData call all lead into startTask, and beginTime times each
 * request for the log written after each result.
 */
package com.nd.schoollife.ui.square.view.widget;

import com.nd.schoollife.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.ui.common.base.BaseView;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.square.adapter.MsgReceiveAtListViewAdapter;
import com.nd.schoollife.ui.square.adapter.MsgReceiveCommentListViewAdapter;
import com.nd.schoollife.ui.square.adapter.MsgReceivePraiseListViewAdapter;
import com.nd.schoollife.ui.square.adapter.MsgReceiveThreadListViewAdapter;
import com.nd.schoollife.ui.square.bean.MessageAtMe;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageView extends BaseView implements AsyncTaskCallback, OnReloadClickedListener, CustomPullToRefreshListView.PullToActionListener {
    /**
     * Public key name, for example for passing the message kind to code that builds this view.
     */
    public final static String KEY = "type";
    /**
     * 要显示的消息类型,可选项如下:
     * 0:回复我的
     * 1:@我得
     * 2:赞
     * 3:回复我的贴子
     */
    private int mType = 1;

    private Context mContext;

    private CommonPageCtrlAdapter mAdapter;

    private CustomPullToRefreshListView mListView;

    private LinearLayout mNodataLL;
    private TextView mTipTV;

    /**
     * Lets initData start only one initial load; later loads come from pull or reload.
     */
    private boolean isFirstLoadData=true;

    //分页设置条目
    private int pageSize = 20;
    /**
     * Set just before each request and passed to the log after the result, so the logged span
     * covers that request.
     */
    private long beginTime = 0;

    public MessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * mType is assigned before initView because initView chooses the adapter from it; setting it
     * afterwards would leave the default adapter in place.
     */
    public MessageView(Context context, int type) {
        super(context);
        mType = type;
        initView();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        mContext = this.getContext();
        // Inflates the layout with a null root and hands it to BaseView's setContentView, which
        // also makes this view the reload handler.
        View view = inflate(mContext, R.layout.forum_fragment_square_message, null);
        setContentView(view);
        setOnReloadClickListener(this);

        mListView = (CustomPullToRefreshListView) view.findViewById(R.id.plv_square_message);
        mListView.setPullToActionListerner(this);
        // BOTH lets the same list fire both onPullDownToRefresh and onPullUpToLoadMore.
        mListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.forum_cor_common_transparent));

        mTipTV = (TextView) view.findViewById(R.id.tv_square_message_nodata_tip);
        mNodataLL = (LinearLayout) view.findViewById(R.id.ll_square_message_nodata);
        // Each adapter gets its own page info of pageSize (20) items, which startTask later reads
        // back as the request size; mType 2 and any value outside 0–3 fall through to the praise
        // adapter.
        if (mType == 0) {
            mAdapter = new MsgReceiveCommentListViewAdapter(mContext, new CommonPageInfo(pageSize));
        } else if (mType == 1) {
            mAdapter = new MsgReceiveAtListViewAdapter(mContext, new CommonPageInfo(pageSize));
        } else if (mType == 3) {
            mAdapter = new MsgReceiveThreadListViewAdapter(mContext, new CommonPageInfo(pageSize));
        } else {
            mAdapter = new MsgReceivePraiseListViewAdapter(mContext, new CommonPageInfo(pageSize));
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * 用户信息刷新
     *
     * @param users
     */
    private void updateUser(List<User> users) {
        // Nothing to merge when the lookup returned no users.
        if (users == null || users.isEmpty()) {
            return;
        }
        // Indexes users by uid so each row can be matched in one lookup; if the same uid appears
        // twice, the later User wins.
        HashMap<Long, User> items = new HashMap<Long, User>();
        for (User user : users) {
            items.put(user.getUid(), user);
        }
        // The casts assume the adapter list holds the row class for mType; a mismatch throws, is
        // caught below, and skips notifyDataSetChanged.
        try {
            if (mType == 0) {
                ArrayList<MessageReplyMe> datas = (ArrayList<MessageReplyMe>) (mAdapter.getList());
                for (MessageReplyMe data : datas) {
                    if (data.getUser() == null) {
                        // Only rows still without a user are filled, so earlier matches are kept;
                        // a uid missing from the map stores null and the row stays unfilled.
                        data.setUser(items.get(data.getUid()));
                    }
                }
            } else if (mType == 1) {
                ArrayList<MessageAtMe> datas = (ArrayList<MessageAtMe>) (mAdapter.getList());
                for (MessageAtMe data : datas) {
                    if (data.getUser() == null) {
                        data.setUser(items.get(data.getUid()));
                    }
                }
            } else if (mType == 3) {
                ArrayList<MessageReplyMeThread> datas = (ArrayList<MessageReplyMeThread>) (mAdapter.getList());
                for (MessageReplyMeThread data : datas) {
                    if (data.getUser() == null) {
                        // Reply-to-thread rows are keyed by the thread's uid rather than the row's
                        // own uid, matching how their ids were collected in processOnPostExecute.
                        data.setUser(items.get(data.getThreadInfo().getUid()));
                    }
                }
            } else {
                ArrayList<MessagePraiseMe> datas = (ArrayList<MessagePraiseMe>) (mAdapter.getList());
                for (MessagePraiseMe data : datas) {
                    if (data.getUser() == null) {
                        data.setUser(items.get(data.getUid()));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly, for example each time the page is shown: beginTime is refreshed
     * every time, but the request runs only on the first call.
     */
    public void initData() {
        // 记录开始时间
        beginTime = System.currentTimeMillis();
        if(isFirstLoadData) {
            startTask(CallStyle.CALL_STYLE_INIT);
        }
        isFirstLoadData=false;
    }

    private void showNodataView() {
        // Both a null list and an empty list count as no data.
        boolean isHasData = (mAdapter != null && mAdapter.getList() != null && !mAdapter.getList().isEmpty());
        if (isHasData) {
            mNodataLL.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // Picks the empty-state text by kind; for an mType outside 0–3 the tip keeps whatever
            // text it already had.
            if (mType == 1) {
                mTipTV.setText(R.string.forum_str_square_message_nodata_at);
            } else if (mType == 2) {
                mTipTV.setText(R.string.forum_str_square_message_nodata_like);
            } else if (mType == 0 || mType==3) {

                mTipTV.setText(R.string.forum_str_square_message_nodata_reply);
            }
            mNodataLL.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }


    private void startTask(CallStyle ca) {
        int type = -1; // 任务代码
        // Maps mType to the task code that processOnPostExecute switches on; any other mType
        // leaves -1, which matches no case there.
        switch (mType) {
            case 0://回复我的
                type = 1538;
                break;
            case 1://@我的
                type = 1536;
                break;
            case 2://我的赞
                type = 1540;
                break;
            case 3://回复我的帖子
                type = 1539;
                break;
            default:
                break;
        }
        // Long.MAX_VALUE as the starting id means start from the newest; for load-more the
        // adapter's getMaxId is sent so the server continues after the rows already held. Other
        // call styles keep Long.MAX_VALUE.
        long lastId = Long.MAX_VALUE;// 分页起始id
        if (ca == CallStyle.CALL_STYLE_INIT || ca == CallStyle.CALL_STYLE_REFLASH) {
            lastId = Long.MAX_VALUE;
        } else if (ca == CallStyle.CALL_STYLE_LOADMORE) {
            lastId = mAdapter.getMaxId();
        }
        SquareDataTask task = new SquareDataTask(mContext, this, type, ca, this);
        // Arguments are positional: the starting id first, then the page size.
        task.execute(new String[]{String.valueOf(lastId), String.valueOf(mAdapter.getPageInfo().getSize())});
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle ca, Object result) {
        // Log label; stays empty for the user lookup and unknown codes.
        String args = "";
        try {
            switch (taskCode) {
                case 1538://回复我的
                    args = "回复我的帖子消息列表 ";
                    ArrayList<MessageReplyMe> replyDatas = (ArrayList<MessageReplyMe>) result;
                    // updateData runs before the null check, so a null result still reaches the
                    // adapter. Uids of rows without a User are joined as "12,34," and passed on.
                    mAdapter.updateData(replyDatas, false);
                    if (replyDatas != null && !replyDatas.isEmpty()) {
                        StringBuilder userIds = new StringBuilder();
                        for (MessageReplyMe square : replyDatas) {
                            if (square.getUser() == null) {
                                userIds.append(square.getUid() + ",");
                            }
                        }
                        startUserTask(userIds.toString());
                    }
                    break;
                case 1536://@我的
                    args = "@我的消息列表 ";
                    ArrayList<MessageAtMe> atDatas = (ArrayList<MessageAtMe>) result;
                    mAdapter.updateData(atDatas, false);
                    if (atDatas != null && !atDatas.isEmpty()) {
                        StringBuilder userIds = new StringBuilder();
                        for (MessageAtMe square : atDatas) {
                            if (square.getUser() == null) {
                                userIds.append(square.getUid() + ",");
                            }
                        }
                        startUserTask(userIds.toString());
                    }
                    break;
                case 1540://赞我的
                    args = "赞消息列表 ";
                    ArrayList<MessagePraiseMe> praiseDatas = (ArrayList<MessagePraiseMe>) result;
                    mAdapter.updateData(praiseDatas, false);
                    if (praiseDatas != null && !praiseDatas.isEmpty()) {
                        StringBuilder userIds = new StringBuilder();
                        for (MessagePraiseMe square : praiseDatas) {
                            if (square.getUser() == null) {
                                userIds.append(square.getUid() + ",");
                            }
                        }
                        startUserTask(userIds.toString());
                    }
                    break;
                case 1539://回复我的回帖
                    args = "回复我的回帖消息列表 ";
                    mAdapter.updateData((ArrayList<MessageReplyMeThread>) result,false);
                    ArrayList<MessageReplyMeThread> replyThreadDatas = (ArrayList<MessageReplyMeThread>) result;
                    mAdapter.updateData(replyThreadDatas, false);
                    if (replyThreadDatas != null && !replyThreadDatas.isEmpty()) {
                        StringBuilder userIds = new StringBuilder();
                        for (MessageReplyMeThread square : replyThreadDatas) {
                            if (square.getUser() == null) {
                                userIds.append(square.getThreadInfo().getUid() + ",");
                            }
                        }
                        startUserTask(userIds.toString());
                    }
                    break;
                // Result of startUserTask; a null or unusable result is ignored without a toast,
                // so the list stays as it was.
                case 6356999://用户信息
                    if (result != null) {
                        // 用户信息失败时不提示
                        try {
                            List<User> users = (List<User>) result;
                            updateUser(users);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommunityUtils.showErrorShortToast(mContext, result, mContext.getString(R.string.forum_get_list_fail));
        }
        // Runs after success or failure so the pull header or footer never stays spinning; the
        // user lookup uses CALL_STYLE_NONE and so ends in onRefreshComplete.
        if (ca == CallStyle.CALL_STYLE_LOADMORE) {
            mListView.onLoadMoreComplate();
        } else {
            mListView.onRefreshComplete();
        }
        // Rechecked after every result, including the user lookup, so an empty list swaps in the
        // tip view.
        showNodataView();
        // 写入日志
        CustomLogUtils.writeLogToFile(args, beginTime, true);
    }


    /**
     * Skips the request when no ids were collected, which is the case when every row already had a
     * User.
     */
    public void startUserTask(String userIds) {
        if (!TextUtils.isEmpty(userIds)) {
            SquareDataTask task = new SquareDataTask(mContext, 6356999, CallStyle.CALL_STYLE_NONE, this);
            task.execute(new String[]{userIds});
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        startTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        startTask(CallStyle.CALL_STYLE_LOADMORE);
    }

    @Override
    public void onReloadClicked() {
        beginTime = System.currentTimeMillis();
        startTask(CallStyle.CALL_STYLE_INIT);
    }
}
