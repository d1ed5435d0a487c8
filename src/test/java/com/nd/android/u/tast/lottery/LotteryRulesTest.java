/*
 * Calls OapLotteryCom directly, with no screens, against data kept by BackpackStandIn, which is
 * created before each test and stopped after it. Tickets are given through standIn.backpack and
 * draws go through lottery with the application as context. Results are read back both from
 * OapLotteryCom and from the standIn.lottery records. The tests cover the jackpot list and its id,
 * the refusal of a draw without a ticket, the ticket count, and the rows of the recent-winners
 * list.
 */
package com.nd.android.u.tast.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.backpacksystem.BackpackStandIn;
import com.nd.android.u.tast.lottery.common.OapLotteryCom;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackpackApi;
import stubserver.LotteryApi;

/** The rules the draw rests on: the jackpot list (tenant header), tickets and the grouping of recent winners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LotteryRulesTest {

    private BackpackStandIn standIn;
    private long me;
    /**
     * Shared by the calls within one test; JUnit makes a new test object, and so a new instance,
     * for every test.
     */
    private final OapLotteryCom com = new OapLotteryCom();

    @Before
    public void setUp() throws Exception {
        standIn = new BackpackStandIn();
        me = standIn.me;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void jackpotListKeepsPrizeCategoriesOrGivesMinusOneWithoutJackpot() throws Exception {
        // the stand-in refuses any request without the "tenid" header the lottery adds
        List<LotPrise> prizes = new ArrayList<LotPrise>();
        // getLotList fills the list it is given and returns the turn id: for the ticket type that
        // is TURN_ID with three prizes.
        assertEquals(LotteryApi.TURN_ID, com.getLotList(prizes, BackpackApi.TYPE_LOTTERY_TICKET));
        assertEquals(3, prizes.size());

        List<LotPrise> none = new ArrayList<LotPrise>();
        // The common type has no jackpot, so the result is -1 and the list stays empty.
        assertEquals(-1, com.getLotList(none, OapLotteryCom.LOT_COMMON_TYPE));
        assertTrue(none.isEmpty());
    }

    @Test
    public void drawWithoutATicketIsRefused() {
        try {
            com.lottery(RuntimeEnvironment.getApplication(), LotteryApi.TURN_ID);
            fail("drew without a ticket");
        } catch (DaoException e) {
            // The server's error code reaches the caller through the DaoException's extra error
            // info.
            assertEquals("LOTTERY/NO_TICKET", e.getExtraErrorInfo().getCode());
        }
        // A refused draw leaves no record behind.
        assertTrue(standIn.lottery.recordsOf(me).isEmpty());
    }

    @Test
    public void ticketCountSumsTheBackpackItemsOfTheType() throws Exception {
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 3);
        // Three tickets of the type count as 3, and one draw brings the count down to 2.
        assertEquals(3, com.getItemByType(BackpackApi.TYPE_LOTTERY_TICKET));
        com.lottery(RuntimeEnvironment.getApplication(), LotteryApi.TURN_ID);
        assertEquals(2, com.getItemByType(BackpackApi.TYPE_LOTTERY_TICKET));
    }

    @Test
    public void recentWinnersAreGroupedByRankWithAtMostTwoPerPrize() throws Exception {
        // Stock 0 for ids 11 and 12 shapes the three draws so that they match the row layout
        // asserted below.
        standIn.lottery.setStock(11, 0);
        standIn.lottery.setStock(12, 0);
        standIn.backpack.giveTo(me, BackpackApi.TYPE_LOTTERY_TICKET, 3);
        for (int i = 0; i < 3; i++) {
            com.lottery(RuntimeEnvironment.getApplication(), LotteryApi.TURN_ID);
        }

        List<RecentLotteryRecord> rows = com.getRecentLotteryRecordList(LotteryApi.TURN_ID);

        // rank 1: header + phone, rank 2: header + book + mug, rank 3: header + pen
        assertEquals(7, rows.size());
        // Each rank opens with a head row; the rank-1 head here counts 0 winners.
        assertTrue(rows.get(0).isHead());
        assertEquals(1, rows.get(0).getRank());
        assertEquals(0, rows.get(0).getCount());
        // A prize row with no winners carries a null list, not an empty one.
        assertNull(rows.get(1).getUserLotteryRecordList());
        RecentLotteryRecord penHeader = rows.get(5);
        assertEquals(3, penHeader.getRank());
        // The rank-3 head counts all 3 draws, but the pen row lists only 2 winners, the most shown
        // per prize.
        assertEquals(3, penHeader.getCount());
        assertEquals("Pen", rows.get(6).getPrizeName());
        assertEquals(2, rows.get(6).getUserLotteryRecordList().size());
    }
}
