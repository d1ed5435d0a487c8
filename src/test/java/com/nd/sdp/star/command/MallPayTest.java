/*
 * Drives the mall screens end to end against the StarStandIn server, seeded in setUp with goods, a
 * flower limit, an area tree and a freight. Each test opens a screen with Robolectric, taps its
 * views, then polls with StarStandIn.waitFor until the asynchronous answer shows in the UI. It
 * finally checks the order the server recorded. Screens started by a tap are not run by
 * Robolectric, so next() takes the intent an activity started and the test builds that activity
 * itself. The last two tests also call the command classes PayCmd and MallCmd directly, without
 * any screen.
 */
package com.nd.sdp.star.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.model.Channel;
import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.exception.CmdException;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.mall.JayEntityConfirmOrderActivity;
import com.nd.sdp.star.view.activity.mall.JayMallConfirmOrderActivity2;
import com.nd.sdp.star.view.activity.mall.JayMallEditAddressActivity;
import com.nd.sdp.star.view.activity.mall.JayMallFlowerRestrictActivity;
import com.nd.sdp.star.view.activity.mall.MallCommodityDetailActivity;
import com.nd.sdp.star.view.activity.mall.OrderDetailActivity;
import com.nd.sdp.star.view.activity.mall.OrderListActivity;
import com.nd.sdp.star.view.activity.mall.dialog.MallPictureDialog;
import com.nd.sdp.star.view.itemView.AutoScrollViewPager;
import com.nd.sdp.star.view.itemView.JayMallCommodityItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StarApi;

