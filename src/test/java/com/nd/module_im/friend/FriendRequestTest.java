/*
 * Exercises the incoming friend-request flow: bob sends alice a request through standIn.im, and
 * alice answers it from the request's row in a chat. setUp opens FriendActivity before any request
 * is sent. clickOnRequest walks the screens in order: the single row of RecentContactActivity,
 * then the ChatActivity it starts, then the last message row, where it clicks the chosen button.
 * The accept test checks both the SDK's friend list and standIn.im's record of friends and pending
 * requests. The refuse test checks that the request is gone and that neither side sees a
 * friendship.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.im.activity.ChatActivity;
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

import nd.sdp.android.im.sdk._IMManager;

/**
 * A friend request arrives in the friend service's conversation of the conversation list; the row of the
 * request accepts it (both become friends) or refuses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendRequestTest {

    private ImUiStandIn standIn;
    /**
     * The users' ids kept as Strings, the form that both the SDK and standIn.im take.
     */
    private String alice;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
        // alice is on her friends screen when the request comes (the SDK takes friend notifications once
        // the friends are in use)
        Robolectric.buildActivity(FriendActivity.class).setup();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void anAcceptedRequestMakesFriends() throws Exception {
        // The note "it is bob" is matched again in clickOnRequest to find the row, so the two
        // strings must stay equal.
        standIn.im.requestFriend(bob, alice, "it is bob");
        clickOnRequest(R.id.tvAgree);
        // isMyFriend reads alice's side through the SDK. The assertions below read the same fact,
        // and the cleared request, from standIn.im.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bob);
            }
        });
        assertTrue(standIn.im.isFriend(bob, alice));
        // After acceptance no request to alice may remain pending.
        assertTrue(standIn.im.requestsTo(alice).isEmpty());
    }

    @Test
    public void aRefusedRequestIsGoneWithoutFriends() throws Exception {
        standIn.im.requestFriend(bob, alice, "it is bob");
        clickOnRequest(R.id.tvRefuse);
        // A refusal leaves no friendship to wait for, so the condition is the pending request
        // disappearing instead.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.requestsTo(alice).isEmpty();
            }
        });
        // These run only after the request is gone, so the answer has already been handled.
        // Neither standIn.im nor the SDK may then list bob as a friend.
        assertTrue(!standIn.im.isFriend(bob, alice));
        assertTrue(!_IMManager.instance.getMyFriends().isMyFriend(bob));
    }

    /** Opens the friend service's conversation from the list and clicks the button on the request's row. */
    private void clickOnRequest(int button) throws Exception {
        RecentContactActivity list = Robolectric.buildActivity(RecentContactActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one conversation row is expected: the friend service's conversation
                // holding bob's request. Any other row count keeps the condition false.
                return rows.getAdapter().getCount() == 1;
            }
        });
        rows.getAdapter().getView(0, null, rows).performClick();
        // Clicking the row does not launch ChatActivity. Robolectric records the started intent,
        // which is read back here and built by hand.
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may not be set yet while messages load, hence the null check.
                return messages.getAdapter() != null && messages.getAdapter().getCount() >= 1;
            }
        });
        // The request is taken to be the newest message, so the last row is used. With three rows,
        // last is 2.
        int last = messages.getAdapter().getCount() - 1;
        View row = messages.getAdapter().getView(last, null, messages);
        assertTrue(ImUiStandIn.textOf(row).contains("it is bob"));
        View action = row.findViewById(button);
        // The visibility of the button's container is checked, not the button's own, so a hidden
        // group of actions fails here before the click.
        assertEquals(View.VISIBLE, ((View) action.getParent()).getVisibility());
        action.performClick();
    }
}
