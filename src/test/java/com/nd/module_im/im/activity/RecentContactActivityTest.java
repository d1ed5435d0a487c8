/*
 * Checks that the conversation list page shows a conversation bob posted into, with an unread
 * count of 1 and his text as the message line. The page is resolved through the app factory by its
 * page URI and started with an intent that names the resolved class, not through goPage. The post
 * happens before the page is built. The test then waits for exactly one row and reads it.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.widget.RecentContactItemView;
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

import java.util.concurrent.Callable;


/** The conversation list the Friend tab embeds (page chat_list) shows each conversation with its unread count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecentContactActivityTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The page the Friend tab asks the app factory for, started the way the tab starts it. */
    private RecentContactActivity openChatList() {
        // getPage resolves the cmp page URI. The assertion checks it maps to RecentContactActivity
        // before an intent naming that class is built.
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/chat_list"));
        assertEquals(RecentContactActivity.class.getName(), page.getClassName());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page.getClassName());
        return Robolectric.buildActivity(RecentContactActivity.class, intent).setup().get();
    }

    @Test
    public void aReceivedMessageShowsWithItsUnreadCount() throws Exception {
        // the stand-in opens the two users' conversation (the SDK keeps conversations of earlier tests in memory)
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // The post is made as bob into the conversation fetched just above, which leaves alice one
        // unread message.
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi alice");
        final RecentContactActivity activity = openChatList();
        final ListView list = (ListView) activity.findViewById(R.id.lv_recent_contact);
        // The wait needs exactly one row, which must be the alice–bob conversation.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // A new row is inflated for position 0. Its unread badge must read "1" and its message
        // line must contain bob's text.
        RecentContactItemView row = (RecentContactItemView) list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) row.findViewById(R.id.tvUnreadCount)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvMsg)).getText().toString().contains("hi alice"));
    }

}
