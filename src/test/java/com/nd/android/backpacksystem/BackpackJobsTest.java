package com.nd.android.backpacksystem;

import static com.nd.android.backpacksystem.BackpackStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.activity.MybagActivity;
import com.nd.android.backpacksystem.activity.OpenGiftbagActivity;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.BackpackApi;

/** The backpack's jobs, each opened through its AppFactory page as the Me tab and the dialogs open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackpackJobsTest {

    private static final long FRIEND = 20002;

    private BackpackStandIn standIn;
    private long me;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        standIn = new BackpackStandIn();
        me = standIn.me;
        BackpackSystemData.INSTANCE.clearData();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private <T extends Activity> T open(String page, Class<T> expected) {
        AppFactory.instance().goPage(host, page);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen started for " + page, started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return standIn.show(expected, started);
    }

    @Test
    public void myBagShowsTheItemsInMyBackpack() throws Exception {
        standIn.backpack.giveTo(me, BackpackApi.TYPE_FLOWER, 3);
        standIn.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 1);

        BackpackActivity screen = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);

        final GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.bp_ptr_listview)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1
                && ((ItemGridAdapter) grid.getAdapter()).getRealCount() == 2);
    }

    @Test
    public void giftBoxListsTheItemsIReceived() throws Exception {
        standIn.backpack.addLog(me, BackpackApi.LOG_FROM_USER, BackpackApi.TYPE_CAKE, 1, FRIEND, 0, "Happy birthday");
        standIn.backpack.addLog(me, BackpackApi.LOG_FROM_SYSTEM, BackpackApi.TYPE_LOTTERY_TICKET, 2, 0,
                BackpackApi.SYS_LOTTERY, "");

        BackpackActivity screen = open("cmp://com.nd.social.backpack/backpackMain", BackpackActivity.class);
        ((ViewPager) screen.findViewById(R.id.bp_viewpager)).setCurrentItem(1);

        final ListView logs = findLogList(screen.getWindow().getDecorView());
        assertNotNull(logs);
        waitFor(() -> logs.getAdapter() != null && countLogs(logs) == 2);
    }

    @Test
    public void sendAGiftToAUser() throws Exception {
        int cake = standIn.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 5);

        MybagActivity screen = open("cmp://com.nd.social.backpack/myPack?uid=" + FRIEND, MybagActivity.class);
        final GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.bp_ptr_listview)).getRefreshableView();
        // the grid's adapter has no list before its first setData (one placeholder cell, getRealCount throws)
        waitFor(() -> BackpackSystemData.INSTANCE.getMyItemSize() == 1 && grid.getAdapter() != null
                && grid.getAdapter().getCount() > 1 && ((ItemGridAdapter) grid.getAdapter()).getRealCount() == 1);

        AdapterView.OnItemClickListener click = grid.getOnItemClickListener();
        click.onItemClick(grid, null, 0, cake);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.etSendCount)).setText("2");
        dialog.findViewById(R.id.btnSend).performClick();

        waitFor(() -> standIn.backpack.amountOf(FRIEND, BackpackApi.TYPE_CAKE) == 2);
        assertEquals(3, standIn.backpack.amountOf(me, BackpackApi.TYPE_CAKE));
        Map<String, Object> log = standIn.backpack.logsOf(FRIEND).get(0);
        assertEquals(me, ((Number) log.get("source_uid")).longValue());
        assertEquals("Happy birthday", log.get("text_message"));
    }

    @Test
    public void openAGiftBag() throws Exception {
        int bag = standIn.backpack.giveTo(me, BackpackApi.TYPE_GIFT_BAG, 1);

        OpenGiftbagActivity screen = open("cmp://com.nd.social.backpack/openGiftBag?itemid=" + bag,
                OpenGiftbagActivity.class);

        waitFor(screen::isFinishing);
        assertEquals(0, standIn.backpack.amountOf(me, BackpackApi.TYPE_GIFT_BAG));
        assertEquals(2, standIn.backpack.amountOf(me, BackpackApi.TYPE_FLOWER));
        assertEquals(1, standIn.backpack.amountOf(me, BackpackApi.TYPE_LOTTERY_TICKET));
        assertEquals(2, BackpackSystemData.INSTANCE.getMyItemList().size());
    }

    @Test
    public void thankMessagesOfAnItemTypeAnswerTheEvent() {
        MapScriptable<String, Object> args = new MapScriptable<String, Object>();
        args.put("itemTypeId", String.valueOf(BackpackApi.TYPE_CAKE));

        MapScriptable[] answers = AppFactory.instance().triggerEventSync(host, "event_request_thanks_messages", args);

        String[] messages = null;
        for (MapScriptable answer : answers) {
            if (answer != null && answer.get("thanksMessages") != null) {
                messages = (String[]) answer.get("thanksMessages");
            }
        }
        assertNotNull(messages);
        assertEquals("Thanks for the cake", messages[0]);
        assertEquals(2, messages.length);
    }

    private static ListView findLogList(android.view.View v) {
        if (v instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) v).getRefreshableView();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findLogList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int countLogs(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
