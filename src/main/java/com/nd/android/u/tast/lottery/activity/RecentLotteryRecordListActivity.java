/*
 * Lists recent lottery records for the turn id passed in the intent. onCreate wires up the views
 * and starts a RecordLoadTask. Its background step fetches the records and packs the outcome into
 * a RecordResult. Its UI step then closes the progress dialog and shows either the list, an empty
 * message or an error toast.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.RecentLotteryRecordListAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class RecentLotteryRecordListActivity extends BaseActivity {

    private View flDataContainer;
    private TextView tvEmptyMsg;
    private ListView listView;
    private RecentLotteryRecordListAdapter adapter;
    /**
     * -1 when the intent has no "turnId" extra. It is passed to the fetch unchanged.
     */
    private int mTurnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lot_recent_lottery_record_activity);

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.header_btn_return).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                RecentLotteryRecordListActivity.this.finish();
            }
        });

        tvEmptyMsg = (TextView) findViewById(R.id.lot_tv_empty_msg);
        flDataContainer = findViewById(R.id.lot_fl_data_container);

        listView = (ListView) findViewById(R.id.lot_listview);
        adapter = new RecentLotteryRecordListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void initData() {
        mTurnId = getIntent().getIntExtra("turnId", -1);

        // Starts a fresh load each time the activity is created.
        new RecordLoadTask().execute();
    }

    private class RecordLoadTask extends AsyncTask<Object, Object, Object> {

        private ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... params) {
            return fetchRecords(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((RecordResult) result);
        }

        @Override
        protected void onPreExecute() {
            // The last argument makes the dialog cancelable. Cancelling it only hides the dialog,
            // and the load keeps running.
            progressDialog = ProgressDialog.show(RecentLotteryRecordListActivity.this, "", getString(R.string.lot_get_data_waiting),
                    true, true);
        }

        /**
         * Never throws, and the status is always set. A DaoException gets a message parsed from
         * the server error, and any other exception gets the generic connection-failed text.
         */
        protected RecordResult fetchRecords(Object... params) {
            RecordResult result = new RecordResult();

            try {
                List<RecentLotteryRecord> list = TaskComFactory.getInstance().getLotteryCom().getRecentLotteryRecordList((mTurnId));

                // 远程数据拉取成功
                result.status = TaskResult.OK;
                result.records = list;

            } catch (DaoException e) {
                result.status = TaskResult.FAILED;
                result.message = new LotteryServerMsgParser(e).getMessage(RecentLotteryRecordListActivity.this);

                e.printStackTrace();
            } catch (Exception e) {
                result.status = TaskResult.FAILED;
                result.message = getString(R.string.connection_fail);

                e.printStackTrace();
            }

            return result;
        }

        protected void showResult(RecordResult result) {

            // Guarded so that a failed dismiss, for example when the window is already gone,
            // doesn't stop the result from being shown.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A successful load with a null or empty list hides the data container and shows the
            // empty message instead.
            if (result.status == TaskResult.OK) {
                if (result.records == null || result.records.isEmpty()) {
                    flDataContainer.setVisibility(View.GONE);
                    tvEmptyMsg.setVisibility(View.VISIBLE);
                } else {
                    // Visibility is switched only when the container is hidden. The adapter is
                    // refilled on every successful load.
                    if (flDataContainer.getVisibility() != View.VISIBLE) {
                        flDataContainer.setVisibility(View.VISIBLE);
                        tvEmptyMsg.setVisibility(View.GONE);
                    }
                    adapter.fillData(result.records);
                }
            } else {
                ToastUtils.display(RecentLotteryRecordListActivity.this, result.message);
            }
        }

    }

    /**
     * Carries the outcome from doInBackground to onPostExecute. message is set only on failure,
     * and records only on success.
     */
    private static class RecordResult {
        TaskResult status;
        List<RecentLotteryRecord> records;
        String message;
    }

}
