/*
 * Shows the prize won in a draw and runs the claim when the button is pressed, with the path
 * chosen by the result's numeric type. Type 1 opens a non-cancelable alert whose OK closes this
 * dialog, types 2 and 4 close at once and show a toast, type 3 shows a blocking progress dialog
 * and starts a countdown that asks the activity for the claim outcome on each tick, and any other
 * type logs a warning and closes. The activity and result passed to the constructor are kept in
 * protected fields that subclasses reuse along with showClaimedMessage.
 */
package com.nd.android.u.tast.lottery.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.CountDownTimer;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TaskPubFunction;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.content.CsManager;

/**
 * 抽奖结果弹出窗.<br>
 */
public class LotteryResultDialog extends Dialog {
    protected ImageView ivPrizeImg;

    protected TextView tvTitle;

    protected TextView tvPrizeName;

    protected LotMainActivity mActivity;

    /**
     * When null, the title, prize name and image keep whatever the layout defines.
     */
    protected LotteryResult mLotteryResult;

    /**
     * Total length of the claim countdown; the timer is built with this and a 1000 ms tick
     * interval, polling the outcome at that interval until time runs out.
     */
    private static final int TIME_OUT_IN_MS = 5000;

    private ProgressDialog progressDialog;

    public LotteryResultDialog(LotMainActivity context, LotteryResult lotteryResult) {
        super(context);
        this.mActivity = context;
        this.mLotteryResult = lotteryResult;

        // The layout must be in place before initView, because findViewById searches the current
        // content view.
        setContentView(R.layout.lot_dialog_lottery_result);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.PopSlideAnimation);
        window.setGravity(Gravity.CENTER);

        initView();
    }

    private void initView() {
        this.ivPrizeImg = (ImageView) this.findViewById(R.id.lot_iv_prize_img);
        this.tvTitle = (TextView) this.findViewById(R.id.lot_tv_title);
        this.tvPrizeName = (TextView) this.findViewById(R.id.lot_tv_prize_name);

        Button btnDo = (Button) this.findViewById(R.id.btn_get_prise);
        btnDo.setOnClickListener(onClickListener);
        btnDo.setEnabled(true);
        btnDo.setClickable(true);

        if (mLotteryResult != null) {
            this.tvTitle.setText(TaskPubFunction.getLotRankString(mActivity, mLotteryResult.getRank()));
            this.tvPrizeName.setText(mLotteryResult.getPrizeName());
            LotteryImageLoader.loadByDentryId(mActivity, this.ivPrizeImg, mLotteryResult.getImageId(),
                    CsManager.CS_FILE_SIZE.SIZE_160);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_get_prise) {
                // Disabling the button on the first press means the claim path runs at most once
                // for this dialog.
                v.setEnabled(false);
                v.setClickable(false);

                // The type picks the claim path in showClaimedMessage, and a non-empty comment
                // replaces the default text shown to the user.
                int itemType = mLotteryResult.getType();
                String comment = mLotteryResult.getComment();
                String prizeName = mLotteryResult.getPrizeName();

                showClaimedMessage(itemType, prizeName, comment);
            }
        }
    };

    /**
     * For types 1, 2 and 4 a non-empty message wins over the default string; for example type 2
     * with an empty comment and prize name "Cup" toasts lot_receive_succ formatted with "Cup".
     */
    protected void showClaimedMessage(int itemType, String prizeName, String message) {
        if (itemType == 1) {
            String showMsg;
            if (message != null && message.length() > 0) {
                showMsg = message;
            } else {
                showMsg = mActivity.getString(R.string.lot_get_prise_tip_info);
            }
            new AlertDialog.Builder(mActivity).setTitle(R.string.lot_get_prise).setMessage(showMsg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LotteryResultDialog.this.dismiss();
                        }
                    }).setCancelable(false).create().show();
        } else if (itemType == 2 || itemType == 4) {
            dismiss();
            String showMsg;
            if (message != null && message.length() > 0) {
                showMsg = message;
            } else {
                showMsg = mActivity.getString(R.string.lot_receive_succ, prizeName);
            }
            ToastUtils.displayTimeLong(mActivity, showMsg);
        } else if (itemType == 3) {
            // 开始计时
            progressDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.lot_claiming), false);
            // The progress dialog is not cancelable, so only the timer's tick or finish handlers
            // close it.
            timer.start();
        } else {
            Log.w("LotResultPopDialog", "@@ 未知的中奖物品类型!!!");
            dismiss();
        }
    }

    private CountDownTimer timer = new CountDownTimer(TIME_OUT_IN_MS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Asks the activity for the outcome of the claim for this result's type; a value
            // outside the four handled cases leaves everything showing so the next tick asks
            // again.
            TaskResult claimResult = mActivity.getBusinessSystemClaimResult(mLotteryResult.getType());
            Log.d("@@", "claimResult:" + claimResult);
            switch (claimResult) {
                // OK shows the success toast and then falls through to OK_WITHOUT_MSG for the
                // shared teardown; FAILED falls through to FAILED_WITHOUT_MSG the same way.
                case OK:
                    ToastUtils.displayTimeLong(mActivity,
                            mActivity.getString(R.string.lot_receive_succ, mLotteryResult.getPrizeName()));
                case OK_WITHOUT_MSG:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LotteryResultDialog.this.dismiss();
                    cancel();
                    break;
                case FAILED:
                    ToastUtils.displayTimeLong(mActivity, mActivity.getString(R.string.lot_receive_fail));
                case FAILED_WITHOUT_MSG:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    LotteryResultDialog.this.dismiss();
                    cancel();
                    break;
                default:
            }
        }

        @Override
        public void onFinish() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtils.displayTimeLong(mActivity, mActivity.getString(R.string.lot_receive_timeout));
            LotteryResultDialog.this.dismiss();
        }
    };

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
