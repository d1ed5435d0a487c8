/*
 * Shows the winners for one lottery rank, taken from the intent. RankRecordTask fetches the
 * winners into temMap off the UI thread. Its listener then turns each non-empty winner list into a
 * Prize, feeds the prizes to the horizontal gift strip and shows the first prize's winners in the
 * vertical list. Tapping a gift swaps the vertical list to that prize's winners. The left and
 * right buttons scroll the strip in fixed steps, and the strip posts messages to mHandler to show
 * or hide those buttons.
 */
package com.nd.android.u.tast.lottery.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.PrizeClassRecordDetailAdapter;
import com.nd.android.u.tast.lottery.adapter.PrizeClassRecordDetailGiftScrollAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.Prize;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.HorizontalListView;
import com.nd.android.u.tast.lottery.view.LotteryListview;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrizeClassRecordDetailActivity extends BaseActivity {
	private Button btnBack;
	private Button btnScrollLeft;
	private Button btnScrollRight;
	private HorizontalListView horizontalListView;
	private PrizeClassRecordDetailGiftScrollAdapter gAdapter;
	private PrizeClassRecordDetailAdapter mAdapter;
	private LotteryListview mListView;
	private RelativeLayout mrlScrollLeft;
	private RelativeLayout mrlScrollRight;
	private TextView tvTitle;
	//每次点击左右按钮时水平滚动的距离
	public static final int SCROLL_DISTANCE = 100;
	
	private ProgressDialog progressDialog;
	private GenericTask mGetLotHisTask;
	
	/**
	 * Overwritten in onCreate when an intent is present, and then it falls back to 1 if the
	 * "lotRank" extra is missing. It must be set before findView because findView uses it for the
	 * title.
	 */
	private int mRank = 4;
	/**
	 * Replaced as a whole by the fetch result. The gift strip and item clicks each rebuild the
	 * Prize list from it, so a strip position matches a rebuilt position only while this map is
	 * unchanged.
	 */
	HashMap<Long, List<LotUserData>> temMap = new HashMap<Long, List<LotUserData>>();
	//处理左右滚动按钮滚动标准位置时候的显示与隐藏
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The strip posts these codes: 10 and 11 hide and show the left button, 20 and 21 hide and
		// show the right button. Any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				btnScrollLeft.setVisibility(View.INVISIBLE);
				break;
			case 11:
				btnScrollLeft.setVisibility(View.VISIBLE);
				break;
			case 20:
				btnScrollRight.setVisibility(View.INVISIBLE);
				break;
			case 21:
				btnScrollRight.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_public_detail_list);
		Intent data = getIntent();
		if (data != null) {
			mRank = data.getIntExtra("lotRank", 1);
		}
		findView();
		setClick();
		init();

	}

	private void findView(){
		btnBack = (Button) findViewById(R.id.header_btn_return);
		mListView = (LotteryListview) findViewById(R.id.record_list_view);
		horizontalListView = (HorizontalListView) findViewById(R.id.lv_gift_scroll);
		// Gives the strip this handler so it can post the visibility codes handled above.
		horizontalListView.initHandler(mHandler);
		mrlScrollLeft = (RelativeLayout) findViewById(R.id.layout_giftscroll_left);
		btnScrollLeft = (Button) findViewById(R.id.btn_giftscroll_left);
		mrlScrollRight = (RelativeLayout) findViewById(R.id.layout_giftscroll_right);
		btnScrollRight = (Button) findViewById(R.id.btn_giftscroll_right);
		tvTitle = (TextView) findViewById(R.id.header_text_title);
		tvTitle.setText(TaskPubFunction.getLotRankString(this, mRank));
	}
	
	private void setClick(){
		btnBack.setOnClickListener(clickListener);
		mrlScrollLeft.setOnClickListener(clickListener);
        mrlScrollRight.setOnClickListener(clickListener);
        btnScrollLeft.setOnClickListener(clickListener);
        btnScrollRight.setOnClickListener(clickListener);
        
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Highlights the tapped gift, rebuilds the Prize list from the same map to find
				// the prize at that position, shows its winners, and jumps the list back to the
				// first row below its header.
				gAdapter.setSelectedPosition(arg2);
				mAdapter.setLotUserData(hashMapToPrize(temMap).get(arg2).lotUserData);
				mListView.setSelectionAfterHeaderView();
			}
        	
        });
	}
	
	private void init(){
		initData();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.header_btn_return) {
                finish();
            }else if(v.getId() == R.id.btn_giftscroll_left
            		|| v.getId() == R.id.layout_giftscroll_left){
            	// Steps left by SCROLL_DISTANCE but never past 0. For example, curX 250 scrolls to
            	// 150, while curX 80 scrolls to 0.
            	int curX = horizontalListView.getCurrentX();
            	if(curX > SCROLL_DISTANCE){
            		curX-=SCROLL_DISTANCE;
            		horizontalListView.scrollTo(curX);
            	}else{
            		horizontalListView.scrollTo(0);
            	}
            }else if(v.getId() == R.id.layout_giftscroll_right
            		|| v.getId() == R.id.btn_giftscroll_right){
            	// Steps right but never past maxX. For example, with maxX 400 and curX 350 the gap
            	// is 50, which is not above 100, so it scrolls straight to 400.
            	int curX = horizontalListView.getCurrentX();
            	int maxX = horizontalListView.getMaxX();
            	if(maxX - curX > SCROLL_DISTANCE){
            		horizontalListView.scrollTo(curX+SCROLL_DISTANCE);
            	}else{
            		horizontalListView.scrollTo(maxX);
            	}
            }
        }
    };
	
	public void initData() {

		// Starts a new fetch only when none exists or the previous one is no longer running, so
		// repeated calls don't run two fetches at once.
		if (mGetLotHisTask == null
				|| mGetLotHisTask.getStatus() != AsyncTask.Status.RUNNING) {
			mGetLotHisTask = new RankRecordTask();
			mGetLotHisTask.setListener(mGetLotHisTaskListener);
			TaskParams params = new TaskParams();
			mGetLotHisTask.execute(params);
		}
	}
	
	 @Override
	    protected void onDestroy()
	    {
	        // Cancels the fetch and dismisses a showing dialog so neither outlives the activity.
	        if (mGetLotHisTask != null) {
	            mGetLotHisTask.cancel(true);
	        }
	        if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
	        super.onDestroy();
	    }

	private class RankRecordTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = TaskResult.OK;
			try {
				// Runs off the UI thread and replaces temMap with the winners for mRank.
				temMap = TaskComFactory.getInstance().getLotteryCom().getRecordRankRaffles(mRank, 0, 100);
			} catch (final DaoException e) {
				// The toast built from the server error has to be posted to the UI thread.
				// onPostExecute will then also show its own failure toast.
				runOnUiThread(new Runnable() {
		            public void run() {
		            	LotteryServerMsgParser parser = new LotteryServerMsgParser(
						e);
		            	parser.showMessageToast(PrizeClassRecordDetailActivity.this);
		            }
		        });
				e.printStackTrace();
				result = TaskResult.FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}

			return result;
		}

	}
	
	private TaskListener mGetLotHisTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if(progressDialog != null)
			{
				progressDialog.dismiss();
			}
			
			if (result == TaskResult.OK) {
				// A null or empty result leaves both adapters unset, so the lists stay empty.
				if(temMap != null && temMap.size()>0)
				{
					List<Prize> temp = hashMapToPrize(temMap);
					if(temp != null&&temp.size() >0 ){
					gAdapter = new PrizeClassRecordDetailGiftScrollAdapter(PrizeClassRecordDetailActivity.this, temp);
					horizontalListView.setAdapter(gAdapter);
					// The first prize's winners are shown until a gift is tapped.
					mAdapter = new PrizeClassRecordDetailAdapter(PrizeClassRecordDetailActivity.this, hashMapToPrize(temMap).get(0).lotUserData);
					mListView.setAdapter(mAdapter);
					}
				}
				
			} else {
				// A task message of "-1" is shown as a network error, and any other failure as a
				// connection failure.
				if(task.message !=null&& "-1".equals(task.getMessage()))
				{
					ToastUtils.display(PrizeClassRecordDetailActivity.this, getString(R.string.network_exception));
				}
				else
				{
					ToastUtils.display(PrizeClassRecordDetailActivity.this, getString(R.string.connection_fail));
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Indeterminate and cancelable. Dismissing it by the user hides the dialog but doesn't
			// stop the task.
			progressDialog = ProgressDialog.show(PrizeClassRecordDetailActivity.this, "",
					getString(R.string.lot_get_data_waiting), true);
			progressDialog.setCancelable(true);
		}

	};
	/**
	 * Builds one Prize per map entry in the map's iteration order. The name and image come from
	 * the first winner, and the count is the list size, so an entry with 3 winners gives prize_num
	 * 3. Null or empty lists are skipped, so later positions shift down by one for each one
	 * skipped.
	 */
	private List<Prize> hashMapToPrize(HashMap<Long, List<LotUserData>> map){
		List<Prize> mprize = new ArrayList<Prize>();
		Iterator<Map.Entry<Long, List<LotUserData>>> iter = map.entrySet().iterator();
		while(iter.hasNext()){
			Prize temp = new Prize();
			Map.Entry<Long, List<LotUserData>> entry = iter.next();
			List<LotUserData> list = entry.getValue();
			if(list != null && list.size()>0){
				temp.prize_name = getPrizeName(list.get(0));
				temp.prize_num = list.size();
				temp.lotUserData = list;
				temp.imageId = list.get(0).getImageId();
				mprize.add(temp);
				
			}
		}
		return mprize;
	}
	/**
	 * Prefers the short name when it is non-empty and otherwise uses the full prize name.
	 */
	private String getPrizeName(LotUserData lotUserData) {
        if (!TextUtils.isEmpty(lotUserData.getShort_name())) {
            return lotUserData.getShort_name();
        }
        return lotUserData.getPrize_name();
    }
}
