/*
 * Shows the winners of one prize rank: the rank comes from the "lotRank" intent extra, and a
 * background task fetches a map from prize id to winner list. When the fetch succeeds, the map is
 * turned into a list of Prize entries. These feed a horizontal gift bar, and the winners of the
 * first entry go into the vertical list. Tapping a gift highlights it and swaps the vertical list
 * to that gift's winners. The arrow buttons scroll the gift bar by a fixed step, and the bar
 * reports its edges back through mHandler so the arrows can hide or show. The network call runs
 * off the UI thread, and temMap holds its result for the listener and click handlers.
 */
package com.nd.android.u.tast.lottery.activity;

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

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.adapter.RafflesListPublicDetailAdapter;
import com.nd.android.u.tast.lottery.adapter.RafflesListPublicDetailGiftScrollAdapter;
import com.nd.android.u.tast.lottery.common.TaskComFactory;
import com.nd.android.u.tast.lottery.common.task.GenericTask;
import com.nd.android.u.tast.lottery.common.task.TaskAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.Prize;
import com.nd.android.u.tast.lottery.util.LotteryServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.android.u.tast.lottery.view.HorizontalListView;
import com.nd.android.u.tast.lottery.view.LotteryListview;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：获得某一等奖获奖列表
 */
public class RafflesListPublicDetailActivity extends BaseActivity {

    private Button header_btn_return;//头部返回按钮

    private LotteryListview mListView;//抽奖结果列表
    private Button btn_giftscroll_left;//礼物滚动条左箭头
    private Button btn_giftscroll_right;//礼物滚动条右箭头
    private RelativeLayout mrlScrollLeft;
    private RelativeLayout mrlScrollRight;

    HorizontalListView lv_gift_scroll;//礼物滚动条

    private ProgressDialog m_dialog;

    private RafflesListPublicDetailAdapter mAdapter;//抽奖结果列表适配器
    private RafflesListPublicDetailGiftScrollAdapter gAdapter;//礼物滚动条适配器

    /**
     * Pixels moved per arrow tap; the click listener clamps each move at both ends of the bar.
     */
    private int scrollDistance = 100;//礼物滚动条滚动距离

    /**
     * Stays 4 only when the activity has no intent; otherwise onCreate replaces it with the extra,
     * or 1 if the extra is missing.
     */
    private int mRank = 4;

    private GenericTask mGetLotHisTask;

    /**
     * Prize id to winners, replaced wholesale by the background task; the gift bar positions are
     * derived from it through hashMapToPrize.
     */
    HashMap<Long, List<LotUserData>> temMap = new HashMap<Long, List<LotUserData>>();

