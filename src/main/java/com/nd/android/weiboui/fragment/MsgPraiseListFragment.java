/*
 * Shows the praise interactions returned by getPraiseMeMicroblogList in a pull-to-refresh list,
 * ten items per page. onCreatePullToRefreshListView builds the adapter, a header for loading or
 * empty text and a load-more footer, then starts the first fetch. Pull-down calls refresh and
 * reaching the last row calls onLastItemVisible; both run a GetPraiseListTask, and mState decides
 * which requests may start and which results are applied. After a page arrives, a follow-up
 * request through mAsyncGetUserHandler supplies users and counters, which onGetInfoResult merges
 * into the adapter's items. A local broadcast removes praises of a deleted post.
 */
package com.nd.android.weiboui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import com.nd.android.weiboui.adapter.MsgPraiseListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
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
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class MsgPraiseListFragment extends PullToRefreshListFragment
		implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, ListAsyncGetInfoTask.IGetInfoResult
{
	/**
	 * Argument key for the unread count; a positive count makes the first load a forced refresh.
	 */
	private static final String PARAM_KEY = "unreadcount";
	private MsgPraiseListAdapter mAdapter;
	private TextView mHeaderView;
	private View mFootView;
	private TextView tvFooterView;
	private PullToRefreshListView mPullToRefreshListView;
	private GetPraiseListTask mGetPraiseListTask;

	/**
	 * Set when a page comes back empty and cleared by any non-empty page; while true, reaching the
	 * last row starts no load-more.
	 */
	private boolean mIsNoMoreData = false;
	/**
	 * Built with this fragment as its IGetInfoResult, so the follow-up request posted from the
	 * background task reports to onGetInfoResult.
	 */
	private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
	/**
	 * NORMAL means idle. The two other states mark which kind of request is in flight and are
	 * reset to NORMAL when a matching result is applied.
	 */
	private ListRequestState mState = ListRequestState.NORMAL;

    public static MsgPraiseListFragment getInstance(int unreadCount) {
        
        MsgPraiseListFragment commentFragment = new MsgPraiseListFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_KEY, unreadCount);
        commentFragment.setArguments(args);
        
