/*
 * Drives the chat page from the send button to the recall item, then checks the result in the
 * server history held by standIn.im. setUp starts ImUiStandIn, adds alice and bob, and logs in as
 * alice, so the test runs as alice chatting with bob. tearDown stops it. The test sends "oops" and
 * waits for the last list row to be a sent message. It then long-clicks that row, picks the menu
 * row labelled chat_recall, and polls the conversation history until the "oops" message is marked
 * recalled.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImState;

/** A sent message's long-click menu recalls it on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatRecallTest {

    /**
     * Shared by setUp, the test and tearDown. The user ids returned by addUser are turned into
     * strings wherever conversationOf or the history needs them.
     */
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

    @Test
    public void theRecallItemRecallsTheSentMessage() throws Exception {
        // The plain activity is only a starting context for goPage. The chat intent it starts is
        // read back from its shadow and then built into a real ChatActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("oops");
        chat.findViewById(R.id.btn_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        // The long click below needs a sent message to act on. The condition holds only once the
        // last adapter item is an ISDPMessage whose status is SEND_SUCCESS.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                return last instanceof ISDPMessage && ((ISDPMessage) last).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });

        // getView with a null convertView inflates a new row for the last position. The main
        // looper is then idled so the menu dialog is shown before getLatestDialog reads it.
        messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).performLongClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Menu rows are matched by label, not by position. The loop keeps the index of the last
        // row whose item reads as chat_recall.
        int recall = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (chat.getString(R.string.chat_recall).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                recall = i;
            }
        }
        items.performItemClick(items.getAdapter().getView(recall, null, items), recall, recall);
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        // history(convid, 0, 100) is read on each poll. The condition stays false until the first
        // message containing "oops" has its recalled flag set.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    if (m.content.contains("oops")) {
                        return m.recalled;
                    }
                }
                return false;
            }
        });
    }
}