    /**
     * Receives the gift bar's edge messages (the handler is passed to it in findView): 10/11
     * hide/show the left arrow, 20/21 hide/show the right arrow.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 10: {//到顶
                    btn_giftscroll_left.setVisibility(View.INVISIBLE);
                    break;
                }
                case 11: {//不到顶

                    btn_giftscroll_left.setVisibility(View.VISIBLE);
                    break;
                }
                case 20: {//到顶
                    btn_giftscroll_right.setVisibility(View.INVISIBLE);
                    break;
                }
                case 21: {// 不到顶
                    btn_giftscroll_right.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_public_detail_list);
        Intent extra = getIntent();
        if (extra != null) {
            mRank = extra.getIntExtra("lotRank", 1);
        }

        // Views must be found before setClick attaches listeners to them, and both must run before
        // the task can deliver data.
        findView();

        setClick();

        init();
    }

    private void findView() {
        header_btn_return = (Button) findViewById(R.id.header_btn_return);
        mListView = (LotteryListview) findViewById(R.id.record_list_view);
        lv_gift_scroll = (HorizontalListView) findViewById(R.id.lv_gift_scroll);
        lv_gift_scroll.initHandler(mHandler);
        mrlScrollLeft = (RelativeLayout) findViewById(R.id.layout_giftscroll_left);
        btn_giftscroll_left = (Button) findViewById(R.id.btn_giftscroll_left);
        mrlScrollRight = (RelativeLayout) findViewById(R.id.layout_giftscroll_right);
        btn_giftscroll_right = (Button) findViewById(R.id.btn_giftscroll_right);
    }

    private void setClick() {
        header_btn_return.setOnClickListener(clickListener);
        mrlScrollLeft.setOnClickListener(clickListener);
        mrlScrollRight.setOnClickListener(clickListener);
        btn_giftscroll_left.setOnClickListener(clickListener);
        btn_giftscroll_right.setOnClickListener(clickListener);

        lv_gift_scroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                gAdapter.setSelectedPosition(position);
                // Rebuilds the prize list from the same unchanged map the gift adapter was built
                // from, so the tapped position maps to the same prize in both.
                mAdapter.setLotUserData(hashMapToPrize(temMap).get(position).lotUserData);
            }

        });
    }

    private void init() {
        initData();
    }

    public void initData() {
        // Starts a new fetch only if none is running, so repeated calls do not stack requests.
        if (mGetLotHisTask == null
                || mGetLotHisTask.getStatus() != AsyncTask.Status.RUNNING) {
            mGetLotHisTask = new GetLotteryHisTask();
            mGetLotHisTask.setListener(mGetLotHisTaskListener);
            TaskParams params = new TaskParams();
            mGetLotHisTask.execute(params);
        }
    }

    private TaskListener mGetLotHisTaskListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (m_dialog != null) {
                m_dialog.dismiss();
            }

            if (result == TaskResult.OK) {
                // An empty or missing map leaves both lists without adapters, so the screen stays
                // blank with no message.
                if (temMap != null && temMap.size() > 0) {

                    List<Prize> temp = new ArrayList<Prize>();
                    temp = hashMapToPrize(temMap);
                    if ((temp != null) && (temp.size() > 0)) {
                        gAdapter = new RafflesListPublicDetailGiftScrollAdapter(RafflesListPublicDetailActivity.this,
                                temp);
                        lv_gift_scroll.setAdapter(gAdapter);

                        // The first prize's winners are shown initially, matching the gift
                        // adapter's default selection of position 0.
                        mAdapter = new RafflesListPublicDetailAdapter(RafflesListPublicDetailActivity.this, hashMapToPrize(temMap)
                                .get(0).lotUserData);
                        mListView.setAdapter(mAdapter);

                    }
                }
            } else {
                // A task message of "-1" selects the network-exception toast; any other failure
                // shows the generic connection-failure toast.
                if (task.message != null && "-1".equals(task.getMessage())) {
                    ToastUtils
                            .display(RafflesListPublicDetailActivity.this,
                                    getString(R.string.network_exception));
                } else {
                    ToastUtils.display(RafflesListPublicDetailActivity.this,
                            getString(R.string.connection_fail));
                }
            }

        }

        @Override
        public void onPreExecute(GenericTask task) {
            m_dialog = ProgressDialog
                    .show(RafflesListPublicDetailActivity.this, "",
                            getString(R.string.lot_get_data_waiting), true);
            // Back can dismiss the dialog, but the task keeps running and onPostExecute still
            // applies its result.
            m_dialog.setCancelable(true);
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.header_btn_return) {
                finish();

            } else if (v.getId() == R.id.btn_giftscroll_left || v.getId() == R.id.layout_giftscroll_left) {

                // Example: at x = 250 a tap moves to 150; at x = 80 the move would pass the start,
                // so it snaps to 0.
                int x = lv_gift_scroll.getCurrentX();
                if (x > scrollDistance) {
                    x = x - scrollDistance;
                    lv_gift_scroll.scrollTo(x);
                } else {
                    lv_gift_scroll.scrollTo(0);
                }

            } else if (v.getId() == R.id.layout_giftscroll_right || v.getId() == R.id.btn_giftscroll_right) {
                // Example: with maxx = 500 and x = 450 only 50 remain, which is not more than 100,
                // so it snaps to 500.
                int x = lv_gift_scroll.getCurrentX();
                int maxx = lv_gift_scroll.getMaxX();
                if (maxx - x > scrollDistance) {
                    lv_gift_scroll.scrollTo(x + scrollDistance);
                } else {
                    lv_gift_scroll.scrollTo(maxx);
                }

            }
        }

    };

    private class GetLotteryHisTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {

            long beginTime = System.currentTimeMillis();
            try {
                // Runs on the background thread and stores the result in the shared field that
                // onPostExecute then reads on the UI thread.
                temMap = TaskComFactory.getInstance().getLotteryCom().getRecordRankRaffles(mRank, 0, 100);
                return TaskResult.OK;
            } catch (DaoException e) {
                // Server errors get a parsed message toast on the UI thread; the listener then
                // also shows its own failure toast for the FAILED result.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new LotteryServerMsgParser(e).showMessageToast(
                                RafflesListPublicDetailActivity.this);
                    }

                });
                e.printStackTrace();
                return TaskResult.FAILED;
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mGetLotHisTask != null) {
            // Cancels the fetch so its listener does not touch views after the activity is gone.
            mGetLotHisTask.cancel(true);
        }
        if (m_dialog != null && m_dialog.isShowing()) {
            m_dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds one Prize per map key in the map's iteration order, skipping keys whose winner list
     * is null or empty. Because of the skips, id is a running count of added prizes: if the second
     * key is skipped, the third key gets id 1. The name and image come from the first winner, and
     * prize_num is the winner count.
     */
    private List<Prize> hashMapToPrize(HashMap<Long, List<LotUserData>> map) {
        int count = 0;
        List<Prize> mprize = new ArrayList<Prize>();
        for (long prizeId : map.keySet()) {
            Prize temp = new Prize();
            temp.id = count++;
            temp.prize_id = prizeId;
            List<LotUserData> list = map.get(prizeId);
            if ((list != null) && (list.size() > 0)) {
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
     * Prefers the short name and falls back to the full prize name when the short name is null or
     * empty.
     */
    private String getPrizeName(LotUserData data) {
        String name;
        if (!TextUtils.isEmpty(data.getShort_name())) {
            name = data.getShort_name();
        } else {
            name = data.getPrize_name();
        }
        return name;
    }

}
