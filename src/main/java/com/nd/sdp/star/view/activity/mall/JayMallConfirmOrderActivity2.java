/*
 * Shows the product and quantity passed in the launching Intent, lets the user pick a payment
 * method, and asks the pay service to start payment when confirm is tapped. onBasicCreate reads
 * the product and amount, and afterCreate draws them. doConfirm posts a PayCmd, hands the returned
 * data to the inherited doPay, and keeps the resulting order number in mOrderId. getOrderStateCmd
 * builds its order lookup from that mOrderId, and checkOrderState keeps the returned PayOrderInfo
 * in orderInfo so that onPaySuccess can report any reward. Each of the four outcome hooks shows
 * its message, if it has one, and closes the screen.
 */
package com.nd.sdp.star.view.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CmdRequest;
import com.nd.sdp.star.command.PayCmd;
import com.nd.sdp.star.model.domain.PayOrderInfo;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.model.domain.ProductDetailInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.itemView.JayMallPayWayView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 确认购买窗口2：确认购买页
 * 
 */
public class JayMallConfirmOrderActivity2 extends JayMallPayActivityAbstract implements View.OnClickListener {

    private ImageView mIvCommodityCover;
    private TextView mTvCommodityName;
    private TextView mTvCommodityPrice;
    private TextView mTvBuyAmount;
    private JayMallPayWayView mViewPayWay;
    private TextView mTvTotalAmount;
    private Button mBtnConfirm;

    /**
     * Product and quantity come from the launching Intent; when either is missing (the amount
     * defaults to 0), afterCreate fills nothing and the confirm button gets no listener.
     */
    private ProductDetailInfo mProductInfo;
    private int miBuyAmount;
    /**
     * Order number from the pay service, set only after doPay accepts the result; getOrderStateCmd
     * queries with it.
     */
    private String mOrderId;
    /**
     * Last PayOrderInfo seen by checkOrderState, read by onPaySuccess to build the reward message.
     */
    private PayOrderInfo orderInfo;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jay_mall_confirm_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.jay_mall_confirm_order);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIvCommodityCover = (ImageView) findView(R.id.iv_commodity_cover);
        mTvCommodityName = (TextView) findView(R.id.tv_commodity_name);
        mTvCommodityPrice = (TextView) findView(R.id.tv_commodity_price);
        mTvBuyAmount = (TextView) findView(R.id.tv_buy_amount);
        mViewPayWay = (JayMallPayWayView) findView(R.id.view_pay_way);
        mTvTotalAmount = (TextView) findView(R.id.tv_total_amount);
        mBtnConfirm = (Button) findView(R.id.btn_confirm);

        Intent intent = getIntent();
        mProductInfo = intent.getParcelableExtra("KEY_COMMODITY_INFO");
        miBuyAmount = intent.getIntExtra("KEY_COMMODITY_BUY_AMOUNT", 0);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        if (mProductInfo != null && miBuyAmount > 0) {
            // Only the first picture's smaller URL is used, and only when it is non-empty;
            // otherwise no image is loaded into the cover view.
            if (null != mProductInfo.getPictures() && mProductInfo.getPictures().size() > 0
                    && null != mProductInfo.getPictures().get(0) && null != mProductInfo.getPictures().get(0).getSmallerUrl()
                    && mProductInfo.getPictures().get(0).getSmallerUrl().length() > 0) {
                ImageLoader.getInstance().displayImage(mProductInfo.getPictures().get(0).getSmallerUrl(), mIvCommodityCover);
            }
            mTvCommodityName.setText(mProductInfo.getName());
            mTvCommodityPrice.setText(getString(R.string.jay_mall_rmb_symbol, mProductInfo.getPrice()));
            mTvBuyAmount.setText(getString(R.string.jay_mall_plus) + miBuyAmount);
            // Total is unit price times quantity, e.g. a price of 30 with an amount of 2 is shown
            // as 60 through the currency format string.
            mTvTotalAmount.setText(getString(R.string.jay_mall_rmb_symbol, mProductInfo.getPrice() * miBuyAmount));
            mBtnConfirm.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            doConfirm();
            break;

        default:
            ToastUtil.show(R.string.developing);
            break;
        }
    }

    private void doConfirm() {
        String payWay = mViewPayWay.getPayWay();
        // A missing or empty pay way stops here before the button is disabled, so the user can
        // pick one and try again.
        if (null == payWay || payWay.length() == 0) {
            ToastUtil.show(R.string.jay_mall_none_pay_way);
            return;
        }

        // Disabled to block a second submission while the command runs; it is re-enabled on
        // failure or when doPay rejects the result, and stays disabled after success.
        mBtnConfirm.setEnabled(false);
        postCommand(PayCmd.callPaySdk(mProductInfo.getPid(), miBuyAmount, mProductInfo.getPriceType(), payWay), new CmdCallback() {

            @Override
            public void onSuccess(Object result) {
                handleResult((PaySdkResult) result);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBtnConfirm.setEnabled(true);
            }

            public void handleResult(PaySdkResult result) {
                // doPay is inherited; the order number is kept for the later state query only when
                // it returns true.
                boolean b = doPay(result);
                if (b) {
                    mOrderId = result.getPaySdkDataResult().getOrderNo();
                } else {
                    ToastUtil.show(R.string.jay_mall_pay_sdk_error);
                    mBtnConfirm.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected CmdRequest<PayOrderInfo> getOrderStateCmd() {
        return PayCmd.getPayOrderInfo(mOrderId);
    }

    @Override
    protected boolean checkOrderState(Object result) {
        if (result instanceof PayOrderInfo) {
            orderInfo = (PayOrderInfo) result;
            // 根据订单状态判断本次支付是否成功
            if (orderInfo.getPayOrderMsg() != null && orderInfo.getPayOrderMsg().getStatus() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPaySuccess() {
        // 判断是否有奖励
        if (orderInfo != null && orderInfo.getPayOrderMsg() != null && orderInfo.getPayOrderMsg().getRewardDetail() != null
                && orderInfo.getPayOrderMsg().getRewardDetail().getRewardNums() > 0) {
            RewardDetail detail = orderInfo.getPayOrderMsg().getRewardDetail();
            // e.g. a reward count of 5 is shown as that count followed by the reward name inside
            // the success text.
            String message = "支付成功，获得" + detail.getRewardNums() + detail.getName() + "！";
            ToastUtil.show(message);
        } else {
            ToastUtil.show("支付成功！");
        }
        // The isFinishing guard keeps finish from being called again while the activity is already
        // closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPayWaiting() {
        String message = "系统忙，您购买的物品将稍后发放到您的账号上！";
        ToastUtil.show(message);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPayCancel() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPayFail() {
        ToastUtil.show(R.string.jay_mall_result_dialog_fail_text);
        if (!isFinishing()) {
            finish();
        }
    }
}
