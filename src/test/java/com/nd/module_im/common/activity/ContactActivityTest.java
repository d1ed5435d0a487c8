/*
 * Checks the contacts hub with alice logged in through ImUiStandIn. The page name "contact" must
 * resolve to ContactActivity through AppFactory. Clicking every row of the hub's list in turn must
 * start, among the activities recorded by its shadow, the friends, groups and public accounts
 * screens.
 */
package com.nd.module_im.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.group.activity.GroupsActivityStyle2;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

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

/** The contacts hub (page "contact") lists friends, groups and public accounts and opens each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactActivityTest {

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
    public void theHubOpensFriendsGroupsAndPublicAccounts() {
        // Resolves the page name through the component, then checks it names ContactActivity
        // before building that class directly.
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/" + PAGE));
        assertEquals(ContactActivity.class.getName(), page.getClassName());
        // Built without an intent; the hub fills its rows on its own.
        ContactActivity hub = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView rows = (ListView) hub.findViewById(R.id.lv_contact_items);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // The position is passed as both position and id. getNextStartedActivity removes the
            // intent it returns, so each round sees only what its own click started.
            rows.performItemClick(row, i, i);
            Intent next = shadowOf(hub).getNextStartedActivity();
            // Rows that start no activity give null and are skipped.
            if (next != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        // Only presence is checked, so the order of rows and any extra rows do not matter.
        assertEquals(true, opened.contains(FriendActivity.class.getName()));
        assertEquals(true, opened.contains(GroupsActivityStyle2.class.getName()));
        assertEquals(true, opened.contains(PspListActivity.class.getName()));
    }

    private static final String PAGE = "contact";
}
