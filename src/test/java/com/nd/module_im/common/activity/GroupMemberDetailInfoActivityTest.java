package com.nd.module_im.common.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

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

import java.util.Arrays;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/** A group member's card shows the member's ID and role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupMemberDetailInfoActivityTest {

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
    public void theOwnerSeesAMembersCardWithTheMembersRole() throws Exception {
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, Arrays.asList(bob));
        GroupMember member = null;
        for (GroupMember m : group.getMembersAll()) {
            if (bob.equals(m.getUri())) {
                member = m;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberDetailInfoActivity.class)
                .putExtra(GroupMemberDetailInfoActivity.EXTRA_GROUP_MEMBER, member)
                .putExtra(GroupMemberDetailInfoActivity.EXTRA_CURRENT_USER_ROLE, GroupMemberRole.GroupMemberRoleOwner.getIntValue());
        final GroupMemberDetailInfoActivity card = Robolectric.buildActivity(GroupMemberDetailInfoActivity.class, intent).setup().get();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) card.findViewById(R.id.my_contact_et_ID)).getText().length() > 0;
            }
        });
        assertEquals(bob, ((EditText) card.findViewById(R.id.my_contact_et_ID)).getText().toString());
        assertEquals(card.getString(R.string.chat_group_member), ((EditText) card.findViewById(R.id.my_contact_et_role)).getText().toString());
    }
}
