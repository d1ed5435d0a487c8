/*
 * Triggers the star component's app-factory events and pages, the way other modules reach it, and
 * checks the effects. Those effects are server state in StarStandIn, toasts, broadcasts, started
 * activities, EventBus messages and the current user. Asynchronous effects are polled with
 * StarStandIn.waitFor. The test object itself subscribes to EventBus only in the badge test and
 * collects JayBarFragmentEvents in barEvents.
 */
package com.nd.sdp.star.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.communication.eventBus.JayBarFragmentEvent;
import com.nd.sdp.star.view.activity.flower.SendTaFlowerActivity;
import com.nd.sdp.star.view.activity.login.LoginUserActivity;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nd.sdp.star.view.activity.me.SelectLocationActivity2;
import com.nd.sdp.star.view.activity.me.SignCalendarActivity;
import com.nd.sdp.star.view.fragment.JayTitleFragmentPage;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StarApi;

/**
 * The star component as the other modules reach it through the app factory: its events (lottery prize, vote,
 * praise and its cancel, force offline, chat badge, flower button, profile head) and its pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
public class SocialComponentTest {
    private StarStandIn standIn;
    private long me;
    private Application app;
    // Filled by onEvent while this test object is registered on the default EventBus.
    private final List<JayBarFragmentEvent> barEvents = new ArrayList<JayBarFragmentEvent>();
    /** The app factory makes the components named in announce.json by reflection. */
    static final Class<?>[] COMPONENTS = {SocialComponent.class, com.nd.sdp.uc.UcComponent.class};

    @Before
    public void setUp() throws Exception {
        // Each test starts from a freshly initialised app and a logged-in user.
        standIn = new StarStandIn().initApp();
        me = standIn.login("13800000013", "abc12345");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Unregisters after every test, although only the badge test registers.
        EventBus.getDefault().unregister(this);
        standIn.stop();
    }

    // EventBus delivers JayBarFragmentEvents here by the method's name and parameter type while
    // this object is registered.
    public void onEvent(JayBarFragmentEvent e) {
        barEvents.add(e);
    }

    // Builds the parameter map from alternating keys and values; keys must be Strings, and an odd
    // count fails on the missing last value.
    private static MapScriptable<String, Object> map(Object... kv) {
        MapScriptable<String, Object> m = new MapScriptable<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void lotteryFlowerPrizeIsClaimed() throws Exception {
        // Seeds a prize with log id 77 for the user; the event below claims it by that id.
        standIn.star.addPrize(me, 77L);
        final int before = standIn.star.flowers(me);
        AppFactory.instance().triggerEvent(app, SocialConstants.EVENT_LOTTERY_RESULT,
                map(SocialConstants.KEY_LOTTERY_LOG_ID, 77L, SocialConstants.KEY_BUSINESS_TYPE, 3L)); // as the lottery sends them
        StarStandIn.waitFor("the prize", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.flowers(me) == before + StarApi.PRIZE_FLOWERS;
            }
        });
        // the lottery component hands the claim result on to the lottery screen as a broadcast
        StarStandIn.waitFor("the claim result at the lottery", new Callable<Boolean>() {
            public Boolean call() {
                // Only the first claim-result broadcast is checked; the wait keeps polling while
                // its result is false or its business type is not the 3 sent above.
                for (Intent i : shadowOf(app).getBroadcastIntents()) {
                    if ("event_3rd_system_claim_result".equals(i.getAction())) {
                        return i.getBooleanExtra("key_claim_result", false) && i.getIntExtra("key_business_type", 0) == 3;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void voteGivesExperience() throws Exception {
        // the vote the voting page casts at the voting stand-in (the first option's id follows the activity's)
        String activity = standIn.server.voting.addActivity("Best song", "First");
        // Casts the vote over HTTP as the voting page would, so that a vote log exists before the
        // event refers to it.
        HttpURLConnection vote = (HttpURLConnection) new URL(standIn.server.baseUrl() + "voting/v0.1/activities/" + activity + "/votes").openConnection();
        vote.setRequestMethod("POST");
        vote.setDoOutput(true);
        vote.getOutputStream().write(("{\"option_id\":\"" + (Long.parseLong(activity) + 1) + "\",\"uid\":" + me + "}").getBytes("UTF-8"));
        // 201 confirms the vote was recorded.
        assertEquals(201, vote.getResponseCode());
        final int before = standIn.star.exp(me);
        AppFactory.instance().triggerEvent(app, SocialConstants.ON_VOTING_VOTED_EVENT,
                map("voteLogId", standIn.server.voting.voteLogs().get(0).get("vote_log_id")));
        StarStandIn.waitFor("the vote reward", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.exp(me) == before + StarApi.SOCIAL_EXP;
            }
        });
    }

    @Test
    public void praiseAndItsCancelReachTheServer() throws Exception {
        // puid is the post owner's id; here it is another user.
        AppFactory.instance().triggerEvent(app, "forum_praise_post", map("uid", me, "id", "post1", "puid", 20002L));
        StarStandIn.waitFor("the like", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.likers("post1").contains(me);
            }
        });
        StarStandIn.waitFor("the toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // A successful like gives experience and toasts the amount, e.g. "+N exp" for SOCIAL_EXP.
        assertEquals("+" + StarApi.SOCIAL_EXP + " exp", ShadowToast.getTextOfLatestToast());

        // Cancelling with the same uid and post id removes the like.
        AppFactory.instance().triggerEvent(app, "forum_cancelPraise_post", map("uid", me, "id", "post1", "puid", 20002L));
        StarStandIn.waitFor("the cancel", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.likers("post1").isEmpty();
            }
        });
    }

    @Test
    public void aLikeOfOnesOwnPostAnsweredWithNoMessageShowsNoError() throws Exception {
        final int before = standIn.star.exp(me);
        // The post owner here is the user himself.
        AppFactory.instance().triggerEvent(app, "forum_praise_post", map("uid", me, "id", "own1", "puid", me));
        StarStandIn.waitFor("the like", new Callable<Boolean>() {
            public Boolean call() {
                return standIn.star.likers("own1").contains(me);
            }
        });
        Thread.sleep(300);
        StarStandIn.waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        // Neither an error toast nor an experience toast is shown, and no experience is added.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(before, standIn.star.exp(me));
    }

    @Test
    public void aSecondLikeShowsTheErrorToast() throws Exception {
        AppFactory.instance().triggerEvent(app, "forum_praise_post", map("uid", me, "id", "post2", "puid", 20002L));
        StarStandIn.waitFor("the like", new Callable<Boolean>() {
            public Boolean call() {
                // The first like's toast comes first, so the second wait can count exactly one
                // more.
                return ShadowToast.shownToastCount() == 1;
            }
        });
        AppFactory.instance().triggerEvent(app, "forum_praise_post", map("uid", me, "id", "post2", "puid", 20002L));
        StarStandIn.waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == 2;
            }
        });
        // The refused second like shows the network-error text, and the server still holds a
        // single like.
        assertEquals(app.getString(com.nd.sdp.star.R.string.jay_music_play_network_err), ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIn.star.likers("post2").size());
    }

    @Test
    public void forceOfflineSignsOutToTheLoginScreen() throws Exception {
        AppFactory.instance().triggerEvent(app, SocialConstants.EVENT_FORCE_OFFLINE, map());
        StarStandIn.waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                // Peeks, without consuming, at the application's next started activity, since the
                // component starts the login screen from the app context.
                Intent next = shadowOf(app).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginUserActivity.class.getName());
            }
        });
        // Signing out also clears the current user.
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void chatBadgeReachesTheMainTabs() throws Exception {
        // Registered only here, so barEvents stays empty in the other tests.
        EventBus.getDefault().register(this);
        BadgetStatus status = new BadgetStatus();
        status.setMessage("3");
        // The badge's message "3" from the chat_list page should arrive on the main tabs as a
        // SHOW_IM_COUNT event carrying "3".
        AppFactory.instance().triggerEvent(app, SocialConstants.HANDLER_BADGET_CHANGE_EVENT,
                map("key_handler_badget_change_event_param", status, "key_handler_badget_change_event_param_page_name", "chat_list"));
        StarStandIn.waitFor("the badge", new Callable<Boolean>() {
            public Boolean call() {
                return !barEvents.isEmpty();
            }
        });
        assertEquals(JayBarFragmentEvent.SHOW_IM_COUNT, barEvents.get(0).getEvent());
        assertEquals("3", barEvents.get(0).getMessage());
    }

    @Test
    public void flowerButtonOnlyForOthersAndProfileHead() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // triggerEventSync returns the components' result maps; for the user's own uid no flower
        // button is supplied.
        MapScriptable[] own = AppFactory.instance().triggerEventSync(host, "f_get_flower_circle_view", map("uid", me));
        assertFalse(own[0].containsKey("widget"));
        MapScriptable[] other = AppFactory.instance().triggerEventSync(host, "f_get_flower_circle_view", map("uid", 20002L));
        ((Button) other[0].get("widget")).performClick();
        Intent flower = shadowOf(host).getNextStartedActivity();
        assertEquals(SendTaFlowerActivity.class.getName(), flower.getComponent().getClassName());
        assertEquals(20002L, flower.getLongExtra("SEND_TA_FLOWER_UID", 0));

        MapScriptable[] head = AppFactory.instance().triggerEventSync(host, "getProfileHeadFragment", map());
        assertTrue(head[0].get("profileHeadFragment") instanceof JayTitleFragmentPage);
    }

    @Test
    public void pagesOpenTheirScreens() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The uid query parameter reaches the started screen as a long extra.
        AppFactory.instance().goPage(host, "cmp://com.nd.social.star/personalHomepage?uid=20002");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(20002L, page.getLongExtra("uid", 0));
        AppFactory.instance().goPage(host, "cmp://com.nd.social.star/areaChange");
        assertEquals(SelectLocationActivity2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AppFactory.instance().goPage(host, "cmp://com.nd.social.star/repairSign");
        assertEquals(SignCalendarActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAreaPickerStepsBackALevelWithoutClosingTheScreenThatOpenedIt() throws Exception {
        // One province with one city, so the first list holds a single entry.
        standIn.star.addArea(11, 0, "Province A");
        standIn.star.addArea(1101, 11, "City B");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, "cmp://com.nd.social.star/areaChange");
        final SelectLocationActivity2 picker = Robolectric.buildActivity(SelectLocationActivity2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.select_location_list_view);
        StarStandIn.waitFor("the provinces", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The row is built from the adapter and its inner view is clicked, which opens the city
        // level.
        list.getAdapter().getView(0, null, list).findViewById(R.id.select_location_item_normal).performClick();
        final TextView path = (TextView) picker.findViewById(R.id.select_location_info);
        StarStandIn.waitFor("the cities", new Callable<Boolean>() {
            public Boolean call() {
                return "Province A".contentEquals(path.getText());
            }
        });
        // The first back tap only returns to the province level; the path text resets to its
        // default and neither screen finishes.
        tapTheBackArrow(picker);
        assertEquals(picker.getString(R.string.select_location_info), path.getText().toString());
        assertFalse(picker.isFinishing());
        assertFalse(host.isFinishing());
        // The second back tap closes the picker, and the screen that opened it finishes as well.
        tapTheBackArrow(picker);
        assertTrue(picker.isFinishing());
        assertTrue(host.isFinishing());
    }

    // Toolbar draws its navigation arrow as an ImageButton child, so every ImageButton child of
    // the toolbar is clicked.
    private static void tapTheBackArrow(Activity page) {
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }
}
