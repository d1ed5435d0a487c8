package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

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

/** Job 5: the group detail screen, opened from the groups screen, shows the group's name and offers its owner to dismiss it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupDetailActivityTest {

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
    public void theOwnerSeesTheGroupAndMayDismissIt() throws Exception {
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>());
        GroupsActivityStyle2 groups = Robolectric.buildActivity(GroupsActivityStyle2.class).setup().get();
        GroupDetailActivity.start(groups, group.getGid());
        Intent intent = shadowOf(groups).getNextStartedActivity();
        final GroupDetailActivity screen = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        try {
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ImUiStandIn.textOf(screen.findViewById(R.id.gdi_name)).contains("hikers");
            }
        });
        } catch (AssertionError e) { System.out.println("DBG toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " view " + ImUiStandIn.textOf(screen.findViewById(R.id.gdi_name)) + " btn " + ((TextView) screen.findViewById(R.id.btn_quit)).getText()); throw e; }
        assertEquals(screen.getString(R.string.chat_dismiss_group),
                ((TextView) screen.findViewById(R.id.btn_quit)).getText().toString());
    }
}
