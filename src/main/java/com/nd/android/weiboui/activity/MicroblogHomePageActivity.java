/*
 * Shows one user's profile page: a header fragment with profile details above a pull-to-refresh
 * list of that user's microblogs. onCreate resolves the user id from the intent, builds the
 * header, empty view and footers, then reads the local cache on a background task. Pull-down
 * refresh and reaching the last row both run GetMicroblogListTask, which hands the page to the UI
 * through progress updates and then posts extension tasks. mState decides which task result is
 * applied and is reset to NORMAL when it is. onGetInfoResult accepts results only for the latest
 * refresh's time token, and once every posted task has reported, it writes the first 20 rows to
 * the cache.
 */
package com.nd.android.weiboui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.dao.MicroBlogInfoDao;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.constant.MicroblogListType;
import com.nd.android.weiboui.fragment.DefaultHeadFragment;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.AsyncRequestToken;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.MicroblogTitleBar;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;

import java.util.HashSet;
import java.util.List;

/**
 * 个人主页：头部信息与个人微博列表
 */
public class MicroblogHomePageActivity extends MicroblogListBaseActivity implements AdapterView.OnItemClickListener, MicroblogTitleBar.TitleBarCallback {
	
	/**
	 * Most recent list request, kept so a pull-down refresh can cancel one that is still running.
	 */
	private GetMicroblogListTask mGetMicroblogListTask;
	/**
	 * Set only when the platform header is used and stays null when another component supplies the
	 * fragment; onRefresh uses this to pick how the header is refreshed.
	 */
	private DefaultHeadFragment mDefaultHeadFragment;
	
	/**
	 * Intent extra; the string "0" hides the title bar's back button, and any other value or no
	 * value shows it.
	 */
	public static final String KEY_NEEDBACKBTN = "KEY_NEEDBACKBTN";
	/**
	 * Fired synchronously in initView to ask other components for a header fragment; the fragment
	 * is read from the returned map under PARAM_GET_PROFILE_HEAD.
	 */
	public static final String EVENT_GET_PROFILE_HEAD = "getProfileHeadFragment";
	/**
	 * Fired on pull-down refresh instead of calling mDefaultHeadFragment when the header fragment
	 * came from another component.
	 */
	public static final String EVENT_ON_PULL_REFRESH = "onPullRefresh";
	public static final String PARAM_GET_PROFILE_HEAD = "profileHeadFragment";
	
	/**
	 * True when the page shows the signed-in user, which hides the chat button and changes the
	 * empty-list text.
	 */
	private boolean isMy = false;
	private long mUid;
	
	private View mHeaderView, mFootView;
	private View mEmptyView, mFooterProgressBar;
	private ImageView mWriteTweet;
	private TextView mFooterText;
	private RelativeLayout mEmptyLayout;
	
