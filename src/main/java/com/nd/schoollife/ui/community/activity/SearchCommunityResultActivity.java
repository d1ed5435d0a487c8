/*
 * Shows paged search results for a keyword. A search starts from the "keyWord" extra or from Enter
 * in the field, at page 0 with SIZE 10. startSearchByKeyTask stores the trimmed keyword in
 * mKeyWord, disables the clear button and runs CommunityTask. A pull-up asks for the next
 * mCurrentPage of the same keyword. processOnPostExecute passes the items to the adapter, switches
 * between the list and the no-data layout, advances mCurrentPage and re-enables the clear button.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.common.utils.MyLengthFilter;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.BaseFragmentActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView.ActionMode;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView.PullToActionListener;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.community.adapter.SearchCommunityResultAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;

public class SearchCommunityResultActivity extends BaseFragmentActivity
		implements OnClickListener, OnScrollListener, AsyncTaskCallback,
		OnReloadClickedListener, PullToActionListener {
	private Button btnBack;
	private Button btnClear;
	private EditText etSearch;
	private SearchCommunityResultAdapter mAdapter;
	private CustomPullToRefreshListView pullListView;
	private LinearLayout llNoData;
	/**
	 * Trimmed keyword of the last non-load-more search. Load-more sends this value, not the
	 * current field text.
	 */
	private String mKeyWord;
	private final static int SIZE = 10;
	/**
	 * Page index for the next request. It is reset to 0 by every new search and advances after
	 * each successful response, except when the cap of 100 is hit.
	 */
	private int mCurrentPage = 0;
	private long beginTime = 0;
	private SoftInputUtil mSoftInputUtil;
	private Button btnCreateNew;

	@Override
	protected View initHeadView(Context context) {
		beginTime = System.currentTimeMillis();
		View view = LayoutInflater.from(context).inflate(
				R.layout.forum_search_community_header, null);
		return view;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_search_community_result);
		pullListView = (CustomPullToRefreshListView) findViewById(R.id.pull_list_view_result);
		btnBack = (Button) findViewById(R.id.btn_search_community_back);
		btnClear = (Button) findViewById(R.id.btn_search_community_clear);
		btnCreateNew = (Button) findViewById(R.id.btn_search_community_new_community);
		btnClear.setVisibility(View.VISIBLE);
		etSearch = (EditText) findViewById(R.id.et_search_community);
		llNoData = (LinearLayout) findViewById(R.id.ll_search_community_no_data);
		btnClear.setClickable(true);
		mAdapter = new SearchCommunityResultAdapter(this, new CommonPageInfo(10));
		pullListView.setAdapter(mAdapter);
		// Only pull-up loading is enabled, which is why onPullDownToRefresh is empty.
		pullListView.setActionMode(ActionMode.ONLY_PULLUPTOLOADMORE);
		pullListView.setPullToActionListerner(this);
		pullListView.setOnScrollListener(this);
		pullListView.getRefreshableView().setCacheColorHint(
				getResources().getColor(R.color.forum_cor_common_transparent));
		Intent intent = getIntent();
		if (intent != null) {
			String key = intent.getStringExtra("keyWord");
			// The page is reset and the adapter cleared, so the first response is the only content
			// shown.
			if (!TextUtils.isEmpty(key.trim())) {
				mCurrentPage = 0;
				startSearchByKeyTask(CallStyle.CALL_STYLE_INIT, key,
						mCurrentPage, SIZE, true);
				mAdapter.clearData();
				etSearch.setText(key);
			}
		}
		mSoftInputUtil = new SoftInputUtil(mCtx);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initEvent() {
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnCreateNew.setOnClickListener(this);
		etSearch.setFilters(new InputFilter[] { new MyLengthFilter(30) });
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (TextUtils.isEmpty(arg0)) {
					btnClear.setVisibility(View.GONE);
				} else {
					btnClear.setVisibility(View.VISIBLE);
				}
			}
		});
		etSearch.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (etSearch != null
						&& event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					// Unlike the entry screen, the key-up of Enter is always consumed here, even
					// when the field is blank.
					flag = true;
					v.cancelLongPress();
					if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
						ToastUtil.showShortToast(
								SearchCommunityResultActivity.this,
								getString(R.string.forum_input_key));
					} else {
						beginTime = System.currentTimeMillis();
						mCurrentPage = 0;
						startSearchByKeyTask(CallStyle.CALL_STYLE_INIT, etSearch
								.getText().toString(), mCurrentPage, SIZE, true);
						mAdapter.clearData();
					}
				}
				return flag;
			}
		});
		etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setOnReloadClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_search_community_back) {
			onBackPressed();
		} else if (i == R.id.btn_search_community_clear) {
			etSearch.setText("");
			mAdapter.clearData();
			// The more-data flag is reset and the footer removed, so the next search can load more
			// pages again.
			mAdapter.setHasMoreDataFlag(true);
			if (pullListView != null) {
				pullListView.removeFootView();
			}
		} else if(i == R.id.btn_search_community_new_community){
			startActivity(new Intent(this,CreateCommunityActivity.class));
		}
	}

	/**
	 * Variant without the loading view, used by pull-up and reload.
	 */
	private void startSearchByKeyTask(CallStyle callStyle, String keyword,
			int page, int size) {
		startSearchByKeyTask(callStyle, keyword, page, size, false);
	}

	private void startSearchByKeyTask(CallStyle callStyle, String keyword,
			int page, int size, boolean showLoadingView) {
		// Load-more skips the blank check and keeps mKeyWord. If the field changes from "art" to
		// "music" and the user then pulls up, the next page of "art" is fetched.
		if (callStyle != CallStyle.CALL_STYLE_LOADMORE) {
			if (TextUtils.isEmpty(keyword.trim())) {
				ToastUtil.showShortToast(mCtx,
						getString(R.string.forum_search_content_empty));
				return;
			} else {
				mKeyWord = keyword.trim();
			}
		}
		// Stays disabled until processOnPostExecute re-enables it on either the success or failure
		// path, so clearing cannot wipe the adapter while a request is pending.
		btnClear.setClickable(false);
		CommunityTask dataProviderSectionTask = new CommunityTask(this, 4107,
				callStyle, this);
		dataProviderSectionTask.execute(new String[] { mKeyWord,
				page + "", size + "" });
		if (showLoadingView) {
			showLoading();
		}
	}

	@Override
	public void processOnPostExecute(int taskID, CallStyle callStyle,
			Object result) {
		// Runs for every response, so the loading view from an init search is always dismissed.
		dismissLoading();
		if (result != null && result instanceof ForumSectionList) {// 搜索数据成功
			switch (taskID) {
			case 4107:
				new SoftInputUtil(this).hideSoftInput(etSearch);
				ForumSectionList item = (ForumSectionList) result;
				if (callStyle == CallStyle.CALL_STYLE_INIT
						|| callStyle == CallStyle.CALL_STYLE_REFLASH) {
					// An empty first page swaps the list for llNoData.
					if (item.getItems() != null && item.getItems().size() > 0) {
						mAdapter.updateData(item.getItems(), mKeyWord);
						llNoData.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
					}else{
						
						pullListView.setVisibility(View.GONE);
						llNoData.setVisibility(View.VISIBLE);
					}					
					pullListView.onRefreshComplete();
				} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
					// When new items arrive but the adapter already holds 100 or more, the items
					// are dropped, the no-more footer shows and loading stops. With SIZE 10, that
					// is after ten full pages. The break leaves the switch early, so mCurrentPage
					// does not advance.
					if (item.getItems() != null && item.getItems().size() > 0
							&& mAdapter.getList().size() >= 100) {
						pullListView.showDefaultNoMoreFootView();
						mAdapter.setHasMoreDataFlag(false);
						pullListView.onLoadMoreComplate();
						break;
					}
					mAdapter.updateData(item.getItems(), mKeyWord);
					pullListView.setVisibility(View.VISIBLE);
					llNoData.setVisibility(View.GONE);
					pullListView.onLoadMoreComplate();
				}
				mCurrentPage++;
				break;
			default:
				break;
			}
			// Also runs after a load-more, so both completion calls can reach the list for one
			// response.
			pullListView.onRefreshComplete();
			btnClear.setClickable(true);
			CustomLogUtils.writeLogToFile("根据关键字搜索版块  ", beginTime, true);
		} else {
			// On failure mCurrentPage is unchanged, so a retry asks for the same page again.
			if (callStyle == CallStyle.CALL_STYLE_INIT) {
				showEmptyView();
				pullListView.onRefreshComplete();
			} else if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
				pullListView.onRefreshComplete();
			} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
				pullListView.onLoadMoreComplate();
			}
			CommunityUtils.showErrorShortToast(this, result,
					this.getString(R.string.forum_get_list_fail));
			btnClear.setClickable(true);
		}
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		beginTime = System.currentTimeMillis();
		startSearchByKeyTask(CallStyle.CALL_STYLE_LOADMORE, etSearch.getText()
				.toString(), mCurrentPage, SIZE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change in scroll state hides the soft keyboard.
		if (mSoftInputUtil != null) {
			mSoftInputUtil.hideSoftInput(etSearch);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onReloadClicked() {
		// Reload restarts at page 0 with the current field text. A blank field stops in
		// startSearchByKeyTask with a toast.
		beginTime = System.currentTimeMillis();
		mCurrentPage = 0;
		startSearchByKeyTask(CallStyle.CALL_STYLE_INIT, etSearch.getText()
				.toString(), mCurrentPage, SIZE);
	}

}
