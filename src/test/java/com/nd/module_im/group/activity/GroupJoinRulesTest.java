package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** The rules the group jobs rest on: what a group's join policy lets a searcher do, and the group name a new group needs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupJoinRulesTest {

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
    public void aGroupThatNeedsApprovalTakesARequestAndStaysClosed() throws Exception {
        // Bob owns this group and alice is not in it, so all she can do is apply.
        final long gid = standIn.im.createGroup(bob, "hikers", GroupJoinRequestPolicy.MANUAL_GRANT.getValue());
        final SearchGroupDetailActivity page = open(gid);
        final Button join = (Button) page.findViewById(R.id.btn_search_group_detail_join);
        waitForText(join, page.getString(R.string.chat_search_group_detail_activity_apply_join));
        join.performClick();
        // Applying asks for a reason in an input dialog; the request goes out only from its
        // positive button.
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        reason.getInputEditText().setText("let me in");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast saying owner approval is needed is the sign the request went out.
                return page.getString(R.string.chat_need_group_owner_grant).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The request alone adds nobody, and no chat or other page is started.
        assertFalse(standIn.im.membersOf(gid).containsKey(alice));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aGroupThatTakesNobodyCannotBeJoined() throws Exception {
        long gid = standIn.im.createGroup(bob, "secret", GroupJoinRequestPolicy.AUTOMATIC_REJECT.getValue());
        SearchGroupDetailActivity page = open(gid);
        Button join = (Button) page.findViewById(R.id.btn_search_group_detail_join);
        // A group that takes nobody shows a refusal label on a disabled button, so there is
        // nothing to click.
        waitForText(join, page.getString(R.string.chat_search_group_detail_activity_not_allow_join));
        assertFalse(join.isEnabled());
    }

    @Test
    public void aMemberIsOfferedTheChatInsteadOfJoining() throws Exception {
        // Created by alice through the SDK with no other members, so she is already in it.
        long gid = nd.sdp.android.im.sdk._IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>()).getGid();
        SearchGroupDetailActivity page = open(gid);
        Button join = (Button) page.findViewById(R.id.btn_search_group_detail_join);
        waitForText(join, page.getString(R.string.chat_search_group_detail_activity_start_chat));
        join.performClick();
        // For a member the button opens the chat at once instead of sending a request.
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("ChatActivity"));
    }

    @Test
    public void aNewGroupNeedsAName() {
        ArrayList<String> members = new ArrayList<String>();
        members.add(bob);
        // The form needs the chosen members in its intent; bob alone is enough here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("members", members);
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.group_name)).setText("   ");
        form.findViewById(R.id.determine_bt_right).performClick();
        assertEquals(form.getString(R.string.chat_group_name_not_allow_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static SearchGroupDetailActivity open(long gid) {
        // The page takes the group id as a long under KEY_GID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGroupDetailActivity.class).putExtra("KEY_GID", gid);
        return Robolectric.buildActivity(SearchGroupDetailActivity.class, intent).setup().get();
    }

    private static void waitForText(final Button button, final String text) throws Exception {
        // The whole label is compared, so a label that is still loading, or one for another
        // policy, keeps it waiting.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(button.getText().toString());
            }
        });
    }
}