	// 是否需要个人头部信息，如果是则下拉刷新个人头部信息
	private boolean mNeedPersonalInfo = true;
	private MicroblogTitleBar mTitleBar;
	/**
	 * Sent as "key" in every event map from getMapScriptable; it is assigned only when the header
	 * is needed, so otherwise that value is null.
	 */
	private String mActivityHexCode;
	/**
	 * Passed to UiBusinessHelper.postAsyncTask as the handler for the extension tasks posted after
	 * each page loads.
	 */
	private final AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);

	/**
	 * Request types (0 or 1) that have reported back for the current refresh token; being a set, a
	 * repeated report counts once.
	 */
	private final HashSet<Integer> mAsyncTaskSet = new HashSet<Integer>();

	/**
	 * Number of tasks posted by the latest pull-down refresh; the cache write waits until
	 * mAsyncTaskSet reaches this size.
	 */
	private int mPostAsyncCount = 0;
	/**
	 * Time token of the latest pull-down refresh; onGetInfoResult drops results that carry any
	 * other token.
	 */
	private long mTimeToken = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_tweet_profile_activity);

		Intent intent = getIntent();
		
		// The uid may arrive as a long or as a string; a string extra makes getLongExtra return
		// the default 0, so the string is then parsed, e.g. "12345" gives 12345, while an
		// unparsable string leaves 0.
		if (intent.hasExtra("uid")) {
			mUid = intent.getLongExtra("uid", 0);
			if (mUid == 0) {
				String uid = intent.getStringExtra("uid");
				if (!TextUtils.isEmpty(uid)) {
					try {
						mUid = Long.valueOf(uid);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// An id of 0 is treated as the signed-in user and replaced with that user's id, so queries
		// never run with 0.
		if (mUid == GlobalSetting.getUid() || mUid == 0) {
			isMy = true;
			mUid = GlobalSetting.getUid();//防止mUid为0的情况发生，比如传uid过来为0，需要用本地的保护下。
		} else {
			isMy = false;
		}
		
		// The header fragment is used unless the component property hides the home-page title bar.
		mNeedPersonalInfo = !WeiboComponent.PROPERTY_HOMEPAGE_TITLEBAR_HIDE;

		// Order matters: initEvent attaches listeners to mListView created in initView, and
		// initData fills the adapter created there.
		initView();
		initEvent();
		initData();
	}
	
	@Override
	protected void setAllowHandleLocal() {
		// Turns off the base class's mAllowHandleLocal flag for this page.
		mAllowHandleLocal = false;
	}
	
	private void initData() {
		// 先读本地缓存
		WbAsyncTask.executeOnExecutor(new LocalMicroblogListTask(this, R.string.weibo_wait), new Void[0]);
	}
	
	/**
	 * 本地缓存异步请求类
	 */
	private class LocalMicroblogListTask extends WbAsyncTask {

		public LocalMicroblogListTask(Context context, int loadingMsgId) {
			super(context, loadingMsgId);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return queryLocalCache((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showLocalCache((List<MicroblogInfoExt>) result);
		}

		// 耗时操作
		protected List<MicroblogInfoExt> queryLocalCache(Void... params) {

			MicroBlogInfoDao dao = new MicroBlogInfoDao(mContext);
			// The cache is keyed by the signed-in user, the PERSON list type and the viewed user
			// mUid, so each profile has its own cached list.
			List<MicroblogInfoExt> list = dao.queryBlogList(GlobalSetting.getUid(), MicroblogListType.PERSON.typeValue, mUid);
			//convert
			ConvertTweetListUtils.convertTopicList(list, true);

			return list;
		}

		// 显示缓存数据
		protected void showLocalCache(List<MicroblogInfoExt> list) {
			super.onPostExecute(list);

			// A null result leaves the adapter unchanged, but the list still enters the refreshing
			// state below.
			if (list != null) {
				mAdapter.setMicroblogData(list);
				mAdapter.notifyDataSetChanged();
			}
			mListView.showRefreshView();
			mListView.setRefreshing(false);
		}
	}
	
	public void onChangeAvatarSuccess() {
		// Skipped while the activity is finishing, so a closing page is not redrawn.
		if (!isFinishing()) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void initView() {

		mListView = (PullToRefreshListView) findViewById(R.id.topic_list);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//header view
		if (mNeedPersonalInfo) {
			mHeaderView = inflater.inflate(R.layout.weibo_fragment_container, null);
			
						
			// Hex form of this instance's hash code, used as the "key" value in event maps.
			mActivityHexCode = Integer.toHexString(hashCode());
			
			MapScriptable[] result = (MapScriptable[]) AppFactory.instance().triggerEventSync(this, EVENT_GET_PROFILE_HEAD, getMapScriptable());
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			
			//先调用外部的获取头部信息的fragment，没有才使用平台的fragment。
			if (result != null && result.length > 0) {
				Fragment resultFragment = (Fragment)result[0].get(PARAM_GET_PROFILE_HEAD);
				transaction.add(R.id.fragment_container, resultFragment);
				
			} else {
				mDefaultHeadFragment = new DefaultHeadFragment();
				Bundle bundle = new Bundle();
				bundle.putLong("uid", mUid);
				mDefaultHeadFragment.setArguments(bundle);
				transaction.add(R.id.fragment_container, mDefaultHeadFragment);
			}
				
		//设置头部标题栏
		mTitleBar = (MicroblogTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setCallback(this);
		mTitleBar.setTitle(R.string.weibo_profile);

		if("0".equals(getIntent().getStringExtra(MicroblogHomePageActivity.KEY_NEEDBACKBTN))) {
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			mTitleBar.setLeftButtonVisibility(View.INVISIBLE);
		} else {
			mTitleBar.setLeftButtonVisibility(View.VISIBLE);
		}

		if (isMy) {
			mTitleBar.setRightButtonVisibility(View.GONE);
		} else {
			// Other users' pages get a chat button whose click runs handleRightButtonClick.
			mTitleBar.setRightButtonBackground(R.drawable.weibo_chat);
			((TextView) mTitleBar.findViewById(R.id.right_btn)).setText(R.string.weibo_title_chat);
			mTitleBar.setRightButtonVisibility(View.VISIBLE);
		}

			// One commit covers both branches, since each adds its fragment to the same
			// transaction.
			transaction.commit();
			
			// Added as a non-selectable header, so tapping it raises no item click.
			mListView.getRefreshableView().addHeaderView(mHeaderView, null, false);
		}

		// empty view
		mEmptyView = inflater.inflate(R.layout.weibo_xiaoyou_profile_empty_view, null);

		
		if (isMy) {
			((TextView) mEmptyView.findViewById(R.id.weibo_prompt_text)).setText(R.string.weibo_no_tweet_me);
		} else {
			((TextView) mEmptyView.findViewById(R.id.weibo_prompt_text)).setText(R.string.weibo_no_tweet_other);
		}
		mWriteTweet  = (ImageView) mEmptyView.findViewById(R.id.weibo_prompt_btn);
				
		mEmptyLayout = (RelativeLayout) mEmptyView.findViewById(R.id.rl_empty_layout);
		
		// The empty view is always in the list; showEmptyView toggles only its inner mEmptyLayout.
		// It is added before the loading footer, so it sits above it.
		mListView.getRefreshableView().addFooterView(mEmptyView, null, false);

		// footer view
		mFootView = inflater.inflate(R.layout.weibo_list_view_footer, null);
		mListView.getRefreshableView().addFooterView(mFootView, null, false);

		mFooterProgressBar = mFootView.findViewById(R.id.progressBar_footer);
		mFooterText = (TextView) mFootView.findViewById(R.id.text_footer);

		// adapter

		mAdapter = new MicroblogListAdapter(this, ViewConfig.createHomePageListConfig());

		// The adapter is set after the header and footers are added to the list.
		mListView.setAdapter(mAdapter);
		
	}

	public void initEvent() {
		// This activity serves as the item-click, refresh and last-item listener.
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(this);
	}

	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		if (isFinishing()) {
			return;
		}

		// Runs before the token check, so results from older or load-more requests still reach the
		// adapter.
		ObjectExtProxy.notifyForMicroblogList(mAdapter, task);

		AsyncRequestToken token = task.asyncRequestInfo.requestToken;
		// Load-more posts carry no token, and an older refresh carries a stale one; neither can
		// trigger the cache write.
		if (null == token || token.timeToken != mTimeToken) {
			return;
		}

		int requestType = task.asyncRequestInfo.requestType;
		switch (requestType) {
		case 0:
		case 1: {
			if (! mAsyncTaskSet.contains(requestType)) {
				mAsyncTaskSet.add(requestType);
			}
			// Example: if the refresh posted 2 tasks, the cache is written only after types 0 and
			// 1 have both reported.
			if (mAsyncTaskSet.size() != mPostAsyncCount) {
				return;
			}

			MicroBlogInfoDao dao = new MicroBlogInfoDao(this);
			List<MicroblogInfoExt> list = mAdapter.getMicroblogData();
			if (list != null) {
				int count = list.size();
				// Only the newest 20 rows are cached; with 35 rows loaded, rows 0 to 19 are
				// stored.
				if (count > 20) {
					list = list.subList(0, 20);
				}
				dao.refreshCacheData(list, GlobalSetting.getUid(), MicroblogListType.PERSON.typeValue);
			}
			break;
		}				
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item is read through the list's own adapter, not mAdapter, so a position that counts
		// header rows is resolved by that adapter.
		MicroblogInfoExt microblog = (MicroblogInfoExt) parent.getAdapter().getItem(position);
		WeiboActivityUtils.toMicroblogDetailActivity(this, microblog, false, false);
	}

	@Override
	public void onLastItemVisible() {
		// Load-more starts only from NORMAL, so it never overlaps a refresh or another load-more;
		// the state changes before the request.
		if (mHasMoreMicroblog && mState == ListRequestState.NORMAL) {
			mState = ListRequestState.PULL_UP_LOAD_MORE;
			
			MicroblogInfoExt microblog = mAdapter.getLastMicroblogItem();
			if (microblog != null) {
				mFootView.setVisibility(View.VISIBLE);
				mFooterText.setText(R.string.weibo_foot_loading);
				mFooterProgressBar.setVisibility(View.VISIBLE);

				// The last row's mid is sent as the max id, so the next page continues from the
				// oldest row shown.
				mGetMicroblogListTask = new GetMicroblogListTask(microblog.getMid());
				WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);								
			}
		}
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		if (!NetWorkUtils.judgeNetWorkStatus(this)) {
			// With no network, the refresh header closes after a one-second delay, a toast is
			// shown, and mState is left unchanged.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(null != mListView) {
						mListView.onRefreshComplete();
					}
				}
			}, 1000);

			ToastUtils.display(R.string.weibo_net_warn_no_network);
			return;
		}
		
		// Repeated pulls are ignored while a pull-down refresh is still pending.
		if (mState != ListRequestState.PULL_DOWN_REFRESH) {
			mState = ListRequestState.PULL_DOWN_REFRESH;

			// Update the LastUpdatedLabel
			String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

			// A running request is cancelled so its result cannot mix with the new first page.
			if (mGetMicroblogListTask != null && mGetMicroblogListTask.getStatus() == AsyncTask.Status.RUNNING) {
				mGetMicroblogListTask.cancel(true);
			}

			// 重新加载页面
			mGetMicroblogListTask = new GetMicroblogListTask(Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);

			// The platform header is refreshed directly; a header supplied by another component is
			// told through EVENT_ON_PULL_REFRESH.
			if (mNeedPersonalInfo) {
				if (mDefaultHeadFragment != null) {
					mDefaultHeadFragment.onRefresh();
				} else {
					AppFactory.instance().triggerEvent(this, EVENT_ON_PULL_REFRESH, getMapScriptable());
				}
			}			
		}
	}

	private MapScriptable getMapScriptable () {
		MapScriptable params = new MapScriptable<String, Object>();
		params.put("uid", mUid);
		params.put("activity", this);
		params.put("key", mActivityHexCode);
		
		return params;
	}
	
	@Override
	protected void onAddMicroblog() {
	}

	@Override
	protected void onDelMicroblog() {
		List<MicroblogInfoExt> list = mAdapter.getMicroblogData();
		// After a deletion, the empty view shows when no rows are left.
		if (list == null || list.isEmpty()) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
	}
	
	/**
	 * 显示和隐藏空视图
	 * @param isShow true为显示emptyView
	 */
	protected void showEmptyView(boolean isShow) {
		if (isShow) {
			// Showing the empty view also hides the loading footer; hiding the empty view does not
			// bring the footer back.
			mFootView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Does its work in two steps: the page reaches the UI through publishProgress, then extension
	 * tasks are posted, and onPostExecute applies counters and resets mState.
	 */
	private class GetMicroblogListTask extends WbAsyncTask {
		public GetMicroblogListTask(long maxId) {
			super(MicroblogHomePageActivity.this, maxId);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestMicroblogList((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyCounters((CmtIrtObjectCounterList) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			updateListView((List[]) values);
		}

		protected CmtIrtObjectCounterList requestMicroblogList(Void... params) {
			List<MicroblogInfoExt> list = null;
			ObjectExtOption option = ObjectExtOption.buildMicroblogListOption();
			try {
				// mMaxId and mPageSize come from the base task, and the max id is the one given to
				// the constructor.
				MicroblogInfoExtList microblogInfo = MicroblogManager.INSTANCE.getMBTimeLineService()
						.getUserMicroBlogList(mUid, mMaxId, mPageSize, option);
				if (microblogInfo != null) {
					list = microblogInfo.getItems();
					//convert
					ConvertTweetListUtils.convertTopicList(list, true);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				// On failure the list stays null, and updateListView shows a message built from
				// the stored exception.
				mDaoException = e;
			}

			// Published even when the list is null, so the UI always ends the refresh or load-more
			// indicator.
			publishProgress(new List[]{list});
			
			if (list != null) {
				AsyncRequestToken token = null;
				boolean bPullFromBegin = this.isPullToRefresh();

				// Only a refresh creates a token; the new mTimeToken makes every earlier result
				// stale, and clearing the set restarts the count.
				if ( bPullFromBegin ) {
					token = new AsyncRequestToken();
					mTimeToken = System.currentTimeMillis();
					token.timeToken = mTimeToken;
					mAsyncTaskSet.clear();
				}

				int asyncCount = UiBusinessHelper.postAsyncTask(mAsyncGetUserHandler, token, option);
				
				if (bPullFromBegin) {
					// Load-more leaves mPostAsyncCount alone, because its results carry no token
					// and are never counted.
					mPostAsyncCount = asyncCount;
				}
			}

			return null;
		}

		protected void updateListView(List<MicroblogInfoExt>... values) {
			super.onProgressUpdate(values);
			List<MicroblogInfoExt> list4UpdateListView = values[0];

			// A refresh result is applied only while the state is still PULL_DOWN_REFRESH.
			if (isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH) {
				mListView.onRefreshComplete();
				if (list4UpdateListView == null) {
					// 异常
					if (!NetWorkUtils.judgeNetWorkStatus(MicroblogHomePageActivity.this)) {
						ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
					} else {
						ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					}
				} else {
					if (mLocalMicroblogListCache != null) {
						// The base class's mLocalMicroblogListCache rows, when present, are placed
						// before the fetched rows.
						list4UpdateListView.addAll(0, mLocalMicroblogListCache);
					}
					mAdapter.setMicroblogData(list4UpdateListView);
					mAdapter.notifyDataSetChanged();

					// An empty first page turns off load-more and shows the empty view.
					if (list4UpdateListView.isEmpty()) {
						mHasMoreMicroblog = false;
						showEmptyView(true);
					} else {
						mHasMoreMicroblog = true;
						showEmptyView(false);
					}

					// Update the LastUpdatedLabel
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				}
			} else if (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE) {
				// 隐藏footview
				mFootView.setVisibility(View.GONE);
				
				if (list4UpdateListView == null) {
					// 异常
					if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
						ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
					} else {
						ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					}
				} else if (list4UpdateListView.size() == 0) {
					mFootView.setVisibility(View.VISIBLE);
					mFootView.findViewById(R.id.progressBar_footer).setVisibility(View.GONE);
					((TextView) mFootView.findViewById(R.id.text_footer)).setText(R.string.weibo_foot_no_more_data);
					mHasMoreMicroblog = false;
				} else {
					mAdapter.addMicroblogList(list4UpdateListView);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		protected void applyCounters(CmtIrtObjectCounterList result) {
			super.onPostExecute(result);

			// Same condition as updateListView; the state returns to NORMAL only when the result
			// belongs to the current request type.
			if ((isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH) || (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE)) {
				ObjectExtProxy.setMicroblogInfoListCounter(result, mAdapter.getMicroblogData());

				mAdapter.notifyDataSetChanged();

				mState = ListRequestState.NORMAL;
			}
			// Logs the time since the task's mBeginTime.
			OptimizeUtil.log("个人微博列表", mBeginTime);
		}
	}

	@Override
	public void handleBackButtonClick() {
		finish();
	}

	@Override
	public void handleRightButtonClick() {
		try {
			MapScriptable params = new MapScriptable<String, Object>();
			
			params.put("id", mUid);
			// The chat event carries only the viewed user's id; any exception is printed, not
			// rethrown.
			AppFactory.instance().triggerEvent(this, "goIMChat", params);
		} catch (Exception e) {
			e.printStackTrace();
		}					
	}	
}
