/*
 * Shows a pull-to-refresh list of comments that reply to the current user, ten per page. Pulling
 * down and reaching the last row each start a CommentListTask. The task fetches a page in the
 * background and hands it back through publishProgress, so applyResult updates the adapter, header
 * and footer on the UI thread. The shared mState field keeps each request kind from starting twice
 * and is reset to NORMAL when a matching result arrives. Tapping a comment opens a dialog to reply
 * to it or to open its microblog.
 */
package com.nd.android.weiboui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MsgCommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import utils.text.AtInputHelper;

public class MsgCommentListFragment extends PullToRefreshListFragment implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
		ListAsyncGetInfoTask.IGetInfoResult {
	private MsgCommentListAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set when a page comes back empty and cleared by any non-empty page; while it is true,
	 * reaching the last row requests nothing.
	 */
	private boolean mIsNoMoreData = false;
	/** 加载中或无数据时显示的提示View */
	private TextView mHeaderView;
	private View mFootView;
	private TextView tvFooterView;
	/**
	 * Holds only load-more tasks, since refresh tasks are never stored, so refresh can cancel a
	 * running load-more but not another refresh.
	 */
	private CommentListTask mGetCommentToMeListTask;
	/**
	 * Built with this fragment as its result listener; loadComments posts the extension lookup to
	 * it after a page loads.
	 */
	private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
	private static final String PARAM_KEY = "unreadcount";
	private ListRequestState mState = ListRequestState.NORMAL;	//当前刷新状态
	
	/**
	 * The unread count travels in the arguments; above zero the first load is forced, otherwise
	 * refresh(false) is used.
	 */
	public static MsgCommentListFragment getInstance(int unreadCount){
		MsgCommentListFragment commentFragment = new MsgCommentListFragment();
		Bundle args = new Bundle();
		args.putInt(PARAM_KEY, unreadCount);
		commentFragment.setArguments(args);
		return commentFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		mAdapter = new MsgCommentListAdapter(getActivity());
		mFootView = inflater.inflate(R.layout.weibo_list_view_footer, null);
		tvFooterView = (TextView) mFootView.findViewById(R.id.text_footer);
        View header = inflater.inflate(R.layout.weibo_list_view_header, null);
        mHeaderView = (TextView) header.findViewById(R.id.no_file);
        mHeaderView.setText(getActivity().getResources().getString(R.string.weibo_loading));
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        mHeaderView.setVisibility(View.VISIBLE);
		mPullToRefreshListView = new PullToRefreshListView(getActivity());
		mPullToRefreshListView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
		mPullToRefreshListView.getRefreshableView().setDivider(null);
		mPullToRefreshListView.getRefreshableView().setSelector(android.R.color.transparent);
		// Header and footer are added without data, so the wrapping adapter returns null for those
		// rows, and onListItemClick skips null items.
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
		mPullToRefreshListView.getRefreshableView().addFooterView(mFootView);
		setListAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		
		int unreadCount = 0;
		Bundle args = getArguments();
		if (args != null) {
			unreadCount = args.getInt(PARAM_KEY);
		}
		// Starts the first load as soon as the view is built; a missing argument counts as zero.
		refresh(unreadCount > 0);
		
		return mPullToRefreshListView;
	}

	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		// A result may arrive after the activity has gone, so the adapter is notified only while
		// the activity is alive.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		ObjectExtProxy.notifyForMsgComment(mAdapter, task);
	}
	
	/** 滑动到最后一项时加载更多 */
	@Override
	public void onLastItemVisible() {
		//没有更多数据或正在请求时,直接返回
		if(mIsNoMoreData || mAdapter==null || mState!=ListRequestState.NORMAL) return;

		// Set before the task starts, so further last-row events are ignored until applyResult
		// resets the state.
		mState = ListRequestState.PULL_UP_LOAD_MORE;
		MicroblogCommentExt lastItem = mAdapter.getLastItem();
		if(lastItem!=null){
			mFootView.setVisibility(View.VISIBLE);
			// Pages by cursor: the last shown comment's id becomes the max id for the next page of
			// ten.
			mGetCommentToMeListTask = new CommentListTask(true, lastItem.getCmtId());
			// 执行异步请求
			WbAsyncTask.executeOnExecutor(mGetCommentToMeListTask);
		}
	}
	
	/** 下拉刷新触发 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh(true);
	}
	
	/** 刷新数据 */
	public void refresh(boolean isForceRefresh){
		// Ignored while a refresh is already running. A pending load-more is cancelled, and its
		// result would not be applied anyway, because mState no longer equals PULL_UP_LOAD_MORE.
		if (mState != ListRequestState.PULL_DOWN_REFRESH) {
			mState = ListRequestState.PULL_DOWN_REFRESH;
			tvFooterView.setText(R.string.weibo_foot_loading);
			mFootView.setVisibility(View.GONE);
			if (this.mGetCommentToMeListTask!=null && this.mGetCommentToMeListTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.mGetCommentToMeListTask.cancel(true);
			}
			// Starts from the largest possible id, unlike load-more, which passes the last
			// comment's id.
			WbAsyncTask.executeOnExecutor(new CommentListTask(isForceRefresh, Long.MAX_VALUE));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MicroblogCommentExt info = (MicroblogCommentExt) l.getAdapter().getItem(position);
		if (info != null) {
			onCommentClickMsg(info);
		}
	}

	private void onCommentClickMsg(final MicroblogCommentExt replyInfo) {
		if (replyInfo == null) {
			return;
		}
		MicroblogInfoExt topicInfo = null;
		if (replyInfo.getMicroblogInfoExt() != null) {
			topicInfo = replyInfo.getMicroblogInfoExt();
		}
		// Requires a topic with a positive mid and non-empty comment text; otherwise the tap does
		// nothing.
		if (topicInfo == null || topicInfo.getMid() <= 0) {
			return;
		}
		if (TextUtils.isEmpty(replyInfo.getContent())) {
			//没有评论内容
			return;
		}
		String[] items = { getActivity().getResources().getString(R.string.weibo_replydeil),
				getActivity().getResources().getString(R.string.weibo_goto_weibo_detail) };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Indexes follow the items array: 0 replies to the comment, 1 opens the microblog
				// detail.
				switch (item) {
				case 0: {
					startWriteComment(replyInfo);
					break;
				}
				case 1:
					startCommentListActivity(replyInfo);
					break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	private void startWriteComment(MicroblogCommentExt replyInfo) {
		StringBuilder sbContent = new StringBuilder();
		// The reply text is the reply prefix followed by an at tag built from the commenter's
		// nickname and uid. It is sent against the microblog owner's uid and the microblog id.
		sbContent.append(getResources().getString(R.string.weibo_reply_comment_head_no_at))
				.append(AtInputHelper.buildAtTag(replyInfo.getUser().getNickname(), replyInfo.getUid()));
		WeiboActivityUtils.toMicroblogCommentActivity(getActivity(), replyInfo.getMicroblogInfoExt().getUid(),
				replyInfo.getMicroblogInfoExt().getId(), sbContent.toString(), false);
	}

	private void startCommentListActivity(MicroblogCommentExt replyInfo) {
		MicroblogInfoExt topicInfo = null;
		if (replyInfo!=null && replyInfo.getMicroblogInfoExt() != null) {
			topicInfo = replyInfo.getMicroblogInfoExt();
		}
		// When this is reached from the dialog, topicInfo was already checked to be non-null
		// there.
		WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), topicInfo, false, false);
	}
	
	private class CommentListTask extends WbAsyncTask {
		private boolean forceRefresh;

		public CommentListTask(boolean isForceRefresh, long maxId) {
			super(getActivity(), maxId);
			this.forceRefresh = isForceRefresh;
			// Page size for both refresh and load-more.
			mPageSize = 10;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadComments();
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			// Runs on the UI thread, which is why loadComments delivers its list through
			// publishProgress rather than a return value.
			applyResult((List[]) values);
		}

		protected Void loadComments(Void... args) {
			List<MicroblogCommentExt> list = null;
			ObjectExtOption microblogExtOption = ObjectExtOption.buildCommentMeListOption();
			try {
				MicroblogCommentExtList result = MicroblogManager.INSTANCE.getMicroblogCommentService()
						.getReplyMeCommentList(mMaxId, mPageSize, microblogExtOption);
				if (result != null) {
					list = result.getItems();
					ConvertTweetListUtils.convertReplyTopicList(list, true);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				// Kept so applyResult can turn a null list into an error message.
				mDaoException = e;
			}

			// Published even when the list is null, so the UI leaves its loading state on failure
			// too.
			this.publishProgress(new List[]{list});
			if (list != null) {
				// Extension data for the loaded comments is fetched afterwards through the
				// fragment's handler.
				UiBusinessHelper.postAsyncTask(mAsyncGetUserHandler, null, microblogExtOption);
			}
			return null;
		}

		protected void applyResult(List<MicroblogCommentExt>... result) {
			List<MicroblogCommentExt> list = result[0];
			// A result is applied only when the task kind matches mState; when neither branch
			// matches, the list stays as it is.
			if (this.isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH) {
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (list == null) {
					String msg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
					ToastUtils.display(getActivity(), msg);
					mHeaderView.setVisibility(View.GONE);
				} else {
					// An empty first page clears the old rows and swaps the loading header for the
					// no-data text.
					if (list.size() == 0) {
						mAdapter.clearData();
						mAdapter.notifyDataSetChanged();
						mIsNoMoreData = true;
						mHeaderView.setVisibility(View.VISIBLE);
						mHeaderView.setText(R.string.weibo_no_data_now);
					} else {
						mIsNoMoreData = false;
						mAdapter.setData(list);
						mAdapter.notifyDataSetChanged();
						mHeaderView.setVisibility(View.GONE);
					}
				}
				// Resetting here lets the next refresh or load-more start.
				mState = ListRequestState.NORMAL;
			}
			else if (!this.isPullToRefresh() && mState==ListRequestState.PULL_UP_LOAD_MORE) {
				mFootView.setVisibility(View.GONE);
				if (list == null) {
					String msg = ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException);
					ToastUtils.display(mContext, msg);
				}
				else {
					// Example: a full page of 10 is appended and paging continues; a later empty
					// page sets mIsNoMoreData, so onLastItemVisible stops requesting.
					if (list.size() <= 0) {
						mIsNoMoreData = true;
					} else {
						mIsNoMoreData = false;
						mAdapter.addData(list);
						mAdapter.notifyDataSetChanged();
					}
				}
				mState = ListRequestState.NORMAL;
			}		
			// Logs the elapsed time since mBeginTime for every result, whether it was applied or
			// not.
			OptimizeUtil.log("我的微博的评论列表", this.mBeginTime);
		}
	}
}
