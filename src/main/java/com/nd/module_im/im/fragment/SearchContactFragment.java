/*
 * Shows a searchable list of conversations. The search text comes in through changeSearchText, and
 * is also read once from the shared search bar when the activity is created. It starts an
 * AsyncTask that filters all conversations from ConversationUtils by chatter URI or cached name,
 * and the task fills the private adapter with the matches. While a task runs, new text is only
 * stored in mSearchText; the task's onPostExecute compares it with the text it searched and starts
 * a new search if they differ. showFragmet switches between the result list, a searching indicator
 * and a not-found panel whose button opens SearchUserActivity.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.SearchUserActivity;
import com.nd.module_im.common.widget.XYSearchBarWidget;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.widget.SearchContactItemView;
import com.nd.module_im.viewInterface.recentConversation.conversation.RecentConversationFactory;

import java.util.LinkedList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 搜索联系人的页面
 */
public class SearchContactFragment extends Fragment implements View.OnClickListener {
	private ListView mListView;
	private SearchAdapter mAdapter;

	private XYSearchBarWidget mSearchBar;
	/**
	 * Latest text given by the caller, which can run ahead of the running task's own copy; a
	 * finishing SearchTask compares the two to decide whether to search again.
	 */
	private String mSearchText;
	private static final String SEARCH_TEXT = "search_text";
	private TextView mTvSorryCantFindFriend = null;
	private TextView mTvYouHaventAddFriend = null;
	private Button mBtnAddFriend = null;

	private ProgressBar pbSearching = null;
	private TextView tvSearching = null;
	private LinearLayout llSearching = null;

	/**
	 * Most recent task; changeSearchText checks isTaskRunning on it so that only one search is
	 * started at a time, and onDestroy cancels it.
	 */
	private SearchTask mTask = null;
	/**
	 * 当前搜索类别
	 */
	private SearchType mCurSearchType;

	/**
	 * 搜索类别
	 */
	enum SearchType {
		/**
		 * startSearch resets to none_search; doInBackground scans only in this state and then
		 * switches to contact_search, and onPreExecute shows the searching indicator only in this
		 * state.
		 */
		none_search, // 还没有选定搜索类别
		contact_search, // 查找联系人
	}

