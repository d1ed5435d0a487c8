/*
 * Shows one microblog timeline (square, followed users or a topic) in a pull-to-refresh list. A
 * pull-down or reaching the last row starts a GetMicroblogListTask that fetches one page off the
 * main thread through requestPage. The task hands the page to onProgressUpdate, which either
 * replaces or appends the adapter data, and onPostExecute then returns mState to NORMAL. mState
 * gates every request: pull-downs are ignored while one is running, and load-more starts only from
 * NORMAL. Each task remembers the list type it was created for, so a page for a timeline the user
 * has switched away from is dropped.
 */
package com.nd.android.weiboui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.constant.MicroblogListType;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.CycleSelectionView;
import com.nd.android.weiboui.widget.MicroblogTitleBar;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 微博广场: the square timeline and the timeline of the users one follows, picked from the popup under
 * the title; pull down to refresh, scroll to the end for older microblogs, write a new one from the
 * title bar or open the message centre.
 */
public class MicroblogMainActivity extends MicroblogListBaseActivity implements AdapterView.OnItemClickListener,
		MicroblogTitleBar.TitleBarCallback, View.OnClickListener, CycleSelectionView.OnCycleItemClickListener {

	/**
	 * Picks the service call in requestPage and is captured by every task when it is created.
	 * Subclasses must set it before onCreate runs.
	 */
	protected MicroblogListType mListType = MicroblogListType.SQUARE;
	/**
	 * Only read for the TOPIC type.
	 */
	protected String mKeyword;

	/**
	 * The most recently started task; onRefresh cancels it if it is still running.
	 */
	private GetMicroblogListTask mGetMicroblogListTask;
	/**
	 * Given to UiBusinessHelper.postAsyncTask after each page that loaded.
	 */
	private final AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
	protected MicroblogTitleBar mTitleBar;
	private CycleSelectionView mCycleSelectionView;
	/**
	 * The footer stays hidden except during a load-more, when it shows a progress bar or the "no
	 * more data" text.
	 */
	private View mFootView, mFooterProgressBar;
	private TextView mFooterText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_xiaoyou_weibo_list);
		// initView must come first, because switchList uses mAdapter and mListView.
		initView();
		switchList(mListType);
	}

	@Override
	protected void setAllowHandleLocal() {
		// Microblogs written here are shown at once while they are being sent.
		mAllowHandleLocal = true;
	}

	protected void initView() {
		mTitleBar = (MicroblogTitleBar) findViewById(R.id.titleBar);
		mTitleBar.setCallback(this);
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		View title = mTitleBar.findViewById(R.id.actionbar_title);
		// The title view becomes the anchor of the type-selection popup.
		mCycleSelectionView = new CycleSelectionView(title);
		mTitleBar.setTitle(mCycleSelectionView.getTitleByType(mListType));
		title.setOnClickListener(this);
		findViewById(R.id.new_message_icon).setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.tweet_list_view);
		mFootView = LayoutInflater.from(this).inflate(R.layout.weibo_list_view_footer, null);
		mFooterProgressBar = mFootView.findViewById(R.id.progressBar_footer);
		mFooterText = (TextView) mFootView.findViewById(R.id.text_footer);
		mFootView.setVisibility(View.GONE);
		// The footer is added as not selectable with null data, so a click on it reaches
		// onItemClick with a null item.
		mListView.getRefreshableView().addFooterView(mFootView, null, false);
		mAdapter = new MicroblogListAdapter(this, ViewConfig.createSNSListConfig());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(this);
	}

	/** Shows the given timeline from its newest page. */
	protected void switchList(MicroblogListType type) {
		mListType = type;
		// Only the local cache (copied into a new list) is shown until the server page arrives.
		mAdapter.setMicroblogData(new java.util.ArrayList<MicroblogInfoExt>(mLocalMicroblogListCache));
		mAdapter.notifyDataSetChanged();
		// mState is set to NORMAL before the manual refresh, so the guard in onRefresh lets the
		// new request through.
		mState = ListRequestState.NORMAL;
		// Passing false starts the library's refreshing state without scrolling; the refresh
		// listener then loads the newest page.
		mListView.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.actionbar_title) {
			// The popup is offered only for square and follow, so a topic list's title does
			// nothing.
			if (mListType == MicroblogListType.SQUARE || mListType == MicroblogListType.FOLLOW) {
				mCycleSelectionView.setOnCycleItemClickListener(this);
				mCycleSelectionView.showLikePopDownMenu();
				mCycleSelectionView.setCurrentType(mListType);
			}
		} else if (id == R.id.new_message_icon) {
			AppFactory.instance().goPage(this, "cmp://com.nd.social.weibo/weiboMessageBoxPage");
		}
	}

	@Override
	public void onCycleItemClick(MicroblogListType listType, String titleText) {
		mTitleBar.setTitle(titleText);
		// If the same type is picked again, only the title changes and nothing is reloaded.
		if (listType != mListType) {
			switchList(listType);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A second pull while a refresh is running is ignored.
		if (mState != ListRequestState.PULL_DOWN_REFRESH) {
			mState = ListRequestState.PULL_DOWN_REFRESH;
			// A late load-more page must not land on the refreshed list.
			if (mGetMicroblogListTask != null && mGetMicroblogListTask.getStatus() == AsyncTask.Status.RUNNING) {
				mGetMicroblogListTask.cancel(true);
			}
			// Long.MAX_VALUE as maxId asks for the newest page.
			mGetMicroblogListTask = new GetMicroblogListTask(Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Load-more needs a known further page and an idle state, so it never overlaps a refresh
		// or another load-more.
		if (mHasMoreMicroblog && mState == ListRequestState.NORMAL) {
			MicroblogInfoExt microblog = mAdapter.getLastMicroblogItem();
			// The last item's mid is the paging cursor. Without a positive one, no request is made
			// and the state stays NORMAL.
			if (microblog != null && microblog.getMid() > 0) {
				mState = ListRequestState.PULL_UP_LOAD_MORE;
				mFootView.setVisibility(View.VISIBLE);
				mFooterProgressBar.setVisibility(View.VISIBLE);
				mFooterText.setText(R.string.weibo_foot_loading);
				mGetMicroblogListTask = new GetMicroblogListTask(microblog.getMid());
				WbAsyncTask.executeOnExecutor(mGetMicroblogListTask, new Void[0]);
			}
		}
	}

	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask<?> task) {
		if (!isFinishing()) {
			// Skipped while finishing, so no adapter update lands on a closing screen.
			ObjectExtProxy.notifyForMicroblogList(mAdapter, task);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's own adapter, which accounts for header and footer rows;
		// the footer returns null.
		MicroblogInfoExt microblog = (MicroblogInfoExt) parent.getAdapter().getItem(position);
		if (microblog != null) {
			WeiboActivityUtils.toMicroblogDetailActivity(this, microblog, false, false);
		}
	}

	@Override
	protected void onAddMicroblog() {
		// Scrolls to the top after a microblog is added.
		mListView.getRefreshableView().setSelection(0);
	}

	@Override
	protected void onDelMicroblog() {
	}

	@Override
	public void handleBackButtonClick() {
		finish();
	}

	@Override
	public void handleRightButtonClick() {
		WeiboActivityUtils.toMicroblogComposeActivity(this, null, mLocalBroadcastAction);
	}

	/** One page of the current timeline, older than maxId (Long.MAX_VALUE: the newest page). */
	protected MicroblogInfoExtList requestPage(long maxId, int size, ObjectExtOption option) throws DaoException {
		// SQUARE and any type not listed fall through to the square list.
		switch (mListType) {
			case FOLLOW:
				return MicroblogManager.INSTANCE.getMBTimeLineService().getFollowUserMicroBlogList(maxId, size, option);
			case TOPIC:
				return MicroblogManager.INSTANCE.getMBTimeLineService().getTopicMicroBlogList(mKeyword, maxId, size, option);
			default:
				return MicroblogManager.INSTANCE.getMBTimeLineService().getSquareList(maxId, size, option);
		}
	}

	/**
	 * Only the progress value carries data; the result is always null.
	 */
	private class GetMicroblogListTask extends WbAsyncTask<Void, List<MicroblogInfoExt>, CmtIrtObjectCounterList> {
		/**
		 * Snapshot of the list type when the task was created, compared on the main thread to
		 * detect a switch.
		 */
		private final MicroblogListType listType = mListType;

		public GetMicroblogListTask(long maxId) {
			super(MicroblogMainActivity.this, maxId);
		}

		@Override
		@SuppressWarnings("unchecked")
		protected CmtIrtObjectCounterList doInBackground(Void... params) {
			List<MicroblogInfoExt> list = null;
			ObjectExtOption option = ObjectExtOption.buildMicroblogListOption();
			try {
				MicroblogInfoExtList result = requestPage(mMaxId, mPageSize, option);
				if (result != null) {
					list = result.getItems();
					// A reply without items becomes an empty list, so "no more data" (empty) is
					// kept apart from failure (null).
					if (list == null) {
						list = new java.util.ArrayList<MicroblogInfoExt>();
					}
					ConvertTweetListUtils.convertTopicList(list, true);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				// On failure the list stays null, and the stored exception later picks the toast
				// text.
				mDaoException = e;
			}
			// The page is applied on the UI thread through progress; the null result only drives
			// the state reset in onPostExecute.
			publishProgress(list);
			if (list != null) {
				// The follow-up request runs only after a successful page.
				UiBusinessHelper.postAsyncTask(mAsyncGetUserHandler, null, option);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(List<MicroblogInfoExt>... values) {
			List<MicroblogInfoExt> list = values[0];
			if (listType != mListType) {
				return;
			}
			// Each branch applies only when the task's kind matches the current mState, so a stale
			// task cannot overwrite a newer request's result.
			if (isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH) {
				mListView.onRefreshComplete();
				if (list == null) {
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
				} else {
					// Local microblogs that are still being sent stay at the top of the refreshed
					// page.
					list.addAll(0, mLocalMicroblogListCache);
					mAdapter.setMicroblogData(list);
					mAdapter.notifyDataSetChanged();
					// An empty newest page disables load-more.
					mHasMoreMicroblog = !list.isEmpty();
					mFootView.setVisibility(View.GONE);
				}
			} else if (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE) {
				if (list == null) {
					mFootView.setVisibility(View.GONE);
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
				} else if (list.isEmpty()) {
					// The footer stays visible with the end text, and no further load-more is
					// started.
					mFooterProgressBar.setVisibility(View.GONE);
					mFooterText.setText(R.string.weibo_foot_no_more_data);
					mHasMoreMicroblog = false;
				} else {
					mFootView.setVisibility(View.GONE);
					mAdapter.addMicroblogList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected void onPostExecute(CmtIrtObjectCounterList result) {
			super.onPostExecute(result);
			// The state is reset only by a task that still owns it for the current list type;
			// otherwise a newer request keeps its state.
			if (listType == mListType && ((isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH)
					|| (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE))) {
				mState = ListRequestState.NORMAL;
			}
		}
	}
}
