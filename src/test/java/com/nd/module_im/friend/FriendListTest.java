/*
 * Checks that a friend added through the SDK's friend API appears on the friends screen. setUp
 * starts the ImUiStandIn, registers alice and bob, and logs in as alice. The test then sets bob to
 * accept without approval and sends him a request. It waits until the SDK counts bob as a friend,
 * builds FriendActivity, and scans the rows of its list for bob. tearDown stops the ImUiStandIn so
 * every test begins from fresh state.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.FriendActivity;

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

/** A friend added through the friend service shows in the friends screen opened from the hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendListTest {

    private ImUiStandIn standIn;
    /**
     * The numeric id returned by addUser. It is turned into a String wherever it is used as a user
     * uri.
     */
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = standIn.addUser("bob");
        // alice logs in only after both users exist, so she is the current user for every SDK call
        // in the test.
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void anAddedFriendIsListed() throws Exception {
        // This is set before addFriend so that bob's side takes the request without an approval
        // step.
        standIn.im.setAcceptsWithoutApproval(String.valueOf(bob));
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        request.note = "hi";
        // Only the call's boolean result is asserted here. The friendship itself is confirmed by
        // the isMyFriend condition that follows.
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob));
            }
        });

        // The screen is built only after the friendship is known, so bob should already be there
        // when the screen loads.
        final FriendActivity screen = Robolectric.buildActivity(FriendActivity.class).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.friendlist_friend_list_new);
                StringBuilder shown = new StringBuilder();
                // The adapter can still be null while the screen loads. The null check in the loop
                // condition then ends the scan with empty text, and the condition stays false.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    shown.append(ImUiStandIn.textOf(list.getAdapter().getView(i, null, list)));
                }
                // A row may show bob's numeric id or his name, and either one counts. For example,
                // if addUser returned 1001, a row showing "1001" matches.
                return shown.toString().contains(String.valueOf(bob)) || shown.toString().contains("bob");
            }
        });
    }
}