	/**
	 * Keeps the search bar so that list touches can hide its input and onActivityCreated can pick
	 * up the text already typed.
	 */
	public static SearchContactFragment newInstance(String pSearchText, XYSearchBarWidget searchBar) {
		SearchContactFragment fragment = new SearchContactFragment();
		fragment.mSearchBar = searchBar;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up only once the view exists, so these fields stay null until here and
		// showFragmet must not run earlier.
		pbSearching = (ProgressBar) getView().findViewById(R.id.pb_searching);
		tvSearching = (TextView) getView().findViewById(R.id.tv_searching);
		llSearching = (LinearLayout) getView().findViewById(R.id.ll_searching);
		mListView = (ListView) getView().findViewById(R.id.lv);
		// Creating the adapter is what enables changeSearchText; calls made before this point are
		// dropped because mAdapter is still null.
		mAdapter = new SearchAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mSearchBar != null) {
					mSearchBar.hideInputStatus();
				}
				return false;
			}
		});

		mTvSorryCantFindFriend = (TextView) getView().findViewById(R.id.tv_sorry_cant_find_friend);
		mTvYouHaventAddFriend = (TextView) getView().findViewById(R.id.tv_havent_add_the_friend);
		mBtnAddFriend = (Button) getView().findViewById(R.id.btn_add_friend);
		mBtnAddFriend.setOnClickListener(this);

		if (mSearchBar != null) {
			changeSearchText(mSearchBar.getSearchText());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.chat_fragment_search_contact, container, false);

		return view;
	}

	/**
	 * 根据传进来的searchText开启搜索，为空时清空搜索列表
	 * 
	 * @param pSearchText
	 */
	public void changeSearchText(String pSearchText) {
		if (mAdapter != null) {
			mSearchText = pSearchText;

			// A search starts only when there is no task or the last one has finished; otherwise
			// the stored text is handled by the running task's onPostExecute. Example: typing "a"
			// then quickly "ab" runs one task for "a", which on finishing sees "ab" and starts a
			// second.
			if ((mTask != null && !mTask.isTaskRunning()) || (mTask == null)) {
				if (TextUtils.isEmpty(pSearchText)) {
					mAdapter.cleanAllSearchResult();
					mAdapter.notifyDataSetChanged();
					showFragmet(true, false);
				} else {
					startSearch(pSearchText);
				}
			}
		}
	}

	private void startSearch(String pSearchText) {
		// Resetting the type lets the new task scan and show the searching indicator; scrolling to
		// position 0 shows the new results from the top.
		mCurSearchType = SearchType.none_search;
		mListView.setSelection(0);
		mTask = new SearchTask(pSearchText, false);
		mTask.execute();
	}

	/**
	 * 设置搜索关键字
	 * 
	 * @param pSearchKey
	 */
	public void setSearchKey(String pSearchKey) {
		mSearchText = pSearchKey;
	}

	private void showSearching(boolean bFlag) {
		if (bFlag) {
			pbSearching.setVisibility(View.VISIBLE);
			tvSearching.setVisibility(View.VISIBLE);
			llSearching.setVisibility(View.VISIBLE);
		} else {
			pbSearching.setVisibility(View.GONE);
			tvSearching.setVisibility(View.GONE);
			llSearching.setVisibility(View.GONE);
		}
	}

	/**
	 * With bSearchResult true the list shows, or, with searching also true, the searching
	 * indicator replaces it; with false the list hides and the not-found texts and add-friend
	 * button show.
	 */
	private void showFragmet(boolean bSearchResult, boolean searching) {
		pbSearching.setVisibility(View.GONE);
		if (bSearchResult) {
			mTvSorryCantFindFriend.setVisibility(View.GONE);
			mTvYouHaventAddFriend.setVisibility(View.GONE);
			mBtnAddFriend.setVisibility(View.GONE);

			if (searching) {
				mListView.setVisibility(View.GONE);
				showSearching(true);
			} else {
				mListView.setVisibility(View.VISIBLE);
				showSearching(false);
			}
		} else {
			mTvSorryCantFindFriend.setVisibility(View.VISIBLE);
			mTvYouHaventAddFriend.setVisibility(View.VISIBLE);
			mBtnAddFriend.setVisibility(View.VISIBLE);
			showSearching(false);

			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the add-friend button is given this listener, so any click opens user search.
		Intent intent = new Intent(getActivity(), SearchUserActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 搜索结果的适配器
	 */
	private class SearchAdapter extends BaseAdapter {
		private Activity mActivity;

		/**
		 * 搜索结果集
		 */
		private List<IConversation> mSearchResults = null;

		SearchAdapter(Activity pActivity) {
			mActivity = pActivity;
			mSearchResults = new LinkedList<IConversation>();
		}

		public void cleanAllSearchResult() {
			mSearchResults.clear();
		}

		/**
		 * Replaces the list with the task's result; a null result becomes an empty list so
		 * getCount and getView never see null.
		 */
		public void setParam(List<IConversation> pSearchResult) {
			mSearchResults = pSearchResult;
			if (mSearchResults == null) {
				mSearchResults = new LinkedList<IConversation>();
			}
		}

		public void AppendData(List<IConversation> pSearchResult) {
			mSearchResults.addAll(pSearchResult);
		}

		@Override
		public int getCount() {
			return mSearchResults.size();
		}

		@Override
		public Object getItem(int pPosition) {
			return mSearchResults.get(pPosition);
		}

		@Override
		public long getItemId(int pPosition) {
			return pPosition;
		}

		@Override
		public View getView(int pPosition, View pConvertView, ViewGroup pParent) {

			IConversation searchResult = mSearchResults.get(pPosition);

			SearchContactItemView itemView = null;
			// Rows are only created here, so a recycled convert view is a SearchContactItemView
			// and the cast holds.
			if (pConvertView == null) {
				itemView = new SearchContactItemView(getActivity());
			} else {
				itemView = (SearchContactItemView) pConvertView;
			}

			RecentConversation recentConversation = RecentConversationFactory.instance.createRecentConversation(searchResult);
			itemView.updateContent(recentConversation);

			return itemView;
		}
	}

	/**
	 * 搜索联系人的Task
	 */
	private class SearchTask extends AsyncTask<Integer, Void, List<IConversation>> {
		private String mSearchText;
		private boolean mAppendData;
		/**
		 * Set in onPreExecute and cleared in onPostExecute; a task that is cancelled, or that
		 * takes the early return in onPostExecute, keeps reporting true.
		 */
		private boolean mIsRunning;

		SearchTask(String pSearchText, boolean pAppendData) {
			mSearchText = pSearchText;
			mAppendData = pAppendData;
			mIsRunning = false;
		}

		public boolean isTaskRunning() {
			return this.mIsRunning;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsRunning = true;
			if (mCurSearchType == SearchType.none_search) {
				showFragmet(true, true);
			}
		}

		@Override
		protected List<IConversation> doInBackground(Integer... params) {
			// Also set in onPreExecute, so a task that has been queued but not started already
			// reports running.
			mIsRunning = true;

			List<IConversation> searchResults = new LinkedList<IConversation>();
			searchResults.clear();

			// Outside none_search the task returns an empty list, which onPostExecute shows as no
			// results.
			if (mCurSearchType == SearchType.none_search) {
				// 搜索联系人
				List<IConversation> contacts = ConversationUtils.getAllConversations();
				for (IConversation localContact : contacts) {
					if (matchSearch(localContact)) {
						searchResults.add(localContact);
					}
				}
				mCurSearchType = SearchType.contact_search;
			}
			return searchResults;
		}

		private boolean matchSearch(IConversation pContact) {
			// Matches when the search text is a case-sensitive substring of the chatter URI or of
			// its cached name; a null name leaves only the URI check. Example: "li" matches a name
			// "Lily" but not "LILY".
			String contactName = NameCache.instance.getName(getActivity(), pContact.getChatterURI());

			boolean result = pContact.getChatterURI().contains(mSearchText) || (contactName != null && contactName.contains(mSearchText));

			return result;
		}

		@Override
		protected void onPostExecute(List<IConversation> pResult) {
			Activity activity = getActivity();

			if (activity == null || activity.isFinishing()) {
				return;
			}

			if (mAppendData) {
				mAdapter.AppendData(pResult);
			} else {
				mAdapter.setParam(pResult);
			}
			mAdapter.notifyDataSetChanged();
			// No matches show the not-found panel; any match shows the list.
			showFragmet(mAdapter.getCount() == 0 ? false : true, false);
			// Cleared here so that later changeSearchText calls may start a new search.
			mIsRunning = false;
			// 当前输入的搜索文本，与本次任务搜索的文本不同时重新搜索
			String mCurrSearchStr = SearchContactFragment.this.mSearchText;
			// Text emptied while the task ran overrides the results just shown and clears the
			// list.
			if (mCurrSearchStr == null || mCurrSearchStr.equals("")) {
				mAdapter.cleanAllSearchResult();
				mAdapter.notifyDataSetChanged();
				showFragmet(true, false);
			} else {
				// Equal text ends the chain, so repeated searches stop once the text stops
				// changing.
				if (!mSearchText.equals(mCurrSearchStr)) {
					startSearch(mCurrSearchStr);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only a task that has been executed and not yet finished is cancelled. onPostExecute
		// returns early once the activity is finishing.
		if (mTask != null && mTask.isTaskRunning()) {
			mTask.cancel(true);
		}

		super.onDestroy();
	}
}
