package com.nd.sdp.star.view.activity.flower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.ShadowLocalActivityManager;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.fragment.SendFlowerRankingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * Flowers from the Jay tab: the title's count of today's senders, sending the star flowers, the ranking of
 * senders, and flowers to another fan found in the ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class,
        ShadowLocalActivityManager.class})
public class SendFlowerTest {
    // FAN has sent three flowers, so FAN tops the rankings over ME's one.
    private static final long FAN = 20002;
    private StarStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StarStandIn().initApp();
        standIn.star.addUser(FAN, "early fan", 0, 0, 10);
        // FAN is the only sender before the test starts, so the title counts one sender and the
        // ranking later holds FAN and ME.
        standIn.star.sendFlowersAs(FAN, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static ListView todayList(SendFlowerRankingActivity ranking) {
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            // Fragments with no view yet are skipped, so null means today's list has not been
            // created.
            if (f instanceof SendFlowerRankingFragment && f.getView() != null && f.getArguments().getInt("KEY_SEND_FLOWER_RANKING_TYPE") == 1) {
                return ((GlobalLoadingListView) f.getView().findViewById(R.id.lv_ranking)).getRefreshableView();
            }
        }
        return null;
    }

    /** The all-time ranking's pull-to-refresh list. */
    private static GlobalLoadingListView allTimeList(SendFlowerRankingActivity ranking) {
        for (Fragment f : ranking.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendFlowerRankingFragment && f.getView() != null && f.getArguments().getInt("KEY_SEND_FLOWER_RANKING_TYPE") == 2) {
                return (GlobalLoadingListView) f.getView().findViewById(R.id.lv_ranking);
            }
        }
        return null;
    }

    /** The Jay title: the header the weibo page's list holds, where the star's component puts it. */
    private static View jayTitle(View view) {
        // List headers are taken from the HeaderViewListAdapter rather than from child views; the
        // header holding the flower total is the title.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) ((ListView) view).getAdapter();
            for (int i = 0; i < adapter.getHeadersCount(); i++) {
                View header = adapter.getView(i, null, (ListView) view);
                if (header.findViewById(R.id.jay_send_flower_total) != null) {
                    return header;
                }
            }
        }
        // Otherwise the children are searched depth first, and the first match is returned; null
        // if none holds the title.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View title = jayTitle(((ViewGroup) view).getChildAt(i));
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    @Test
    public void flowersGoToTheStarAndToAFanOfTheRanking() throws Exception {
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        StarStandIn.waitFor("the title's count", new Callable<Boolean>() {
            public Boolean call() {
                View title = jayTitle(main.getWindow().getDecorView());
                // The title text must count one sender, FAN from setUp.
                return title != null && "今日已有1人送花".contentEquals(((TextView) title.findViewById(R.id.jay_send_flower_total)).getText());
            }
        });

        final SendFlowerActivity send = sendAFlowerFromTheJayTitle(main);
        // ME began with 20, as the helper's wait checks, and sent one.
        assertEquals(19, standIn.star.flowers(StarStandIn.ME));

        Intent rankingIntent = shadowOf(send).getNextStartedActivity();
        assertEquals(SendFlowerRankingActivity.class.getName(), rankingIntent.getComponent().getClassName());
        final SendFlowerRankingActivity ranking = Robolectric.buildActivity(SendFlowerRankingActivity.class, rankingIntent).setup().get();
        StarStandIn.waitFor("today's senders", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = todayList(ranking);
                // Subtracting headers and footers counts only sender rows: FAN and ME make 2.
                return list != null && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        // ME ranks second, one flower behind FAN's three.
        assertEquals("2", ((TextView) ranking.findViewById(R.id.tv_my_rank)).getText().toString());

        ListView list = todayList(ranking);
        // The first data row sits right after the headers; it is FAN's, showing 3.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_send_flower_num)).getText().toString());
        first.findViewById(R.id.iv_portrait).performClick();
        Intent homepage = shadowOf(ranking).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), homepage.getComponent().getClassName());
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, homepage).setup().get();
        page.findViewById(R.id.btn_send_flower).performClick();
        final SendTaFlowerActivity ta = Robolectric.buildActivity(SendTaFlowerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        StarStandIn.waitFor("the fan's name", new Callable<Boolean>() {
            public Boolean call() {
                return "early fan".contentEquals(((TextView) ta.findViewById(R.id.tv_target_user_name)).getText());
            }
        });
        // Sends one flower to FAN: FAN has received 1, and ME goes from 19 to 18.
        ta.findViewById(R.id.SEND_OK).performClick();
        StarStandIn.waitFor("the flower to the fan", new Callable<Boolean>() {
            public Boolean call() {
                return ta.isFinishing();
            }
        });
        assertEquals(1, standIn.star.flowersReceived(FAN));
        assertEquals(18, standIn.star.flowers(StarStandIn.ME));
    }

    /** Taps the Jay title's flower, sends one of my 20 flowers and waits until the send screen closes. */
    private static SendFlowerActivity sendAFlowerFromTheJayTitle(MainTabActivity main) throws Exception {
        // Throws NullPointerException if the title is not built yet, so each caller waits for the
        // title first.
        jayTitle(main.getWindow().getDecorView()).findViewById(R.id.jay_flower).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final SendFlowerActivity send = Robolectric.buildActivity(SendFlowerActivity.class, next).setup().get();
        StarStandIn.waitFor("my flowers", new Callable<Boolean>() {
            public Boolean call() {
                // 20 is ME's flower count; the wait ensures the screen has loaded it before
                // sending.
                return "20".contentEquals(((TextView) send.findViewById(R.id.FLOWER_NUMBER)).getText());
            }
        });
        send.findViewById(R.id.SEND_OK).performClick();
        StarStandIn.waitFor("the sending", new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        });
        return send;
    }

    @Test
    public void pullingDownTheAllTimeRankingBeforeItHasLoadedShowsItsSenders() throws Exception {
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        StarStandIn.waitFor("the Jay title", new Callable<Boolean>() {
            public Boolean call() {
                return jayTitle(main.getWindow().getDecorView()) != null;
            }
        });
        final SendFlowerActivity send = sendAFlowerFromTheJayTitle(main);
        final SendFlowerRankingActivity ranking = Robolectric.buildActivity(SendFlowerRankingActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        StarStandIn.waitFor("today's senders", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = todayList(ranking);
                return list != null && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });

        // the all-time tab is opened and pulled down at once, while its list is still empty
        ((ViewPager) ranking.findViewById(R.id.pager)).setCurrentItem(1);
        // Starts the refresh at once, while the all-time list is still empty.
        allTimeList(ranking).setRefreshing();
        StarStandIn.waitFor("the all-time senders", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = allTimeList(ranking).getRefreshableView();
                // The all-time list must also show two senders, FAN with 3 flowers first.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
            }
        });
        ListView list = allTimeList(ranking).getRefreshableView();
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_send_flower_num)).getText().toString());
    }
}
