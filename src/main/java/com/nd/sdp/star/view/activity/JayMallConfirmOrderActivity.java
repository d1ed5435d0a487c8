/*
 * Shows a product, its quantity and the total price, then posts a payment request and opens the
 * returned payment URL in a browser. When the user comes back, onRestart sees the flag set after
 * that hand-off. It shows a cancellable wait dialog and starts a 30-second timer that polls the
 * order status. Each poll reply replaces orderInfo, which isPaySuccess and isWaitBack read. A
 * success or the end of the timer leads to showOrderResult, which shows a toast for the outcome
 * and closes the screen; polling relies on payResult having been set by a successful doConfirm.
 */
package com.nd.sdp.star.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.android.utils.ToastUtils;
import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.PayCmd;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PayRequestResult;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.util.ApplicationVariable;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.itemView.JayMallPayWayView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class JayMallConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "JayMallConfirmOrder";

    private JayMallPayWayView mJayMallPayWayView;
    private Button btn_confirm;

    private ProductInfo mProductInfo;
    /**
     * Quantity from the launching intent; it defaults to 0 when absent, and afterCreate then
     * leaves the screen unfilled.
     */
    private int miBuyAmount;

    private ProgressDialog mWaitDlg;
    private PayRequestResult payResult;
    private PayOrderInfo orderInfo;
    private CountDownTimer resultTimer;
    /**
     * Length of the polling window in seconds; createResultTimer multiplies it by 1000, and the
     * query schedule in onTick assumes 30.
     */
    private long untilFinished = 30;// 客户端倒计时秒数

    /**
     * Set only after the browser is launched, so returning from any other screen starts no
     * polling; onRestart clears it, so each payment starts one timer.
     */
    private boolean mbShowWaitDlgWhenRestart = false;
    /**
     * Set only when a poll reports isUp, so a later poll without upgrade info does not erase it
     * before LevelUpDialog shows it.
     */
    private PblInfo upInfo = null;// 用户升级信息

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_confirm_order);

        mJayMallPayWayView = (JayMallPayWayView) findView(R.id.view_pay_way);
        btn_confirm = (Button) findView(R.id.btn_confirm);

        Intent intent = getIntent();
        mProductInfo = intent.getParcelableExtra("KEY_COMMODITY_INFO");
        miBuyAmount = intent.getIntExtra("KEY_COMMODITY_BUY_AMOUNT", 0);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Without a product or a positive amount, the confirm button never gets a listener, so no
        // payment can start.
        if (mProductInfo == null || miBuyAmount <= 0)
            return;

        ImageLoader.getInstance().displayImage(mProductInfo.getPicture(), (ImageView) findViewById(R.id.iv_commodity_cover));
        ((TextView) findViewById(R.id.tv_commodity_name)).setText(mProductInfo.getName());

        ((TextView) findViewById(R.id.tv_commodity_price)).setText(convertPriceToString(mProductInfo.getPrice()));
        ((TextView) findViewById(R.id.tv_buy_amount)).setText(getString(R.string.jay_mall_plus) + miBuyAmount);
        ((TextView) findViewById(R.id.tv_total_amount)).setText(convertPriceToString(
                miBuyAmount * mProductInfo.getPrice()));

        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                doConfirm();
                break;

            default:
                ToastUtil.showToast(getApplicationContext(), getString(R.string.developing));
                break;
        }
    }

    /**
     * 确认按钮点击事件
     */
    private void doConfirm() {
        // A value of 0 means no payment method is selected, and the request is not sent.
        int iPay = mJayMallPayWayView.getPayWay();
        if (iPay == 0) {
            Toast.makeText(JayMallConfirmOrderActivity.this, getString(R.string.jay_mall_none_pay_way), Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks repeat payment requests while one is in flight; each failure path enables it
        // again, and on success it stays disabled because the screen later finishes.
        btn_confirm.setEnabled(false);

        postCommand(PayCmd.sendPayRequest(mProductInfo.getPid(), miBuyAmount, mProductInfo.getPriceType()),
                new CmdCallback<PayRequestResult>() {

            @Override
            public void onSuccess(PayRequestResult result) {
                // A reply without a callback URL cannot be opened, so it is handled like a failed
                // request.
                if (result == null || result.getCallBackUrl() == null) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.unknown_request_error));
                    btn_confirm.setEnabled(true);
                    return;
                }

                StarApp.setMeNeedUpdate(true);// 需要刷新我的界面
                // Kept so the poll in createResultTimer can query this order's id.
                payResult = result;
                // 打开浏览器

                Uri uri = Uri.parse(result.getCallBackUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If startActivity throws, the intent is retried with an explicit browser
                // activity; a failure there is not caught.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Log.i(TAG, "支付地址无法识别, 使用默认浏览器打开!");
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    startActivity(intent);
                }

                // 设置支付等待对话框出现标识
                mbShowWaitDlgWhenRestart = true;
            }

            @Override
            public void onFail(Exception e) {
                showToast(e, R.string.unknown_request_error);
                btn_confirm.setEnabled(true);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity returns to the foreground after being stopped, such as
        // after the browser.
        if (mbShowWaitDlgWhenRestart) {
            mbShowWaitDlgWhenRestart = false;
            showWaitDlg();
            // The timer is stored in the field because onTick refers to resultTimer to cancel it.
            resultTimer = createResultTimer();
            resultTimer.start();
        }
    }

    /**
     * 显示支付等待对话框
     */
    private void showWaitDlg() {
        // Cancelable but not by an outside touch, so only Back cancels it; that finishes the
        // screen without the result toast.
        mWaitDlg = ProgressDialog.show(this, "",
                getString(R.string.jay_mall_querying_pay_result), true, true);
        mWaitDlg.setCanceledOnTouchOutside(false);
        mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private CountDownTimer createResultTimer() {
        // Ticks once a second for untilFinished seconds; onFinish runs at the end unless the timer
        // was cancelled earlier.
        return new CountDownTimer(untilFinished * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A success already seen by an earlier poll ends the wait at once through
                // onFinish.
                if (isPaySuccess()) {
                    resultTimer.cancel();
                    resultTimer.onFinish();
                }
                long iDownTime = millisUntilFinished / 1000;
                // The seconds left are truncated, so the first ticks give values of 27 or more and
                // each sends a query. After that only 22, 17, 12, 7 and 2 match, which gives one
                // query every 5 seconds.
                if (iDownTime >= 27 || iDownTime % 5 == 2) { //第一次马上调用获取结果接口，以后间隔为5秒
                    CmdCallback<PayOrderInfo> cmdCallback = new CmdCallback<PayOrderInfo>() {
                        @Override
                        public void onSuccess(PayOrderInfo result) {
                            // Every reply replaces orderInfo, even a null one, so the status
                            // checks always read the latest poll.
                            orderInfo = result;
                            if (orderInfo != null) {
                                if (orderInfo.getPblInfo() != null && orderInfo.getPblInfo().isUp()) {
                                    upInfo = orderInfo.getPblInfo();
                                }
                                if (isPaySuccess()) {
                                    resultTimer.cancel();
                                    resultTimer.onFinish();
                                    StarApp.setMeNeedUpdate(true);
                                    // 显示升级对话框
                                    LevelUpDialog.show(upInfo);
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failed poll is only logged; later ticks query again, and the end
                            // of the timer still shows a result.
                            Log.d(TAG, "e:" + e.getMessage());
                        }
                    };
                    // Uses the order id from the payment request; payResult is set in doConfirm
                    // before the flag that leads to this timer.
                    postCommand(PayCmd.getPayOrderInfo(payResult.getOrderId()),
                            cmdCallback, false);
                }
            }

            @Override
            public void onFinish() {
                // Reached both at timeout and by the early-success path.
                showOrderResult();
            }
        };
    }

    private boolean isWaitBack() {
        // Status 1 leads to the toast that says the items will be delivered later.
        return orderInfo != null
                && orderInfo.getPayOrderMsg() != null
                && orderInfo.getPayOrderMsg().getStatus() == 1;
    }

    private boolean isPaySuccess() {
        // Only status 2 counts as paid; any other status or missing data ends in the failure
        // toast.
        return orderInfo != null
                && orderInfo.getPayOrderMsg() != null
                && orderInfo.getPayOrderMsg().getStatus() == 2;
    }

    private void showSuccessToast() {
        // When there are no reward details, a success shows no toast at all.
        if (orderInfo != null
                && orderInfo.getPayOrderMsg() != null
                && orderInfo.getPayOrderMsg().getRewardDetail() != null) {
            RewardDetail detail = orderInfo.getPayOrderMsg().getRewardDetail();
            // Uses the application context because the activity finishes right after the toast.
            ToastUtils.display(ApplicationVariable.INSTANCE.applicationContext, "已支付成功，获得" + detail.getRewardNums() + detail.getName() +"！");
        }
    }

    private void showWaitBackToast() {
        ToastUtils.display(ApplicationVariable.INSTANCE.applicationContext, "系统忙，您购买的物品将稍后发放到您的账号上！");
    }

    private void showFailToast() {
        ToastUtils.display(ApplicationVariable.INSTANCE.applicationContext, R.string.jay_mall_result_dialog_fail_text);
    }

    /**
     * 显示订单支付结果
     */
    private void showOrderResult() {
        // Stops further ticks so that no new polls start once the result is shown.
        if (resultTimer != null) {
            resultTimer.cancel();
        }

        //显示toast

        if (isPaySuccess()) {
            showSuccessToast();
        } else if (isWaitBack()) {
            showWaitBackToast();
        } else {
            showFailToast();
        }

        // Skips finish when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    private String convertPriceToString(double iPrice) {
        // Always two decimals; for example, 5 becomes 5.00 and 37.5 becomes 37.50.
        DecimalFormat format = new DecimalFormat("0.00");
        return getString(R.string.jay_mall_rmb_symbol) + format.format(iPrice);
    }
}
