/*
 * Robolectric tests of the group screens against the IM harness, logged in as the user who creates
 * each group and so owns it. The tests go from the detail page to the member list and its
 * long-click menu, to the new-owner chooser, and to a member's card, building each started Intent
 * into its activity by hand. Results are checked in the server's member map, which maps each
 * member uri to its role value, and in the list adapters. Both are polled with waitFor.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.GroupMemberDetailInfoActivity;
import com.nd.module_im.group.widget.GroupDetailItem;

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
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/** The detail page's member row lists the members; the owner makes one an admin and removes another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupMembersTest {

    private ImUiStandIn standIn;
    private String bob;
    private String carol;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        // Ids are kept as strings because the group APIs and member uris compare them as strings.
        bob = String.valueOf(standIn.addUser("bob"));
        carol = String.valueOf(standIn.addUser("carol"));
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theOwnerGrantsAdminAndRemovesAMember() throws Exception {
        // AUTOMATIC_GRANT with the two other users as initial members gives a three-member group
        // owned by the logged-in user.
        final Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob, carol));
        Intent detailIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("group_id", group.getGid());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, detailIntent).setup().get();
        final GroupDetailItem membersRow = (GroupDetailItem) detail.findViewById(R.id.gdi_show_members);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The members row is ready once its text starts with 3, the creator plus the two
                // invited users.
                return String.valueOf(membersRow.getContentText()).startsWith("3");
            }
        });
        membersRow.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupMemberShowActivity.class.getName(), next.getComponent().getClassName());

        GroupMemberShowActivity screen = Robolectric.buildActivity(GroupMemberShowActivity.class, next).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.group_member_base_list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });

        longClick(list, bob);
        // Item 0 of the long-click menu is picked for the first member; the wait ends when the
        // server stores role value 2 for that uri.
        pick(0);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Integer.valueOf(2).equals(standIn.im.membersOf(group.getGid()).get(bob));
            }
        });

        longClick(list, carol);
        // Item 1 is picked for the second member; the wait needs both the server-side removal and
        // the list shrinking from 3 rows to 2.
        pick(1);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !standIn.im.membersOf(group.getGid()).containsKey(carol) && list.getAdapter().getCount() == 2;
            }
        });
        assertFalse(standIn.im.membersOf(group.getGid()).containsKey(carol));
    }

    @Test
    public void theOwnerHandsTheGroupToAMemberChosenFromTheList() throws Exception {
        final Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        Intent detailIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("group_id", group.getGid());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, detailIntent).setup().get();
        final View transfer = detail.findViewById(R.id.gdi_change_owner);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The group loads asynchronously, so the click waits until the transfer row is
                // visible.
                return transfer.getVisibility() == View.VISIBLE;
            }
        });
        transfer.performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupMemberChooseActivity.class.getName(), choose.getComponent().getClassName());

        GroupMemberChooseActivity chooser = Robolectric.buildActivity(GroupMemberChooseActivity.class, choose).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.group_member_base_list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the owner is not offered
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // Clicking the only row opens a confirmation dialog; its positive button completes the
        // choice and finishes the chooser.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass the chooser's result back on its own, so the result is handed
        // to the detail activity together with the Intent that started the chooser.
        shadowOf(detail).receiveResult(choose, android.app.Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The ownership handover shows at the server as role value 3 for the chosen
                // member.
                return Integer.valueOf(3).equals(standIn.im.membersOf(group.getGid()).get(bob));
            }
        });
    }

    /** A member's card (GroupMemberDetailInfoActivity, with the viewer's role in its extras) shows the member's role. */
    @Test
    public void theOwnerSeesAMembersCardWithTheMembersRole() throws Exception {
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        GroupMember member = null;
        // Scans the new group's members for the one whose uri matches; member stays null if none
        // does.
        for (GroupMember m : group.getMembersAll()) {
            if (bob.equals(m.getUri())) {
                member = m;
            }
        }
        // The card gets the member and the viewer's role as the owner role's int value.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupMemberDetailInfoActivity.class)
                .putExtra(GroupMemberDetailInfoActivity.EXTRA_GROUP_MEMBER, member)
                .putExtra(GroupMemberDetailInfoActivity.EXTRA_CURRENT_USER_ROLE, GroupMemberRole.GroupMemberRoleOwner.getIntValue());
        final GroupMemberDetailInfoActivity card = Robolectric.buildActivity(GroupMemberDetailInfoActivity.class, intent).setup().get();
        // The ID field fills asynchronously. Once it is non-empty it must hold the member's uri,
        // and the role field the plain member label, since no role was changed.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) card.findViewById(R.id.my_contact_et_ID)).getText().length() > 0;
            }
        });
        assertEquals(bob, ((EditText) card.findViewById(R.id.my_contact_et_ID)).getText().toString());
        assertEquals(card.getString(R.string.chat_group_member), ((EditText) card.findViewById(R.id.my_contact_et_role)).getText().toString());
    }

    /** Picks an item of the dialog shown last. */
    private static void pick(int index) {
        // Reads the latest dialog, so it must be called right after the action that opened the
        // menu.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // The index serves as both the position and the id of the click.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
    }

    /** Long-clicks the row of the member with that uri. */
    private static void longClick(ListView list, String uri) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only GroupMember items are matched, so any other item types in the adapter are
            // skipped.
            if (item instanceof nd.sdp.android.im.sdk.group.GroupMember
                    && uri.equals(((nd.sdp.android.im.sdk.group.GroupMember) item).getUri())) {
                View row = list.getAdapter().getView(i, null, list);
                // Calls the list's long-click listener directly with a freshly rendered row and
                // its position, which opens the member menu that pick then chooses from.
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                return;
            }
        }
        // Fails the test when no row holds that uri.
        throw new AssertionError("no row for " + uri);
    }
}