/**
 * Mall, from the Mall tab: a good's detail with its pictures (a tap shows them large), gold flowers within the day's
 * limit, a virtual and a physical order (with a new delivery address) reaching the Alipay stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class MallPayTest {
    // Rebuilt for each test in setUp and stopped in tearDown; its star field is the fake API whose
    // state the tests seed and inspect.
    private StarStandIn standIn;
    // Id of the logged-in user, used to read that user's gold, flowers, addresses and orders back
    // from the server.
    private long me;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // login returns the user's id; every later server query about "me" depends on this login
        // having happened first.
        me = standIn.login("13800000021", "abc12345");
        StarApi star = standIn.star;
        star.addProduct("f1", "rose", 30, "gold", 2, 50);
        star.describeProduct("f1", "a red rose", 2);
        star.setFlowerLimit("f1", 5);
        star.addProduct("v1", "poster", 12.5, "rmb", 2, 3);
        star.addProduct("e1", "album", 40, "rmb", 1, 3);
        // addArea takes a code, a parent code (0 for a top level) and a name, so Gulou sits under
        // Fuzhou, which sits under Fujian.
        star.addArea(11, 0, "Fujian");
        star.addArea(1101, 11, "Fuzhou");
        star.addArea(110101, 1101, "Gulou");
        star.addArea(12, 0, "Tibet");
        // Freight is set only for Fujian (code 11); the physical-order test relies on it being
        // added to the album's price of 40.
        star.setFreight(11, 8);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void goldFlowersAreBoughtWithinTheDayLimit() throws Exception {
        // final because the waitFor callback below reads it.
        final MallCommodityDetailActivity detail = openDetail("rose");
        AutoScrollViewPager pager = (AutoScrollViewPager) detail.findViewById(R.id.vp_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the second picture without animation, so the pager's scroll position already
        // matches page 1 when the loop runs.
        pager.setCurrentItem(1, false);
        // ViewPager lays its pages side by side, and the page on screen is the child whose left
        // edge equals the current scroll X; only that page is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // The tap on page 1 should open the picture dialog showing all pictures, starting at the
        // one that was tapped (index 1).
        MallPictureDialog pictures = (MallPictureDialog) ShadowDialog.getLatestDialog();
        ViewPager big = (ViewPager) pictures.findViewById(R.id.vp_mall_view_pager);
        assertTrue(pictures.isShowing());
        assertEquals(2, big.getAdapter().getCount());
        assertEquals(1, big.getCurrentItem());
        // Hidden, not dismissed; the gold-dialog wait below therefore checks the type of the
        // latest dialog, because that is still this picture dialog until the next one appears.
        pictures.hide();
        // Before buying, the user can buy the full day limit of 5 set in setUp.
        assertEquals(detail.getString(R.string.user_can_buy_flower, 5), text(detail, R.id.tv_user_can_buy_flower));

        detail.findViewById(R.id.iv_jay_mall_num_desc).performClick();
        Activity restrict = Robolectric.buildActivity(JayMallFlowerRestrictActivity.class,
                next(detail)).setup().get();
        // The description is the third child of the parent of the toolbar title; this depends on
        // the layout order of the restrict screen.
        View desc = ((ViewGroup) restrict.findViewById(R.id.toolbar_title).getParent()).getChildAt(2);
        assertTrue(desc.isShown() && ((TextView) desc).getText().toString().contains("flowers a day"));

        // One add click raises the quantity to 2, so after the purchase the day limit of 5 leaves
        // 5 − 2 = 3, which is what the second wait expects.
        detail.findViewById(R.id.btn_add_amount).performClick();
        detail.findViewById(R.id.btn_buy_at_once).performClick();
        StarStandIn.waitFor("the gold dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("the flowers left today", new Callable<Boolean>() {
            public Boolean call() {
                return detail.getString(R.string.user_can_buy_flower, 3).equals(text(detail, R.id.tv_user_can_buy_flower));
            }
        });
        assertEquals(40, standIn.star.gold(me));
        assertEquals(22, standIn.star.flowers(me));
        // Gold purchases are settled at once, so the order is already paid, unlike the rmb orders
        // below.
        assertEquals(StarApi.ORDER_PAID, standIn.star.orderStatus(standIn.star.orderIds().get(0)));
    }

    @Test
    public void aVirtualOrderReachesAlipayAndStaysUnpaid() throws Exception {
        MallCommodityDetailActivity detail = openDetail("poster");
        // Only "rose" was given a description in setUp, so the poster's detail has no picture
        // section.
        assertNull(detail.findViewById(R.id.mall_commodity_detail_picture));
        detail.findViewById(R.id.btn_buy_at_once).performClick();
        final JayMallConfirmOrderActivity2 confirm = Robolectric.buildActivity(JayMallConfirmOrderActivity2.class,
                next(detail)).setup().get();
        assertEquals(confirm.getString(R.string.jay_mall_rmb_symbol, 12.5), text(confirm, R.id.tv_total_amount));
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The confirm screen finishes once the payment call has returned, so isFinishing marks the
        // end of the round trip.
        StarStandIn.waitFor("Alipay's answer", new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        assertEquals(1, standIn.star.orderIds().size());
        // Payment is never completed, so the recorded order stays unpaid.
        assertEquals(StarApi.ORDER_UNPAID, standIn.star.orderStatus(standIn.star.orderIds().get(0)));
    }

    @Test
    public void aPhysicalOrderTakesANewAddressAndReachesAlipay() throws Exception {
        MallCommodityDetailActivity detail = openDetail("album");
        detail.findViewById(R.id.btn_buy_at_once).performClick();
        final Intent toConfirm = next(detail);
        final JayEntityConfirmOrderActivity confirm = Robolectric.buildActivity(JayEntityConfirmOrderActivity.class,
                toConfirm).setup().get();
        // With no saved address, the placeholder line is shown and confirming is disabled.
        StarStandIn.waitFor("no address yet", new Callable<Boolean>() {
            public Boolean call() {
                return confirm.findViewById(R.id.order_user_line_3).isShown();
            }
        });
        assertFalse(confirm.findViewById(R.id.order_btn_confirm).isEnabled());

        confirm.findViewById(R.id.user_info).performClick();
        Intent toEdit = next(confirm);
        final JayMallEditAddressActivity edit = Robolectric.buildActivity(JayMallEditAddressActivity.class, toEdit)
                .setup().get();
        // Confirming with empty fields must not save; it sets an error on the receiver field
        // instead.
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals(edit.getString(R.string.jay_mall_hint_receiver),
                ((TextInputLayout) edit.findViewById(R.id.et_receiver_wrapper)).getError().toString());
        ((EditText) edit.findViewById(R.id.et_receiver)).setText("Li Lei");
        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13800000021");
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText("1 Wuyi Road");
        // Each picker lists only the children of the area chosen before it, so the city and town
        // lists each hold exactly one entry.
        pick(edit, R.id.tv_province, "Fujian", 1);
        pick(edit, R.id.tv_city, "Fuzhou", 1);
        pick(edit, R.id.tv_town, "Gulou", 1);
        edit.findViewById(R.id.btn_confirm).performClick();
        StarStandIn.waitFor("the address saved", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals(110101, standIn.star.addresses(me).get(0).get("area_code"));
        // Robolectric does not pass the editor's result back to the confirm screen, so the test
        // delivers the saved result code and intent itself.
        shadowOf(confirm).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        StarStandIn.waitFor("the address and freight", new Callable<Boolean>() {
            public Boolean call() {
                // The total 48.0 is the album's 40 plus the freight of 8 for Fujian, the province
                // of the chosen town.
                return "Li Lei".equals(text(confirm, R.id.order_user_name))
                        && confirm.getString(R.string.jay_mall_rmb_symbol, 48.0).equals(text(confirm, R.id.order_total_amount));
            }
        });

        confirm.findViewById(R.id.order_btn_confirm).performClick();
        StarStandIn.waitFor("Alipay's answer", new Callable<Boolean>() {
            public Boolean call() {
                return confirm.isFinishing();
            }
        });
        // After payment the user is sent on to the order list; next() consumes the intents in
        // order, so this is the one started after the edit screen.
        assertEquals(OrderListActivity.class.getName(), next(confirm).getComponent().getClassName());
        Map<String, Object> order = standIn.star.orderOf(standIn.star.orderIds().get(0));
        assertEquals(StarApi.ORDER_UNPAID, order.get("order_status"));
        assertEquals(48.0, order.get("amount"));
        assertEquals("Li Lei", ((Map<?, ?>) order.get("delivery")).get("consignee"));
    }

    @Test
    public void moreThanTheStockAndCancellingTwiceAreRefused() throws Exception {
        try {
            // 4 is one more than the stock of 3 that setUp gives v1, so execute throws a
            // CmdException instead of creating an order.
            PayCmd.callPaySdk("v1", 4, "rmb", Channel.ALIPAY).execute();
            throw new AssertionError("an order above the stock was accepted");
        } catch (CmdException e) {
            assertEquals(com.nd.sdp.star.exception.ErrorCode.STORE_OUT_OF_STOCK, e.getErrorCode());
        }
        String orderId = PayCmd.callPaySdk("v1", 1, "rmb", Channel.ALIPAY).execute().getPaySdkDataResult().getOrderNo();
        // The first cancel succeeds; the second, on the same order id, must fail with a non-empty
        // message.
        MallCmd.cancelOrder(orderId).execute();
        try {
            MallCmd.cancelOrder(orderId).execute();
            throw new AssertionError("a cancelled order was cancelled again");
        } catch (CmdException e) {
            assertFalse(e.getMessage().isEmpty());
        }
    }

    @Test
    public void anOrderStaysDeletableAfterTheDeleteQuestionIsDeclined() throws Exception {
        String orderId = PayCmd.callPaySdk("v1", 1, "rmb", Channel.ALIPAY).execute().getPaySdkDataResult().getOrderNo();
        // The order detail is opened directly by its id, without going through the order list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_ID", orderId).putExtra("ORDER_INDEX", 0);
        final OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        StarStandIn.waitFor("the order", new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.tv_del).isShown();
            }
        });
        page.findViewById(R.id.tv_del).performClick();
        MaterialDialog asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Declining closes the dialog without deleting; the next tap must build a new dialog
        // rather than reuse this one.
        asked.getActionButton(DialogAction.NEGATIVE).performClick();
        page.findViewById(R.id.tv_del).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != asked);
        asked = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Back closes the dialog too; idling the main looper runs that dismissal before the next
        // tap.
        asked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_del).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != asked);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("the order deleted", new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals(StarApi.ORDER_CANCELLED, standIn.star.orderStatus(orderId));
    }

    /** Opens the Mall tab and the good of that name from its list, and waits for its detail. */
    private MallCommodityDetailActivity openDetail(final String name) throws Exception {
        // The "fragment" extra selects the Mall tab when the main activity starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("fragment", MainTabActivity.FragmentEnum.MALL);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // A one-element array lets the callback hand the found view out, since the anonymous class
        // can only capture final locals.
        final View[] item = new View[1];
        StarStandIn.waitFor("the mall list", new Callable<Boolean>() {
            public Boolean call() {
                item[0] = find(main.getWindow().getDecorView(), name);
                return item[0] != null;
            }
        });
        item[0].performClick();
        final MallCommodityDetailActivity detail = Robolectric.buildActivity(MallCommodityDetailActivity.class, next(main))
                .setup().get();
        StarStandIn.waitFor("the detail", new Callable<Boolean>() {
            public Boolean call() {
                // The name alone is not enough: the buy button becomes enabled only once the
                // detail has fully loaded.
                return name.equals(text(detail, R.id.tv_name)) && detail.findViewById(R.id.btn_buy_at_once).isEnabled();
            }
        });
        return detail;
    }

    /** The mall item showing that name, in the rows of the mall list (its rows made by its adapter). */
    private static View find(View v, String name) {
        // Search is depth first and returns the first item view whose name text matches; it
        // returns null when none does.
        if (v instanceof JayMallCommodityItemView && name.equals(text(v, R.id.tv_commodity_name))) {
            return v;
        }
        // The rows of a ListView are built from its adapter, one per position, rather than taken
        // from its laid-out children, so rows not yet on screen are searched too.
        for (int i = 0; v instanceof ListView && i < ((ListView) v).getAdapter().getCount(); i++) {
            View found = find(((ListView) v).getAdapter().getView(i, null, (ListView) v), name);
            if (found != null) {
                return found;
            }
        }
        // The ListView's own children are skipped, since its rows were already searched through
        // the adapter.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a district picker and picks the area of that name from its list of the given size. */
    private static void pick(final Activity edit, final int picker, String name, int size) throws Exception {
        // A picker is enabled only once the level above it has been chosen.
        StarStandIn.waitFor("the picker", new Callable<Boolean>() {
            public Boolean call() {
                return edit.findViewById(picker).isEnabled();
            }
        });
        edit.findViewById(picker).performClick();
        final ListView[] list = new ListView[1];
        StarStandIn.waitFor("the areas", new Callable<Boolean>() {
            public Boolean call() {
                // The list is either the popup's content view itself or the first child of that
                // content.
                View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                list[0] = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
                return list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        assertEquals(size, list[0].getAdapter().getCount());
        // Picks the first entry, then checks that the picker's field now shows its name.
        list[0].performItemClick(null, 0, 0);
        assertEquals(name, text(edit.getWindow().getDecorView(), picker));
    }

    /** The next activity started from that one (waiting for it, as some start after a server answer). */
    private static Intent next(final Activity from) throws Exception {
        // Robolectric's getNextStartedActivity removes the intent it returns, so successive calls
        // yield the intents in the order they were started.
        final Intent[] next = new Intent[1];
        StarStandIn.waitFor("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns null when the view is absent; a view that is not a TextView causes a
        // ClassCastException.
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
