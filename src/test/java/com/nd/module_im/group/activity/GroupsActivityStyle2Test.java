/*
 * Checks that a group created through the SDK's group manager appears on the groups screen and
 * that tapping its row starts the chat screen. Before each test, a fresh ImUiStandIn is started,
 * one user is added and that user logs in. After each test, the ImUiStandIn is stopped. The test
 * creates the group first, then builds the activity and polls its list until a row showing the
 * group's name appears, so the screen's asynchronous loading is awaited rather than assumed.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;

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

/** "my groups" (opened from the contacts hub) lists the user's groups; a row opens the group's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupsActivityStyle2Test {

    private ImUiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void myGroupsAreListedAndOpenTheirChat() throws Exception {
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>());
        // A positive gid shows the server accepted the group before the screen is built, so a
        // missing row later points at the screen rather than at creation.
        assertTrue(group.getGid() > 0);

        final GroupsActivityStyle2 screen = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
        // The groups list is reached through the private field named "myGroupsView" by reflection,
        // so renaming that field fails this test at run time, not at compile time.
        java.lang.reflect.Field mine = GroupsActivityStyle2.class.getDeclaredField("myGroupsView");
        mine.setAccessible(true);
        final ListView list = (ListView) ((android.view.View) mine.get(screen)).findViewById(R.id.phlv_list_view);
        // A one-element array lets the anonymous Callable hand back the index it found, since
        // captured locals must be effectively final; -1 marks "not found yet".
        final int[] row = {-1};
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null or empty while the groups load, so each pass
                // checks it and builds every row's view to search its text for the group name.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (ImUiStandIn.textOf(list.getAdapter().getView(i, null, list)).contains("hikers")) {
                        row[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });

        // The found index serves as both position and id; it is valid here only because waitFor
        // has returned after the Callable set it.
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // Only the class-name suffix is matched, so any chat activity class ending in
        // "ChatActivity" satisfies it; a null intent fails rather than throwing.
        assertEquals(true, chat != null && chat.getComponent().getClassName().endsWith("ChatActivity"));
    }
}
