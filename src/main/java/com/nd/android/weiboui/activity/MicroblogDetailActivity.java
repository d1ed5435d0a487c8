/*
 * Shows one microblog with three switchable lists below it (comments, reposts and likes) and keeps
 * their counts in step with the server and with other screens. initData resolves the microblog
 * from the intent, saved state or a bare tweet_id, then either builds the screen at once or first
 * runs DetailTask to fetch the full record. initComponent and initEvent then fill one
 * pull-to-refresh list with the microblog view, a tab header and footers, and showListData picks
 * the tab and starts the first page. The three list tasks page backwards by a max id, with
 * Long.MAX_VALUE meaning "first page", and ask mAsyncGetUserHandler for user details, which come
 * back through onGetInfoResult. mMicroblog's counter, the adapter's three lists with its mType,
 * and the tab buttons are state shared by the scroll handler, the like toggle, activity results
 * and two local broadcast receivers.
 */
package com.nd.android.weiboui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.ThreeTypeAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.dialog.DeleteTweetDialog;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.AsyncRequestToken;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.action.BaseTweetActionView;
import com.nd.android.weiboui.widget.action.TweetActionViewFactory;
import com.nd.android.weiboui.widget.weibo.MicroblogViewFactory;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.HashMap;
import java.util.List;

import utils.DisplayUtils;
import utils.text.AtInputHelper;

/**
 * 微博详情的Activity，包含评论、转发、赞列表
 */

