/*
 * Shows a pull-to-refresh list of the users that a given user follows, or of that user's
 * followers, chosen by the type argument from newInstance. onCreateView reads the arguments, wires
 * up the list and starts a refresh. Reaching the end of the list loads the next page from the last
 * user's getFid value. RelationListTask fetches each page in the background and merges it into
 * userList, which UserListAdapter reads directly, while mState decides which results are applied.
 * After each successful fetch, a follow-up request through mAsyncGetUserHandler comes back in
 * onGetInfoResult, which fills in user details by uid.
 */
package com.nd.android.weiboui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.task.AsyncGetHandler;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask.IGetInfoResult;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RelationshipFragment extends Fragment implements OnItemClickListener, OnLastItemVisibleListener, OnRefreshListener<ListView>, IGetInfoResult{
	private static final String TAG = "RelationshipFragment";
	/**
	 * Values of the type argument. Any value other than RELATION_FOLLOWING fetches the fans list.
	 */
	public static final int RELATION_FOLLOWING = 0;
	public static final int RELATION_FOLLOWER = 1;
	/**
	 * Backing data for UserListAdapter. A refresh replaces its contents in place and paging
	 * appends to it; the field itself is never reassigned.
	 */
	private ArrayList<MicroblogFriendshipUserExt> userList = new ArrayList<MicroblogFriendshipUserExt>();
	private int type;
	private long uid;
	private View load;
	private View noData;
	private PullToRefreshListView listView;
	private View footView;
	private UserListAdapter mAdapter;
	private RelationListTask getTask;
	
	private AsyncGetHandler mAsyncGetUserHandler = new AsyncGetHandler(this);
	private ListRequestState mState = ListRequestState.NORMAL;
	/**
	 * Cleared when a refresh or a page comes back empty. Only a non-empty refresh sets it again.
	 */
	private boolean mHasMoreData = true;
	
	/**
	 * The arguments go in a Bundle so they survive the system recreating the fragment.
	 * onCreateView reads them back.
	 */
	public static RelationshipFragment newInstance(long uid, int type){
		RelationshipFragment f = new RelationshipFragment();
		Bundle args = new Bundle();
		args.putLong("uid", uid);
		args.putInt("type", type);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		uid = Long.valueOf(args.getLong("uid"));
		type = args.getInt("type");
		View view = inflater.inflate(R.layout.weibo_following_follower_list, null);

		load = view.findViewById(R.id.load);

		noData = view.findViewById(R.id.noData);
		footView = inflater.inflate(R.layout.weibo_list_view_footer, null);
		listView = (PullToRefreshListView)view.findViewById(R.id.list_view);
		mAdapter = new UserListAdapter();
		listView.getRefreshableView().addFooterView(footView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);
		// The first load starts as soon as the view is built. setView hides the load view once a
		// refresh result arrives.
		performRefresh();
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a RUNNING task is cancelled, but the reference is cleared in every case.
		if(getTask != null && getTask.getStatus() == AsyncTask.Status.RUNNING){
			getTask.cancel(true);
		}
		getTask = null;
	}
	
	
	@Override
	public void onGetInfoResult(ListAsyncGetInfoTask task) {
		if (getActivity() == null || getActivity().isFinishing()) return;
		HashMap<Long,MicroblogUser> temp = task.userMap;
		if(temp.size() == 0 || userList == null || userList.size() == 0){
			return;
		}
		Iterator<MicroblogFriendshipUserExt> iter = userList.iterator();
		while(iter.hasNext()){
			MicroblogFriendshipUserExt t = iter.next();
			long tuid = t.getUid();				
			if(temp.containsKey(tuid)){
				t.setUser(temp.get(tuid));
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows the no-data view only when userList is empty, and hides the load view in both cases.
	 */
	private void setView(){
		if(userList == null || userList.size() == 0){
			noData.setVisibility(View.VISIBLE);
		}else{
			noData.setVisibility(View.GONE);
		}
		load.setVisibility(View.GONE);
	}

	private class UserListAdapter extends BaseAdapter{
		
		/**
		 * Resolved when the adapter is created in onCreateView, while the activity is attached.
		 */
		private LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		public UserListAdapter(){
			
		}
		
		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return getUserAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and clicks look items up by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){  
				convertView = inflater.inflate(R.layout.weibo_following_follower_list_item, null);  
			}  
			MicroblogFriendshipUserExt user = getUserAt(position);
			ImageView avatar = (ImageView)convertView.findViewById(R.id.avatar);
			
			TextView name = (TextView)convertView.findViewById(R.id.name);
			TextView followerCount = (TextView)convertView.findViewById(R.id.follwer_count);
			ContentServiceAvatarManager.displayAvatar(user.getUid(), avatar);
			name.setText(user.getUser().getNickname());
			followerCount.setText(String.valueOf(user.getFansNum()) + getResources().getString(R.string.weibo_follower));
			return convertView;
		}
		
		/**
		 * Returns null for any position outside 0 to size minus 1.
		 */
		public MicroblogFriendshipUserExt getUserAt(int position){
			if(position >=0 && position < userList.size()){
				return userList.get(position);
			}else{
				return null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row with no item, such as the added footer, gives null and the click is ignored.
		MicroblogFriendshipUserExt user = (MicroblogFriendshipUserExt)parent.getAdapter().getItem(position);
		if(null != user){
			WeiboActivityUtils.toMicroblogHomePageActivity(getActivity(), user.getUser().getUid());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		performRefresh();
	}
	
	/**
	 * Any earlier task that has not FINISHED is cancelled, whether it is queued or running, before
	 * a new top-of-list task starts.
	 */
	private void performRefresh(){
		if (mState != ListRequestState.PULL_DOWN_REFRESH){
			mState = ListRequestState.PULL_DOWN_REFRESH;
			if(getTask != null && getTask.getStatus() != AsyncTask.Status.FINISHED){
				getTask.cancel(true);
			}
			// Long.MAX_VALUE is passed as the max id for a load from the top of the list.
			getTask = new RelationListTask(Long.MAX_VALUE);
			WbAsyncTask.executeOnExecutor(getTask, new Void[0]);
		}
	}

	@Override
	public void onLastItemVisible() {
		if (mHasMoreData && mState == ListRequestState.NORMAL && !userList.isEmpty()){
			mState = ListRequestState.PULL_UP_LOAD_MORE;
			// Paging starts only when userList has entries; the list end can still become visible
			// on an empty list, for example after a failed first refresh.
			MicroblogFriendshipUserExt item = userList.get(userList.size()-1);
			if (item != null) {
				footView.setVisibility(View.VISIBLE);
				// The last user's getFid value becomes the max id of the next page.
				getTask = new RelationListTask(item.getFid());
				WbAsyncTask.executeOnExecutor(getTask, new Void[0]);
			}
		}
	}
	private class RelationListTask extends WbAsyncTask{
		/**
		 * Captured at construction from isPullToRefresh(), so handleResult uses the kind the task
		 * had when it was built.
		 */
		boolean pullToRefresh = false;
		@Override
		protected Object doInBackground(Object[] params) {
			return this.fetchUserList((Void[])params);
		}
		@Override
		protected void onPostExecute(Object result){
			this.handleResult((List<MicroblogFriendshipUserExt>)result);
		}
		public RelationListTask(long maxId) {
			super(getActivity(), maxId);
			this.pullToRefresh = this.isPullToRefresh();
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
		
	    /**
	     * Returns null when the service returns null or throws DaoException, which is printed. An
	     * empty list means the request worked but found no users.
	     */
	    protected List<MicroblogFriendshipUserExt> fetchUserList(Void... params){
			List<MicroblogFriendshipUserExt> userInfoList = null;
			ObjectExtOption option = ObjectExtOption.buildRelationUserListOption();
			try {
				MicroblogFriendshipUserExtList result;
					if(type == RELATION_FOLLOWING){
						result = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFollowingList(uid, mMaxId, mPageSize, option);
					}else{
						result = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFansList(uid, mMaxId, mPageSize, option);
					}
					if (result != null) {
						userInfoList = result.getItems();
					}
			} catch (DaoException e) {
				e.printStackTrace();
			}
			// The follow-up user request is sent only after a non-null list, with the same option
			// object.
			if (userInfoList != null){
				mAsyncGetUserHandler.sendMessageToGetUser(option);
			}
		return userInfoList;
	    }

		/**
		 * Refresh data replaces userList only while mState is still PULL_DOWN_REFRESH, and page
		 * data is appended only while it is PULL_UP_LOAD_MORE, so a result that no longer matches
		 * the pending request is dropped.
		 */
		protected void handleResult(List<MicroblogFriendshipUserExt> result) {
			super.onPostExecute(result);			
			if (this.pullToRefresh){
				// Ends the pull-down animation for every refresh result, whether it succeeded or
				// failed.
				listView.onRefreshComplete();
				// On a failed refresh, mState returns to NORMAL so a new pull-down or paging can
				// start.
				if(result == null){
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					setView();
					if (mState == ListRequestState.PULL_DOWN_REFRESH){
						mState = ListRequestState.NORMAL;
					}
				}else{
					if (mState == ListRequestState.PULL_DOWN_REFRESH){
						userList.clear();
						userList.addAll(result);
						mAdapter.notifyDataSetChanged();
						// An empty refresh turns paging off, and any non-empty refresh turns it
						// back on.
						if(result.size() == 0){
							mHasMoreData = false;
						}else{
							mHasMoreData = true;
						}
						setView();
						// The current time, with date and time in abbreviated form, becomes the
						// pull header's last-updated label.
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
						mState = ListRequestState.NORMAL;
					}
				}
			}else{
				// The footer is hidden for every paging result, whatever the outcome.
				footView.setVisibility(View.GONE);
				if (result == null){
					ToastUtils.display(mContext, ErrMsgHelper.getDaoExceptionErrMsg(mContext, mDaoException));
					if (mState == ListRequestState.PULL_UP_LOAD_MORE){
						mState = ListRequestState.NORMAL;
					}
				}else {
					if (mState == ListRequestState.PULL_UP_LOAD_MORE){
						userList.addAll(result);
						mAdapter.notifyDataSetChanged();
						// A non-empty page leaves mHasMoreData unchanged, so only an empty page
						// ends paging.
						if(result.size() == 0){
							mHasMoreData = false;
						}
						mState = ListRequestState.NORMAL;
					}
				}
			}
			// Runs for every result and is labelled by list type.
			OptimizeUtil.log(type == RELATION_FOLLOWING ? "关注列表": "粉丝列表", mBeginTime);
		}
	}
}
