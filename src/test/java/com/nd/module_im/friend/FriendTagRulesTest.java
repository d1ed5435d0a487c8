/*
 * Checks the rules of the tag manager on FriendGroupManagerActivity. The test makes "school" and
 * "work" through the SDK and adds bob as a friend in "school". It opens the screen and waits for
 * three rows, the default tag plus those two. It asserts that the default row, found by id 0,
 * rejects a long press. After clicking the create menu item, deleting "school" must bring the
 * has-friend toast and leave three rows. Deleting the empty "work" must leave two rows with
 * "school" still present. The helpers row and delete find a tag's row by id, then click its delete
 * mark and confirm.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.friend.activity.FriendGroupManagerActivity;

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

import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

/** Rules of the tag manager: a tag holding friends is not deleted, an empty one is; the default tag is not renamed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendTagRulesTest {

    private ImUiStandIn standIn;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void onlyAnEmptyTagIsDeleted() throws Exception {
        _IMManager.instance.getMyFriends().getFriendGroupList();
        final FriendGroup school = _IMManager.instance.getMyFriends().createFriendGroup("school");
        FriendGroup work = _IMManager.instance.getMyFriends().createFriendGroup("work");
        standIn.im.setAcceptsWithoutApproval(bob);
        FriendRequest request = new FriendRequest();
        request.uri = bob;
        request.note = "";
        // Putting bob in "school" is what later keeps that tag from being deleted.
        request.friendGroupId = school.getFriendGroupId();
        _IMManager.instance.getMyFriends().addFriend(request);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return _IMManager.instance.getMyFriends().isMyFriend(bob);
            }
        });

        final FriendGroupManagerActivity screen = Robolectric.buildActivity(FriendGroupManagerActivity.class).setup().get();
        final ListView tags = (ListView) screen.findViewById(R.id.lv_friend_group_manager);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three rows: the default tag plus "school" and "work".
                return tags.getAdapter() != null && tags.getAdapter().getCount() == 3;
            }
        });
        // the default tag can't be renamed: its long press is not taken
        assertFalse(tags.getOnItemLongClickListener().onItemLongClick(tags, null, row(tags, 0L), 0));

        // The create menu item is clicked before any delete. delete then requires each row's
        // delete mark to be visible.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.chat_menu_create));
        delete(tags, school.getFriendGroupId());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast text is compared with the app's own string resource rather than a
                // literal.
                return screen.getString(R.string.chat_friend_group_has_friend).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // This is read right after the toast, so the "school" row must still be in the list.
        assertEquals(3, tags.getAdapter().getCount());

        delete(tags, work.getFriendGroupId());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tags.getAdapter().getCount() == 2;
            }
        });
        // row returns -1 when a tag is absent, so a result of at least 0 means "school" is still
        // listed.
        assertTrue(row(tags, school.getFriendGroupId()) >= 0);
    }

    /**
     * Scans the adapter's items in order and returns the position of the first tag whose id
     * matches, or -1. Every item is cast to FriendGroup, so the adapter must hold only FriendGroup
     * items.
     */
    private static int row(ListView tags, long tagId) {
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            if (((FriendGroup) tags.getAdapter().getItem(i)).getFriendGroupId() == tagId) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the delete mark of the tag's row and confirms. */
    private static void delete(ListView tags, long tagId) {
        // Precondition: the tag is listed, because the position from row is passed straight to
        // getView.
        View mark = tags.getAdapter().getView(row(tags, tagId), null, tags).findViewById(R.id.iv_delete_friend_group);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        // The latest dialog is taken to be the delete confirmation. Its tv_clickable_right view is
        // found through the dialog's window and clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.getWindow().findViewById(R.id.tv_clickable_right).performClick();
    }
}
