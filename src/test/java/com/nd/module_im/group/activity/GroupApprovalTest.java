/*
 * Follows a join request to a group that needs approval, seen from the owner's side. alice creates
 * "hikers" with MANUAL_GRANT and no members, and bob asks standIn.im to join it. The test clicks
 * each row of ContactActivity's list until one starts GroupAssistanceActivity. There it waits for
 * the first row to show bob's note and opens GroupAssistanceDetailActivity from that row. It
 * presses approve and waits until standIn.im lists bob among the group's members.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.common.activity.ContactActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** A request to join a group that needs approval reaches the owner's group assistant, who approves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupApprovalTest {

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
    public void theOwnerApprovesAJoinRequest() throws Exception {
        // MANUAL_GRANT makes bob's request wait for the owner instead of letting him join
        // directly.
        final Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.MANUAL_GRANT, new ArrayList<String>());
        standIn.im.requestToJoin(bob, group.getGid(), "let me in");

        // the contacts hub's group assistant row
        ContactActivity hub = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView rows = (ListView) hub.findViewById(R.id.lv_contact_items);
        Intent assistant = null;
        // The assistant's position is not known, so rows are clicked one by one. The loop stops at
        // the first click whose started intent targets GroupAssistanceActivity.
        for (int i = 0; i < rows.getAdapter().getCount() && assistant == null; i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            // getNextStartedActivity takes the recorded intent off Robolectric's queue. A row that
            // starts some other screen therefore leaves nothing behind for a later read.
            Intent next = shadowOf(hub).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GroupAssistanceActivity.class.getName())) {
                assistant = next;
            }
        }
        final GroupAssistanceActivity screen = Robolectric.buildActivity(GroupAssistanceActivity.class, assistant).setup().get();
        // A one-slot array lets the anonymous Callable hand the found row out, because it can
        // capture only final locals.
        final View[] row = {null};
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // the request arrives through the IM connection; the list reloads when it is stored
                ListView list = (ListView) screen.findViewById(R.id.lv_content);
                // Until the request is stored, the list may have no adapter or no rows, and the
                // condition stays false.
                if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
                    return false;
                }
                row[0] = list.getAdapter().getView(0, null, list);
                // The first row is taken to be the request and is identified by bob's note.
                return ImUiStandIn.textOf(row[0]).contains("let me in");
            }
        });
        row[0].performClick();
        Intent detailIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupAssistanceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        GroupAssistanceDetailActivity detail = Robolectric.buildActivity(GroupAssistanceDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.btn_approve).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Membership is read from standIn.im as a map keyed by user id.
                return standIn.im.membersOf(group.getGid()).containsKey(bob);
            }
        });
        assertTrue(standIn.im.membersOf(group.getGid()).containsKey(bob));
    }
}
