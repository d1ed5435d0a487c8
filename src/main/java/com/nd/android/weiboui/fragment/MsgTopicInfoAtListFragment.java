/*
 * Shows a pull-to-refresh list of microblogs that mention the current user, loaded ten at a time
 * by a background task. Building the list view registers a local broadcast receiver and starts the
 * first load. A pull-down reloads with Long.MAX_VALUE as the max id, and reaching the last row
 * loads the next page from the last item's getIrtId value. The shared mState field gates requests:
 * paging starts only from NORMAL, a refresh is ignored while one is pending, and AtMeListTask
 * returns the state to NORMAL only when its own kind matches it. After each successful fetch, a
 * follow-up job goes through mAsyncGetUserHandler, and onGetInfoResult hands that job's result to
 * the adapter.
 */
package com.nd.android.weiboui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.business.serviceExt.ObjectExtProxy;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask.IGetInfoResult;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class MsgTopicInfoAtListFragment extends PullToRefreshListFragment implements OnItemClickListener, OnLastItemVisibleListener, OnRefreshListener<ListView>, IGetInfoResult{
	private MicroblogListAdapter mAdapter;
	private TextView headerView;
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Set through setUnreadCount before the view is built. A positive value makes the first load
	 * go to the network, and the count is then reset to 0.
	 */
	private int mUnreadCount;
	
	private View footView;
	private TextView tvFooterView;
	/**
	 * Set when a page comes back empty, which stops onLastItemVisible from paging until a
	 * non-empty refresh or page clears it.
	 */
	private boolean mIsNoMoreData = false;
	/**
	 * Built with this fragment as its IGetInfoResult target. Fetch tasks post to it only after
	 * they get a non-null page.
	 */
	private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
	
	private AtMeListTask mGetAtListTask;
	/**
	 * Shared by the fragment and AtMeListTask: NORMAL when idle, PULL_DOWN_REFRESH or
	 * PULL_UP_LOAD_MORE while a request is pending.
	 */
	private ListRequestState mState = ListRequestState.NORMAL;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		// The header text works as the loading indicator and later as the empty-list message.
		// handleResult hides the header or changes its text.
		final View header = inflater.inflate(R.layout.weibo_list_view_header, null);
		headerView = (TextView)header.findViewById(R.id.no_file);
		headerView.setText(getActivity().getResources().getString(R.string.weibo_loading));
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0F);
		headerView.setVisibility(View.VISIBLE);
		
		mAdapter = new MicroblogListAdapter(getActivity(), ViewConfig.createMsgAtMeListConfig());
		// The footer shows the loading text only while a page is being fetched. Refresh and paging
		// results hide it.
		footView = inflater.inflate(R.layout.weibo_list_view_footer, null);
		tvFooterView = (TextView)footView.findViewById(R.id.text_footer);
		
	    mPullToRefreshListView = new PullToRefreshListView(getActivity());
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.getRefreshableView().setDivider(null);
		mPullToRefreshListView.getRefreshableView().setSelector(android.R.color.transparent);
		mPullToRefreshListView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
		mPullToRefreshListView.getRefreshableView().addFooterView(footView);
		setListAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		// Registered each time the view is built and unregistered in onDestroyView, so
		// registrations and unregistrations pair up.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshMicroblogReceiver,
				new IntentFilter("refresh_microblog"));
		
		// Example: setUnreadCount(5) before the view is built makes this first load pass true and
		// resets the count to 0. With a count of 0 the first load passes false.
		boolean isUpdateFromNet = false;
		if(mUnreadCount > 0){
			isUpdateFromNet = true;
			mUnreadCount = 0;
		}
		
		performRefresh(isUpdateFromNet);
		return mPullToRefreshListView;
	}
	
	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		// Results that arrive after the activity is gone or finishing are dropped, so the adapter
		// is not updated for a closed screen.
		if (getActivity() == null || getActivity().isFinishing()) return;
		ObjectExtProxy.notifyForMicroblogList(mAdapter, task);
	}
	
	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		performRefresh(true);
	}
	public void performRefresh(boolean isUpdateFromNet){
		// Repeated pull-down callbacks while a refresh is pending do nothing. A refresh started
		// during paging takes over mState, so the paging result is then not applied.
		if (mState != ListRequestState.PULL_DOWN_REFRESH){
			mState = ListRequestState.PULL_DOWN_REFRESH;
			// The footer text is reset for the next paging run but stays hidden during a refresh.
			tvFooterView.setText(R.string.weibo_foot_loading);
			footView.setVisibility(View.GONE);
			// Only a task in the RUNNING state is cancelled here.
			if(mGetAtListTask != null && mGetAtListTask.getStatus() == AsyncTask.Status.RUNNING){
				mGetAtListTask.cancel(true);
			}
			
			mGetAtListTask = new AtMeListTask(isUpdateFromNet,Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(mGetAtListTask, new Void[0]);
		}
	}
	
	@Override
	public void onLastItemVisible() {
		// Setting PULL_UP_LOAD_MORE before the task starts means repeated end-of-list callbacks
		// are ignored until handleResult resets the state.
		if (!mIsNoMoreData && mAdapter != null && mState == ListRequestState.NORMAL) {
			mState = ListRequestState.PULL_UP_LOAD_MORE;
			MicroblogInfoExt item = mAdapter.getLastMicroblogItem();
			if (item != null) {
				footView.setVisibility(View.VISIBLE);
				// The last shown item's getIrtId value becomes the max id of the next page, so the
				// new rows continue below it.
				mGetAtListTask = new AtMeListTask(true, item.getIrtId());
				WbAsyncTask.executeOnExecutor(mGetAtListTask, new Void[0]);
			}
		}
	}
    
	/**
	 * Fetches one page of mention microblogs in doInBackground and applies it in onPostExecute.
	 * handleResult picks its branch by comparing isPullToRefresh() with the fragment's current
	 * mState.
	 */
	private class AtMeListTask extends WbAsyncTask{		
		private boolean updateFromNet;

	    public AtMeListTask(boolean isUpdateFromNet, long maxId) {
			super(getActivity(), maxId);
			updateFromNet = isUpdateFromNet;
			mPageSize = 10;
		}

	    /**
	     * Returns null when the service returns null or throws DaoException, and stores the
	     * exception in mDaoException for the error toast. An empty list means the request worked
	     * but found nothing.
	     */
	    protected List<MicroblogInfoExt> fetchMicroblogList(Void... params){
	    	List<MicroblogInfoExt> microblogInfoList = null;
			ObjectExtOption microblogExtOption = ObjectExtOption.buildMicroblogAtMeOption();
			try {
				MicroblogInfoExtList microblogList = MicroblogManager.INSTANCE.getMicroBlogService().getAtMeMicroblogList(mMaxId, mPageSize, microblogExtOption);
					if (microblogList != null) {
						microblogInfoList = microblogList.getItems();
						ConvertTweetListUtils.convertTopicList(microblogInfoList, true);
					}
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			}
			// The follow-up job is posted only for a non-null page and reuses the option object
			// from the request.
			if (microblogInfoList != null){
				UiBusinessHelper.postAsyncTask(mAsyncGetUserHandler, null, microblogExtOption);
			}
			return microblogInfoList;
	    }
        @Override
	    protected Object doInBackground(Object[] params) {
			return this.fetchMicroblogList((Void[])params);
		}
        @Override
		protected void onPostExecute(Object result){
			this.handleResult((List<MicroblogInfoExt>)result);
		}
		/**
		 * A result is applied only when its kind matches mState: a refresh result while
		 * PULL_DOWN_REFRESH is set, or a paging result while PULL_UP_LOAD_MORE is set. Otherwise
		 * only the timing log runs and mState is left as it is.
		 */
		protected void handleResult(List<MicroblogInfoExt> result) {
			super.onPostExecute(result);			
			if (isPullToRefresh() && mState == ListRequestState.PULL_DOWN_REFRESH){
				if(mPullToRefreshListView != null) mPullToRefreshListView.onRefreshComplete();
				// A null result means the fetch failed. A toast shows the stored exception's
				// message, the header is hidden, and any earlier rows stay in place.
				if(result == null){
					ToastUtils.display(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					headerView.setVisibility(View.GONE);
				}else if(result.size() == 0){
					mAdapter.clearMicroblogData();
					mAdapter.notifyDataSetChanged();
					mIsNoMoreData = true;
					headerView.setVisibility(View.VISIBLE);
					headerView.setText(R.string.weibo_no_data_now);	
				}else{
					mIsNoMoreData = false;
					mAdapter.setMicroblogData(result);
					mAdapter.notifyDataSetChanged();
					footView.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
				}
				mState = ListRequestState.NORMAL;
			}else if (!isPullToRefresh() && mState == ListRequestState.PULL_UP_LOAD_MORE){
				footView.setVisibility(View.GONE);
				// A null page only shows an error and leaves mIsNoMoreData unchanged, so the next
				// end-of-list callback tries again. An empty page turns paging off.
				if(result != null){
					if(result.size() <= 0){
						mIsNoMoreData = true;
					}else{
						mIsNoMoreData = false;
						mAdapter.addMicroblogList(result);
						mAdapter.notifyDataSetChanged();
					}
				}else{
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
				}
				mState = ListRequestState.NORMAL;
			}
			// Runs for every result, whichever branch was taken, and measures from the base task's
			// mBeginTime.
			OptimizeUtil.log("@我的微博列表", mBeginTime);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshMicroblogReceiver);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		// The item is looked up through the view's own adapter, whose positions include the header
		// row.
		MicroblogInfoExt obj = (MicroblogInfoExt)l.getAdapter().getItem(position);
		WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), obj, false, false);
	}
	/**
	 * @param count the number of unread microblogs
	 * */
	public void setUnreadCount(int count){
		mUnreadCount = count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		MicroblogInfoExt obj = (MicroblogInfoExt)parent.getAdapter().getItem(position);
		WeiboActivityUtils.toMicroblogDetailActivity(getActivity(), obj, false, false);
	}

	private BroadcastReceiver mRefreshMicroblogReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action type other than 3 is forwarded to the adapter. An intent without the
			// extra reads as 0 and is forwarded too.
			int action = intent.getIntExtra("broadcast_action_type", 0);
			if (action != 3) {
				mAdapter.refreshMicroblogInfo(intent);
			}
		}
	};
}