        return commentFragment;
    }
	
	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		// The callback can arrive after the activity has finished, or before any praise is loaded;
		// in both cases there is nothing to update.
		if (getActivity() != null && !getActivity().isFinishing()) {
			List<MicroblogInterActionExt> interActionExtList = mAdapter.getPraiseData();
			if (interActionExtList == null || interActionExtList.size() == 0) {
				return;
			}

			// Type 0 carries a user map and type 1 carries counters; other types are ignored.
			switch (task.asyncRequestInfo.requestType) {
			case 0:
				handleGetUserList(task,interActionExtList);
				break;
			case 1:
				if (task.counterList != null) {
					ObjectExtProxy.setPraiseMeListCounter(task.counterList,interActionExtList);
					mAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Only interactions whose own uid is in the map are filled, and only those have their post and
	 * root post users set. An empty map returns early without redrawing the list.
	 */
	private void handleGetUserList(ListAsyncGetInfoTask task,List<MicroblogInterActionExt> interActionExtList) {
		HashMap<Long, MicroblogUser> result = task.userMap;

		if (result.size() == 0) {
			return;
		}

		for (MicroblogInterActionExt temp : interActionExtList) {
			long uid = temp.getUid();
			if (result.containsKey(uid)) {
				temp.setUser(result.get(uid));

				MicroblogInfoExt microblogInfoExtTemp = temp .getMicroblogInfoExt();
				if (microblogInfoExtTemp != null) {
					uid = microblogInfoExtTemp.getUid();
					if (result.containsKey(uid)) {
						microblogInfoExtTemp.setUser(result.get(uid));
					}

					MicroblogInfoExt rootExtTemp = microblogInfoExtTemp.getMicroblogRootExt();
					// A root post is filled only when its mid is positive, so a placeholder root
					// with mid 0 keeps no user.
					if (rootExtTemp != null && rootExtTemp.getMid() > 0) {
						uid = rootExtTemp.getUid();
						if (result.containsKey(uid)) {
							rootExtTemp.setUser(result.get(uid));
						}
					}

					// Topic conversion runs on the root whenever one exists, even with a
					// non-positive mid, and otherwise on the post itself.
					ConvertTweetListUtils.convertTopic(rootExtTemp != null ? rootExtTemp : microblogInfoExtTemp, false);
				}
			}
		}

		mAdapter.notifyDataSetChanged();
	}	
	
	//当wb删除时，更新adapter中的wb列表
	private BroadcastReceiver mDelMicroblogReceiver = new BroadcastReceiver()
	{
		@Override
			public void onReceive(Context context, Intent intent) {
			// Only action type 3 with a non-empty tweet_id is handled; a missing extra defaults to
			// 0 and is ignored.
			int actionType = intent.getIntExtra("broadcast_action_type", 0);
			if(actionType == 3){
				String tid = intent.getStringExtra("tweet_id");
				if (!TextUtils.isEmpty(tid)) {
					mAdapter.deletePraisesByTweetId(tid);
				}
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the fragment.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(mDelMicroblogReceiver, new IntentFilter("refresh_microblog"));

		super.onCreate(savedInstanceState);
	}		
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(mDelMicroblogReceiver);
	}
	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		mAdapter = new MsgPraiseListAdapter(getActivity(),ViewConfig.createMsgPraiseMeConfig());
		
		//listFooter初始化
		mFootView = inflater.inflate(R.layout.weibo_list_view_footer, null);
		tvFooterView = (TextView) mFootView.findViewById(R.id.text_footer);
				
		//界面首次刷新时显示的空界面显示
		View header = inflater.inflate(R.layout.weibo_list_view_header, null);
		mHeaderView = (TextView) header.findViewById(R.id.no_file);
		mHeaderView.setText(getActivity().getString(R.string.weibo_loading));
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		mHeaderView.setVisibility(View.VISIBLE);
				
		mPullToRefreshListView = new PullToRefreshListView(getActivity());
		mPullToRefreshListView.getRefreshableView().setDivider(null);
		mPullToRefreshListView.getRefreshableView().setSelector(android.R.color.transparent);
		mPullToRefreshListView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
		mPullToRefreshListView.getRefreshableView().addFooterView(mFootView);
		// Header and footer are added before the adapter is set, which older ListView versions
		// require.
		setListAdapter(mAdapter);
				
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		
		Bundle args = getArguments();
		int unreadCount = 0;
		if(args != null){
			unreadCount = args.getInt(PARAM_KEY);
		}
		// For example, an unread count of 3 forces a refresh, while 0 or missing arguments give a
		// non-forced first load.
		boolean isRefresh = (unreadCount > 0) ? true: false;
		refresh(isRefresh);
		return mPullToRefreshListView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh(true);
	}
	
	public void refresh(boolean isForceRefresh) {
		// A second refresh while one is in flight is ignored; a running load-more is cancelled and
		// replaced.
		if (mState != ListRequestState.PULL_DOWN_REFRESH) {
			mState = ListRequestState.PULL_DOWN_REFRESH;
			if (mGetPraiseListTask != null && mGetPraiseListTask.getStatus() == AsyncTask.Status.RUNNING) {
				mGetPraiseListTask.cancel(true);
			}
			
			tvFooterView.setText(R.string.weibo_foot_loading);
			mFootView.setVisibility(View.GONE);
			// Long.MAX_VALUE as the max id asks for the newest page.
			mGetPraiseListTask = new GetPraiseListTask(isForceRefresh, Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(mGetPraiseListTask);	
		}
	}
	
	@Override
	public void onLastItemVisible() {
		// Load-more starts only from the idle state, so it never overlaps a refresh started
		// through refresh.
		if (!mIsNoMoreData && mAdapter != null && mState == ListRequestState.NORMAL) {
			mState = ListRequestState.PULL_UP_LOAD_MORE;
			MicroblogInterActionExt lastItem = mAdapter.getLastInterActionItem();
			if (lastItem != null) {
				mFootView.setVisibility(View.VISIBLE);
				// The last item's irt id is the cursor for the next, older page.
				mGetPraiseListTask = new GetPraiseListTask(true, lastItem.getIrtId());
				WbAsyncTask.executeOnExecutor(mGetPraiseListTask);
			}
		}
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// Items come from the list's own adapter because positions count the header row.
    	MicroblogInterActionExt praise = (MicroblogInterActionExt) l.getAdapter().getItem(position); 
    	// header and footer rows carry no praise item
    	if (praise == null) {
    		return;
    	}
    	WeiboActivityUtils.toMicroblogDetailActivity(getActivity(),praise.getMicroblogInfoExt(),false,true);  
    }
	
	private class GetPraiseListTask extends WbAsyncTask<Void, List<MicroblogInterActionExt>, Void>
	{
		private boolean isForceRefresh;

		/**
		 * mPageSize is set after the super constructor, so every request asks for 10 items.
		 */
		public GetPraiseListTask(boolean isForceRefresh, long maxId) {
			super(getActivity(), maxId);
			this.isForceRefresh = isForceRefresh;
			mPageSize = 10;
		}
		
		@Override
		protected Void doInBackground(Void... params) {

			List<MicroblogInterActionExt> list = null;

			ObjectExtOption microblogExtOption = ObjectExtOption.buildPraiseMeListOption();
	
			try {
				MicroblogInterActionExtList result = null;
					result = MicroblogManager.INSTANCE.getMicroblogInteractionService()
							.getPraiseMeMicroblogList(mMaxId, mPageSize, microblogExtOption);
				if (result != null) {
					list = result.getItems();
					ConvertTweetListUtils.convertPraiseList(list);
				}
			} catch (DaoException e) {
				e.printStackTrace();
				mDaoException = e;
			}
			// The page goes to onProgressUpdate on the UI thread instead of through onPostExecute;
			// it is null after an exception or a null service result.
			publishProgress(list);
			
			if (list!=null) {

				// The follow-up for users and counters is posted only when a list was returned,
				// and it reuses the same option object.
				UiBusinessHelper.postAsyncTask(mAsyncGetUserHandler, null, microblogExtOption);				

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}	
		
		@Override
		protected void onProgressUpdate(List<MicroblogInterActionExt>... values) {
			super.onProgressUpdate(values);

			List<MicroblogInterActionExt> result = values[0];
			// A result is applied only when the task's isPullToRefresh() agrees with mState;
			// otherwise it is dropped, such as a load-more that finishes after a refresh has
			// begun.
			if (isPullToRefresh()&& mState == ListRequestState.PULL_DOWN_REFRESH) {
				if (mPullToRefreshListView != null) {
					mPullToRefreshListView.onRefreshComplete();
				}
				if (result == null) {

					// mDaoException stays null when the service returned null without throwing.
					ToastUtils.display(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					mHeaderView.setVisibility(View.GONE);
				} else if (result.size() == 0) {
					// An empty refresh clears old rows and shows the no-data text in the header.
					mAdapter.clearPraiseData();
					mIsNoMoreData = true;
					mAdapter.notifyDataSetChanged();
					mHeaderView.setVisibility(View.VISIBLE);
					mHeaderView.setText(R.string.weibo_no_data_now);
				} else {
					mIsNoMoreData = false;
					mAdapter.setPraiseData(result);
					mAdapter.notifyDataSetChanged();
					mHeaderView.setVisibility(View.GONE);
				}
				mState = ListRequestState.NORMAL;

			} else if (!isPullToRefresh()
					&& mState == ListRequestState.PULL_UP_LOAD_MORE) {
				mFootView.setVisibility(View.GONE);

				if (result == null) {

					ToastUtils.display(getActivity(), ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
				} else if (result.size() <= 0) {
					// An empty older page stops further load-more until the next non-empty
					// refresh.
					mIsNoMoreData = true;
				} else {
					mIsNoMoreData = false;
					mAdapter.addPraiseData(result);
					mAdapter.notifyDataSetChanged();
				}
				mState = ListRequestState.NORMAL;
			}
			// Logs the time elapsed since mBeginTime for this page.
			OptimizeUtil.log("赞我的微博的用户列表", mBeginTime);
		}
	}	

}
