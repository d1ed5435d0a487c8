package com.nd.module_im.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.module_im.qrcode.activity.LoginConfirmActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** A group's QR code page shows its code; scanned codes (group, login) lead to their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QrCodeTest {

    /** the app factory makes these from their class names in announce.json */
    static final Class<?>[] COMPONENTS = {com.nd.social.qrcode.QrCodeComponent.class};

    private ImUiStandIn standIn;
    private long alice;
    /**
     * Kept as a string because group member lists and PersonalAction take user ids as strings.
     */
    private String bob;
    /**
     * Context for the scan events and the recorder of the activities they start, read back through
     * shadowOf.
     */
    private Activity scanner;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
        // A bare Activity taken through setup so that its started intents are recorded and can be
        // popped.
        scanner = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** What the QR component does with a scanned code: hands its text to the modules by event. */
    private void scan(String content) {
        // The parameter map type that triggerEvent takes; "result" true marks the scan as
        // successful and "content" carries the decoded text.
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("result", true);
        param.put("content", content);
        AppFactory.instance().triggerEvent(scanner, "qrcode_processcontent", param);
    }

    /**
     * peekNextStartedActivity does not consume, so the poll can look repeatedly;
     * getNextStartedActivity then consumes the intent, so a later call sees only what is started
     * after it.
     */
    private Intent nextStarted() throws Exception {
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(scanner).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void theGroupDetailShowsTheGroupsCodeThatJoinsIt() throws Exception {
        // Created by the logged-in user with the second user as member and automatic join, so the
        // creator is a member of it.
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        // start only records an intent on scanner; the detail activity is then built from that
        // intent.
        GroupDetailActivity.start(scanner, group.getGid());
        final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        final View show = detail.findViewById(R.id.gdi_qrcode_show);
        assertEquals(View.VISIBLE, show.getVisibility());
        // The click is repeated on each poll until the detail page records a started activity,
        // because a single early click is not relied on to start the show page.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                show.performClick();
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        QrCodeShowActivity page = Robolectric.buildActivity(QrCodeShowActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        assertFalse(page.isFinishing());
        assertEquals("hikers", ((TextView) page.findViewById(R.id.group_name)).getText().toString());
        // The expected code text is the add-group prefix followed by the group id, read back from
        // the image by shownCode.
        assertEquals(QRActionUrl.ACTIONURL_ADD_GROUP + group.getGid(), shownCode(page));
    }

    @Test
    public void aPersonsCodeIsTheFriendLinkThatTheScanHandles() throws Exception {
        // Shows the second user's personal code, which must decode to the add-friend prefix plus
        // that user's id.
        QrCodeShowActivity.gotoShowQR(scanner, new QrCodeShowActivity.PersonalAction(bob));
        QrCodeShowActivity page = Robolectric.buildActivity(QrCodeShowActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals(QRActionUrl.ACTIONURL_ADD_FRIEND + bob, shownCode(page));
    }

    @Test
    public void aScannedGroupCodeOpensItsChatForAMemberAndItsDetailOtherwise() throws Exception {
        Group mine = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        // The logged-in user created this group, so the scan leads to the group chat.
        scan(QRActionUrl.ACTIONURL_ADD_GROUP + mine.getGid());
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        // a group of others: its detail page, with what the server tells of it
        standIn.login("bob");
        // Created while the second user is logged in, with an empty extra member list, so the
        // first user is not a member.
        Group others = _IMManager.instance.getMyGroups().createGroup("climbers", "rocks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.<String>asList());
        // Switches back before scanning, so the scan is handled as a non-member.
        standIn.login("alice");
        scan(QRActionUrl.ACTIONURL_ADD_GROUP + others.getGid());
        Intent preview = nextStarted();
        assertEquals(SearchGroupDetailActivity.class.getName(), preview.getComponent().getClassName());
        // A default of 0 makes a missing gid extra fail the comparison.
        assertEquals(others.getGid(), preview.getLongExtra(SearchGroupDetailActivity.KEY_GID, 0));
        // A default of true makes a missing flag fail assertFalse.
        assertFalse(preview.getBooleanExtra(SearchGroupDetailActivity.KEY_IS_MY_GROUP, true));
        // KEY_DETAIL carries a serialized map of the group info from the server, whose "gname" is
        // the group name.
        assertEquals("climbers", ((Map<?, ?>) preview.getSerializableExtra(SearchGroupDetailActivity.KEY_DETAIL)).get("gname"));
    }

    @Test
    public void aScannedCodeOfAJoinedGroupOpensItsChatOffline() throws Exception {
        Group mine = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        ConnectivityManager cm = (ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection; stopping the server as well
        // means the chat can only be chosen from locally known groups.
        shadowOf(cm).setActiveNetworkInfo(null);
        standIn.server.stop();
        scan(QRActionUrl.ACTIONURL_ADD_GROUP + mine.getGid());
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aScannedOfficialAccountCodeOpensTheAccountsInfo() throws Exception {
        standIn.im.addAccount(7L, "Campus News", "281474976720001", new ArrayList<Map<String, Object>>());
        scan(QRActionUrl.ACTIONURL_ADD_OFFICIAL + 7);
        assertEquals(PspInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aScannedLoginCodeAsksAndTheConfirmHandsTheChannelATokenOfTheUser() throws Exception {
        final String channel = standIn.im.openLoginChannel("web", "Web portal");
        scan(QRActionUrl.ACTIONURL_LOGIN + channel);
        Intent intent = nextStarted();
        assertEquals(LoginConfirmActivity.class.getName(), intent.getComponent().getClassName());
        final LoginConfirmActivity confirm = Robolectric.buildActivity(LoginConfirmActivity.class, intent).setup().get();
        final View login = confirm.findViewById(R.id.btn_qrcode_login_confirm);
        // The confirm button is polled for because it appears only after the page has heard back
        // about the channel.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(((TextView) confirm.findViewById(R.id.tv_qrcode_login)).getText().toString().contains("Web portal"));
        // By this point the scan has already marked the channel scanned and recorded the scanning
        // user's id.
        assertEquals("scanned", standIn.im.loginChannel(channel).get("status"));
        assertEquals(alice, ((Number) standIn.im.loginChannel(channel).get("uid")).longValue());

        // Confirming moves the channel to confirmed and closes the page; the poll waits for both.
        login.performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "confirmed".equals(standIn.im.loginChannel(channel).get("status")) && confirm.isFinishing();
            }
        });
        // The token the channel received must belong to the logged-in user and include an
        // access_token.
        Map<?, ?> token = (Map<?, ?>) standIn.im.loginChannel(channel).get("token");
        assertNotNull(token.get("access_token"));
        assertEquals(alice, ((Number) token.get("user_id")).longValue());
    }

    @Test
    public void aLoginCodeOfNoOpenChannelOffersARescanInsteadOfTheConfirm() throws Exception {
        scan(QRActionUrl.ACTIONURL_LOGIN + "gone");
        // A login code still opens LoginConfirmActivity, and the failure shows inside it.
        final LoginConfirmActivity confirm = Robolectric.buildActivity(LoginConfirmActivity.class, nextStarted()).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return confirm.findViewById(R.id.btn_qrcode_login_rescan).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tv_qrcode_login_fail).getVisibility());
        // With the channel unknown, the confirm button is hidden and only the rescan path is
        // offered.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_qrcode_login_confirm).getVisibility());
    }

    /** The text of the code the page shows, read back from its image. */
    private static String shownCode(QrCodeShowActivity page) throws Exception {
        // The image view's drawable is expected to be a BitmapDrawable; any other drawable fails
        // the cast.
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrshow_iv)).getDrawable()).getBitmap();
        int w = code.getWidth();
        int h = code.getHeight();
        int[] pixels = new int[w * h];
        // Copies every pixel as ARGB ints, row stride w, starting from offset 0.
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white for QRCodeReader, whose decode
        // throws if no code is found, so an unreadable image fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
