/*
 * Tests the rules for adding friends with alice logged in and bob and carol registered. Adding
 * oneself through AddFriendManager must show a toast and open no dialog. The second test makes bob
 * alice's friend through the SDK and passes bob and carol as search results to
 * SearchUsersResultActivity. It expects bob's row to be disabled and marked as followed. For
 * carol, the follow button must open a note dialog, and confirming it must leave a friend request
 * at the server with the typed note.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.SearchUsersResultActivity;
import com.nd.module_im.friend.utils.AddFriendManager;
import com.nd.module_im.group.widget.LoadMoreListView;
import com.nd.smartcan.accountclient.core.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/** Rules of adding friends: oneself can't be added; search results mark friends and send others a request with a note. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendAddRulesTest {

    private ImUiStandIn standIn;
    /**
     * uids as strings, the form the friend API and the server's lookups take.
     */
    private String alice;
    private String bob;
    private String carol;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        carol = String.valueOf(standIn.addUser("carol"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void addingOneselfIsRefusedWithoutARequest() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // alice tries to add her own uid while logged in as alice.
        AddFriendManager.startAddFriend(screen, alice, "alice");
        assertEquals(screen.getString(R.string.chat_friend_canot_add_self), ShadowToast.getTextOfLatestToast());
        // No dialog at all in this test means no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchResultsMarkFriendsAndRequestOthersWithTheNote() throws Exception {
        // bob accepts at once on the server, so addFriend completes without a separate approval.
        standIn.im.setAcceptsWithoutApproval(bob);
        FriendRequest request = new FriendRequest();
        request.uri = bob;
        request.note = "";
        _IMManager.instance.getMyFriends().addFriend(request);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bob);
            }
        });
        // Order matters: row 0 is bob, who is a friend, and row 1 is carol, who is not.
        ArrayList<User> found = new ArrayList<User>();
        for (String uid : new String[]{bob, carol}) {
            User user = new User(Long.parseLong(uid));
            user.setNickName(uid.equals(bob) ? "bob" : "carol");
            found.add(user);
        }
        Intent intent = new Intent().putExtra(SearchUsersResultActivity.SEARCH_CONTACTS, found);
        SearchUsersResultActivity screen = Robolectric.buildActivity(SearchUsersResultActivity.class, intent).setup().get();
        ListView rows = (LoadMoreListView) screen.findViewById(R.id.lv_result_display);

        Button friendButton = (Button) rows.getAdapter().getView(0, null, rows).findViewById(R.id.ib_concern_friend);
        // A friend's button is disabled and shows the followed text instead of offering a request.
        assertFalse(friendButton.isEnabled());
        assertEquals(screen.getString(R.string.chat_followed), friendButton.getText().toString());

        View other = rows.getAdapter().getView(1, null, rows);
        Button follow = (Button) other.findViewById(R.id.ib_concern_friend);
        assertTrue(follow.isEnabled());
        follow.performClick();
        // The follow click opens the note dialog, which is the latest dialog shown.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_friend_group_name)).setText("it is alice");
        // Confirming sends the request; the wait below ends when the server holds a request from
        // alice to carol with this exact note.
        note.findViewById(R.id.tv_dialog_ok).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "it is alice".equals(standIn.im.requestNote(carol, alice));
            }
        });
    }
}
