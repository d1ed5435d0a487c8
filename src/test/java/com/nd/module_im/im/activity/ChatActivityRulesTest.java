/*
 * Calls ChatActivity.createFragment directly with hand-built intents, pinning how it maps the
 * "type" extra to a chat screen. A fragment class in "type" yields that fragment, a missing extra
 * falls back to the person-to-person fragment, and a class that is no chat fragment yields null.
 * No activity is launched and no server or login is used.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which chat screen ChatActivity makes from the intent's "type". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatActivityRulesTest {

    @Test
    public void theTypeNamesTheChatScreen() {
        assertTrue(ChatActivity.createFragment(new Intent().putExtra("type", ChatFragment_Group.class)) instanceof ChatFragment_Group);
        assertTrue(ChatActivity.createFragment(new Intent().putExtra("type", ChatFragment_FileAssistant.class)) instanceof ChatFragment_FileAssistant);
    }

    @Test
    public void noTypeMeansAPersonChat() {
        assertTrue(ChatActivity.createFragment(new Intent()) instanceof ChatFragment_P2P);
    }

    @Test
    public void aClassThatIsNoChatScreenIsRefused() {
        // String.class stands for any class outside the chat fragment types; the contract is a
        // null result rather than an exception, which callers must check.
        assertNull(ChatActivity.createFragment(new Intent().putExtra("type", String.class)));
    }
}
