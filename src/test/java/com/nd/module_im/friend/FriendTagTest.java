/*
 * Drives the tag page that other modules open. The page's class is resolved through AppFactory
 * from its cmp page uri, and FriendGroupManagerActivity_OtherModule is built with bob's id in the
 * FRIEND_ID extra. The test waits for the single existing tag and adds a "school" tag through the
 * name dialog. It waits for two rows, selects "school", and confirms with the create menu item. It
 * ends when standIn.im records bob as alice's friend, and the record's tag_id must equal the id of
 * the tag picked.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.friend.activity.FriendGroupManagerActivity_OtherModule;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * The friend-tag page other modules open (friend_group_manager) lists the user's tags, makes a new one,
 * and adds the given user as a friend in the tag picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendTagTest {

    private ImUiStandIn standIn;
    private String alice;
    private String bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = String.valueOf(standIn.addUser("alice"));
        bob = String.valueOf(standIn.addUser("bob"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aNewTagTakesTheAddedFriend() throws Exception {
        // bob accepts without approval, so the confirmation can make him a friend directly instead
        // of leaving a request pending.
        standIn.im.setAcceptsWithoutApproval(bob);
        // Resolving the class through AppFactory means the test fails if the uri maps to no page.
        String page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/friend_group_manager")).getClassName();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page)
                .putExtra(FriendGroupManagerActivity_OtherModule.FRIEND_ID, bob);
        FriendGroupManagerActivity_OtherModule screen =
                Robolectric.buildActivity(FriendGroupManagerActivity_OtherModule.class, intent).setup().get();
        final ListView tags = (ListView) screen.findViewById(R.id.lv_friend_group_manager);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One row before anything is added: the user's only tag at the start.
                return tags.getAdapter() != null && tags.getAdapter().getCount() == 1;
            }
        });

        screen.findViewById(R.id.add_friend_group_layout).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_friend_group_name)).setText("school");
        name.findViewById(R.id.tv_dialog_ok).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows: the starting tag plus "school".
                return tags.getAdapter().getCount() == 2;
            }
        });
        int school = 0;
        // The order of tags is not assumed, so "school" is found by name. The loop has no bound
        // and relies on "school" being one of the two rows just counted.
        while (!"school".equals(((FriendGroup) tags.getAdapter().getItem(school)).getFriendGroupName())) {
            school++;
        }
        final long tagId = ((FriendGroup) tags.getAdapter().getItem(school)).getFriendGroupId();
        // The item click picks the tag. The position is also passed as the row id.
        tags.performItemClick(tags.getAdapter().getView(school, null, tags), school, school);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.chat_menu_create));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.friendOf(alice, bob) != null;
            }
        });
        // Both sides go through String.valueOf, so the stored tag_id matches whether the record
        // keeps it as a number or as a string.
        assertEquals(String.valueOf(tagId), String.valueOf(standIn.im.friendOf(alice, bob).get("tag_id")));
    }
}
