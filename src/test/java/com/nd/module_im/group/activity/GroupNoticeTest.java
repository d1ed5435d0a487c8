/*
 * Walks the owner through the notice and introduction screens reached from the group detail page.
 * Alice alone creates a group that has an introduction, opens the detail page by gid and waits for
 * its name, so the rows are loaded before they are tapped. On each screen the same menu item first
 * makes the read-only text editable and, pressed again, saves; the saved text is then read back
 * from the group's extended info. The edit item is private to the shared base screen, so a
 * reflective read tells when it shows.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.group.widget.GroupDetailItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

/** The detail page's notice and introduction rows open their pages; the owner posts a notice and edits the introduction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupNoticeTest {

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
    public void theOwnerPostsANoticeAndEditsTheIntroduction() throws Exception {
        // The introduction given here is what the introduction screen must show later.
        final Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>());
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("group_id", group.getGid());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, detailIntent).setup().get();
        final GroupDetailItem name = (GroupDetailItem) detail.findViewById(R.id.gdi_name);
        // The name row filling in is the sign that the group has loaded before its rows are
        // tapped.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "hikers".equals(name.getContentText());
            }
        });

        detail.findViewById(R.id.gdi_notice).performClick();
        Intent noticeIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupShowNoticeActivity.class.getName(), noticeIntent.getComponent().getClassName());
        GroupShowNoticeActivity notice = Robolectric.buildActivity(GroupShowNoticeActivity.class, noticeIntent).setup().get();
        final EditText noticeText = (EditText) notice.findViewById(R.id.groupshow_edit);
        // Waits for the owner's edit item before the menu is used.
        waitForEditItem(notice);
        // read-only until the owner taps edit
        assertTrue(noticeText.getKeyListener() == null);
        // First press switches to editing, which installs a key listener on the text.
        shadowOf(notice).clickMenuItem(R.id.menu_setting);
        assertFalse(noticeText.getKeyListener() == null);
        noticeText.setText("meet at 9");
        // Second press saves the typed notice and makes the text read-only again.
        shadowOf(notice).clickMenuItem(R.id.menu_setting);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Read from the group's extended info under notice, so the save reached the group
                // and not only the screen.
                return "meet at 9".equals(group.getGroupExtInfo().get("notice")) && noticeText.getKeyListener() == null;
            }
        });
        // The toast confirms a newly created notice, since the group was made without one.
        assertEquals(notice.getString(R.string.chat_group_notice_create_ok), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.gdi_introduction).performClick();
        Intent introIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupShowIntroductionActivity.class.getName(), introIntent.getComponent().getClassName());
        GroupShowIntroductionActivity intro = Robolectric.buildActivity(GroupShowIntroductionActivity.class, introIntent).setup().get();
        final EditText introText = (EditText) intro.findViewById(R.id.groupshow_edit);
        // Waits for the introduction given at creation, showing that the screen loaded the group's
        // own text.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "weekend walks".equals(introText.getText().toString());
            }
        });
        waitForEditItem(intro);
        // The same toggle as for the notice: edit, type, then save.
        shadowOf(intro).clickMenuItem(R.id.menu_setting);
        introText.setText("walks and climbs");
        shadowOf(intro).clickMenuItem(R.id.menu_setting);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "walks and climbs".equals(group.getGroupExtInfo().get("introduction"));
            }
        });
    }

    /** The edit item shows once the text has loaded (for those who may edit). */
    private static void waitForEditItem(final GroupShowBaseActivity screen) throws Exception {
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Looked up on every poll; mSettingItem is null until the options menu has been
                // built.
                java.lang.reflect.Field item = GroupShowBaseActivity.class.getDeclaredField("mSettingItem");
                item.setAccessible(true);
                return item.get(screen) != null && ((android.view.MenuItem) item.get(screen)).isVisible();
            }
        });
    }
}
