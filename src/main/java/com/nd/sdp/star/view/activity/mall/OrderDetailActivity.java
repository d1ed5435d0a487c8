/*
 * Shows one order, fetched by the ID in the launching intent, together with a tappable service
 * hotline, and offers pay or buy-again and, for unpaid orders, deletion. afterCreate starts the
 * hotline and detail requests independently. The detail callback stores the order in
 * mOrderBaseInfo and only then builds the views, so the handlers that read that field are attached
 * after it is set. Deletion goes through a confirm dialog and a cancel command; on success the
 * screen closes and posts an OrderListUpdateEvent of type 2 with the order's list index. The
 * static helpers build the intents for opening this screen and the payment and commodity screens.
 */
package com.nd.sdp.star.view.activity.mall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MallCmd;
import com.nd.sdp.star.communication.eventBus.OrderListUpdateEvent;
import com.nd.sdp.star.model.domain.CancelOrderResult;
import com.nd.sdp.star.model.domain.GoodsInfo;
import com.nd.sdp.star.model.domain.HotlineInfo;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.model.domain.OrderUserInfo;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.TimeUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 类名：OrderDetailActivity
 *
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Written by the hotline callback and read when the call view is tapped, so the tap always
     * dials the most recently received number.
     */
    private String mHotline;
    private OrderBaseInfo mOrderBaseInfo;

    /**
     * The order's position in the calling list, -1 when the extra is missing; it is forwarded in
     * the deletion event and the buy-again intent.
     */
    private int mOrderIndex;

    /**
     * Looked up only in initOrderInfo for status-0 orders, so the dialog and request callbacks
     * that re-enable it can run only after that lookup.
     */
    private TextView mDelTv;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.order_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        titleTv.setText(R.string.order_detail_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Runs alongside the detail request; on failure the hotline view simply keeps its laid-out
        // visibility.
        getHotlines();

        Intent i = getIntent();
        // These extras are the ones openMe puts.
        mOrderIndex = i.getIntExtra("ORDER_INDEX", -1);
        String orderId = i.getStringExtra("ORDER_ID");
        getOrderDetailInfo(orderId);
    }

    /**
     * 获取该应用对应的联系电话
     */
    private void getHotlines() {
        postCommand(MallCmd.getHotlines(), new CmdCallback<HotlineInfo>() {
            @Override
            public void onSuccess(HotlineInfo result) {
                showHotline(result);
            }

            @Override
            public void onFail(Exception e) {
            }

            // Reached only from onSuccess; it reveals the call view and stores the number in the
            // field the click listener reads at tap time.
            public void showHotline(HotlineInfo result) {
                TextView hotline = (TextView) findViewById(R.id.tv_call);
                hotline.setVisibility(View.VISIBLE);
                mHotline = result.getHotline();
                hotline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StarAppUtils.callServiceTel(OrderDetailActivity.this, mHotline);
                    }
                });
            }
        });
    }

    /**
     * 删除订单
     */
    private void delOrder() {
        // Declining and cancelling both re-enable the delete view so it can be tapped again; only
        // the positive button sends the cancel command.
        DialogUtils dialogUtils = new DialogUtils(OrderDetailActivity.this, DialogUtils.DialogEnum.MATERIAL)
                .title(R.string.query_del_order)
                .titleColorRes(R.color.common_tip_dlg_text_red)
                .positiveText(R.string.agree).positiveColorRes(R.color.blue)
                .negativeText(R.string.disagree).negativeColorRes(R.color.black)
                .onNegative(new DialogUtils.SingleClickCallback() {
                    @Override
                    public void onClick(DialogUtils dialog) {
                        mDelTv.setEnabled(true);
                    }
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mDelTv.setEnabled(true);
                    }
                })
                .onPositive(new DialogUtils.SingleClickCallback() {
                    @Override
                    public void onClick(DialogUtils dialog) {
                        // The dialog is dismissed before the request, and the command uses the ID
                        // of the order loaded into mOrderBaseInfo.
                        dialog.dismiss();
                        postCommand(MallCmd.cancelOrder(mOrderBaseInfo.getOrderId()), new CmdCallback<CancelOrderResult>() {
                            @Override
                            public void onSuccess(CancelOrderResult result) {
                                onOrderCancelled(result);
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Re-enabling lets the user try again after a failed request,
                                // as declining or cancelling the dialog does.
                                super.onFail(e);
                                mDelTv.setEnabled(true);
                            }

                            public void onOrderCancelled(CancelOrderResult result) {
                                ToastUtil.show(R.string.delete_order_success, ToastUtil.Layout.BOTTOM);
                                // The screen closes first; the type 2 event with mOrderIndex then
                                // tells the list screen which row the deletion concerns.
                                finish();
                                EventBus.getDefault().post(new OrderListUpdateEvent(2, mOrderIndex));
                            }
                        });
                    }
                });
        dialogUtils.show();
    }

    /**
     * 初始化订单详情
     */
    private void initOrderInfo() {
        // The footer and action button are revealed only here, after the order has loaded.
        findViewById(R.id.layout_foot).setVisibility(View.VISIBLE);

        Button actionBtn = (Button) findViewById(R.id.btn_action);
        actionBtn.setEnabled(true);

        // 状态0: 待付款
        if (mOrderBaseInfo.getOrderStatus() == 0) {
            // Status 0 gets the pay label and the delete link; every other status gets buy-again
            // and no delete link.
            actionBtn.setText(getString(R.string.pay_for));

            mDelTv = (TextView) findViewById(R.id.tv_del);
            mDelTv.setVisibility(View.VISIBLE);

            mDelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enabled flag guards against a double tap starting two delete dialogs or
                    // requests. It is cleared here and restored when the dialog is declined or
                    // cancelled, or when the cancel request fails.
                    if(mDelTv.isEnabled()){
                        mDelTv.setEnabled(false);
                        delOrder();
                    }
                }
            });

        } else {
            actionBtn.setText(getString(R.string.buy_again));
        }

        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is re-read from the field at tap time to pick the screen to open:
                // order confirmation for status 0, commodity detail otherwise.
                if (mOrderBaseInfo.getOrderStatus() == 0) {
                    openOderConfirm(OrderDetailActivity.this, mOrderBaseInfo);
                } else {
                    buyAgain(OrderDetailActivity.this, mOrderBaseInfo, mOrderIndex);
                }
            }
        });

        TextView idTV = (TextView) findViewById(R.id.tv_order_id);
        idTV.setText(mOrderBaseInfo.getOrderId());

        OrderUserInfo orderUserInfo = mOrderBaseInfo.getOrderUserInfo();
        TextView nameTV = (TextView) findViewById(R.id.tv_name);
        nameTV.setText(orderUserInfo.getConsignee());
        TextView phoneTV = (TextView) findViewById(R.id.tv_phone);
        phoneTV.setText(orderUserInfo.getMobile());
        TextView addressTV = (TextView) findViewById(R.id.tv_address);
        addressTV.setText(orderUserInfo.getAddress());

        // Only the first entry of the goods array is displayed; buyAgain also takes its commodity
        // ID from this entry.
        GoodsInfo goodsInfo = mOrderBaseInfo.getGoodsInfos()[0];
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText(goodsInfo.getTitle());

        TextView priceTV = (TextView) findViewById(R.id.tv_price);
        // Two decimals with a yen sign, so a price of 12.5 reads "¥12.50"; the same format is
        // reused for the goods total, shipping fee and amount below.
        String price = String.format("¥%1$.2f", goodsInfo.getPrice());
        priceTV.setText(price);

        TextView numberTV = (TextView) findViewById(R.id.tv_number);
        // A quantity of 3 reads "×3".
        numberTV.setText("×" + Integer.toString(goodsInfo.getNum()));

        ImageView iconIV = (ImageView) findViewById(R.id.iv_goods);
        ImageLoader.getInstance().displayImage(goodsInfo.getIcon(), iconIV);

        price = String.format("¥%1$.2f", mOrderBaseInfo.getGoodsPrice());
        priceTV = (TextView) findViewById(R.id.tv_goods_price);
        priceTV.setText(price);

        price = String.format("¥%1$.2f", mOrderBaseInfo.getShipfee());
        priceTV = (TextView) findViewById(R.id.tv_express_price);
        priceTV.setText(price);

        price = String.format("¥%1$.2f", mOrderBaseInfo.getAmount());
        priceTV = (TextView) findViewById(R.id.tv_pay_money);
        priceTV.setText(price);

        TextView orderTimeTV = (TextView) findViewById(R.id.tv_time);
        // The order time string is parsed as a long timestamp before formatting, so a non-numeric
        // value throws NumberFormatException here.
        orderTimeTV.setText(TimeUtils.convertTimeStampToDate(Long.parseLong(mOrderBaseInfo.getOrderTime()), "yyyy-MM-dd HH:mm:ss"));
    }

    private void getOrderDetailInfo(String ordrId) {
        // Only onSuccess is overridden, so the footer and order fields are filled in only when the
        // request succeeds.
        postCommand(MallCmd.getMallOrderInfo(ordrId), new CmdCallback<OrderBaseInfo>() {
            @Override
            public void onSuccess(OrderBaseInfo result) {
                onOrderInfoLoaded(result);
            }

            public void onOrderInfoLoaded(OrderBaseInfo result) {
                mOrderBaseInfo = result;
                initOrderInfo();
            }
        });
    }

    /**
     * @param activity 活动对象
     * @param orderId  订单ID
     * @Title openMe
     */
    public static void openMe(Activity activity, String orderId, int orderIndex) {
        // Puts the two extras that afterCreate reads back.
        Intent i = new Intent();
        i.putExtra("ORDER_ID", orderId);
        i.putExtra("ORDER_INDEX", orderIndex);
        i.setClass(activity, OrderDetailActivity.class);
        activity.startActivity(i);
    }

    /**
     * Opens the commodity detail screen for the first goods entry, passing the list index along
     * with the commodity ID.
     */
    public static void buyAgain(Activity activity, OrderBaseInfo orderBaseInfo, int orderIndex) {
        Intent i = new Intent();
        i.setClass(activity, MallCommodityDetailActivity.class);
        i.putExtra("ORDER_INDEX", orderIndex);
        i.putExtra("KEY_COMMODITY_ID", orderBaseInfo.getGoodsInfos()[0].getGoodId());
        activity.startActivity(i);
    }

    public static void openOderConfirm(Activity activity, OrderBaseInfo orderBaseInfo) {
        // Records the ORDER_WAIT_PAY event before opening the confirmation screen for this order's
        // ID.
        onUmEvent(activity, "ORDER_WAIT_PAY");

        Intent i = new Intent();
        i.putExtra("ORDER_ID", orderBaseInfo.getOrderId());
        i.setClass(activity, JayEntityConfirmOrderActivity.class);
        activity.startActivity(i);
    }
}
