/*
 * Runs a one-to-one chat end to end against the socket server of ImUiStandIn. In the first test
 * the partner posts a text, the recent-contact list shows one row stamped with the server's time,
 * and tapping it yields the intent that builds ChatActivity. That chat shows the text and sends
 * typed text, confirmed both in the server history and in the message list. The second test sends
 * text holding a digit run and checks that it becomes one NumClickableSpan whose tap shows a
 * dialog. The helpers hhmm and text format times as rows do and read a message item's raw text.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.im.widget.msg_num_click.NumClickableSpan;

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

import java.util.Calendar;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImState;

/**
 * A chat opened from the conversation list shows the received text, with the time the server gave it on
 * both rows, and sends typed text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatActivityTest {

    private ImUiStandIn standIn;
    /**
     * Ids returned by addUser; every server call takes them as strings.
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

    @Test
    public void theChatOpenedFromTheListShowsAndSendsText() throws Exception {
        // the stand-in opens the two users' conversation (the SDK keeps conversations of earlier tests in memory)
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // Whole seconds taken before posting, so the server's stamp can be bounded from below here
        // and from above right after.
        long start = System.currentTimeMillis() / 1000;
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "hi alice");
        // the server's time: seconds in the upper 32 bits
        long sent = standIn.im.socketServer().getState().history(convid, 0, 100).get(0).time >>> 32;
        assertTrue(sent >= start && sent <= System.currentTimeMillis() / 1000);
        final RecentContactActivity list = Robolectric.buildActivity(RecentContactActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_recent_contact);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        View row = rows.getAdapter().getView(0, null, rows);
        // The row must show the server's seconds formatted by hhmm, so the list uses the server
        // time rather than the local receive time; hhmm formats only hour and minute, which fits
        // because the message was just posted.
        assertEquals(hhmm(sent), ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        row.performClick();
        Intent chatIntent = shadowOf(list).getNextStartedActivity();
        assertNotNull(chatIntent);
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        org.robolectric.android.controller.ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        final ChatActivity chat = controller.get();
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the chat's list is attached, so both null and an empty
                // count keep the wait going.
                return messages.getAdapter() != null && messages.getAdapter().getCount() >= 1;
            }
        });
        // Only the last row is checked, since the list may also hold earlier messages of this
        // conversation.
        assertTrue(text(messages, messages.getAdapter().getCount() - 1).contains("hi alice"));
        View received = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        assertEquals(hhmm(sent), ((TextView) received.findViewById(R.id.tvTime)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello bob");
        View send = chat.findViewById(R.id.btn_send);
        // The send button must be visible once the input holds text; clicking a hidden button
        // would not test the real path.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The input is cleared at once on click, before the server has confirmed anything.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        final String bobId = String.valueOf(bob);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // Excluding the partner as sender makes sure the match is the user's own
                    // message, not something the partner posted.
                    if (m.content.contains("hello bob") && !m.sender.equals(bobId)) {
                        return true;
                    }
                }
                return false;
            }
        });
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list must also show the sent text as its last item, not only the server.
                return text(messages, messages.getAdapter().getCount() - 1).contains("hello bob");
            }
        });
        // leaving the chat: the conversation is no longer the one on screen
        controller.pause().stop().destroy();
    }

    @Test
    public void aTappedNumberInAMessageOpensItsMenu() throws Exception {
        // Opens a chat with the partner's id through ChatInputBar.openChatWith; the test then
        // types and sends the digit run.
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("call me at 13800138000");
        chat.findViewById(R.id.btn_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(messages, messages.getAdapter().getCount() - 1).contains("13800138000");
            }
        });
        View row = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
        TextView content = (TextView) row.findViewById(R.id.tv_chatcontent_send);
        NumClickableSpan[] numbers = ((Spanned) content.getText()).getSpans(0, content.getText().length(), NumClickableSpan.class);
        // Exactly one span means the whole digit run is recognised as one clickable number and
        // nothing else in the text is.
        assertEquals(1, numbers.length);
        numbers[0].onClick(content);
        // A tap on the span must show a dialog; getLatestDialog is null if none was created, which
        // fails the test.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** How a row shows a time of today. */
    private static String hhmm(long seconds) {
        // The calendar uses the default time zone. For example, 3600 seconds in UTC gives hour 1
        // and minute 0, and these two values fill the chat_hhmm resource string.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return RuntimeEnvironment.getApplication().getString(R.string.chat_hhmm, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private static String text(ListView list, int position) {
        Object item = list.getAdapter().getItem(position);
        // Message items give their raw message and anything else its String.valueOf, so a null
        // item reads as "null" and later contains checks simply fail.
        return item instanceof ISDPMessage ? String.valueOf(((ISDPMessage) item).getRawMessage()) : String.valueOf(item);
    }
}
