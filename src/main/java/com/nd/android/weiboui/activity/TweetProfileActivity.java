/*
 * Shows one user's microblog profile: a header with name, avatar, following and follower counts
 * and a follow button, above a pull-to-refresh list of that user's posts. onCreate resolves the
 * uid, builds the views, attaches the listeners and starts a refresh in code. onRefresh runs
 * GetMicroblogListTask for the newest page and GetUserCounterInfo for the header. Reaching the
 * list end loads older pages keyed on the last item's mid. The shared mState field decides which
 * task results are applied, and a local "refresh_microblog" broadcast keeps rows in step with
 * edits and deletions made on other screens.
 */
package com.nd.android.weiboui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.TweetListAdapterBase;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.ErrMsgHelper;
import com.nd.android.weiboui.business.ListRequestState;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.ObjectExtProxy;
import com.nd.android.weiboui.business.OptimizeUtil;
import com.nd.android.weiboui.business.UiBusinessHelper;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.HeadImageLoader;
import com.nd.android.weiboui.utils.NetWorkUtils;
import com.nd.android.weiboui.utils.ToastUtils;
import com.nd.android.weiboui.utils.WeiboActivityUtils;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself in initEvent as the list's item-click, refresh and last-item
 * listener, as the click listener of the header views, and as the receiver of the adapter's async
 * extension results.
 */