public class MicroblogDetailActivity extends HeaderActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ListAsyncGetInfoTask.IGetInfoResult,
		BaseTweetActionView.TweetActionClickListener {

	public static final int MIN_SNAP_SIZE = 240;

	/**
	 * Headers and footers are added to the inner ListView from getRefreshableView(), while
	 * refresh, last-item and scroll callbacks are set on this wrapper.
	 */
	private PullToRefreshListView mTotalListView;  // 包含一个ListView

	private Context mContext;

    /**
     * The microblog on screen. DetailTask may replace it, and its object counter is changed in
     * place by the like toggle, comment posting and deletion, and the first-page handlers. It is
     * what onSaveInstanceState stores.
     */
    private MicroblogInfoExt mMicroblog;
    /**
     * Renders mMicroblog as the top list header; notifyChangePraiseCount keeps its like count in
     * step with the tab header.
     */
    private MicroblogViewFactory.MicroblogViewProxy mViewProxy;


	/**
	 * The three "loaded" flags make showListData fetch a tab's first page only on the first switch
	 * to it. A pull-to-refresh on one tab clears the other two, so they refetch when next shown.
	 */
	private boolean mIsGetReply = false; // 是否已经载入评论
	private boolean mIsGetRetweet = false; // 是否已经载入转发
	private boolean mIsGetPraise = false; // 是否已经载入赞

	/**
	 * Guards against a second load-more request for the same tab. Each is set in the last-item
	 * listener and cleared at the end of that tab's result handler, on success or failure alike.
	 */
	private boolean isLoadMoreRetweet = false; //是否正在加载更多的retweet数据
	private boolean isLoadMoreComment = false;  //是否正在加载更多的comment数据
	private boolean isLoadMorePraise = false;  //是否正在加载更多的praise数据

	/**
	 * Created on the first right-button tap for an own microblog, then reused.
	 */
	private DeleteTweetDialog mDelTweetDlg;

    /**
     * The most recent long-press menu; the header touch listener checks whether it is showing so a
     * held press does not open a second one.
     */
    private AlertDialog mLongClickDlg;


	/**
	 * These three fields are rebound by initCommentHeader to whichever tab header is active, the
	 * one inside the list or the sticky one, so every later text or colour update lands on the
	 * visible copy.
	 */
	private Button mBtnForward; // 转发按钮
	private Button mBtnReply; // 评论按钮
	private Button mBtnLike;  //点赞

	/**
	 * Kept so handleLikeClickEvent can tell whether a like request is still running before
	 * starting another.
	 */
	private LikeAsyncTask mLikeTask;

	/**
	 * Read from the intent or saved state. initComponent uses it to open scrolled to the tabs and
	 * then clears it; onScroll reuses it as a "height already adjusted" mark and sets it to true,
	 * so state saved after the tabs have stuck restores with auto-scroll on.
	 */
	private boolean mIsAutoScrollToComment;  //是否启动自动滑向评论，默认是false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_comment_list_activity_view);
		mContext = this;

		// initData may call finish() and return without building any views; only the receivers
		// below are set up in that case.
		initData(savedInstanceState);

		// Registered even when initData has already finished the activity; onDestroy unregisters
		// both. The action strings must match those used by the senders of these broadcasts.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshComment, new IntentFilter("refresh-local-comment"));
		LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshForward, new IntentFilter("refresh-forward-tweet"));
	}

	private void initData(Bundle savedInstanceState) {
		// A fresh start reads the intent extras; a recreation reads what onSaveInstanceState
		// stored under the same keys.
		if (savedInstanceState == null) {
			mMicroblog = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
            mIsAutoScrollToComment = getIntent().getBooleanExtra("isAutoScrollToComment", false);
        } else {
			mMicroblog = (MicroblogInfoExt) savedInstanceState.getSerializable("topicinfo");
            mIsAutoScrollToComment = savedInstanceState.getBoolean("isAutoScrollToComment", false);
        }
		// Fallback for callers that pass only an id: the stub carries just the id and the
		// truncated mark, which routes it to DetailTask below.
		if (mMicroblog == null) {
			String id = getIntent().getStringExtra("tweet_id");
			if (!TextUtils.isEmpty(id)) {
				mMicroblog = new MicroblogInfoExt();
				mMicroblog.setId(id);
                mMicroblog.setTruncated(true);
			}
		}
		// Finishes when there is neither a passed microblog nor a tweet_id, or when a passed
		// microblog has no user; a stub built from tweet_id is completed by the detail task.
		if (mMicroblog == null || (mMicroblog.getUser() == null && !mMicroblog.isTruncated())) {
			this.finish();
		} else {
            // Only a warning; the screen still goes on to build or fetch.
            if (!NetWorkUtils.judgeNetWorkStatus(this)) {
                ToastUtils.display(this, R.string.weibo_net_warn_no_network);
            }
            // The detail fetch runs on first creation; after a restore the saved object is used
            // as it is unless it is still the truncated stub built from a bare tweet_id (no uid).
            if(mMicroblog.isTruncated() && (savedInstanceState == null || mMicroblog.getUid() == 0)) {
                //加载该微博的详情
                WbAsyncTask.executeOnExecutor(new DetailTask(this, R.string.weibo_wait), new Void[0]);
            } else {
                // The microblog is complete enough to render, so the UI is built now without a
                // detail fetch.
                initComponent();
                initEvent();
                // Records a view of the microblog once per fresh open, on a plain thread so the UI
                // is not blocked; a DaoException is only printed. Restores and microblogs with mid
                // 0 or less are skipped.
                if (savedInstanceState == null && mMicroblog != null && mMicroblog.getMid() > 0) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                MicroblogManager.INSTANCE.getMicroBlogService().addTopicGlance(mMicroblog.getId());
                            } catch (DaoException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Serialises the current microblog, counters included, so a recreated activity can skip
		// the detail fetch.
		if (mMicroblog != null) {
			outState.putSerializable("topicinfo", mMicroblog);
		}
        outState.putBoolean("isAutoScrollToComment", mIsAutoScrollToComment);
	}

	/**
	 * 获取到转发，评论，点赞用户的信息，接下来对列表进行更新
	 */
	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		// User details can arrive after the screen starts closing; nothing is touched then.
		if (isFinishing()) {
			return;
        }
		HashMap<Long,MicroblogUser> result = task.userMap;
		// An empty map means no users were resolved, so no row changes and no redraw is needed.
		if (result.size() == 0) {
			return;
        }
        boolean needNotify = false;
		// requestFrom is the tag set by whichever list task asked for users, so each reply updates
		// only the list it came from.
		switch (task.asyncRequestInfo.requestToken.requestFrom) {
		case FORWARD_ASYNC_USER:
			List<MicroblogInfoExt> forwardList = mAdapter.mRetweetList;
			if (forwardList == null || forwardList.size() == 0) {
				return;
            }
			// Rows are matched by uid. For example a map holding uid 42 fills in the user on every
			// row in the list whose uid is 42 and re-runs the text conversion so the row shows the
			// nickname; other rows stay as they were.
			for (MicroblogInfoExt temp : forwardList) {
				long uid = temp.getUid();
				if (result.containsKey(uid)) {
					temp.setUser(result.get(uid));
					ConvertTweetListUtils.convertTopic(temp, false);
				}
			}
			// The list is updated even when hidden, but the adapter redraws only when that list is
			// the visible tab.
			if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.RETWEET) {
				needNotify = true;
			}
			break;
		case COMMENT_ASYNC_USER:
			List<MicroblogCommentExt> commentExtList = mAdapter.mReplyList;
			if (commentExtList == null || commentExtList.size() == 0) {
				return;
            }
			for (MicroblogCommentExt temp : commentExtList) {
				long uid = temp.getUid();
				if (result.containsKey(uid)) {
                    temp.setUser(result.get(uid));
					ConvertTweetListUtils.convertReply(temp, false);
				}
			}
			if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
				needNotify = true;
			}
			break;
		case PRAISE_ASYNC_USER:
			List<MicroblogInterActionExt> userList = mAdapter.mUserList;
			if (userList == null || userList.size() == 0) {
				return;
            }
			// Like rows only take the user object; unlike the other two lists, no text conversion
			// runs on them.
			for (MicroblogInterActionExt temp : userList) {
				long uid = temp.getUid();
				if (result.containsKey(uid)) {
					temp.setUser(result.get(uid));
				}
			}
			if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.LIKE) {
				needNotify = true;
			}
            break;
		}
		if (needNotify) {
            mAdapter.notifyDataSetChanged();
        }
	}

	private void initComponent() {
        // Builds the title bar and the bottom action bar, whose transmit, comment and like buttons
        // call back into the handle*ClickEvent methods.
        initHeadComponent(R.id.stub_tweet_header);
        setHeadTitle(R.string.weibo_new_news_content);
        tweetActionView = TweetActionViewFactory.getTweetActionView(this);
        tweetActionView.initComponent(R.id.vs_tweet_contetn_bottom);
        tweetActionView.setTweetActionListener(this);
		// The right button is hidden by a component switch; otherwise it deletes the microblog
		// when the current user wrote it, and opens the more-actions screen when someone else did
		// (see handleRightButtonClick).
		if (WeiboComponent.PROPERTY_DETAIL_RIGHT_BUTTON_HIDE) {
            setRightButtonVisibility(View.GONE);
        } else if (mMicroblog.getUid() == GlobalSetting.getUid()) {
			setRightButtonVisibility(View.VISIBLE);
			setRightButtonBackground(R.drawable.weibo_xy_btn_delete_bg);
		} else {
            setRightButtonVisibility(View.VISIBLE);
            setRightButtonBackground(R.drawable.weibo_actionbar_more_background);
        }

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Two copies of the tab header exist: this one scrolls inside the list, and
        // mFakeCommentHeader is a fixed view in the layout that onScroll shows once the in-list
        // copy has scrolled away.
        mCommentHeaderInList = inflater.inflate(R.layout.weibo_comment_header, null);
        mFakeCommentHeader = findViewById(R.id.comments_header);

        // The microblog view becomes the first list header; the tab header is added after it, so
        // the tabs sit between the microblog and the rows.
        mViewProxy = MicroblogViewFactory.getMicroblogView(this, mMicroblog, ViewConfig.createDetailConfig());
        mHeaderView = mViewProxy.getView();
        mViewProxy.setMicroblog(mMicroblog);
        initCommentHeader(mCommentHeaderInList);

		mTotalListView = (PullToRefreshListView) this.findViewById(R.id.comment_list);
        mTotalListView.getRefreshableView().addHeaderView(mHeaderView);

        mTotalListView.getRefreshableView().addHeaderView(mCommentHeaderInList);

        mTotalListView.setSelected(true);
        mTotalListView.getRefreshableView().setSelected(true);

		// Added with null data and isSelectable false, so it does not react to item taps. It stays
		// hidden except while a load-more request runs.
		mGetMoreFoot = inflater.inflate(R.layout.weibo_list_view_footer, null);
		mGetMoreFoot.setBackgroundColor(getResources().getColor(R.color.weibo_list_bg));
		mTotalListView.getRefreshableView().addFooterView(mGetMoreFoot, null, false);

		mAdapter = new ThreeTypeAdapter(this);

		// Must run after initCommentHeader has bound mBtnLike, mBtnReply and mBtnForward, because
		// showNextData restyles those buttons.
		showListData(ThreeTypeAdapter.ListViewDataType.COMMENT); // 显示评论列表

		/* 跳到评论列表  */
		if (mIsAutoScrollToComment) {
			// Selects the last header position, so the list opens scrolled down to the tab bar
			// rather than the top of the microblog.
			mTotalListView.getRefreshableView().setSelection(mTotalListView.getRefreshableView().getHeaderViewsCount() - 1);
			mIsAutoScrollToComment = false;
		}
    }

    @Override
    public void initEvent() {
        // The parent wires the header buttons; this method adds the list and microblog-view
        // listeners, which need the views created by initComponent.
        super.initEvent();
        mTotalListView.setOnScrollListener(this);
        //点击微博内容，弹出菜单,最外层菜单
        mHeaderView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                if (mMicroblog != null) {
                    onLongClickMsg(mMicroblog);
                }
                // Returning false leaves the press unconsumed, so the touch listener below still
                // sees the release and checks whether this menu is already showing.
                return false;
            }
        });
        mHeaderView.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = 0;
            // A second long-press path: a press held longer than this many milliseconds opens the
            // menu on release or move.
            private final int longPressTimeout = 1000;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        // Skips when a menu from this or the long-click path is already open, so a
                        // long hold with moves does not stack dialogs.
                        if (mLongClickDlg != null && mLongClickDlg.isShowing()) {
                            break;
                        }
                        // For example, a press down at 10 000 ms and a move at 11 200 ms gives 1
                        // 200 > 1 000, so the menu opens; later moves in the same press find it
                        // showing and stop here.
                        if (System.currentTimeMillis() - lastTouchTime > longPressTimeout) {
                            onLongClickMsg(mMicroblog);
                        }
                        break;
                }
                // Returning false lets the view's click and long-click handling carry on as usual.
                return false;
            }
        });


        // 设置上拉加载更多
        mTotalListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // With fewer than 20 rows in the adapter no further page is requested.
                if (mAdapter != null && mAdapter.getCount() >= 20) {
                    switch (mAdapter.mType) {
                        case RETWEET:
                            if (!isLoadMoreRetweet) {
                                isLoadMoreRetweet = true;
                                // The last row's id becomes the max id of the next request, so the
                                // task fetches the page after it.
                                MicroblogInfoExt retweet = (MicroblogInfoExt) mAdapter.getItem(mAdapter.getCount() - 1);
                                startGetMicroblogForwardTask(retweet.getMid());
                            } else {
                                // Returning here leaves the footer alone while the earlier request
                                // is still running.
                                return;
                            }
                            break;
                        case COMMENT:
                            if (!isLoadMoreComment) {
                                isLoadMoreComment = true;
                                MicroblogCommentExt ri = (MicroblogCommentExt) mAdapter.getItem(mAdapter.getCount() - 1);
                                startGetCmtIrtCommentTask(ri.getCmtId());
                            } else {
                                return;
                            }
                            break;
                        case LIKE:
                            if (!isLoadMorePraise) {
                                isLoadMorePraise = true;
                                MicroblogInterActionExt puser = (MicroblogInterActionExt) mAdapter.getItem(mAdapter.getCount() - 1);
                                startGetPraiseTask(puser.getIrtId());
                            } else {
                                return;
                            }
                            break;
                    }
                    // Shows the loading footer; the tab's result handler hides it again.
                    mGetMoreFoot.setVisibility(View.VISIBLE);
                }
            }
        });

        // 下拉刷新
        mTotalListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refreshes only the visible tab, reloading its first page with
                // Long.MAX_VALUE, and clears the loaded flags of the other two tabs so they reload
                // when shown.
                if (mMicroblog != null) {
                    switch (mAdapter.mType) {
                        case RETWEET:
                            startGetMicroblogForwardTask(Long.MAX_VALUE);
                            mIsGetPraise = false;
                            mIsGetReply = false;
                            break;
                        case COMMENT:
                            startGetCmtIrtCommentTask(Long.MAX_VALUE);
                            mIsGetPraise = false;
                            mIsGetRetweet = false;
                            break;
                        case LIKE:
                            startGetPraiseTask(Long.MAX_VALUE);
                            mIsGetReply = false;
                            mIsGetRetweet = false;
                            break;
                    }
                }
            }
        });

        // Item taps are handled by onItemClick, which maps positions through the list's own
        // adapter.
        mTotalListView.setOnItemClickListener(this);
    }



	/**
	 * 设置评论列表的大小
	 */
	private void setListViewHeight() {
		// Space left below the tab bar once the action bar, tab header and two bottom bars are
		// taken away; the shift by one doubles the bottom-bar height. Example: 1200 available
		// minus 96, 80 and 2 × 50 leaves 924.
		int footHeight = (int) (DisplayUtils.getAvailableHeight(this)
				- getResources().getDimension(R.dimen.weibo_actionbar_compat_height)
				- getResources().getDimension(R.dimen.weibo_comment_height)
				- ((int) getResources().getDimension(R.dimen.weibo_comment_bottom_height) << 1));

		int totalHeight = 0;
		int divideHeight = mTotalListView.getRefreshableView().getDividerHeight();

		int count = mAdapter.getCount();
		// Measures rows one by one with no recycled view. Only the total matters, so the loop
		// stops as soon as it passes the space available.
		for (int i = 0; i < count; i++) {
			View item = mAdapter.getView(i, null, mTotalListView.getRefreshableView());
			// Rows are measured against the list's current width as an upper bound, with unlimited
			// height.
			int desireWidth = View.MeasureSpec.makeMeasureSpec(mTotalListView.getRefreshableView().getWidth(), View.MeasureSpec.AT_MOST);
			item.measure(desireWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight() + divideHeight;

			if (totalHeight > footHeight) {
				break;
			}
		}
		// Rows that fill the space shrink the blank footer to one bottom-bar height. Otherwise it
		// takes the remainder, e.g. 924 available with 300 of rows gives a 624 footer, so the list
		// can still scroll far enough for the tabs to stick.
		if (totalHeight >= footHeight) {
			footHeight = (int) getResources().getDimension(R.dimen.weibo_comment_bottom_height);
		} else {
			footHeight -= totalHeight;
		}
		// The blank footer is added once, below the loading footer; later calls only change its
		// height.
		if (mVoidFoot == null) {
			mVoidFoot = new View(this);
			mVoidFoot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, footHeight));
			mTotalListView.getRefreshableView().addFooterView(mVoidFoot);
		}
		mVoidFoot.getLayoutParams().height = footHeight;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in onCreate; both run whether or not the UI was built.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshComment);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshForward);
	}

	private void initCommentHeader(View view) {
		// Rebinds the three tab buttons and their click listeners to the given header, either the
		// in-list or the sticky copy, and refreshes their labels from mMicroblog.
		mBtnLike = (Button) view.findViewById(R.id.like_count);
		mBtnReply = (Button) view.findViewById(R.id.reply_count);
		mBtnForward = (Button) view.findViewById(R.id.retweet_count);
		mBtnLike.setOnClickListener(this);
		mBtnForward.setOnClickListener(this);
		mBtnReply.setOnClickListener(this);
		// With the repost feature switched off, the repost tab cannot be reached from this header.
		if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE) {
			mBtnForward.setVisibility(View.GONE);
		}
		// The action bar's like button mirrors the counter's praised flag.
		tweetActionView.setLikeButtonBackground(mMicroblog.getObjectCount().isPraised());
        refreshCommentHeaderCount();
	}

	//显示微博图片
	private void startTweetFlowImageActivity(MicroblogInfoExt ti) {
		if (ti != null) {
			// Request code 513 is answered in onActivityResult, which syncs the like state from
			// the "is_like" extra.
			Intent intent = new Intent(mContext, MicroblogViewImageActivity.class);
			intent.putExtra("position", 0);
			intent.putExtra("topicinfo", ti);
			startActivityForResult(intent, 513);
		}
	}

	@Override
	public void onClick(View v) {
        // The parent handles its own views; only the three tab buttons are routed here.
        super.onClick(v);
		int id = v.getId();
		if (id == R.id.retweet_count) {
			showListData(ThreeTypeAdapter.ListViewDataType.RETWEET);
		} else if (id == R.id.reply_count) {
			showListData(ThreeTypeAdapter.ListViewDataType.COMMENT);
		} else if (id == R.id.like_count) {
			showListData(ThreeTypeAdapter.ListViewDataType.LIKE);
		}
	}

	@Override
	public void handleTransmitClickEvent() {
		WeiboActivityUtils.toMicroblogForwardActivity(mContext, mMicroblog,false);
	}

	@Override
	public void handleCommentClickEvent() {
		// Request code 512 returns the posted comment to onActivityResult. The null prefix opens a
		// blank editor, unlike selectComment.
		WeiboActivityUtils.toMicroblogCommentActivityForResult(this, mMicroblog.getUid(), mMicroblog.getId(), null,
				512);
	}

	@Override
	public void handleLikeClickEvent() {
		// The toggle is applied locally first: praised flag, count, button text and like list are
		// updated before the request is sent.
		CmtIrtObjectCounter counter = mMicroblog.getObjectCount();
		int oldPraiseCnt = counter.getPraise();
        int actionType;
		// Example: praised with a count of 5 becomes not praised with 4, and the current user's
		// row is removed from the like list.
		if (counter.isPraised()) {
            counter.setPraised(false);
			tweetActionView.setLikeButtonBackground(false);
            counter.setPraise(counter.getPraise() - 1);
            mBtnLike.setText(String.format(
                    getResources().getString(R.string.weibo_num_like),
                    counter.getPraise()));
            // 1 asks LikeAsyncTask to remove the like; the other branch uses 0 to add it.
            actionType = 1;
			mAdapter.modifyPraiseUser(false, GlobalSetting.getUid(), null);
        } else {
            counter.setPraised(true);
			tweetActionView.setLikeButtonBackground(true);
            counter.setPraise(counter.getPraise() + 1);
            mBtnLike.setText(String.format(
                    getResources().getString(R.string.weibo_num_like),
                    counter.getPraise()));
            actionType = 0;
			// A local like row for the current user, shown in the like list until the next
			// first-page reload replaces it with server data.
			MicroblogInterActionExt praise = new MicroblogInterActionExt();
			MicroblogUser user = new MicroblogUser();
			user.setNickname(GlobalSetting.getNickname());
			user.setUid(GlobalSetting.getUid());
			praise.setLTimestamp(System.currentTimeMillis());
			praise.setObjectId(mMicroblog.getId());
			praise.setUser(user);
			mAdapter.modifyPraiseUser(true, user.getUid(), praise);
		}
		/*重新设置listView的大小*/
		setListViewHeight();
        // Passes the count before and after the toggle to the microblog view.
        mViewProxy.notifyChangePraiseCount(oldPraiseCnt, counter.getPraise());
        // Only one like task runs at a time. A toggle made while it is running is shown locally;
        // the running task, which repeats its request until the server matches the shown state,
        // sends it.
        if(mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
            // A new task is built with this toggle's action; a finished or never-started task is
            // replaced.
            mLikeTask = new LikeAsyncTask(mMicroblog, actionType, this);
            WbAsyncTask.executeOnExecutor(mLikeTask, new Void[0]);
        }

        /* 向前一个界面发送广播，刷新数量  */
        BroadcastHelper.sendRefreshMicroblogLikeBroadcast(mContext, mMicroblog.getId(), counter.isPraised());
	}

	/**
	 * 右上角按钮：自己的微博为删除，否则打开更多操作
	 */
	@Override
	protected void handleRightButtonClick() {
		// Same ownership test as initComponent, so the action matches the icon shown there.
		if (mMicroblog.getUid() == GlobalSetting.getUid()) {
			if (mDelTweetDlg == null) {
                mDelTweetDlg = new DeleteTweetDialog(mContext, mMicroblog.getId());
            }
            mDelTweetDlg.show();
		} else {
			// For someone else's microblog only the id is passed on to the more-actions screen.
			Intent intent = new Intent(this, MicrologMoreActionActivity.class);
			intent.putExtra("tweet_id",mMicroblog.getId());
			startActivity(intent);

		}
	}

	/**
	 * 点击显示 评论、转发或者赞 列表
	 */
	public void showListData(ThreeTypeAdapter.ListViewDataType type) {
		// showNextData switches the visible tab first, so a list already loaded appears at once
		// while the first fetch for a new tab runs.
		showNextData(type);
		switch (type) {
		case RETWEET:  // 转发列表
			// Each tab's first page is requested once; later switches reuse the loaded rows until
			// a pull-to-refresh clears the flag.
			if (!mIsGetRetweet) {
                startGetMicroblogForwardTask(Long.MAX_VALUE);
                mIsGetRetweet = true;
            }
			break;
		case COMMENT:  // 评论列表
			if (!mIsGetReply) {
                startGetCmtIrtCommentTask(Long.MAX_VALUE);
                mIsGetReply = true;
            }
			break;
		case LIKE:
			if (!mIsGetPraise) {
                startGetPraiseTask(Long.MAX_VALUE);
                mIsGetPraise = true;
            }
			break;
        }
	}

	/**
	 * 获取转发列表
	 */
	private void startGetMicroblogForwardTask(long maxId) {
		// Each call starts a new task; nothing here cancels an earlier one, so results are applied
		// in the order they arrive.
		WbAsyncTask.executeOnExecutor(new RetweetListTask(maxId), new Void[0]);
	}

	/**
	 * 获取评论列表
	 */
	private void startGetCmtIrtCommentTask(long maxId) {
		WbAsyncTask.executeOnExecutor(new CommentListTask(maxId), new Void[0]);
	}

	/**
	 * 获取点赞列表
	 */
	private void startGetPraiseTask(long maxId) {
		WbAsyncTask.executeOnExecutor(new PraiseListTask(maxId), new Void[0]);
	}

	/*
	 * 点击评论、转发或赞列表中的某一项。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on an empty list do nothing.
		if (mAdapter.isAdapterContentEmpty()) {
            return;
        }

		if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.LIKE) {// 点击点赞的列表
			// parent.getAdapter() is the list's header-aware adapter, so header and footer
			// positions return null data and fail the null check, while row positions map to the
			// right item.
			MicroblogInterActionExt praiseUser = (MicroblogInterActionExt) parent.getAdapter().getItem(position);
			if (praiseUser != null) {
				WeiboActivityUtils.toMicroblogHomePageActivity(mContext, praiseUser.getUid());
            }
		} else if(mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
            MicroblogCommentExt comment = (MicroblogCommentExt) parent.getAdapter().getItem(position);
            // Only comments the server has assigned an id and that have text open the menu;
            // locally added comments still being sent are skipped.
            if (comment != null && comment.getCmtId() > 0 && !TextUtils.isEmpty(comment.getContent())) {
                onLongClickMsg(comment);
            }
        } else if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.RETWEET) {
            MicroblogInfoExt retweet = (MicroblogInfoExt) parent.getAdapter().getItem(position);
            if (retweet != null && retweet.getMid() > 0 && !TextUtils.isEmpty(retweet.getContent())) {
                onLongClickMsg(retweet);
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled screens change nothing.
		if (resultCode != RESULT_OK) {
            return;
        }
		CmtIrtObjectCounter counter = mMicroblog.getObjectCount();
		// 发布评论成功后，返回本页
		if (requestCode == 512) {
            // Count and button text rise at once for the new comment, before the server has
            // confirmed it.
            mMicroblog.getObjectCount().setComment(counter.getComment() + 1); // 修改评论数
            mBtnReply.setText(String.format(
                    getResources().getString(R.string.weibo_num_reply),
                    counter.getComment()));
			// The comment screen returns its post parameters; a local row is built from them with
			// the current user as author.
			PostParam postParam = (PostParam) data.getSerializableExtra("postParam");
			MicroblogCommentExt ri = new MicroblogCommentExt();
			ri.setContent(postParam.getContent());
			ri.setUser(UserExt.getCurMicroblogUser());
			ri.setPostParam(postParam);
			ri.setObjectId(mMicroblog.getId());
			// can_send false marks the row as failed at once and no post service is started for
			// it.
			boolean canSend = data.getBooleanExtra("can_send", false);
			if (!canSend) {
				postParam.setIsFailToSend(true);
			}
			ConvertTweetListUtils.convertReply(ri, false);

			// The row stays local until mRefreshComment reports success or failure for the
			// matching localCreateAt.
			mAdapter.addComment(ri);
			mAdapter.notifyDataSetChanged();

            if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
                /*重新设置listView的大小*/
                setListViewHeight();
            }

            if (canSend) {  //如果是等待发送
				WeiboActivityUtils.startPostService(this,postParam);
			}

		} else if (requestCode == 513) {
			boolean isLike = data.getBooleanExtra("is_like", false);

			// Applied only when the image screen's like state differs from ours. Example: not
			// praised with a count of 3 and is_like true becomes praised with 4, plus a local row
			// for the current user.
			if(isLike != counter.isPraised()) {
                counter.setPraised(isLike);

				if(isLike) {
					tweetActionView.setLikeButtonBackground(true);
                    counter.setPraise(counter.getPraise() + 1);
                    mBtnLike.setText(String.format(
                            getResources().getString(R.string.weibo_num_like),
                            counter.getPraise()));
					MicroblogInterActionExt praise = new MicroblogInterActionExt();
					MicroblogUser user = new MicroblogUser();
					user.setNickname(GlobalSetting.getNickname());
					user.setUid(GlobalSetting.getUid());
					praise.setLTimestamp(System.currentTimeMillis());
					praise.setObjectId(mMicroblog.getId());
					praise.setUser(user);
					mAdapter.modifyPraiseUser(true, user.getUid(), praise);
				} else {
					tweetActionView.setLikeButtonBackground(false);
                    counter.setPraise(counter.getPraise() - 1);
                    mBtnLike.setText(String.format(
                            getResources().getString(R.string.weibo_num_like),
                            counter.getPraise()));
					mAdapter.modifyPraiseUser(false,  GlobalSetting.getUid(), null);
				}
			}
		}

	}

	/**
	 *  当前listview排在第n（n>1)个时，header显示在屏幕上
	 */
	private boolean mStickHeaderInitFlag = false;

	/**
	 * The two flags make each branch of onScroll run once per crossing of the threshold, rather
	 * than on every scroll event.
	 */
	private boolean mFloatHeaderInitFlag = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Once the first visible position passes 1, the tab buttons are rebound to the sticky
		// header, which is shown and restyled for the current tab.
		if (firstVisibleItem > 1 && !mStickHeaderInitFlag) {
			initCommentHeader(mFakeCommentHeader);
			mFakeCommentHeader.setVisibility(View.VISIBLE);
			refreshCommentsHeader();
            // The first time the tabs stick, the list height is adjusted once; the flag then stays
            // true.
            if(!mIsAutoScrollToComment) {
                setListViewHeight();
                mIsAutoScrollToComment = true;
            }
			mStickHeaderInitFlag = true;
			mFloatHeaderInitFlag = false;
		} else if (firstVisibleItem <= 1 && !mFloatHeaderInitFlag) {
			initCommentHeader(mCommentHeaderInList);
			mFakeCommentHeader.setVisibility(View.GONE);
            refreshCommentsHeader();
            mStickHeaderInitFlag = false;
            mFloatHeaderInitFlag = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 长按某条消息后弹出的进行“复制”,"评论"操作的对话框
	 *
	 * @param obj 消息可能为微博或者评论
	 */
	protected void onLongClickMsg(final Object obj) {
		// Builds a menu that depends on what was pressed and who wrote it; the dialog's item
		// indices must stay in step with the arrays built here.
		String[] items = null;
        String str = null;
        if(obj instanceof MicroblogCommentExt){
            MicroblogCommentExt comment = (MicroblogCommentExt) obj;
            str = comment.getContent();
            // Comments without a server id (still being sent) get no menu.
            if (comment.getCmtId() <= 0) {
                return;
            }
            // Own comment: [delete, copy]. Someone else's: [reply, copy, report].
            if (comment.getUid() == GlobalSetting.getUid()) {// 自己评论
                items = new String[]{getResources().getString(R.string.weibo_wb_delete),
                        getResources().getString(R.string.weibo_copy_comment)};
            } else {
                items = new String[]{getResources().getString(R.string.weibo_replydeil),
                        getResources().getString(R.string.weibo_copy_comment),
                        getResources().getString(R.string.weibo_report_comment)};
            }
        } else if(obj instanceof MicroblogInfoExt) {
            MicroblogInfoExt retweet = (MicroblogInfoExt) obj;
            // For a microblog, the article text is copied when there is one, and the content
            // otherwise.
            if(TextUtils.isEmpty(retweet.getArticle())) {
                str = retweet.getContent();
            } else {
                str = retweet.getArticle();
            }
            // With reposting switched off there is one item [copy]; otherwise [repost, copy].
            if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE) {
                items = new String[]{getResources().getString(R.string.weibo_copy_tweet)};
            }else{
                items = new String[]{getResources().getString(R.string.weibo_repost_new_tweet),
                        getResources().getString(R.string.weibo_copy_tweet)};
            }
        }
        // Unknown object types and empty text get no menu.
        if (items == null || TextUtils.isEmpty(str)) {
            return;
        }
        final String clipBoxContent = str;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Index 0 means delete or reply for a comment, and repost for a microblog (copy
				// when reposting is off, as that array has one item). Index 1 is copy in all
				// menus; index 2 appears only in the report menu of others' comments.
				switch (item) {
				case 0:
					if (obj instanceof MicroblogCommentExt) {
                        MicroblogCommentExt comment = (MicroblogCommentExt) obj;
                        if (comment.getUid() == GlobalSetting.getUid()) { // 是自己的评论
                            deleteComment(comment.getId());
                        } else {
                            selectComment(comment);
                        }
					} else if (obj instanceof MicroblogInfoExt) {
                        if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE) {
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(clipBoxContent);
                        } else {
                            WeiboActivityUtils.toMicroblogForwardActivity(mContext, (MicroblogInfoExt)obj, false);
                        }
                    }
					break;
				case 1:
					ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setText(clipBoxContent);
					break;
				case 2: // 举报评论
					if (obj instanceof MicroblogCommentExt) {
						MicroblogCommentExt comment = (MicroblogCommentExt) obj;
						reportComment(comment.getId());
					}
					break;
                }
            }
        });

		// Stored so the header touch listener can see that a menu is already open.
		mLongClickDlg = builder.create();
		mLongClickDlg.setCanceledOnTouchOutside(true);
		mLongClickDlg.show();

	}

	private void reportComment(final String cid) {
		// The report is sent on a plain thread; the outcome toast is posted back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				long begin = OptimizeUtil.getCurTime();
				try {
					CmtIrtPostReportComment comment = new CmtIrtPostReportComment();
					comment.setBizType("MICROBLOG");
					comment.setCommentId(cid);
					comment.setType(1);
					comment.setDesc("laji");
					MicroblogManager.INSTANCE.getMicroblogCommentService().reportComment(comment);
					// Success is reported only when reportComment returns without throwing a
					// DaoException.
					runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.display(R.string.weibo_report_success);
					}});
				} catch (DaoException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.display(R.string.weibo_report_fail);
						}});
				}
				// Logs the time taken, on both the success and failure paths.
				OptimizeUtil.log("举报微博", begin);
			}
			
		}.start();
		
	}

	/**
	 * 显示下一个列表，评论、转发或者赞
	 *
	 * @param type 列表类型。
	 */
	private void showNextData(ThreeTypeAdapter.ListViewDataType type) {
		// Re-selecting the current tab does nothing; otherwise the adapter type and the tab
		// highlight change together.
		if (mAdapter.mType != type) {
			switch (type) {
			case RETWEET:
				mAdapter.mType = ThreeTypeAdapter.ListViewDataType.RETWEET;
                mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
                mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
				mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
                mBtnReply.setBackgroundColor(0);
                mBtnLike.setBackgroundColor(0);
				mBtnForward.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
				break;
			case COMMENT:
                mAdapter.mType = ThreeTypeAdapter.ListViewDataType.COMMENT;
                mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
                mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
                mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
                mBtnReply.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
                mBtnLike.setBackgroundColor(0);
                mBtnForward.setBackgroundColor(0);
				break;
			case LIKE:
				mAdapter.mType = ThreeTypeAdapter.ListViewDataType.LIKE;
				mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
				mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
                mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
                mBtnLike.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
                mBtnReply.setBackgroundColor(0);
                mBtnForward.setBackgroundColor(0);
                break;
            }
			// The adapter is attached to the list on the first switch; later switches only ask it
			// to redraw for the new type.
			if (mTotalListView.getRefreshableView().getAdapter() == null) {
                mTotalListView.getRefreshableView().setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
			mAdapter.mType = type;
			// Content height changes with the tab, so the blank footer is resized.
			setListViewHeight();
		}
	}


	/**
	 * 选择评论
	 *
     * @param ri 评论评论的对象
	 */
	public void selectComment(MicroblogCommentExt ri) {
		// Pre-fills the comment editor with a reply prefix, an @ tag for the comment's author and
		// a space; the result returns through request code 512 like any new comment.
		StringBuilder sbContent = new StringBuilder();
        sbContent.append(getResources().getString(R.string.weibo_reply_comment_head_no_at))
                .append(AtInputHelper.buildAtTag(ri.getUser().getNickname(), ri.getUser().getUid()))
                .append(" ");
		WeiboActivityUtils.toMicroblogCommentActivityForResult(this, mMicroblog.getUid(), mMicroblog.getId(),
                sbContent.toString(), 512);

	}

	/**
	 * 删除某条评论
	 *
     * @param commentId 评论ID
	 */
	private void deleteComment(final String commentId) {
		// Goes ahead for an empty id (a row never sent to the server) or when online; offline with
		// a real id only a toast is shown.
		if (TextUtils.isEmpty(commentId) || NetWorkUtils.judgeNetWorkStatus(this)) {
			// The count drops by one before the server is asked.
			mMicroblog.getObjectCount().setComment(mMicroblog.getObjectCount().getComment() - 1);
			if (!TextUtils.isEmpty(commentId)) {
					// Server deletion runs on a plain thread and is not awaited; a DaoException is
					// only printed and the row is still removed below.
					new Thread() {
						@Override
						public void run() {
							long beginTime = OptimizeUtil.getCurTime();
							try {
								MicroblogManager.INSTANCE.getMicroblogCommentService().deleteComment(commentId);
							} catch (DaoException e) {
								e.printStackTrace();
							}
							OptimizeUtil.log("删除评论", beginTime);
						}

					}.start();
					// Tells earlier screens the new comment count, sent only for comments that
					// have a server id.
					BroadcastHelper.sendRefreshMicroblogCommentBroadcast(mContext, mMicroblog.getId(), mMicroblog.getObjectCount().getComment());
				}
			mBtnReply.setText(String.format(
                    getResources().getString(R.string.weibo_num_reply),
                    mMicroblog.getObjectCount().getComment()));
			// The row is removed from the adapter's comment list whatever the outcome of the
			// server call.
			mAdapter.deleteItem(commentId, ThreeTypeAdapter.ListViewDataType.COMMENT);
			mAdapter.notifyDataSetChanged();

		} else {
            Toast.makeText(this, R.string.weibo_net_warn_no_network, Toast.LENGTH_SHORT).show();
        }

	}

	private void refreshCommentsHeader() {
        // Re-applies the highlight of the current tab to whichever header the buttons are bound
        // to; needed after onScroll rebinds them.
        switch (mAdapter.mType) {
        case RETWEET:
            mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
            mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnReply.setBackgroundColor(0);
            mBtnLike.setBackgroundColor(0);
            mBtnForward.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
            break;
        case COMMENT:
            mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
            mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnReply.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
            mBtnLike.setBackgroundColor(0);
            mBtnForward.setBackgroundColor(0);
            break;
        case LIKE:
            mBtnForward.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnReply.setTextColor(getResources().getColor(R.color.weibo_choose_comment_hint));
            mBtnLike.setTextColor(getResources().getColor(R.color.weibo_choose_comment_header));
            mBtnLike.setBackgroundResource(R.drawable.weibo_triangle_text_bg);
            mBtnReply.setBackgroundColor(0);
            mBtnForward.setBackgroundColor(0);
            break;
        }
	}

    public void refreshCommentHeaderCount() {
		// The buttons are null until initCommentHeader has run, e.g. while DetailTask is still
		// loading.
		if (mBtnLike != null) {
			mBtnLike.setText(String.format(
                    getResources().getString(R.string.weibo_num_like),
                    mMicroblog.getObjectCount().getPraise()));
		}
		if (mBtnForward != null) {
			mBtnForward.setText(String.format(
                    getResources().getString(R.string.weibo_num_transmit),
                    mMicroblog.getRetweetNum()));
        }
		if (mBtnReply != null) {
			mBtnReply.setText(String.format(
                    getResources().getString(R.string.weibo_num_reply),
                    mMicroblog.getObjectCount().getComment()));
        }
	}

    /********************************* ListView 相关定义  ****************************************************/
    private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);

    /**
     * The tab header inside the list; onScroll swaps to mFakeCommentHeader once it scrolls away.
     */
    private View mCommentHeaderInList;
    private View mFakeCommentHeader;

    /**
     * The microblog view from mViewProxy, first list header and long-press target.
     */
    private View mHeaderView;
    /**
     * Loading footer, visible only while a load-more request runs.
     */
    private View mGetMoreFoot;

    /**
     * Blank spacer footer sized by setListViewHeight, created on first use.
     */
    private View mVoidFoot;

    /**
     * Holds all three lists; mType picks which one is displayed.
     */
    private ThreeTypeAdapter mAdapter;

    /**
     * Bottom action bar; its transmit, comment and like callbacks are the handle*ClickEvent
     * methods.
     */
    private BaseTweetActionView tweetActionView;

    /**
     * Fetches the full microblog for a truncated one. On success the UI is built from the fetched
     * record; on failure the activity shows the error and closes.
     */
    private class DetailTask extends WbAsyncTask {

        public DetailTask(Context context, int waitDialogId) {
            super(context, waitDialogId);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchDetail((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDetailResult((MicroblogInfoExt) result);
        }

        protected MicroblogInfoExt fetchDetail(Void... params) {
            MicroblogInfoExt microblogInfoExt = null;
            try {
                ObjectExtOption option = ObjectExtOption.buildMicroblogDetailOption();
                microblogInfoExt = MicroblogManager.INSTANCE.getMicroBlogService()
                        .getMicroblogDetail(mMicroblog.getId(), option);
            } catch (DaoException e) {
                e.printStackTrace();
                // Kept for the error message on the UI thread, since the result alone is just
                // null.
                mDaoException = e;
            }

            return microblogInfoExt;
        }

        protected void handleDetailResult(MicroblogInfoExt microblogInfoExt) {
            // The fetched record replaces the stub before initComponent, so headers and counts
            // come from server data.
            if (microblogInfoExt != null) {
                mMicroblog = microblogInfoExt;
                initComponent();
                initEvent();
                super.onPostExecute(microblogInfoExt);
            } else {
                super.onPostExecute(null);
                ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                // Without a record there is nothing to show, so the screen closes after the error
                // toast.
                MicroblogDetailActivity.this.finish();
            }
            OptimizeUtil.log("获取微博详情", mBeginTime);
        }
    }

    /**
     * Loads one page of comments. Long.MAX_VALUE asks for the first page and replaces the list;
     * any other id appends the page after that comment.
     */
    private class CommentListTask extends WbAsyncTask {

        public CommentListTask(long maxCmtId) {
            super(MicroblogDetailActivity.this, maxCmtId);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchComments((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCommentResult((MicroblogCommentExtList) result);
        }

        protected MicroblogCommentExtList fetchComments(Void... params) {
            MicroblogCommentExtList cmtIrtCommentList = null;
            // Offline, no request is made and the null result leads to the no-network toast.
            if (NetWorkUtils.judgeNetWorkStatus(MicroblogDetailActivity.this)) {
                ObjectExtOption extOption = ObjectExtOption.buildListInDetailOption();
                try {
                    cmtIrtCommentList = MicroblogManager.INSTANCE.getMicroblogCommentService().
                            getMicroblogCommentList(mMicroblog.getId(), mMaxId, mPageSize, extOption);
                    if(cmtIrtCommentList != null) {
                        // Items are converted for display on the background thread before the list
                        // is handed to the UI.
                        ConvertTweetListUtils.convertReplyTopicList(cmtIrtCommentList.getItems(), false);
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    mDaoException = e;
                }
                if(cmtIrtCommentList != null) {
                    AsyncRequestToken token = new AsyncRequestToken();
                    token.requestFrom = COMMENT_ASYNC_USER;
                    // User details are requested on a separate path tagged COMMENT_ASYNC_USER;
                    // onGetInfoResult fills them into mReplyList when they arrive.
                    mAsyncGetUserHandler.sendMessageToGetUser(token, extOption);
                }
            }

            return cmtIrtCommentList;
        }

        protected void handleCommentResult(MicroblogCommentExtList cmtIrtCommentList) {
            // The parent's post-execute runs first, then the result is applied.
            super.onPostExecute(cmtIrtCommentList);
            // No network and a server error are told apart by checking the connection again now.
            if (cmtIrtCommentList == null) {
                if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                } else {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
            }
            // First page: the row list is replaced and the comment count is taken from the
            // server's total.
            if (mMaxId == Long.MAX_VALUE) { // 刷新评论
                mTotalListView.onRefreshComplete();
                if (cmtIrtCommentList != null) {
                    mAdapter.mReplyList = cmtIrtCommentList.getItems();
                    // The count is rewritten and broadcast only when it differs, e.g. 7 shown and
                    // 9 returned sets 9 and tells earlier screens.
                    if (mMicroblog.getObjectCount().getComment() != cmtIrtCommentList.getCount()) {
                        mMicroblog.getObjectCount().setComment(cmtIrtCommentList.getCount());
                        mBtnReply.setText(String.format(
                                getResources().getString(R.string.weibo_num_reply),
                                mMicroblog.getObjectCount().getComment()));
                        BroadcastHelper.sendRefreshMicroblogCommentBroadcast(mContext, mMicroblog.getId(), mMicroblog.getObjectCount().getComment());
                    }
                }
                // Runs even on failure, so the first-load indicator never stays on.
                mAdapter.stopProgress();
                if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
                    // 重新设置listView的大小
                    setListViewHeight();
                }
            } else {// 刷新更多评论
                // Load more: the footer is hidden whatever the outcome; rows are appended only on
                // success.
                mGetMoreFoot.setVisibility(View.GONE);
                mTotalListView.onRefreshComplete();
                if (cmtIrtCommentList != null) {
                    mAdapter.addCommentList(cmtIrtCommentList.getItems());
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
                        // 重新设置listView的大小
                        setListViewHeight();
                    }
                }
            }
            // Cleared on every path so another load more can start.
            isLoadMoreComment = false;
            OptimizeUtil.log("指定微博的评论列表", mBeginTime);
        }
    }

    /**
     * Loads one page of users who liked the microblog, following the same first-page and append
     * rules as CommentListTask.
     */
    private class PraiseListTask extends WbAsyncTask {

        public PraiseListTask(long maxId) {
            super(MicroblogDetailActivity.this, maxId);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPraiseUsers((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handlePraiseResult((MicroblogInterActionExtList) result);
        }

        protected MicroblogInterActionExtList fetchPraiseUsers(Void... params) {
            MicroblogInterActionExtList interActionList = null;
            if (NetWorkUtils.judgeNetWorkStatus(MicroblogDetailActivity.this)) {
                ObjectExtOption extOption = ObjectExtOption.buildListInDetailOption();
                try {
                    interActionList = MicroblogManager.INSTANCE.getMicroblogInteractionService()
                    .getMicroblogPraiseUserList(mMicroblog.getId(), mMaxId, mPageSize, extOption);
                } catch (DaoException e) {
                    e.printStackTrace();
                    mDaoException = e;
                }
                if(interActionList != null) {
                    AsyncRequestToken token = new AsyncRequestToken();
                    token.requestFrom = PRAISE_ASYNC_USER;
                    // Tagged PRAISE_ASYNC_USER so onGetInfoResult fills users into mUserList.
                    mAsyncGetUserHandler.sendMessageToGetUser(token, extOption);
                }
            }

            return interActionList;
        }

        protected void handlePraiseResult(MicroblogInterActionExtList praiseUserList) {
            super.onPostExecute(praiseUserList);
            if (praiseUserList == null) {
                if (!NetWorkUtils.judgeNetWorkStatus(MicroblogDetailActivity.this)) {
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                } else {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
            }
            if (mMaxId == Long.MAX_VALUE) { // 刷新赞
                if (praiseUserList != null) {
                    // The praised flag and action-bar icon are reset from whether the current
                    // user's uid appears in this first page.
                    if (ThreeTypeAdapter.isItemExist(praiseUserList.getItems(), GlobalSetting.getUid())) {
                        mMicroblog.getObjectCount().setPraised(true);
                        tweetActionView.setLikeButtonBackground(true);
                    } else {
                        mMicroblog.getObjectCount().setPraised(false);
                        tweetActionView.setLikeButtonBackground(false);
                    }
                    // A different server total replaces the local count and is broadcast with both
                    // the praised flag and the new count.
                    if (mMicroblog.getObjectCount().getPraise() != praiseUserList.getCount()) {
                        mMicroblog.getObjectCount().setPraise(praiseUserList.getCount());
                        mBtnLike.setText(String.format(
                                        getResources().getString(R.string.weibo_num_like),
                                        mMicroblog.getObjectCount().getPraise()));
                        BroadcastHelper.sendRefreshMicroblogLikeBroadcast(mContext, mMicroblog.getId(), mMicroblog.getObjectCount().isPraised(), mMicroblog.getObjectCount().getPraise());
                    }
                    mAdapter.mUserList = praiseUserList.getItems();
                    if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.LIKE) {
                        // 重新设置listView的大小
                        setListViewHeight();
                    }
                }
                mAdapter.stopProgress();
                mTotalListView.onRefreshComplete();
                // Passes -1 as the old count with the server's count as the new one.
                mViewProxy.notifyChangePraiseCount(-1, mMicroblog.getObjectCount().getPraise());
            } else {// 刷新更多赞
                mGetMoreFoot.setVisibility(View.GONE);
                mTotalListView.onRefreshComplete();
                if (praiseUserList != null) {
                    // Load more re-applies the current count text; the count itself is unchanged
                    // here.
                    mBtnLike.setText(String.format(
                            getResources().getString(R.string.weibo_num_like),
                            mMicroblog.getObjectCount().getPraise()));
                    mAdapter.addPraiseUserList(praiseUserList.getItems());
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.LIKE) {
                        // 重新设置listView的大小
                        setListViewHeight();
                    }
                }
            }
            isLoadMorePraise = false;
            OptimizeUtil.log("指定微博的赞用户列表", mBeginTime);
        }
    }

    /**
     * Loads one page of reposts, following the same first-page and append rules as
     * CommentListTask.
     */
    private class RetweetListTask extends WbAsyncTask {

        public RetweetListTask(long maxId) {
            super(MicroblogDetailActivity.this, maxId);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRetweets((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRetweetResult((MicroblogInfoExtList) result);
        }

        protected MicroblogInfoExtList fetchRetweets(Void... params) {
            MicroblogInfoExtList microblogInfoList = null;
            if (NetWorkUtils.judgeNetWorkStatus(MicroblogDetailActivity.this)) {
                ObjectExtOption extOption = ObjectExtOption.buildListInDetailOption();
                try {
                    // The repost list call takes no ext option; the option built above is used
                    // only for the user lookup.
                    microblogInfoList = MicroblogManager.INSTANCE.getMicroBlogService()
                            .getMicroblogRepostList(mMicroblog.getId(), mMaxId, mPageSize);
                    if(microblogInfoList != null) {
                        ConvertTweetListUtils.convertTopicList(microblogInfoList.getItems(), true);
                    }
                } catch (DaoException e) {
                    e.printStackTrace();
                    mDaoException = e;
                }
                if(microblogInfoList != null) {
                    AsyncRequestToken token = new AsyncRequestToken();
                    token.requestFrom = FORWARD_ASYNC_USER;
                    // Tagged FORWARD_ASYNC_USER so onGetInfoResult fills users into mRetweetList.
                    mAsyncGetUserHandler.sendMessageToGetUser(token, extOption);
                }
            }
            return microblogInfoList;
        }

        protected void handleRetweetResult(MicroblogInfoExtList retweetList) {
            super.onPostExecute(retweetList);

            if (retweetList == null) {
                if (!NetWorkUtils.judgeNetWorkStatus(MicroblogDetailActivity.this)) {
                    ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
                } else {
                    ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
                }
            }
            if (mMaxId == Long.MAX_VALUE) { // 刷新转发
                if (retweetList != null) {
                    // A different server total replaces the repost count, and earlier screens are
                    // told of it.
                    if (mMicroblog.getRetweetNum() != retweetList.getCount()) {
                        mMicroblog.setRetweetNum(retweetList.getCount());
                        mBtnForward.setText(String.format(
                                getResources().getString(R.string.weibo_num_transmit),
                                mMicroblog.getRetweetNum()));
                        BroadcastHelper.sendRefreshMicroblogForwardBroadcast(mContext, mMicroblog.getId(), mMicroblog.getRetweetNum());
                    }
                    // First page replaces the repost rows; the list is resized only when reposts
                    // are the visible tab.
                    mAdapter.mRetweetList = retweetList.getItems();
                    if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.RETWEET) {

                        setListViewHeight(); // 重新设置listView的大小
                    }
                }
                mAdapter.stopProgress();
                mTotalListView.onRefreshComplete();
            } else {// 刷新更多转发

                // Load more: the footer is hidden whatever the outcome, and rows are appended only
                // on success.
                mGetMoreFoot.setVisibility(View.GONE);
                mTotalListView.onRefreshComplete();
                if (retweetList != null) {
                    mAdapter.addRetweetList(retweetList.getItems());
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.RETWEET) {

                        setListViewHeight(); // 重新设置listView的大小
                    }
                }
            }
            // Cleared on every path so the next load more can start.
            isLoadMoreRetweet = false;
            OptimizeUtil.log("转发微博列表", mBeginTime);
        }
    }

    //评论发送结果的广播，根据localCreateAt标记对应评论发送成功或失败
    private BroadcastReceiver mRefreshComment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // localCreateAt matches the result to the local row added in onActivityResult; 0 is
            // used when the extra is missing.
            long localCreateAt = intent.getLongExtra("localCreateAt", 0);
            MicroblogCommentExt replyInfo = (MicroblogCommentExt) intent.getSerializableExtra("comment");
            // No comment in the broadcast means the send failed; the matching row is marked
            // failed.
            if (replyInfo == null) {
                mAdapter.setSendCommentFail(localCreateAt);
            } else {
                ConvertTweetListUtils.convertReply(replyInfo, false);
                // The server comment is converted for display and replaces the local row with the
                // same localCreateAt.
                mAdapter.setSendCommentSuccess(replyInfo, localCreateAt);
            }
            // Data changes in any case, but the list redraws only when comments are visible.
            if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.COMMENT) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Receives a newly posted repost and merges it into the repost list.
     */
    private BroadcastReceiver mRefreshForward = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MicroblogInfoExt retweet = (MicroblogInfoExt) intent.getSerializableExtra("retweet");
            if (retweet != null) {
                ConvertTweetListUtils.convertTopic(retweet, false);
                // The repost count and header labels rise only when the adapter reports a change,
                // such as a newly added row.
                if (mAdapter.updateRetweet(retweet)) {
                    mMicroblog.setRetweetNum(mMicroblog.getRetweetNum() + 1);
                    refreshCommentHeaderCount();
                }
                // Redraws only when reposts are the visible tab.
                if (mAdapter.mType == ThreeTypeAdapter.ListViewDataType.RETWEET) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Tags carried in AsyncRequestToken.requestFrom so onGetInfoResult knows which list the
     * returned users belong to.
     */
    private static final int FORWARD_ASYNC_USER = 0;
    private static final int COMMENT_ASYNC_USER = 1;
    private static final int PRAISE_ASYNC_USER = 2;

}
