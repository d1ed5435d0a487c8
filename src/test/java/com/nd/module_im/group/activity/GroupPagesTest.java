package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.smartcan.appfactory.AppFactory;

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

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** The IM component's pages for other modules: "dismiss_group" (asks, then dismisses) and "group_share" (the group's files). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupPagesTest {

    private ImUiStandIn standIn;
    private GroupsActivityStyle2 caller;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        standIn.login("alice");
        // The caller is a live activity, so pages can show dialogs and start activities from it.
        caller = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void dismissGroupAsksThenDismisses() throws Exception {
        final Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>());
        // The group id travels as the groupId query parameter.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/dismiss_group?groupId=" + group.getGid());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Nothing changes until the confirmation's positive button is pressed.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.membersOf(group.getGid()).isEmpty()
                        && _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()) == null;
            }
        });
    }

    @Test
    public void dismissGroupOfAnUnknownGroupOnlySaysSo() {
        // No group with this id was created, so the lookup finds none.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/dismiss_group?groupId=424242");
        assertEquals(caller.getString(R.string.chat_not_found_group_detail), ShadowToast.getTextOfLatestToast());
        // Either no dialog was made or none is showing; both mean no confirmation was offered.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void groupShareOpensTheGroupsFiles() {
        // No group with this id exists, so the file list is started from the id alone.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/group_share?groupId=90123");
        Intent files = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChatFileListActivity_Group.class.getName(), files.getComponent().getClassName());
        // The id arrives as a long under CHAT_CONTACT_ID; if it were missing, the 0 default would
        // fail the check.
        assertEquals(90123L, files.getLongExtra("CHAT_CONTACT_ID", 0));
    }
}
