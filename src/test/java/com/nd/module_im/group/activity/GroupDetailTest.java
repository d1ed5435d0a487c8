package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryWebViewActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** A group chat's menu opens the group's detail page, which shows the group; its owner dismisses it there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupDetailTest {

    /**
     * Started in setUp and stopped in tearDown, so users and groups never carry over from one test
     * to the next.
     */
    private ImUiStandIn standIn;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = String.valueOf(standIn.addUser("bob"));
        // Alice signs in only after both users exist; every group in this class is created by her,
        // so she is its owner.
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private Group createHikers() throws Exception {
        // Alice plus bob makes two members, which the members row later shows as a count starting
        // with 2.
        return _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
    }

    /** Opens the group's chat as the groups list does, then its detail page from the menu, and waits for the name. */
    private GroupDetailActivity openTheDetailPageFromItsChat(Group group) throws Exception {
        GroupsActivityStyle2 groups = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
        // The groups list builds the chat intent with the same extras a real tap would give;
        // Robolectric only records the start, so the intent is popped on the next line.
        ActivityUtil.goChatActivity(groups, String.valueOf(group.getGid()), "", "", true);
        Intent chatIntent = shadowOf(groups).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // clickMenuItem returns false when the item is missing or unhandled, so the test fails
        // here rather than later on a null intent.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_menu_detail));
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // Built from the captured intent, so the page reads the group id exactly as the chat
        // passed it.
        final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, detailIntent).setup().get();
        final GroupDetailItem name = (GroupDetailItem) detail.findViewById(R.id.gdi_name);
        // The name row fills in once the group has loaded; callers rely on that before they tap
        // other rows.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "hikers".equals(name.getContentText());
            }
        });
        return detail;
    }

    @Test
    public void theDetailPageShowsTheGroupAndItsOwnerDismissesIt() throws Exception {
        final Group group = createHikers();
        final GroupDetailActivity detail = openTheDetailPageFromItsChat(group);
        final GroupDetailItem members = (GroupDetailItem) detail.findViewById(R.id.gdi_show_members);
        // Only the prefix is checked, since the row's text may carry more than the count.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(members.getContentText()).startsWith("2");
            }
        });
        // The number row shows the gid as plain decimal text.
        assertEquals(String.valueOf(group.getGid()), ((GroupDetailItem) detail.findViewById(R.id.gdi_number)).getContentText());
        TextView quit = (TextView) detail.findViewById(R.id.btn_quit);
        // Alice owns the group, so the quit button carries the dismiss label rather than a leave
        // label.
        assertEquals(detail.getString(R.string.chat_dismiss_group), quit.getText().toString());

        quit.performClick();
        // The click only opens a confirmation; nothing is dismissed until its positive button is
        // pressed.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.membersOf(group.getGid()).isEmpty() && detail.isFinishing();
            }
        });
    }

    @Test
    public void theHistoryPageIsOpenedWithTheSignedInTokenInOneUrlParameter() throws Exception {
        final Group group = createHikers();
        final GroupDetailActivity detail = openTheDetailPageFromItsChat(group);

        detail.findViewById(R.id.gdi_view_history_msg).performClick();
        Intent historyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatHistoryWebViewActivity.class.getName(), historyIntent.getComponent().getClassName());
        ChatHistoryWebViewActivity history = Robolectric.buildActivity(ChatHistoryWebViewActivity.class, historyIntent).setup().get();
        // The shadow web view records the last URL handed to it, the history page with its query.
        String url = shadowOf((WebView) history.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // Android's Base64 in DEFAULT mode breaks long output into lines; a line break in the URL
        // would split the token, so the URL must hold none.
        assertFalse(url, url.contains("\n"));
        Uri page = Uri.parse(url);
        // The conversation id, not the gid, names the chat whose history is shown.
        assertEquals(group.getConvid(), page.getQueryParameter("conv_id"));
        // the token parameter carries the MAC fields of the signed-in user, one a line
        String[] mac = new String(Base64.decode(page.getQueryParameter("token"), Base64.DEFAULT)).split("\r\n");
        // Exactly three fields; the second, index 1, must be the signed-in user's current MAC
        // access token.
        assertEquals(3, mac.length);
        assertEquals(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken(), mac[1]);
    }
}
