/*
 * Tests the special-concern switch on a friend's detail page. setUp makes bob alice's friend
 * through the SDK and waits until the SDK reports him as a friend. The test has bob post a message
 * so a row appears in the recent contacts list, opens the chat from that row and the detail from
 * the chat menu. It then toggles the switch twice. Each toggle must reach both the server's
 * concern list for alice and the switch's checked state before the test goes on.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.activity.RecentContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/** The friend's detail, opened from the chat with him, shows him and sets and clears the special concern. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendDetailTest {

    private ImUiStandIn standIn;
    private String alice;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
        // bob accepts without approval, so the request below makes him a friend without further
        // steps.
        standIn.im.setAcceptsWithoutApproval(bob);
        FriendRequest request = new FriendRequest();
        request.uri = bob;
        request.note = "";
        _IMManager.instance.getMyFriends().addFriend(request);
        // Waits until the friendship shows in the SDK so the detail page treats bob as a friend.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bob);
            }
        });
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theDetailSetsAndClearsTheConcern() throws Exception {
        // The message makes the conversation appear among the recent contacts with its text shown.
        standIn.im.socketServer().postAs(bob, standIn.im.conversationOf(alice, bob), "hi alice");
        RecentContactActivity list = Robolectric.buildActivity(RecentContactActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                    if (ImUiStandIn.textOf(rows.getAdapter().getView(i, null, rows)).contains("hi alice")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The wait above has already seen a row with the text, so this scan is expected to stop at
        // that row's index.
        int row = 0;
        while (!ImUiStandIn.textOf(rows.getAdapter().getView(row, null, rows)).contains("hi alice")) {
            row++;
        }
        // The click goes to the row view itself, not through the list's item click.
        rows.getAdapter().getView(row, null, rows).performClick();
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // clickMenuItem returns true only when the menu holds the item and it was handled.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.chat_menu_detail));
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, detailIntent).setup().get();
        // The detail must show some name for bob.
        assertFalse(((TextView) detail.findViewById(R.id.tv_friend_name)).getText().toString().isEmpty());
        final SwitchCompat concern = (SwitchCompat) detail.findViewById(R.id.sw_friend_concern);
        assertFalse(concern.isChecked());
        concern.performClick();
        // Both the server's concern list and the switch must change, so the click is known to have
        // reached the server and come back to the screen.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.concernsFor(alice).contains(bob) && concern.isChecked();
            }
        });
        // The second click must undo both: bob leaves alice's concern list and the switch turns
        // off.
        concern.performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !standIn.im.concernsFor(alice).contains(bob) && !concern.isChecked();
            }
        });
    }
}
