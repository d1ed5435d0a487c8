/*
 * Walks the long-click menu of a conversation in the conversation list. While bob's message is
 * unread, the first menu row is chat_recent_conversation_read, and picking it hides the unread
 * badge. After that the menu offers no read row, and its delete row empties the list. longClick,
 * label and pick hold the dialog steps: long-click row 0 and idle the main looper to get the shown
 * dialog, read a row's label, and click a row and idle again. The menu is reopened after the read
 * step, so the second check sees the menu for the now-read conversation.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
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

import com.afollestad.materialdialogs.MaterialDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The long-click menu of a conversation in the list the Friend tab embeds: "read" only while unread, and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecentContactMenuTest {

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
        // Resolves chat_list through the app factory and checks it maps to RecentContactActivity.
        // It then builds that activity from an intent naming the resolved class.
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/chat_list"));
        assertEquals(RecentContactActivity.class.getName(), page.getClassName());
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), page.getClassName());
        return Robolectric.buildActivity(RecentContactActivity.class, intent).setup().get();
    }

    @Test
    public void theLongClickMenuMarksReadOnlyWhenUnreadAndDeletes() throws Exception {
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // One message from bob makes the conversation unread before the page is built.
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi alice");
        final RecentContactActivity activity = openChatList();
        final ListView list = (ListView) activity.findViewById(R.id.lv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        MaterialDialog menu = longClick(list);
        // While the conversation is unread, row 0 of the menu must be the read item, and picking
        // it triggers it.
        assertEquals(activity.getString(R.string.chat_recent_conversation_read), label(menu, 0));
        pick(menu, 0);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the frame holding the unread badge hides at zero
                View badge = list.getAdapter().getView(0, null, list).findViewById(R.id.fl_avatar);
                return badge.getVisibility() != View.VISIBLE;
            }
        });
        // read now: the menu no longer offers it, and delete removes the conversation from the list
        menu = longClick(list);
        // No row of the reopened menu may carry the read label.
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            assertTrue(!activity.getString(R.string.chat_recent_conversation_read).equals(label(menu, i)));
        }
        // The delete row is found by its label, keeping the last match. Picking it must leave the
        // list with no rows.
        int del = -1;
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (activity.getString(R.string.chat_recent_conversation_delete).equals(label(menu, i))) {
                del = i;
            }
        }
        pick(menu, del);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
    }

    /**
     * Always long-clicks a newly inflated row 0. Idling the main looper lets the menu be shown
     * before the latest dialog is cast to MaterialDialog and returned.
     */
    private static MaterialDialog longClick(ListView list) {
        list.getAdapter().getView(0, null, list).performLongClick();
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A row's label is its adapter item turned into a string, which is what the string resources
     * are compared against.
     */
    private static String label(MaterialDialog menu, int i) {
        return String.valueOf(menu.getListView().getAdapter().getItem(i));
    }

    /**
     * Clicks row i with position and id both set to i, then idles the main looper so the click is
     * handled before the caller checks anything.
     */
    private static void pick(MaterialDialog menu, int i) {
        ListView items = menu.getListView();
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        ShadowLooper.idleMainLooper();
    }
}
