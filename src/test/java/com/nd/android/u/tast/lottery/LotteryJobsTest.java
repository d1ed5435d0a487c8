/*
 * Exercises the lottery screens through the app's page routing. Each test gives tickets through
 * the BackpackStandIn fields, opens pages with AppFactory.goPage from a plain host Activity, and
 * shows the started intent with standIn.show. openLottery walks from the backpack grid through the
 * ticket dialog to LotMainActivity; the tests then draw, pick a prize, list their own records,
 * reload those records after a refused first load, and list recent winners. Results are read from
 * the views and from the server-side records and ticket counts, always through waitFor, since the
 * screens fill in asynchronously.
 */
package com.nd.android.u.tast.lottery;

import static com.nd.android.backpacksystem.BackpackStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.backpacksystem.BackpackStandIn;
import com.nd.android.lottery.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.activity.BackpackActivity;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.activity.RecentLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.common.OapLotteryCom;
import com.nd.android.u.tast.lottery.view.LotteryResultPickPrizeDialog;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.BackpackApi;
import stubserver.LotteryApi;

/** The lottery's jobs, reached as the backpack's ticket opens them: cmp://com.nd.social.lottery/main. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LotteryJobsTest {

    /**
     * Created for each test and stopped in tearDown; its backpack, lottery and server fields hold
     * the data the assertions read.
     */
    private BackpackStandIn standIn;
    /**
     * Id of the user BackpackStandIn starts with, used to give tickets and to read records.
     */
    private long me;
    /**
     * A bare activity that only serves as context for goPage and the OapLotteryCom calls; the
     * intents it starts are read from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        standIn = new BackpackStandIn();
        me = standIn.me;
        // Clears shared singleton data, so an item type cached by an earlier test cannot end the
        // wait in openLottery too early.
        BackpackSystemData.INSTANCE.clearData();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Opens the draw as the app does: the backpack (Me tab page) lists the ticket, its dialog's
     * "use" button goes to the ticket type's page, cmp://com.nd.social.lottery/main.
     */
    private LotMainActivity openLottery() throws Exception {
        AppFactory.instance().goPage(host, "cmp://com.nd.social.backpack/backpackMain");
        // show turns the started intent into a live BackpackActivity.
        BackpackActivity bag = standIn.show(BackpackActivity.class, shadowOf(host).getNextStartedActivity());
        final GridView grid = ((PullToRefreshGridView) bag.findViewById(com.nd.android.backpacksystem.R.id.bp_ptr_listview))
                .getRefreshableView();
        // Waits until the grid holds more than one entry and the ticket type is cached, and only
        // then clicks position 0.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1
                && BackpackSystemData.INSTANCE.getItemType(BackpackApi.TYPE_LOTTERY_TICKET) != null);
        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        // The latest dialog is the one opened by the grid click; its use button makes the backpack
        // activity start the next page.
        ShadowDialog.getLatestDialog().findViewById(com.nd.android.backpacksystem.R.id.btnUseGift).performClick();

        Intent started = shadowOf(bag).getNextStartedActivity();
        assertNotNull(started);
        final LotMainActivity screen = standIn.show(LotMainActivity.class, started);
        final TextView first = (TextView) screen.findViewById(R.id.lot1_name);
        // The screen counts as ready once the first prize name shows and the start button is
        // enabled; a click before that could hit a disabled button.
        waitFor(() -> "Phone".contentEquals(first.getText()) && screen.findViewById(R.id.ll_start_lot).isEnabled());
        return screen;
    }

    @Test
    public void jackpotIsShownAndADrawSpendsATicket() throws Exception {
        // Two tickets, so one draw must leave exactly one.
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 2);
        LotMainActivity screen = openLottery();
        assertEquals("Book or mug", ((TextView) screen.findViewById(R.id.lot2_name)).getText().toString());

        screen.findViewById(R.id.ll_start_lot).performClick();

        // The draw is done when the server holds one record and a result dialog has appeared.
        waitFor(() -> standIn.lottery.recordsOf(me).size() == 1 && ShadowDialog.getLatestDialog() != null);
        assertEquals(1, standIn.backpack.amountOf(me, BackpackApi.TYPE_LOTTERY_TICKET));
    }

    @Test
    public void pickAPrizeWhenTheDrawOffersAChoice() throws Exception {
        // With stock 0 for ids 11 and 13, the draw is expected to end in the pick-prize dialog
        // waited for below.
        standIn.lottery.setStock(11, 0);
        standIn.lottery.setStock(13, 0);
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 1);
        LotMainActivity screen = openLottery();

        screen.findViewById(R.id.ll_start_lot).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LotteryResultPickPrizeDialog);
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals("Mug", ((TextView) pick.findViewById(R.id.lot_tv_option_prize2)).getText().toString());
        // Choosing the second option updates the record; the checks below expect its prize_id to
        // become 202 and its status 1.
        pick.findViewById(R.id.lot_rl_option_prize2).performClick();

        waitFor(() -> ((Number) standIn.lottery.recordsOf(me).get(0).get("prize_id")).longValue() == 202L);
        assertEquals(1, standIn.lottery.recordsOf(me).get(0).get("status"));
    }

    @Test
    public void myRecordsListOnlyMyDraws() throws Exception {
        // another user signs in (both stay signed in at the user centre) and draws with a ticket of theirs
        OapLotteryCom com = new OapLotteryCom();
        // OapLotteryCom draws for whichever user is signed in at the time of the call, so the
        // order of signIn calls decides whose records these are.
        long friend = standIn.server.uc.addUser("friend", "13800000002", "secret2");
        standIn.backpack.giveTo(friend, BackpackApi.TYPE_LOTTERY_TICKET, 1);
        standIn.signIn("friend", "secret2");
        com.lottery(host, LotteryApi.TURN_ID);
        // Two tickets for the first user, one spent by each of the next two draws.
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 2);
        standIn.signIn("me", "secret1");
        com.lottery(host, LotteryApi.TURN_ID);
        com.lottery(host, LotteryApi.TURN_ID);
        // The friend's draw spent their only ticket and left one record.
        assertEquals(1, standIn.lottery.recordsOf(friend).size());
        assertEquals(0, standIn.backpack.amountOf(friend, BackpackApi.TYPE_LOTTERY_TICKET));

        AppFactory.instance().goPage(host, "cmp://com.nd.social.lottery/myLotteryRecord");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MyLotteryRecordListActivity.class.getName(), started.getComponent().getClassName());
        MyLotteryRecordListActivity records = standIn.show(MyLotteryRecordListActivity.class, started);

        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.record_list_view)).getRefreshableView();
        // Header and footer views are subtracted so that only record rows count: the two draws of
        // the signed-in user, not the friend's.
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
    }

    @Test
    public void myRecordsLoadOnPullUpAfterAFailedFirstLoad() throws Exception {
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 1);
        // One draw while the token is still valid, so exactly one record waits to be loaded.
        new OapLotteryCom().lottery(host, LotteryApi.TURN_ID);
        // the first load is refused (the token has gone), then the user signs in again and pulls up
        standIn.server.uc.revokeTokens(me);
        // The list is opened after the tokens are revoked, so its first load fails.
        AppFactory.instance().goPage(host, "cmp://com.nd.social.lottery/myLotteryRecord");
        MyLotteryRecordListActivity records = standIn.show(MyLotteryRecordListActivity.class,
                shadowOf(host).getNextStartedActivity());
        final PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(R.id.record_list_view);
        // A toast marks that the refused first load was reported.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        standIn.signIn("me", "secret1");

        // A synthetic drag from y 400 up to 100 in 20-pixel moves, 20 ms apart from t+20 to t+300,
        // then a release at t+400, so PullToRefreshListView sees a pull-up.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 100, 0));

        final ListView list = pull.getRefreshableView();
        // After the pull the single record must appear, with header and footer rows left out of
        // the count.
        waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }

    @Test
    public void recentRecordsListWinnersByRank() throws Exception {
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 1);
        LotMainActivity screen = openLottery();
        screen.findViewById(R.id.ll_start_lot).performClick();
        waitFor(() -> standIn.lottery.recordsOf(me).size() == 1);

        // The no-winners link opens the recent records page.
        screen.findViewById(R.id.tv_no_lot_users).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecentLotteryRecordListActivity.class.getName(), started.getComponent().getClassName());
        RecentLotteryRecordListActivity recent = standIn.show(RecentLotteryRecordListActivity.class, started);

        final ListView list = (ListView) recent.findViewById(R.id.lot_listview);
        // three rank headers and the four prizes of the pool
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        List<Map<String, Object>> mine = standIn.lottery.recordsOf(me);
        // The user's record carries a rank of at least 1 once the draw is made.
        assertTrue(((Number) mine.get(0).get("rank")).intValue() >= 1);
    }
}
