/*
 * Checks how the chat page that other modules open reacts to its query parameters. A bare caller
 * activity built in setUp calls goPage, and the caller's shadow shows whether a chat was started.
 * A uid parameter in place of id starts ChatActivity. A missing id, or an id with type=-1, starts
 * nothing and shows a toast naming the reason.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Rules of the chat page other modules open (chat?id=): its id, the uid fallback, and the refused cases. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPageRulesTest {

    private ImUiStandIn standIn;
    private long bob;
    /**
     * The caller is shared by every goPage call in a test; each getNextStartedActivity call
     * consumes what it returns.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void uidStandsInForAMissingId() {
        // The query carries uid and no id, yet a ChatActivity is still started.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?uid=" + bob);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withoutAnIdOrWithANegativeTypeNoChatOpens() {
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?name=bob");
        // With only a name parameter nothing starts, and the toast reports the empty contact id.
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("contactId is empty !", ShadowToast.getTextOfLatestToast());
        // The id is present this time, but type=-1 is refused with its own toast.
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob + "&type=-1");
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("unknown type:-1", ShadowToast.getTextOfLatestToast());
    }
}
