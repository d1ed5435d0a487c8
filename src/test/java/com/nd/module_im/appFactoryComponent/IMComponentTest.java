/*
 * Tests IMComponent as other modules reach it through AppFactory, by event name and by page URI.
 * Each test gets a fresh ImUiStandIn with alice and bob registered and alice logged in, so IM is
 * connected. Events are sent with receiveEvent and a MapScriptable of parameters. Unread counts
 * are checked against the count taken before the test posts anything, because totals from earlier
 * tests remain in the SDK.
 */
package com.nd.module_im.appFactoryComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.friend.activity.FriendGroupManagerActivity_OtherModule;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;


/** The IM component: events other modules send by method name, and the pages it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IMComponentTest {

    private ImUiStandIn standIn;
    /**
     * uids assigned by the user centre; they are turned into strings for conversation lookups and
     * socket posts.
     */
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

    /**
     * Same component id that login uses, so this is the component instance that started IM.
     */
    private IMComponent component() {
        return (IMComponent) AppFactory.instance().getComponent("com.nd.social.im");
    }

    @Test
    public void resetUnReadCountMarksTheConversationRead() throws Exception {
        // the stand-in opens the two users' conversation (the SDK keeps conversations of earlier tests in memory)
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // conversations of earlier tests in this JVM stay in the SDK's memory with their counts
        final int before = ConversationUtils.getUnreadMessageCount();
        // bob posts two messages to alice; the wait below expects the total to rise by exactly
        // two, for example from 3 to 5.
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "one");
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "two");
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ConversationUtils.getUnreadMessageCount() == before + 2;
            }
        });
        // The conversation to reset is passed under the key "conversationId".
        MapScriptable<String, Object> param = new MapScriptable<String, Object>();
        param.put("conversationId", convid);
        component().receiveEvent(RuntimeEnvironment.getApplication(), "resetUnReadCount", param);
        // Checked right after receiveEvent returns, with no wait, so the reset already shows in
        // the cache when the call returns; the total drops back to the earlier value.
        assertEquals(before, ConversationUtils.getUnreadMessageCount());
        assertEquals(0, ConversationUtils.getConversationFromCache(convid).getUnreadMessageAmount());
    }

    @Test
    public void anUnknownEventIsLeftToTheBase() {
        // A method name the component does not handle gives a null result.
        assertNull(component().receiveEvent(RuntimeEnvironment.getApplication(), "noSuchMethod", new MapScriptable()));
    }

    @Test
    public void theFriendGroupPageNamesAnActivityOfTheApp() throws Exception {
        // The URI names the component id and then the page name, and getPage resolves it to a
        // class name without starting anything.
        String name = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.im/friend_group_manager")).getClassName();
        assertEquals(FriendGroupManagerActivity_OtherModule.class.getName(), name);
        assertTrue(Activity.class.isAssignableFrom(FriendGroupManagerActivity_OtherModule.class));
    }
}
