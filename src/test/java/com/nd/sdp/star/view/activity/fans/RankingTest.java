/*
 * Checks the fans ranking at two levels against a StarStandIn holding three users with 420, 150
 * and 10 experience, ME being the one with 150. FansCmd is executed directly to read the order and
 * my place. FansRankingListActivity is built with a district code and uid, then polled until its
 * pager has one page or, with the server stopped first, until the error toast shows.
 */
package com.nd.sdp.star.view.activity.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.command.FansCmd;
import com.nd.sdp.star.model.domain.FansRank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Fans ranking: the screen the Me tab opens, and the order the ranking command reads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
public class RankingTest {
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        // The third argument is the experience the ranking orders by: 420 here, 150 for ME, 10 for
        // the new fan.
        standIn.star.addUser(20002, "top fan", 420, 0, 0);
        standIn.star.addUser(20003, "new fan", 10, 0, 0);
        standIn.star.addUser(StarStandIn.ME, "me", 150, 0, 0);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void fansAreRankedByExperienceWithMyPlace() throws Exception {
        // Trace: 420 ranks first, ME with 150 second, 10 third; all three fit in the list, and
        // ranks start at 1.
        FansRank rank = FansCmd.getFansRankList(0, 20, 0).execute();
        assertEquals(3, rank.getFansRankUsers().length);
        assertEquals("top fan", rank.getFansRankUsers()[0].getNickname());
        assertEquals(1, rank.getFansRankUsers()[0].getRank());
        assertEquals(2, rank.getMyRankInfo().getRank());
    }

    @Test
    public void theRankingScreenOpensWithTheUsersDistrict() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansRankingListActivity.class);
        // With district 0 the pager must end up with a single tab, as the wait below checks.
        intent.putExtra("districtCode", 0);
        intent.putExtra("uid", StarStandIn.ME);
        final FansRankingListActivity screen = Robolectric.buildActivity(FansRankingListActivity.class, intent).setup().get();
        StarStandIn.waitFor("the district tabs", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
            }
        });
        // The screen stays open once its tabs have loaded.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRankingThatCannotBeLoadedSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansRankingListActivity.class);
        intent.putExtra("districtCode", 0);
        intent.putExtra("uid", StarStandIn.ME);
        // the ranking server is out of reach
        standIn.server.stop();
        final FansRankingListActivity screen = Robolectric.buildActivity(FansRankingListActivity.class, intent).setup().get();
        StarStandIn.waitFor("the error toast", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return screen.getString(R.string.fans_rank_list_get_err).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());
    }
}
