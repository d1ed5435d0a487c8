/*
 * Opens another fan's homepage with IM connected to the IM server that the test's server runs.
 * setUp clears the IM SDK's stored context, starts a new app, configures IM with the HTTP and
 * socket ports, signs in, and creates bob with a profile, one medal and one collection. The IM
 * server accepts requests to bob without approval, and the IM component's login event connects IM
 * before any test runs. Tests act through the page and then check both the SDK's local friend
 * state and the server's records. tearDown stops IM before the app.
 */
package com.nd.sdp.star.view.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.star.R;
import com.nd.sdp.star.ShadowGifInfoHandle;
import com.nd.sdp.star.ShadowGifLibraryLoader;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.view.commonView.GlobalLoadingGridView;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.ImStandIn;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * Personal homepage of another fan, with IM signed in as at app login: profile, honours and collections shown,
 * add friend through the IM SDK, blacklist from the menu, send message through the goToChat event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowGifLibraryLoader.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PersonalHomepageTest {
    private StarStandIn standIn;
    private long me;
    private long bob;

    @Before
    public void setUp() throws Exception {
        // the IM SDK keeps the first context it is given for the whole process; this test has a new application
        java.lang.reflect.Field context = IMSDKGlobalVariable.class.getDeclaredField("sContext");
        // A private static field is read by reflection, so access must be enabled before it is
        // set.
        context.setAccessible(true);
        // The null target means the static field; clearing it lets the IM SDK take this test's
        // application as its context.
        context.set(null, null);
        standIn = new StarStandIn().initApp();
        // IM is pointed at the local server's HTTP port and at its separate IM socket port.
        new ImStandIn.StandInEnv(standIn.server.port(), standIn.server.im.socketServer().getPort()).setEnvConfig();
        me = standIn.login("13800000009", "abc12345");
        // uc.addUser returns bob's uid, which the star data, IM calls and intents below all use.
        bob = standIn.server.uc.addUser("bob", "13800000010", "bob-pw");
        // The third argument 250 is what the page later shows as Lv.3.
        standIn.star.addUser(bob, "bob", 250, 0, 0);
        standIn.star.addMedal(bob, "first flower", "sent a flower");
        standIn.star.addCollection(bob, "cd1", 1);
        // Friend requests to bob are accepted without approval, so the add-friend test can wait
        // for the friendship itself.
        standIn.server.im.setAcceptsWithoutApproval(String.valueOf(bob));
        // the login event makes the IM component start IM for the signed-in user
        IMGlobalVariable.setUid(0);
        ((IMComponent) AppFactory.instance().getComponent("com.nd.social.im")).loginInEvent(null);
        // Either CONNECT or RECEIVING counts as connected, so tests start only once IM is up.
        StarStandIn.waitFor("IM connection", new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.CONNECT
                        || _IMManager.instance.getIMConnectStatus() == IMConnectionStatus.RECEIVING;
            }
        });
    }

    @After
    public void tearDown() {
        // The finally block stops the app even when stopIM throws, so one failure does not leave
        // the server running into the next test.
        try {
            _IMManager.instance.stopIM();
        } finally {
            standIn.stop();
        }
    }

    // The cast requires the newest dialog to be a MaterialDialog; any other dialog fails with
    // ClassCastException.
    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens bob's homepage and waits until his profile, medal and collection are shown. */
    private PersonalHomepageActivity openBobsPageLoaded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        intent.putExtra("uid", bob);
        // The uid extra selects whose homepage loads; the page is built directly from this intent.
        final PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        StarStandIn.waitFor("profile, medals and collections", new Callable<Boolean>() {
            public Boolean call() {
                GridView medals = (GridView) page.findViewById(R.id.home_personnal_medal);
                GridView goods = (GridView) page.findViewById(R.id.personal_baby_gridview);
                // Both adapters are null-checked before counting because they can be absent while
                // data loads; each must hold exactly bob's one item.
                return "bob".contentEquals(((TextView) page.findViewById(R.id.tv_me_name)).getText())
                        && medals.getAdapter() != null && medals.getAdapter().getCount() == 1
                        && goods.getAdapter() != null && goods.getAdapter().getCount() == 1;
            }
        });
        return page;
    }

    @Test
    public void showsTheFanAndMakesFriendsBlacklistsAndChats() throws Exception {
        final PersonalHomepageActivity page = openBobsPageLoaded();
        assertEquals("Lv.3", ((TextView) page.findViewById(R.id.tv_me_level)).getText().toString());
        // The add-friend button shows on another fan's page; on one's own page the whole bottom
        // bar is gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_add_friend).getVisibility());

        // add friend: the verification dialog, then the IM SDK's request
        page.findViewById(R.id.btn_add_friend).performClick();
        // Confirming the verification dialog is what sends the friend request through the IM SDK.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("friendship", new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob));
            }
        });
        // The server must record the friendship too, not only the SDK's local list.
        assertTrue(standIn.server.im.isFriend(String.valueOf(me), String.valueOf(bob)));

        // blacklist from the menu, confirmed
        page.onOptionsItemSelected(new RoboMenuItem(R.id.btn_add_black_list));
        // The blacklist takes effect only after this confirmation.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        StarStandIn.waitFor("blacklist", new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isInBlackList(String.valueOf(bob));
            }
        });

        // send message: the goToChat event opens the IM chat with him
        page.findViewById(R.id.btn_send_msg).performClick();
        // Idling the main looper runs work posted by the click before the started activities are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The chat can be started from the page or from the application context, so both queues
        // are checked.
        Intent chat = shadowOf(page).getNextStartedActivity();
        if (chat == null) {
            chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void moreMedalsOnAFansPageShowsHisMedals() throws Exception {
        final PersonalHomepageActivity page = openBobsPageLoaded();
        page.findViewById(R.id.honor_more_medal).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HonorActivity.class.getName(), next.getComponent().getClassName());
        final HonorActivity honors = Robolectric.buildActivity(HonorActivity.class, next).setup().get();
        assertEquals("bob" + honors.getString(R.string.jayapp_medal),
                ((TextView) honors.findViewById(R.id.toolbar_title)).getText().toString());
        StarStandIn.waitFor("his medal", new Callable<Boolean>() {
            public Boolean call() {
                GridView grid = ((GlobalLoadingGridView) honors.findViewById(R.id.lv_commodity)).getRefreshableView();
                return grid.getAdapter().getCount() == 1
                        && "first flower".equals(((MedalInfo) grid.getAdapter().getItem(0)).getName());
            }
        });
    }

    @Test
    public void aBlacklistedFanCannotBeAdded() throws Exception {
        // bob is blacklisted before his page opens; addBlackList must return true for the test to
        // go on.
        assertTrue(_IMManager.instance.getMyFriends().addBlackList(String.valueOf(bob)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        intent.putExtra("uid", bob);
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        page.findViewById(R.id.btn_add_friend).performClick();
        // The add-friend click must fail at once with a toast instead of opening the verification
        // dialog.
        assertEquals(page.getString(R.string.jayapp_oper_add_friend_failed), ShadowToast.getTextOfLatestToast());
        // Either no dialog exists or the latest one is not a MaterialDialog, so no verification
        // dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        // The server must have received no friend request for bob.
        assertTrue(standIn.server.im.requestsTo(String.valueOf(bob)).isEmpty());
    }

    @Test
    public void myOwnPageHasNoFriendOrChatBar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class);
        // Passing one's own uid opens the homepage in its own-profile form.
        intent.putExtra("uid", me);
        final PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, intent).setup().get();
        StarStandIn.waitFor("my profile", new Callable<Boolean>() {
            public Boolean call() {
                // The title is compared with the screen's own literal own-page text, which marks
                // the profile as loaded.
                return "我的主页".contentEquals(((TextView) page.findViewById(R.id.toolbar_title)).getText());
            }
        });
        // On one's own page the bottom bar with the friend and chat buttons is hidden as GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bottom).getVisibility());
    }
}
