/*
 * Renders one order in an order list. setData fills the order id, time, amount, a status button
 * and one GoodsItemView per goods entry, and keeps the order and its list index. The status sets
 * the button's text and decides whether it acts: only waiting-for-payment and buy-again orders get
 * a working button, which is routed through onBtnAction. Taps on the top, goods and footer areas
 * all open the order detail screen with the same id and index, and a long press on the order id
 * copies it. The click handlers cast getContext() to Activity, so the view must be built with an
 * Activity context.
 */
package com.nd.sdp.star.view.itemView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.GoodsInfo;
import com.nd.sdp.star.model.domain.OrderBaseInfo;
import com.nd.sdp.star.util.TimeUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.mall.OrderDetailActivity;

public class OrderItemView extends RelativeLayout {

    /**
     * Button labels indexed by status. Statuses 0 to 3 use their own value as the index, and
     * status 8 uses index 4.
     */
    private static int BTN_TEXT[] = {R.string.wait_pay,R.string.wait_send,R.string.buy_again,R.string.wait_receive,R.string.order_close};

    private int mOrderIndex;
    private OrderBaseInfo mOrderBaseInfo;

    /**
     * Status codes compared with getOrderStatus(). CLOSE is 8 rather than 4, which is why setData
     * remaps it before indexing BTN_TEXT.
     */
    public static final class ORDER_STATUS{
        public static final int WAIT_PAY = 0;
        public static final int WAIT_SEND = 1;
        public static final int BUY_AGAIN = 2;
        public static final int WAIT_RECEIVE = 3;
        public static final int CLOSE = 8;
    };

	public OrderItemView(Context context) {
		super(context);
        LayoutInflater.from(context).inflate(R.layout.order_item_view, this, true);
	}

    public void setData(int orderIndex, final OrderBaseInfo orderBaseInfo){
        mOrderIndex = orderIndex;

        mOrderBaseInfo = orderBaseInfo;
        ((TextView)findViewById(R.id.tv_order_id)).setText(orderBaseInfo.getOrderId());
        findViewById(R.id.tv_order_id).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the text currently shown in the order id view, under the clip label
                // "订单号".
                String orderId = ((TextView)v).getText().toString();
                ClipboardManager clipboardService = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardService.setPrimaryClip(ClipData.newPlainText("订单号", orderId));
                ToastUtil.show(R.string.jay_mall_order_id_copy);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        ((TextView)findViewById(R.id.tv_time)).setText(TimeUtils.convertTimeStampToDate(Long.parseLong(orderBaseInfo.getOrderTime()), "yyyy-MM-dd HH:mm:ss"));
        ((TextView)findViewById(R.id.tv_money)).setText(String.format("¥%1$.2f",orderBaseInfo.getAmount()));

        Button btn = ((Button)findViewById(R.id.button));
        // A closed order (8) is read from index 4 and shows the order_close label.
        btn.setText(BTN_TEXT[orderBaseInfo.getOrderStatus() == 8?4:orderBaseInfo.getOrderStatus()]);

        // Waiting-for-shipment (1), waiting-for-receipt (3) and closed (8) orders only show their
        // state. Their button is disabled and gets no new listener.
        if(3 == orderBaseInfo.getOrderStatus() || 1 == orderBaseInfo.getOrderStatus()
                || 8 == orderBaseInfo.getOrderStatus()) {
            btn.setEnabled(false);
        }
        else{
            btn.setEnabled(true);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnAction();
                }
            });
        }

        LinearLayout goods = (LinearLayout)findViewById(R.id.lv_goods);
        // Clears goods rows left by an earlier setData, so a view that is bound again does not
        // stack old items.
        goods.removeAllViews();
        GoodsInfo[] goodsInfos = orderBaseInfo.getGoodsInfos();
        for (int i=0; i<goodsInfos.length; i++) {
            GoodsItemView goodsItemView = new GoodsItemView(getContext());
            goodsItemView.setData(goodsInfos[i]);
            goods.addView(goodsItemView);
        }

        findViewById(R.id.top).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top, goods and footer handlers read mOrderBaseInfo and mOrderIndex when
                // tapped, so they follow the latest setData.
                OrderDetailActivity.openMe((Activity)getContext(),mOrderBaseInfo.getOrderId(),mOrderIndex);
            }
        });
        findViewById(R.id.lv_goods).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.openMe((Activity)getContext(),mOrderBaseInfo.getOrderId(),mOrderIndex);
            }
        });
        findViewById(R.id.foot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.openMe((Activity)getContext(),mOrderBaseInfo.getOrderId(),mOrderIndex);
            }
        });
    }

    /**
     * Only WAIT_PAY and BUY_AGAIN have an action here. The button is disabled for statuses 1, 3
     * and 8, and the default branch does nothing.
     */
    private void onBtnAction() {
        switch (mOrderBaseInfo.getOrderStatus()) {
            case ORDER_STATUS.WAIT_PAY:
                OrderDetailActivity.openOderConfirm((Activity) getContext(), mOrderBaseInfo);
                break;
            case ORDER_STATUS.BUY_AGAIN:
                OrderDetailActivity.buyAgain((Activity) getContext(),mOrderBaseInfo, mOrderIndex);
                break;
            default:
                break;
        }
    }
}