public class TweetProfileActivity extends TweetHeadBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener,
		ListAsyncGetInfoTask.IGetInfoResult {

	protected static final int MINE = 0;

	protected static final int OTHER = 1;

	/**
	 * Intent extra read as a String: only the value "0" hides the header's back button; any other
	 * value, or no extra, shows it.
	 */
	public static final String KEY_NEEDBACKBTN = "KEY_NEEDBACKBTN";

	protected ImageView mWriteTweet;

	protected TextView mTvFollowing;

	protected TextView mTvFollower;

	protected ImageView mIvAvatar;

	protected TweetListAdapterBase mAdapter;

	protected PullToRefreshListView mListView;

	protected View mEmptyView;

	protected View mHeaderView;

	protected View mFootView;

	private TextView mFooterText;

	private TextView mName;

	private View mFooterProgressBar;

	private Button mFollow;

	private RelativeLayout mEmptyLayout;

	/**
	 * Uid whose profile is shown; onCreate replaces an absent or 0 extra with the logged-in uid.
	 */
	private long mUid;

	/**
	 * Cleared when a refresh returns an empty list or a load-more returns an empty page;
	 * onLastItemVisible loads nothing while it is false.
	 */
	protected boolean mHasMoreTweet = true;

	/**
	 * Entries here are put ahead of every refreshed page and are searched when an unsent post is
	 * deleted.
	 */
	protected List<MicroblogInfoExt> mLocalTweetListCache = new ArrayList<MicroblogInfoExt>();

	private boolean isMy = false;

	/**
	 * Set by a follow-button tap and cleared when MoreActionTask finishes, so taps made while a
	 * follow request is running are ignored.
	 */
	boolean isQuickClick = false;

	/**
	 * Latest list task; a new pull-down refresh cancels it if it is still running.
	 */
	private GetMicroblogListTask mGetMicroblogListTask;

	/**
	 * Counter info from the last successful GetUserCounterInfo; it chooses follow or unfollow and
	 * is updated locally after a successful action.
	 */
	private MicroblogUserCounterInfo mMicroblogUserPage;

	/**
	 * 个人配置，根据参数显示，屏蔽头部信息
	 */
	private boolean mNeedPersonalInfo = true;

	@SuppressLint("HandlerLeak")
	private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);

	/**
	 * NORMAL means no list request is active; the other two values mark a refresh or a load-more
	 * and block duplicate requests of the same kind.
	 */
	private ListRequestState mState = ListRequestState.NORMAL;

	private BroadcastReceiver mRefreshMicroblogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, so such broadcasts take the refresh branch; only type 3
			// is handled as a deletion.
			int opType = intent.getIntExtra("broadcast_action_type", 0);
			if (opType == 3) {
				// 删除微博
				handleDeleteBroadcast(intent);
			} else {
				// 其余操作刷新微博状态
				mAdapter.refreshMicroblogInfo(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_tweet_profile_activity);
		this.mUid = getIntent().getLongExtra("uid", 0);
		// Both an absent uid and the logged-in uid count as the own profile, which hides the chat
		// and follow buttons and picks the "you have no posts" empty text.
		if (this.mUid == GlobalSetting.getUid() || this.mUid == 0) {
			// 如果没有传uid，则获取登陆用户的信息
			isMy = true;
			mUid = GlobalSetting.getUid();
		} else {
			isMy = false;
		}
		// When the component property hides the title bar, no header views are inflated and the
		// header fields stay null, so every later use of them sits behind mNeedPersonalInfo
		// checks.
		this.mNeedPersonalInfo = (WeiboComponent.PROPERTY_HOMEPAGE_TITLEBAR_HIDE) ? false
				: true;
		// The views must exist before initEvent attaches listeners to them. initData runs last
		// because the refresh it starts uses the adapter.
		initView();
		initEvent();
		initData();
		// 注册刷新微博广播
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRefreshMicroblogReceiver,
				new IntentFilter("refresh_microblog"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate so the broadcast manager does not keep this
		// activity after it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mRefreshMicroblogReceiver);
	}

	private void initData() {
		// 手动触发刷新
		this.mListView.showRefreshView();
		// Puts the list into its refreshing state; with the pull-to-refresh library this calls
		// onRefresh, so the first load takes the same path as a user pull.
		this.mListView.setRefreshing(false);
	}

	public void initView() {
		this.mListView = (PullToRefreshListView) this
				.findViewById(R.id.topic_list);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 如果需要有头部信息
		if (mNeedPersonalInfo) {
			// 初始化头部（返回键、标题等）
			initHeadComponent(R.id.stub_tweet_header);
			setHeadTitle(R.string.weibo_profile);
			String isNeedBackBtn = getIntent().getStringExtra(KEY_NEEDBACKBTN);
			if ("0".equals(isNeedBackBtn)) {
				setLeftButtonVisibility(View.INVISIBLE);
			} else {
				setLeftButtonVisibility(View.VISIBLE);
			}
			this.mHeaderView = inflater.inflate(
					R.layout.weibo_tweet_profile_header_view, null);
			mTvFollowing = (TextView) this.mHeaderView
					.findViewById(R.id.tvFollowing);
			mTvFollower = (TextView) this.mHeaderView
					.findViewById(R.id.tvFollower);
			mIvAvatar = (ImageView) this.mHeaderView
					.findViewById(R.id.my_avatar);
			mName = (TextView) this.mHeaderView.findViewById(R.id.name);
			mFollow = (Button) this.mHeaderView.findViewById(R.id.follow_me);
			// Shows zero counts until GetUserCounterInfo returns the real ones.
			setRelationInfo(0, 0);
			// Added as a non-selectable header, so taps on it do not reach onItemClick.
			this.mListView.getRefreshableView().addHeaderView(mHeaderView,
					null, false);
			// 如果是自己，屏蔽右上角按钮
			if (isMy) {
				setRightButtonVisibility(View.GONE);
			} else {
				setRightButtonBackground(R.drawable.weibo_chat);
				setRightButtonVisibility(View.VISIBLE);
			}
		}
		// The empty prompt is a list footer rather than the ListView empty view, so it sits under
		// the header and scrolls with it; showEmptyView toggles its inner layout.
		this.mEmptyView = inflater.inflate(
				R.layout.weibo_xiaoyou_profile_empty_view, null);
		if (isMy) {
			((TextView) mEmptyView.findViewById(R.id.weibo_prompt_text))
					.setText(R.string.weibo_no_tweet_me);
		} else {
			((TextView) mEmptyView.findViewById(R.id.weibo_prompt_text))
					.setText(R.string.weibo_no_tweet_other);
		}
		this.mWriteTweet = (ImageView) mEmptyView
				.findViewById(R.id.weibo_prompt_btn);
		this.mEmptyLayout = (RelativeLayout) mEmptyView
				.findViewById(R.id.rl_empty_layout);
		this.mListView.getRefreshableView().addFooterView(mEmptyView, null,
				false);
		// Load-more footer: it is shown while an older page loads and switches to a "no more data"
		// message once an empty page arrives.
		this.mFootView = (LinearLayout) inflater.inflate(
				R.layout.weibo_list_view_footer, null);
		this.mListView.getRefreshableView().addFooterView(mFootView, null,
				false);
		this.mFooterProgressBar = mFootView
				.findViewById(R.id.progressBar_footer);
		this.mFooterText = (TextView) this.mFootView
				.findViewById(R.id.text_footer);

		this.mAdapter = new TweetListAdapterBase(this);
		// Tells the adapter whose profile its rows belong to.
		mAdapter.setCurUid(mUid);
		this.mListView.setAdapter(mAdapter);
	}

	public void initEvent() {
		this.mListView.setOnItemClickListener(this);
		this.mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(this);
		if (mNeedPersonalInfo) {
			mTvFollowing.setOnClickListener(this);
			mTvFollower.setOnClickListener(this);
			mFollow.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tvFollowing) {
			// The second argument picks the relation list: 0 for the users this profile follows, 1
			// for its followers on the next branch.
			WeiboActivityUtils.toRelationShipActivity(this, 0, mUid, 768);
		} else if (id == R.id.tvFollower) {
			WeiboActivityUtils.toRelationShipActivity(this, 1, mUid, 769);
		} else if (id == R.id.follow_me) {
			if (!isQuickClick) {
				isQuickClick = true;
				// Followed gives 0 (ACTION_UNFOLLOW); not followed, or counter info not loaded
				// yet, gives 1 (ACTION_FOLLOW).
				int type = (mMicroblogUserPage != null && mMicroblogUserPage
						.isFollowed()) ? 0 : 1;
				MoreActionTask task = new MoreActionTask(type);
				WbAsyncTask.executeOnExecutor(task, new Void[0]);
			}
		}
	}

	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		// Results that arrive after the activity starts finishing are dropped.
		if (!isFinishing()) {
			ObjectExtProxy.notifyForMicroblogList(mAdapter, task);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() is the list's wrapping adapter, so position already counts header
		// rows and getItem maps it to the post itself.
		MicroblogInfoExt item = (MicroblogInfoExt) parent.getAdapter().getItem(
				position);
		WeiboActivityUtils.toMicroblogDetailActivity(this, item, false, false);
	}

	public void onLastItemVisible() {
		// Starts only when no request is active; the state is set before the last item is read.
		if (mHasMoreTweet && this.mState == ListRequestState.NORMAL) {
			this.mState = ListRequestState.PULL_UP_LOAD_MORE;
			MicroblogInfoExt lastObjMicroblogInfo = (MicroblogInfoExt) mAdapter
					.getLastMicroblogItem();
			if (lastObjMicroblogInfo != null) {
				mFootView.setVisibility(View.VISIBLE);
				// The last item's mid becomes maxId, so the server returns the page older than the
				// post shown at the bottom.
				mGetMicroblogListTask = new GetMicroblogListTask(
						lastObjMicroblogInfo.getMid());
				WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);
			}
		}
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no network, no task starts and mState is left unchanged; the refresh header closes
		// after 1000 ms instead of at once.
		if (!NetWorkUtils.JudgeNetWorkStatus(TweetProfileActivity.this)) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mListView != null) {
						mListView.onRefreshComplete();
					}
				}
			}, 1000);
			ToastUtils.display(R.string.weibo_net_warn_no_network);
		} else {
			// A second pull during a refresh is ignored. A pull during a load-more overrides it,
			// and the load-more's callbacks then no longer match mState.
			synchronized (this.mState) {
				if (this.mState == ListRequestState.PULL_DOWN_REFRESH) {
					return;
				}
				this.mState = ListRequestState.PULL_DOWN_REFRESH;
			}
			/**
			 * Update the LastUpdatedLabel. Make sure you call this every time
			 * the UI is updated, either in onPullEvent or
			 * onRefresh(listener/overrided method)
			 */
			String label = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					label);
			// A running list task is cancelled so only the newest request fills the list.
			if (mGetMicroblogListTask != null
					&& mGetMicroblogListTask.getStatus() == AsyncTask.Status.RUNNING) {
				mGetMicroblogListTask.cancel(true);
			}
			// Long.MAX_VALUE as maxId asks for the newest page.
			mGetMicroblogListTask = new GetMicroblogListTask(Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);
			// Header data is fetched only when the header exists.
			if (mNeedPersonalInfo) {
				// 获取用户基本信息
				WbAsyncTask.executeOnExecutor(new GetUserCounterInfo(),
						new Void[0]);
			}
		}
	}

	/**
	 * 个人主页获取微博列表
	 */
	private class GetMicroblogListTask extends
			WbAsyncTask<Void, List<MicroblogInfoExt>, CmtIrtObjectCounterList> {

		public GetMicroblogListTask(long maxId) {
			super(TweetProfileActivity.this, maxId);
		}

		@Override
		protected CmtIrtObjectCounterList doInBackground(Void... params) {
			// Both results start null; a null list tells onProgressUpdate that the request failed.
			List<MicroblogInfoExt> microblogInfos = null;
			CmtIrtObjectCounterList micorblogCounterList = null;
			ObjectExtProxy.MicroblogExtOption option = ObjectExtProxy.MicroblogExtOption
					.buildMicroblogListOption();
			try {
				// mMaxId and mPageSize are WbAsyncTask fields; mMaxId comes from the constructor
				// argument.
				MicroblogInfoExtList result = MicroblogManager.INSTANCE
						.getMBTimeLineService().getUserMicroBlogList(mUid,
								mMaxId, mPageSize, option);
				if (result != null) {
					microblogInfos = result.getItems();
					// 替换需求定义的表情
					ConvertTweetListUtils.convertTopicList(microblogInfos, true);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				// Kept so the UI thread can show the matching error message.
				mDaoException = e;
			}
			// Rows are published before the counter request, so posts appear while counts load on
			// this background thread; onPostExecute merges the counts.
			publishProgress(microblogInfos);
			if (microblogInfos != null) {
				// 获取user信息
				mAsyncGetUserHandler.sendMessageToGetUser(option);
				// 获取图片列表
				mAsyncGetUserHandler.sendMessageToGetImageList(option);
				// 获取统计数据
				micorblogCounterList = ObjectExtProxy
						.getMicroblogInfoListCounter(microblogInfos);
			}
			return micorblogCounterList;
		}

		@Override
		protected void onProgressUpdate(List<MicroblogInfoExt>... values) {
			super.onProgressUpdate(values);
			List<MicroblogInfoExt> microblogInfos = values[0];
			// A result is applied only when the task kind matches the current mState. For example,
			// a load-more task finishing after a refresh set PULL_DOWN_REFRESH falls through both
			// branches.
			if (isPullToRefresh()
					&& mState == ListRequestState.PULL_DOWN_REFRESH) {
				mListView.onRefreshComplete();
				if (microblogInfos == null) {
					if (!NetWorkUtils.JudgeNetWorkStatus(TweetProfileActivity.this)) {
						ToastUtils.display(mContext,
								R.string.weibo_net_warn_no_network);
					} else {
						ToastUtils.display(
								mContext,
								ErrMsgHelper.getDaoExceptionErrMsg(mContext,
										mDaoException));
					}
				} else {
					if (mLocalTweetListCache != null) {
						// Cached items go first: 2 cached and 20 fetched give 22 rows with the
						// cached two on top.
						microblogInfos.addAll(0, mLocalTweetListCache);
					}
					// 刷新数据
					mFooterProgressBar.setVisibility(View.VISIBLE);
					mFooterText.setText(R.string.weibo_foot_loading);
					mAdapter.setMicroblogData(microblogInfos);
					mAdapter.notifyDataSetChanged();
					// The list is non-null here, so empty means neither the server nor the local
					// cache has posts for this user.
					if (microblogInfos != null && microblogInfos.isEmpty()) {
						mHasMoreTweet = false;
						showEmptyView(true);
					} else {
						mHasMoreTweet = true;
						showEmptyView(false);
					}
					/**
					 * Update the LastUpdatedLabel. Make sure you call this
					 * every time the UI is updated, either in onPullEvent or
					 * onRefresh(listener/overrided method)
					 */
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					mListView.getLoadingLayoutProxy(true, false)
							.setLastUpdatedLabel(label);
				}
			} else if (!isPullToRefresh()
					&& mState == ListRequestState.PULL_UP_LOAD_MORE) {
				// 加载数据
				mFootView.setVisibility(View.GONE);
				if (microblogInfos == null) {
					if (!NetWorkUtils.JudgeNetWorkStatus(mContext)) {
						ToastUtils.display(mContext,
								R.string.weibo_net_warn_no_network);
					} else {
						ToastUtils.display(
								mContext,
								ErrMsgHelper.getDaoExceptionErrMsg(mContext,
										mDaoException));
					}
				} else {
					// An empty page marks the end of the list; the footer shows "no more data" and
					// later scrolls start no request.
					if (microblogInfos.size() == 0) {
						mFootView.setVisibility(View.VISIBLE);
						mFootView.findViewById(R.id.progressBar_footer)
								.setVisibility(View.GONE);
						((TextView) mFootView
								.findViewById(R.id.text_footer))
								.setText(R.string.weibo_foot_no_more_data);
						mHasMoreTweet = false;
					} else {
						// Older posts are appended below the ones already shown.
						mAdapter.addMicroblogList(microblogInfos);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(CmtIrtObjectCounterList result) {
			super.onPostExecute(result);
			// Uses the same kind check as onProgressUpdate, so only the task matching mState
			// merges counters and returns mState to NORMAL; a task that was overtaken leaves the
			// newer request's state alone.
			if ((isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH)
					|| (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE)) {
				// Counters are applied to the adapter's whole data list, not only to the page this
				// task loaded.
				ObjectExtProxy.setMicroblogInfoListCounter(result,
						mAdapter.getMicroblogData());
				mAdapter.notifyDataSetChanged();
				// 如果当前的状态没有被修改，设置状态为正常
				mState = ListRequestState.NORMAL;
			}
			OptimizeUtil.log("个人微博列表", mBeginTime);
		}
	}

	/**
	 * 个人主页信息
	 */
	private class GetUserCounterInfo extends
			WbAsyncTask<Void, User, MicroblogUserCounterInfo> {

		public GetUserCounterInfo() {
			super(TweetProfileActivity.this);
		}

		@Override
		protected MicroblogUserCounterInfo doInBackground(Void... params) {
			MicroblogUserCounterInfo searchUsers = null;
			// The user record is published first, so name and avatar can show before the slower
			// page-info request returns.
			publishProgress(ObjectExtProxy.getUserFromUcById(mUid));
			try {
				searchUsers = MicroblogServiceFactory.INSTANCE
						.getMicroblogUserService().getUserPageInfo(mUid);
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			}
			return searchUsers;
		}

		@Override
		protected void onProgressUpdate(User... values) {
			super.onProgressUpdate(values);
			if (!isFinishing()) {
				User user = values[0];
				if (user != null) {
					mName.setText(user.getNickName());
				} else {
					// With no user record, the uid itself is shown as the name.
					mName.setText("" + mUid);
				}
				HeadImageLoader.displayCircleHead(mUid, mIvAvatar);
			}
		}

		@Override
		protected void onPostExecute(MicroblogUserCounterInfo result) {
			super.onPostExecute(result);
			// Result is null when getUserPageInfo threw or returned nothing; the follow button
			// then defaults to "follow" and the stored exception's message is shown.
			if (result != null) {
				mMicroblogUserPage = result;
				setRelationInfo(mMicroblogUserPage.getIdosNum(),
						mMicroblogUserPage.getFansNum());
				// The follow button is shown only for other users, and its text reflects the
				// current relation.
				if (!isMy) {
					mFollow.setVisibility(View.VISIBLE);
					if (!result.isFollowed()) {
						mFollow.setText(R.string.weibo_add_follow);
					} else {
						mFollow.setText(R.string.weibo_cancel_follow);
					}
				}
			} else {
				if (!isMy) {
					mFollow.setVisibility(View.VISIBLE);
					mFollow.setText(R.string.weibo_add_follow);
				}
				ToastUtils.display(mContext,
						ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
			}
			OptimizeUtil.log("个人主页信息", mBeginTime);
		}
	}

	private void setRelationInfo(int idoNum, int fansNum) {
		// The counts fill the numeric placeholders of the localized templates; for example, idoNum
		// 12 puts 12 into weibo_follow_num.
		mTvFollowing.setText(String.format(
				getString(R.string.weibo_follow_num), idoNum));
		mTvFollower.setText(String.format(getString(R.string.weibo_fans_num),
				fansNum));
	}

	/**
	 * 关注或取消关注
	 * 
	 */
	private class MoreActionTask extends WbAsyncTask<Void, Void, Boolean> {

		private int mActionType;

		public static final int ACTION_UNFOLLOW = 0;

		public static final int ACTION_FOLLOW = 1;

		public MoreActionTask(int actionType) {
			super(TweetProfileActivity.this);
			this.mActionType = actionType;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean succ = false;
			// ACTION_UNFOLLOW and ACTION_FOLLOW match the 0 and 1 that onClick computes.
			if (mActionType == ACTION_UNFOLLOW) {
				//取消关注
				try {
					MicroblogIdol unfollowUser = MicroblogManager.INSTANCE
							.getMicroblogFriendshipService().unFollowUser(mUid);
					if (unfollowUser != null) {
						succ = true;
					}
				} catch (DaoException e) {
					// A "not followed" error means the target state already holds, so it counts as
					// success and the UI settles on unfollowed.
					if (ErrMsgHelper.getDaoExceptionErrCode(e).equals(
							"MBLOG_USER_NOT_FOLLOWED")) {
						succ = true;
					} else {
						mDaoException = e;
					}
				}
			} else if (mActionType == ACTION_FOLLOW) {
				//关注
				try {
					MicroblogIdol followUser = MicroblogManager.INSTANCE
							.getMicroblogFriendshipService().followUser(mUid);
					if (followUser != null) {
						succ = true;
					}
				} catch (DaoException e) {
					// Likewise, "already followed" counts as a successful follow.
					if (ErrMsgHelper.getDaoExceptionErrCode(e).equals("MBLOG_USER_FOLLOWED")) {
						succ = true;
					} else {
						mDaoException = e;
					}
				}
			}
			// False means the call failed or returned null; mDaoException then holds the cause
			// only if an exception was thrown.
			return succ;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				mMsg = new StringBuilder();
				if (mActionType == ACTION_UNFOLLOW) {
					//取消关注
					mMicroblogUserPage.setFollowed(false);
					// The fan count drops only while it is positive, so it never goes below 0: 5
					// becomes 4, and 0 stays 0.
					if (mMicroblogUserPage.getFansNum() > 0) {
						mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum() - 1);
						mTvFollower.setText(String.format(getString(R.string.weibo_fans_num),
								mMicroblogUserPage.getFansNum()));
					}
					mFollow.setText(getString(R.string.weibo_following_ta));
					mMsg.append(getString(R.string.weibo_unfollow_success));
				} else if (mActionType == ACTION_FOLLOW) {
					//关注
					mFollow.setText(getString(R.string.weibo_unfollow));
					// After a follow, the fan count goes up by one (5 becomes 6) and the button
					// now offers unfollow.
					if (mMicroblogUserPage != null) {
						mMicroblogUserPage.setFollowed(true);
						mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum() + 1);
						mTvFollower.setText(String.format(
								getString(R.string.weibo_fans_num),
								mMicroblogUserPage.getFansNum()));
					}
					mMsg.append(getString(R.string.weibo_follow_success));
				}
				ToastUtils.display(mContext, mMsg.toString());
			} else {
				// On failure, a missing network takes priority over the server's error message.
				if (!NetWorkUtils.JudgeNetWorkStatus(mContext)) {
					ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
				} else {
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
				}
			}
			// Reset whatever the outcome, so the button accepts the next tap.
			TweetProfileActivity.this.isQuickClick = false;
			OptimizeUtil.log((mActionType == ACTION_UNFOLLOW) ? "取消关注" : "关注", mBeginTime);
		}
	}

	/**
	 * 处理删除微博广播
	 * 
	 * @param intent
	 */
	private void handleDeleteBroadcast(Intent intent) {
		// Sent posts are removed by server id. Posts not yet sent have no id and are matched by
		// their local creation time instead.
		String id = intent.getStringExtra("tweet_id");
		List<MicroblogInfoExt> microblogInfos = mAdapter.getMicroblogData();
		if (microblogInfos == null || microblogInfos.isEmpty()) {
			return;
		}
		if (!TextUtils.isEmpty(id)) {
			UiBusinessHelper.removeMicroblogById(microblogInfos, id);
		} else {
			// 如果需要删除的微博是尚未发送成功的微博
			long localCreateAt = intent.getLongExtra("localCreateAt", 0);
			if (localCreateAt > 0) {
				for (int i = 0; i < microblogInfos.size(); i++) {
					MicroblogInfoExt microblog = microblogInfos.get(i);
					// An unsent post has a timestamp of 0 and the same local creation time as the
					// broadcast; only the first match is removed.
					if (0 == microblog.getLTimestamp()
							&& microblog.getLocalCreateAt() == localCreateAt) {
						microblogInfos.remove(i);
						mAdapter.setMicroblogData(microblogInfos);
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
				// Matching entries are also removed from the local cache so the next refresh does
				// not put them back on top.
				for (int i = 0; i < mLocalTweetListCache.size(); i++) {
					MicroblogInfoExt microblog = mLocalTweetListCache.get(i);
					if (microblog.getLTimestamp() == localCreateAt) {
						mLocalTweetListCache.remove(i);
					}
				}
			}
			if (microblogInfos.isEmpty()) {
				showEmptyView(true);
			} else {
				showEmptyView(false);
			}
		}
		// Runs for both branches and sets the empty view from the adapter's data as it now stands.
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getMicroblogData() == null
				|| mAdapter.getMicroblogData().isEmpty()) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
	}

	protected void showEmptyView(boolean toShow) {
		if (toShow) {
			// Showing the empty prompt also hides the load-more footer; hiding the prompt leaves
			// the footer as the list tasks set it.
			mFootView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleRightButtonClick() {
		try {
			MapScriptable<String, Object> params = new MapScriptable<String, Object>();
			// Sends the profile's uid as "id" with the "goIMChat" event; any exception is printed
			// rather than thrown, so a failed dispatch does not close the screen.
			params.put("id", mUid);
			AppFactory.instance().triggerEvent(this, "goIMChat", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
