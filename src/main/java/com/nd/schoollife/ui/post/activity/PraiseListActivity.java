/*
 * Shows the users who praised one post, loaded page by page with pull-down refresh and pull-up
 * load-more. The post id comes from the INT_POST_ID extra in initData, and each load runs a
 * PostProcessTask with task code 10 that calls back into processOnPostExecute. mMaxId acts as a
 * paging cursor: initial and refresh loads reset it, and each result moves it to the value the
 * returned page reports. Tapping a row opens that user's avatar page.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.schoollife.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.adapter.PraiseAdapter;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public class PraiseListActivity extends BaseSchoollifeActivity implements View.OnClickListener,
		AsyncTaskCallback, OnReloadClickedListener,CustomPullToRefreshListView.PullToActionListener {

	private CustomPullToRefreshListView	mPraises;
	private PraiseAdapter				mPraiseAdapter;
	private List<User>					mPraiseUsers;
	private String 						mPostId;
	/**
	 * Cursor sent with each request: Long.MAX_VALUE marks a load from the start, and later values
	 * come from the last page received.
	 */
	private long						mMaxId;
	private PostInfoBean				pib;
	@Override
	protected View initHeadView(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.forum_common_head, null);
		((TextView) v.findViewById(R.id.tv_common_head_title)).setText(R.string.forum_post_praise_list_title);
		return v;
	}

	/**
	 * Builds the list and adapter, then starts the first load. loadData reads mPostId, so initData
	 * must already have run.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_praise_list);

		mPraises = (CustomPullToRefreshListView) findViewById(R.id.lv_post_praise_list);
		mPraises.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
		// A page size of 20 matches the count that loadData sends.
		CommonPageInfo pageInfo = new CommonPageInfo(20);
		mPraiseAdapter = new PraiseAdapter(mCtx, pageInfo, pib);
		mPraises.setAdapter(mPraiseAdapter);

		//加直加载数据
		loadData(CallStyle.CALL_STYLE_INIT);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		mPostId = getIntent().getStringExtra("INT_POST_ID");
	}

	@Override
	protected void initEvent() {
		findViewById(R.id.btn_common_head_back).setOnClickListener(this);
		setOnReloadClickListener(this); //重新加载
		
		mPraises.setPullToActionListerner(this);
		mPraises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions from the ListView include header rows, so the header count is
				// subtracted: with one header, position 3 maps to list entry 2.
				int headViewsCount = ((ListView) mPraises.getRefreshableView())
						.getHeaderViewsCount();
				int realPos = (int) (position - headViewsCount);

				// Taps on headers, footers or stale positions fall outside the adapter's list and
				// are ignored.
				if (mPraiseAdapter == null || mPraiseAdapter.getList() == null
						|| realPos < 0 || realPos >= mPraiseAdapter.getList().size()) {
					return;
				}

				PraiseUser u = (PraiseUser) mPraiseAdapter.getList().get(realPos);
				if (u != null && u.getUser() != null) {
					ForumComponent.goAvatarPage(mCtx, u.getUser().getUid());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_common_head_back) {
			finish();
		}
	}
	
	/**
	 * 加载点赞列表
	 */
	private void loadData(CallStyle callStyle) {
		// Initial and refresh loads restart from the top by resetting the cursor; load-more keeps
		// the cursor left by the previous page.
		if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
			mMaxId = Long.MAX_VALUE;
		}
		
		PostProcessTask task = new PostProcessTask(this, 10, callStyle, this);
		// Arguments are passed as strings, in the order post id, cursor, page size.
		task.execute(String.valueOf(mPostId), String.valueOf(mMaxId), String.valueOf(20));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
		
		// 数据展示
		if (taskCode == 10 && mPraiseAdapter != null &&
				result != null && result instanceof PraiseUserList) {
			PraiseUserList list = (PraiseUserList) result;
			mPraiseAdapter.updateData(list.getList(), false);
			mMaxId = list.getMaxId() ;
		}
		
		// 刷新
		if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
			// An empty list after an initial or refresh load swaps the list for the empty-state
			// view.
			if (mPraiseAdapter.isEmpty()) {
				findViewById(R.id.ll_post_praise_list_empty).setVisibility(View.VISIBLE);
				mPraises.setVisibility(View.GONE);
			}
			// Refresh completion is signalled even when the list was just hidden, so the pull
			// indicator never stays active.
			mPraises.onRefreshComplete();
			
		//分页加载
		} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
			mPraises.onLoadMoreComplate();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(CallStyle.CALL_STYLE_REFLASH);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		loadData(CallStyle.CALL_STYLE_LOADMORE);
	}

	/**
	 * Reloading runs as an initial load, so the cursor is reset and paging starts over.
	 */
	@Override
	public void onReloadClicked() {
		//重新加载数据
		loadData(CallStyle.CALL_STYLE_INIT);
	}
}
