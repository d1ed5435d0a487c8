package com.nd.android.backpacksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.serviceInterface.IMessageService;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.BackpackApi;

/** The rules the backpack jobs rest on: paging of the bag, failed gifts, the caller's token and the local amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackpackRulesTest {

    private static final long FRIEND = 20002;

    private BackpackStandIn standIn;
    private long me;
    private Application app;

    @Before
    public void setUp() throws Exception {
        standIn = new BackpackStandIn();
        me = standIn.me;
        app = RuntimeEnvironment.getApplication();
        BackpackSystemData.INSTANCE.clearData();
    }

    @After
    public void tearDown() {
        BackpackSystemData.INSTANCE.clearData();
        standIn.stop();
    }

    @Test
    public void incrementalLoadsAppendTheNextPageUntilEmpty() {
        for (int type = 100; type < 125; type++) {
            standIn.backpack.giveTo(me, type, 1);
        }
        BackpackServiceHelper helper = new BackpackServiceHelper();

        assertEquals(TaskResult.Status.OK, helper.loadingMyBagData(app, false).getStatus());
        assertEquals(20, BackpackSystemData.INSTANCE.getMyItemSize());
        assertEquals(TaskResult.Status.OK, helper.loadingMyBagData(app, true).getStatus());
        assertEquals(25, BackpackSystemData.INSTANCE.getMyItemSize());
        assertEquals(TaskResult.Status.EMPTY, helper.loadingMyBagData(app, true).getStatus());
        assertEquals(25, BackpackSystemData.INSTANCE.getMyItemSize());
    }

    @Test
    public void givingMoreThanOwnedFailsWithTheServerMessageAndKeepsTheBag() {
        int cake = standIn.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 2);
        try {
            new BackpackServiceHelper().giveItem(app, cake, (int) FRIEND, 3, "", "", null);
            fail("gave more than owned");
        } catch (DaoException e) {
            assertEquals("BACKPACK/ITEM_NOT_ENOUGH", e.getExtraErrorInfo().getCode());
            assertTrue(BackpackServerMsgParser.parse(app, e).length() > 0);
        }
        assertEquals(2, standIn.backpack.amountOf(me, BackpackApi.TYPE_CAKE));
        assertEquals(0, standIn.backpack.amountOf(FRIEND, BackpackApi.TYPE_CAKE));
    }

    @Test
    public void aRequestWithoutAValidTokenIsRefused() {
        standIn.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 1);
        standIn.server.uc.revokeTokens(me);
        assertEquals(TaskResult.Status.ERROR, new BackpackServiceHelper().loadingMyBagData(app, false).getStatus());
        assertEquals(0, BackpackSystemData.INSTANCE.getMyItemSize());
    }

    @Test
    public void localAmountDropsAndTheItemGoesAtZero() {
        int cake = standIn.backpack.giveTo(me, BackpackApi.TYPE_CAKE, 3);
        new BackpackServiceHelper().loadingMyBagData(app, false);
        BackpackSystemData.INSTANCE.reduceItemAmount(cake, 2);
        assertEquals(1, BackpackSystemData.INSTANCE.getItem(cake).getAmount());
        BackpackSystemData.INSTANCE.reduceItemAmount(cake, 1);
        assertEquals(0, BackpackSystemData.INSTANCE.getMyItemSize());
    }

    @Test
    public void deletingAMessageRemovesOnlyTheChosenOne() throws Exception {
        Map<String, Object> mine = standIn.backpack.messagesOf(me);
        mine.put("receive_message", "ask text");
        mine.put("receive_voice", "ask voice");
        mine.put("thank_message", "thanks text");
        mine.put("thank_voice", "thanks voice");

        BackpackManager.getInstance().getMessageService().deleteMessage(BackpackApi.MESSAGE_THANK, BackpackApi.DELETE_VOICE);

        assertFalse(mine.containsKey("thank_voice"));
        assertEquals("thanks text", mine.get("thank_message"));
        assertEquals("ask voice", mine.get("receive_voice"));
    }

    @Test
    public void theMessagesSetAreReadBack() throws Exception {
        Message msg = new Message();
        msg.setAskTextMessage("a flower, please");
        msg.setThankTextMessage("thank you");
        IMessageService service = BackpackManager.getInstance().getMessageService();
        service.setMessage(msg);

        Message read = service.getMessage((int) me);
        assertEquals("a flower, please", read.getAskTextMessage());
        assertEquals("thank you", read.getThankTextMessage());
    }
}
