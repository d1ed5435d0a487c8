package com.nd.sdp.star.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.model.Channel;
import com.nd.model.ChargeInfo;
import com.nd.model.PayState;
import com.nd.paysdk.Pay;
import com.nd.paysdk.PayCallBack;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.model.domain.OrderListResult;
import com.nd.sdp.star.model.domain.PaySdkResult;
import com.nd.sdp.star.model.domain.ProductDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StarApi;

/** Mall: product, sdk-pay order, payment through com.nd.paysdk.Pay (answered unpaid), order list and cancel. */
@RunWith(RobolectricTestRunner.class)
public class MallPayTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        standIn.star.addProduct("p1", "poster", 12.5, "rmb", 1, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void anOrderPaidThroughAlipayStaysUnpaidAndCanBeCancelled() throws Exception {
        ProductDetailInfo product = MallCmd.getProductInfo("p1").execute();
        assertEquals("poster", product.getName());

        PaySdkResult sdk = PayCmd.callPaySdk("p1", 2, "rmb", Channel.ALIPAY).execute();
        String orderId = sdk.getPaySdkDataResult().getOrderNo();
        assertEquals(StarApi.ORDER_UNPAID, standIn.star.orderStatus(orderId));

        // the pay screen hands the whole result to the pay SDK as JSON
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<PayState> state = new AtomicReference<PayState>();
        Pay.doPay(activity, new ObjectMapper().writeValueAsString(sdk), new PayCallBack() {
            @Override
            public void onComplete(ChargeInfo chargeInfo, PayState payState, int err) {
                state.set(payState);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(PayState.Cancel, state.get());
        assertEquals(StarApi.ORDER_UNPAID, standIn.star.orderStatus(orderId));

        OrderListResult list = MallCmd.getOrderList(0, 10).execute();
        assertEquals(orderId, list.getOrderBaseInfos()[0].getOrderId());

        assertNotNull(MallCmd.cancelOrder(orderId).execute());
        assertEquals(StarApi.ORDER_CANCELLED, standIn.star.orderStatus(orderId));
    }

    @Test
    public void moreThanTheStockAndCancellingTwiceAreRefused() throws Exception {
        try {
            PayCmd.callPaySdk("p1", 4, "rmb", Channel.ALIPAY).execute();
            throw new AssertionError("an order above the stock was accepted");
        } catch (CmdException e) {
            assertEquals(com.nd.sdp.star.exception.ErrorCode.STORE_OUT_OF_STOCK, e.getErrorCode());
        }
        String orderId = PayCmd.callPaySdk("p1", 1, "rmb", Channel.ALIPAY).execute().getPaySdkDataResult().getOrderNo();
        MallCmd.cancelOrder(orderId).execute();
        try {
            MallCmd.cancelOrder(orderId).execute();
            throw new AssertionError("a cancelled order was cancelled again");
        } catch (CmdException e) {
            assertFalse(e.getMessage().isEmpty());
        }
    }
}
