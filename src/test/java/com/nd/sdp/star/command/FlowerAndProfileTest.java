/*
 * Checks the flower stock, sending flowers and refusing to send too many, then a user's homepage
 * profile and the honour count. The commands are executed directly against a StarStandIn that each
 * test starts fresh, so every count below starts from the same stock of 20 flowers for
 * StarStandIn.ME.
 */
package com.nd.sdp.star.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.SendFlowerResult;
import com.nd.sdp.star.model.domain.UserFlowerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Flowers (stock, sending, the not-enough rule), the personal homepage's profile and the honours count, through
 * the commands the screens post.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerAndProfileTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // initApp gives each test its own app and server state, and tearDown stops it again, so
        // one test's sending never changes the stock another test reads.
        standIn = new StarStandIn().initApp();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void sendingFlowersTakesThemFromTheStockAndGivesExperience() throws Exception {
        UserFlowerInfo before = FlowerCmd.getUserFlowerInfo().execute();
        assertEquals(20, before.getFlowersOwned());

        // Sending 5 of the 20 returns a success with 5 experience; reading the stock again gives
        // 20 − 5 = 15 owned and 5 sent.
        SendFlowerResult sent = FlowerCmd.sendFlower(5).execute();
        assertTrue(sent.isSuccess());
        assertEquals(5, sent.getPblInfo().getExp());

        UserFlowerInfo after = FlowerCmd.getUserFlowerInfo().execute();
        assertEquals(15, after.getFlowersOwned());
        assertEquals(5, after.getFlowersSent());
    }

    @Test
    public void sendingMoreThanOwnedIsRefused() throws Exception {
        // 21 is one more than the 20 owned. The refusal comes back as isSuccess false, not as an
        // exception, and the server's count for ME stays at 20.
        SendFlowerResult sent = FlowerCmd.sendFlower(21).execute();
        assertFalse(sent.isSuccess());
        assertEquals(20, standIn.star.flowers(StarStandIn.ME));
    }

    @Test
    public void homepageShowsTheUsersProfileAndHonours() throws Exception {
        // The homepage is asked for the added user by its id as a string, and the level of 3 is
        // taken from that answer. The single collection added for ME is what the honour count of 1
        // reflects.
        standIn.star.addUser(20002, "fan", 250, 0, 0);
        standIn.star.addCollection(StarStandIn.ME, "g1", 3);
        MeInfo info = MeInfoCmd.getMeInfoV09("20002").execute();
        assertEquals("fan", info.getUserInfo().getNickname());
        assertEquals(3, info.getPblInfo().getLevel());
        assertEquals(1, WareCmd.getHonorCount().execute().getHonor_num());
    }
}
