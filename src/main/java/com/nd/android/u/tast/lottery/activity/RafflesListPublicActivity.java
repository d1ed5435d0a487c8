/*
 * Shows the prizes of a lottery turn grouped under each published draw record. On creation it
 * reads the turn id from the launching intent, binds the header buttons and starts a background
 * task. That task fetches the prize list for the turn and the record list into activity fields.
 * The task listener then builds one prize view per record on the UI thread. A progress dialog
 * covers the fetch, and a failed fetch ends in a toast. Destroying the activity cancels the task
 * and dismisses the dialog.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.RafflesListPublic;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.PrizePublicRelativeLayout;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品与中奖名单列表
 * 
 */
public class RafflesListPublicActivity extends BaseActivity {

    private Button header_btn_return;

    private Button header_btn_lotterydraw;

    private List<LotPrise> mLotPriseList = new ArrayList<LotPrise>();

    public List<RafflesListPublic> mRafflesListPublic;

    ScrollView sv;

    LinearLayout ldadd;

    private GenericTask mGetLotHisTask;

    private ProgressDialog m_dialog;

    private int mTurnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_public_list);
        // The value -1 is used when the intent carries no "turnId", and it is passed unchanged to
        // the prize-list request.
        mTurnId = getIntent().getIntExtra("turnId", -1);
        // The views must be looked up first, because setClick and the task listener dereference
        // them.
        findView();
        setClick();
        init();
    }

    private void findView() {
        header_btn_return = (Button) findViewById(R.id.header_btn_return);
        header_btn_lotterydraw = (Button) findViewById(R.id.header_btn_lotterydraw);
        sv = (ScrollView) findViewById(R.id.record_scroll_view);
        ldadd = (LinearLayout) findViewById(R.id.ldadd);
    }

    // ------------------------------------------------------------------------------
    // 按钮事件
    // ------------------------------------------------------------------------------
    private void setClick() {

        // 返回事件
        header_btn_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        // 抽奖事件
        header_btn_lotterydraw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(RafflesListPublicActivity.this, LotMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void init() {
        initData();
    }

    /**
     * 获取数据
     */
    public void initData() {
        // A new task is created only when none exists or the previous one is not running. Repeated
        // calls during a fetch are therefore ignored, and a finished task is replaced with a fresh
        // instance.
        if (mGetLotHisTask == null || mGetLotHisTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetLotHisTask = new GetLotteryHisTask();
            mGetLotHisTask.setListener(mGetLotHisTaskListener);
            TaskParams params = new TaskParams();
            // The parameters are empty because the task reads the turn id from the mTurnId field.
            mGetLotHisTask.execute(params);
        }
    }

    @Override
    protected void onDestroy() {
        if (mGetLotHisTask != null) {
            // Passing true asks the task to interrupt its background work as well as skip its
            // completion callback.
            mGetLotHisTask.cancel(true);
        }
        if (m_dialog != null) {
            m_dialog.dismiss();
        }
        super.onDestroy();
    }

    private class GetLotteryHisTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                // Both fields are written on the background thread and read later in onPostExecute
                // on the UI thread. If getPrizeList throws, mRafflesListPublic keeps whatever
                // value it had before.
                mLotPriseList = TaskComFactory.getInstance().getLotteryCom().getPrizeList(mTurnId);
                mRafflesListPublic = TaskComFactory.getInstance().getLotteryCom().getLoglist();
            } catch (final DaoException ex) {
                // The server error is converted to a toast on the UI thread, because toasts cannot
                // be shown from the background thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LotteryServerMsgParser parser = new LotteryServerMsgParser(ex);
                        parser.showMessageToast(RafflesListPublicActivity.this);
                    }
                });
                ex.printStackTrace();

                return TaskResult.FAILED;
            } catch (Exception e) {

                // Other exceptions are only logged here, and the listener's failure branch shows a
                // generic toast.
                e.printStackTrace();

                return TaskResult.FAILED;
            }

            return TaskResult.OK;

        }
    }

    private TaskListener mGetLotHisTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (result == TaskResult.OK) {
                // A null or empty record list adds no views and shows no message.
                if (mRafflesListPublic != null && mRafflesListPublic.size() > 0) {
                    ArrayList<LotPrise> mLevelLotList = new ArrayList<LotPrise>();
                    for (int i = 0; i < mRafflesListPublic.size(); i++) {
                        RafflesListPublic mRafflesPublic = mRafflesListPublic.get(i);
                        // One list is cleared and refilled for each record with the prizes of
                        // equal rank. For example, records ranked 1 and 2 with prizes ranked 1, 1
                        // and 2 give two prizes to the first view and one to the second.
                        mLevelLotList.clear();
                        for (LotPrise prise : mLotPriseList) {
                            if (mRafflesPublic.getRank() == prise.getRank()) {
                                mLevelLotList.add(prise);
                            }
                        }
                        PrizePublicRelativeLayout prizePublicRelativeLayout = new PrizePublicRelativeLayout(RafflesListPublicActivity.this);
                        prizePublicRelativeLayout.init(mRafflesPublic, mLevelLotList);
                        ldadd.addView(prizePublicRelativeLayout);
                    }
                }
            } else {
                // A task message of "-1" selects the network-exception text. Any other message, or
                // none, selects the connection-failure text.
                if (task.getMessage() != null && "-1".equals(task.getMessage())) {
                    ToastUtils.display(RafflesListPublicActivity.this, getString(R.string.network_exception));
                } else {
                    ToastUtils.display(RafflesListPublicActivity.this, getString(R.string.connection_fail));
                }
            }
            // The dialog is dismissed on success and on failure alike.
            if (m_dialog != null) {
                m_dialog.dismiss();
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // The dialog is indeterminate and can be dismissed with the back key. No cancel
            // listener is set here, so dismissing it leaves the task running.
            m_dialog = ProgressDialog.show(RafflesListPublicActivity.this, "", getString(R.string.lot_get_data_waiting), true);
            m_dialog.setCancelable(true);
        }
    };
}
