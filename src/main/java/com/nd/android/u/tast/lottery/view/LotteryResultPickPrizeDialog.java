/*
 * Lets the winner choose one of two optional prizes before the usual claim flow. The parent
 * constructor first sets and binds its own layout, then this constructor swaps in the pick layout
 * and rebinds the shared fields to the first option panel while binding the second panel to its
 * own fields. Tapping a panel disables both and runs a pick request; on success this dialog
 * closes, the chosen prize is copied into the shared result and a plain LotteryResultDialog opens
 * with it, while a failed or cancelled request enables both panels again.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.ToastUtils;
import com.nd.smartcan.content.CsManager;

/**
 * 选择奖品抽奖结果窗口
 */
public class LotteryResultPickPrizeDialog extends LotteryResultDialog {
    protected ImageView ivPrize2Img;

    protected TextView tvPrizeTip;

    protected TextView tvPrize2Name;

    protected TextView tvPrize2Tip;

    private View prize1View;

    private View prize2View;

    public LotteryResultPickPrizeDialog(LotMainActivity context, LotteryResult lotteryResult) {
        super(context, lotteryResult);

        // Replaces the parent's layout, so the parent's claim button is no longer on screen and
        // its bound views must be looked up again.
        setContentView(R.layout.lot_dialog_pick_prize);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.PopSlideAnimation);
        window.setGravity(Gravity.CENTER);

        // Calls this class's own private initView; the parent's private initView already ran
        // inside super and is not overridden by this one.
        initView();
    }

    private void initView() {
        this.tvTitle = (TextView) this.findViewById(R.id.lot_tv_title);

        this.prize1View = this.findViewById(R.id.lot_rl_option_prize1);
        this.ivPrizeImg = (ImageView) this.findViewById(R.id.lot_iv_option_prize1);
        this.tvPrizeName = (TextView) this.findViewById(R.id.lot_tv_option_prize1);
        this.tvPrizeTip = (TextView) this.findViewById(R.id.lot_tv_option_prize1_tip);

        this.prize2View = this.findViewById(R.id.lot_rl_option_prize2);
        this.ivPrize2Img = (ImageView) this.findViewById(R.id.lot_iv_option_prize2);
        this.tvPrize2Name = (TextView) this.findViewById(R.id.lot_tv_option_prize2);
        this.tvPrize2Tip = (TextView) this.findViewById(R.id.lot_tv_option_prize2_tip);

        // Needs at least two optional prizes and shows only the first two, so with three prizes
        // indexes 0 and 1 appear; with fewer or none the panels keep their layout content and get
        // no click handlers.
        if (mLotteryResult.getOptionalPrizes() != null && mLotteryResult.getOptionalPrizes().size() > 1) {
            Prize prize = mLotteryResult.getOptionalPrizes().get(0);
            tvPrizeName.setText(prize.getPrizeName());
            // An empty or null select text hides the tip as INVISIBLE, which keeps its space in
            // the layout.
            if (TextUtils.isEmpty(prize.getSelectDesc())) {
                tvPrizeTip.setVisibility(View.INVISIBLE);
            } else {
                tvPrizeTip.setText(prize.getSelectDesc());
                tvPrizeTip.setVisibility(View.VISIBLE);
            }
            prize1View.setEnabled(true);
            prize1View.setClickable(true);
            prize1View.setOnClickListener(new PrizeClickListener(prize));
            LotteryImageLoader
                    .loadByDentryId(mActivity, ivPrizeImg, prize.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

            Prize prize2 = mLotteryResult.getOptionalPrizes().get(1);
            tvPrize2Name.setText(prize2.getPrizeName());
            if (TextUtils.isEmpty(prize2.getSelectDesc())) {
                tvPrize2Tip.setVisibility(View.INVISIBLE);
            } else {
                tvPrize2Tip.setText(prize2.getSelectDesc());
                tvPrize2Tip.setVisibility(View.VISIBLE);
            }
            prize2View.setEnabled(true);
            prize2View.setClickable(true);
            prize2View.setOnClickListener(new PrizeClickListener(prize2));
            LotteryImageLoader.loadByDentryId(mActivity, ivPrize2Img, prize2.getImageId(),
                    CsManager.CS_FILE_SIZE.SIZE_160);
        }
    }

    /**
     * Holds the prize its panel stands for, so the pick request sends that prize.
     */
    private class PrizeClickListener implements View.OnClickListener {
        private Prize prize;

        public PrizeClickListener(Prize prize) {
            this.prize = prize;
        }

        @Override
        public void onClick(View v) {
            // Each tap starts a new task; both panels are disabled until the pick request returns.
            prize1View.setEnabled(false);
            prize2View.setEnabled(false);
            // The result's turn id, id and category id identify the draw to the pick request,
            // passed as turnId, sid and cateId.
            new PickPrizeAsyncTask(mActivity, prize, mLotteryResult.getTurnId(), mLotteryResult.getId(),
                    mLotteryResult.getCateId()).execute();
        }
    }

    private class PickPrizeAsyncTask extends PickPrizeTask {
        public PickPrizeAsyncTask(Context context, Prize prize, int turnId, long sid, long cateId) {
            super(context, prize, turnId, sid, cateId);
        }

        @Override
        protected void onPostExecute(Prize prize) {
            super.onPostExecute(prize);

            // A non-null prize means the pick succeeded; on null, msg supplies the text shown to
            // the user.
            if (prize != null) {
                try {
                    // Any exception from dismiss is swallowed so the toast, result update and new
                    // dialog still happen.
                    LotteryResultPickPrizeDialog.this.dismiss();
                } catch (Exception e) {

                }
                ToastUtils.displayTimeLong(mContext, mContext.getString(R.string.lot_pick_prize_succ));
                // The result must be updated before the new dialog is built, since
                // LotteryResultDialog takes its title, name, image and claim type from it, so the
                // claim follows the chosen prize's type.
                applyPrizeToResult(mLotteryResult, prize);
                new LotteryResultDialog(mActivity, mLotteryResult).show();
            } else {
                prize1View.setEnabled(true);
                prize2View.setEnabled(true);
                ToastUtils.displayTimeLong(mContext, msg);
            }
        }

        @Override
        protected void onCancelled() {
            // Without network the parent cancels in onPreExecute, so the panels are enabled again here.
            prize1View.setEnabled(true);
            prize2View.setEnabled(true);
        }

        /**
         * Copies id, type, image, claim message and name from the chosen prize into the same
         * result object and clears its optional prize list, so every holder of that object sees
         * the chosen prize.
         */
        private void applyPrizeToResult(LotteryResult result, Prize prize) {
            result.setPrizeId(prize.getPrizeId());
            result.setType(prize.getType());
            result.setImageId(prize.getImageId());
            result.setComment(prize.getClaimMessage());
            result.setPrizeName(prize.getPrizeName());
            result.setOptionalPrizes(null);
        }

    }
}
