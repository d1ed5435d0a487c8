/*
 * Covers creating a group from the UI. setUp registers alice and bob, logs in as alice, and makes
 * bob her friend so he can be picked. The first test goes from GroupsActivityStyle2's add-group
 * menu to SelectMemberActivity, picks bob's row, and confirms to reach CreateGroupActivity. It
 * submits the name, reads the group id from the started chat intent, and checks the group's name
 * and members in the SDK. The second test starts the form directly with bob in the "members" extra
 * and checks that the chat title becomes the group name. Both tests share submitTheGroupNamed.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/** "my groups" -> pick friends -> name the group -> the new group's chat opens, with the friends in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupCreateTest {

    private ImUiStandIn standIn;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
        // No wait follows the request. In the first test, the picker's wait for bob's row covers
        // the friendship arriving.
        standIn.im.setAcceptsWithoutApproval(String.valueOf(bob));
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        request.note = "hi";
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Types the group's name into the form, confirms it and waits for the chat the form starts. */
    private static Intent submitTheGroupNamed(final CreateGroupActivity form, String name) throws Exception {
        ((EditText) form.findViewById(R.id.group_name)).setText(name);
        // The chat intent is looked for inside the waited condition, because it may be recorded
        // after the click returns.
        form.findViewById(R.id.determine_bt_right).performClick();
        final Intent[] chat = {null};
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes one recorded intent off the queue. The first intent recorded
                // after the click is returned as the chat.
                chat[0] = shadowOf(form).getNextStartedActivity();
                return chat[0] != null;
            }
        });
        return chat[0];
    }

    @Test
    public void aGroupIsCreatedWithThePickedFriends() throws Exception {
        GroupsActivityStyle2 groups = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
        // Asserted true so that a menu item that is missing or not handled fails here.
        assertTrue(shadowOf(groups).clickMenuItem(R.id.chat_menu_add_group));
        Intent pick = shadowOf(groups).getNextStartedActivity();
        assertEquals(SelectMemberActivity.class.getName(), pick.getComponent().getClassName());

        final SelectMemberActivity select = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        final ListView list = (ListView) select.findViewById(R.id.friendlist_friend_list_new);
        final View[] bobRow = {null};
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The position of bob's row is not fixed, so rows are matched by their text,
                // either his name or his numeric id.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (ImUiStandIn.textOf(row).contains("bob") || ImUiStandIn.textOf(row).contains(String.valueOf(bob))) {
                        bobRow[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        // The click goes to the row's friendView child rather than to the row itself.
        bobRow[0].findViewById(R.id.friendView).performClick();
        // Confirming the pick must start CreateGroupActivity, whose intent carries the choice to
        // the form.
        assertTrue(shadowOf(select).clickMenuItem(R.id.chat_menu_select_member_ok));
        Intent create = shadowOf(select).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());

        final CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
        Intent chat = submitTheGroupNamed(form, "hikers");
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        // The form must finish itself once it has started the chat.
        assertTrue(form.isFinishing());

        // The chat intent carries the group id as the String extra "contactId", which is parsed to
        // a long for getGroup. For example, "4321" becomes 4321L.
        Group group = _IMManager.instance.getMyGroups().getGroup(Long.parseLong(chat.getStringExtra("contactId")));
        assertNotNull(group);
        assertEquals("hikers", group.getGroupName());
        List<String> members = new ArrayList<String>();
        // Members are compared by uri, the user id as a String, so bob's long id is converted to a
        // String to match.
        for (GroupMember m : group.getMembersAll()) {
            members.add(m.getUri());
        }
        assertTrue(members.contains(String.valueOf(bob)));
    }

    @Test
    public void theNewGroupsChatIsTitledWithItsName() throws Exception {
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(String.valueOf(bob));
        // Builds the form's intent directly with a "members" extra, an ArrayList of user id
        // strings, which skips the picker.
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("members", picked);
        final CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
        Intent chat = submitTheGroupNamed(form, "hikers");
        // the new group's chat is opened with the group id only, no name
        final ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a null title into "null", so the condition stays false
                // until the title is set.
                return "hikers".equals(String.valueOf(screen.getSupportActionBar().getTitle()));
            }
        });
    }
}
