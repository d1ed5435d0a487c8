/*
 * Shows the user's lottery records in a pull-to-refresh list, paged by offset and size. Every load
 * runs a new RecordLoadTask. Its onPreExecute checks the network, resets offset for loads other
 * than pull-up and shows a progress dialog for NORMAL. The fetch then runs in the background at
 * the current offset. showResult closes the indicator, advances offset, and then rebuilds or
 * appends to the adapter or shows the empty-state layout. offset is shared by the activity and
 * every task and is read on the background thread.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.u.tast.lottery.adapter.MyLotteryRecordListAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 我的摇奖记录
 */
public class MyLotteryRecordListActivity extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	private MyLotteryRecordListAdapter mAdapter;
	
	/**
	 * Number of records received so far, and the start of the next page request. A pull-down or
	 * normal load resets it to 0, and each result adds its item count. size is the page length of
	 * 20.
	 */
	private int offset = 0;
	private int size = 20;
	private Button header_btn_return;
	RelativeLayout layout_msg;
	LinearLayout layout_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_list);
		
		init();
	}

	private void init() {
		
		header_btn_return = (Button)findViewById(R.id.header_btn_return);
		header_btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.record_list_view);
		// BOTH enables pull-down refresh and pull-up loading of more records.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (false, true) select only the end (pull-up) loading layout, so only its
		// label changes.
		com.handmark.pulltorefresh.library.ILoadingLayout endLabels = pullToRefreshListView
                .getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.lot_pull_up_to_load_more));
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MyLotteryRecordListActivity.this.loadData(LoadType.PULL_DOWN);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				MyLotteryRecordListActivity.this.loadData(LoadType.PULL_UP);
			}
		});
		mListView = pullToRefreshListView.getRefreshableView();
		layout_msg = (RelativeLayout)findViewById(R.id.layout_msg);
		layout_listview = (LinearLayout)findViewById(R.id.layout_listview);
		
		// The first load is NORMAL, so it shows a progress dialog instead of a refresh header.
		loadData(LoadType.NORMAL);
	}
	
	public void loadData(LoadType lType){
		// An AsyncTask instance can execute only once, so each load creates a new one.
		RecordLoadTask task = new RecordLoadTask(lType);
		task.execute();
	}
	
	private class RecordLoadTask extends AsyncTask<Object, Integer, LotteryRecordGroup>{

		private LoadType loadType;
		private boolean succeeded = true;
		private String errorMessage;
		
		private ProgressDialog progressDialog;
		
		public RecordLoadTask(LoadType lType){
			this.loadType = lType;
		}
		
		@Override
		protected void onPreExecute() {
			if (CommUtil.judgeNetWorkStatus(MyLotteryRecordListActivity.this)){
				//网络正常
				if(loadType != LoadType.PULL_UP){
					offset = 0;
					pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					if(loadType == LoadType.NORMAL){
						progressDialog = ProgressDialog.show(MyLotteryRecordListActivity.this, "", getString(R.string.lot_get_data_waiting), true, true);
					}
				}
			}else{
				//网络错误
				ToastUtils.display(MyLotteryRecordListActivity.this, getString(R.string.lot_network_error));
				if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP)
				{
					pullToRefreshListView.onRefreshComplete();
				}
				// A task cancelled here never reaches onPostExecute, so the refresh header has to
				// be closed above or it would keep spinning.
				cancel(true);
			}
		}
		
		@Override
		protected LotteryRecordGroup doInBackground(Object... params) {
			return fetchRecords(params);
		}

		protected LotteryRecordGroup fetchRecords(Object... params) {
			LotteryRecordGroup listGroup = null;
			try {
				// Reads the shared offset on the worker thread after onPreExecute has set it.
				listGroup = TaskComFactory.getInstance().getLotteryCom().getMyLotteryRecords(offset, size, 0);
			} catch (DaoException e) {
				// The message is stored on the worker thread and shown later by showResult.
				errorMessage = new LotteryServerMsgParser(e).getMessage(MyLotteryRecordListActivity.this);
				succeeded = false;
				e.printStackTrace();
			} catch (Exception e) {
				errorMessage = getString(R.string.connection_fail);
				succeeded = false;
				e.printStackTrace();
			}
			return listGroup;
		}
		
		protected void showResult(LotteryRecordGroup lGroup){
			// Only NORMAL loads opened a dialog. Pull loads close the list's refresh header
			// instead.
			if(loadType == LoadType.NORMAL){
				if(MyLotteryRecordListActivity.this.isFinishing() == false)
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				}
			}else{
				pullToRefreshListView.onRefreshComplete();
			}
			
			if(succeeded && lGroup != null){
				List<LotteryRecord> list = lGroup.getItems();
				int addSize = list == null ? 0 : list.size();
				// For example, after a first page of 20 records offset is 20, and a pull-up
				// returning 5 raises it to 25.
				offset += addSize;
				// offset is 0 only when a fresh load returned no records, so the empty-message
				// layout replaces the list.
				if(offset == 0){
					layout_msg.setVisibility(View.VISIBLE);
					layout_listview.setVisibility(View.GONE);
				}else{
					if(layout_listview.getVisibility() != View.VISIBLE){
						layout_msg.setVisibility(View.GONE);
						layout_listview.setVisibility(View.VISIBLE);
					}
					// A non-pull-up load rebuilds the adapter from the first page. A pull-up
					// appends to the existing adapter, or builds one if none exists yet.
					if(loadType != LoadType.PULL_UP || mAdapter == null){
						mAdapter = new MyLotteryRecordListAdapter(MyLotteryRecordListActivity.this, list);
						mListView.setAdapter(mAdapter);
					}else if(list == null || list.isEmpty()){
						ToastUtils.display(MyLotteryRecordListActivity.this, getString(R.string.lot_nomore_data));
					}else{
						mAdapter.loadMore(list);
					}
				}
			}else{
				// Shows the message captured in fetchRecords when the request failed.
				ToastUtils.display(MyLotteryRecordListActivity.this, errorMessage);
			}
		}
		
		@Override
		protected void onPostExecute(LotteryRecordGroup result) {
			showResult(result);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * NORMAL shows a progress dialog and restarts from offset 0. PULL_DOWN also restarts, and
	 * PULL_UP appends to the list.
	 */
	public enum LoadType{
		PULL_DOWN, //下拉
		PULL_UP, //上提
		NORMAL; //普通
	}
}
