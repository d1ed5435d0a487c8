/*
 * Forwards a message through the long-click menu. The helper sends a text to bob, waits until it
 * is sent, long-clicks its row, picks the forward entry and builds the contact chooser from the
 * intent that was started. tapCarol then finds and clicks carol's row among the recent contacts,
 * and confirm presses a button on the resulting dialog. The negative button leaves the chooser
 * open with nothing started. The positive button starts ChatActivity and finishes the chooser; the
 * test builds that chat and polls the server for alice's copy of the text in the alice–carol
 * conversation. A second test checks that the menu factory offers forward for a text message but
 * not for a control message.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.MenuItemForward;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImState;

/** A message forwarded from a chat through the contact chooser reaches the other conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatForwardTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;
    /**
     * Carol is the forward target; bob is only the chat the message starts from.
     */
    private long carol;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        carol = standIn.addUser("carol");
        standIn.login("alice");
        // Carol posts to alice before any screen opens, so the alice–carol conversation already
        // exists when the chooser lists its recent contacts.
        standIn.im.socketServer().postAs(String.valueOf(carol), conv(carol), "hi alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theForwardedMessageReachesThePickedContactOnlyWhenConfirmed() throws Exception {
        SelectContactActivity select = forwardFromChatWithBob("see you at noon");
        tapCarol(select);
        // Cancelling first shows that the chooser neither starts a chat nor finishes, so the same
        // chooser can be tapped again.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());

        // The dialog was dismissed by the cancel, so carol's row is tapped again to bring up a new
        // one.
        tapCarol(select);
        confirm(AlertDialog.BUTTON_POSITIVE);
        // Only the confirmed tap starts an activity, and it must be a chat.
        Intent chatIntent = shadowOf(select).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertTrue(select.isFinishing());
        // The chat built from the chooser's intent is the screen the test waits on for the
        // forwarded text to reach the server.
        Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        final String convid = conv(carol);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // Requiring alice as the sender separates the forwarded copy from carol's own
                    // earlier message in the same conversation.
                    if (m.content.contains("see you at noon") && m.sender.equals(String.valueOf(alice))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void controlMessagesOfferNoForward() {
        assertTrue(offersForward(MessageFactory.createTextMessage("plain")));
        // A typing control message gets a menu without the forward entry, while a plain text gets
        // one with it.
        assertFalse(offersForward(MessageFactory.createControlMessage(ControlType.TYPING)));
    }

    /**
     * Builds the long-click items for the message and returns true as soon as one of them is a
     * MenuItemForward.
     */
    private static boolean offersForward(ISDPMessage message) {
        for (IChatListLongClickMenu item : MessageLongClickMenuFactory.getInstance().buildMenuItems(message)) {
            if (item instanceof MenuItemForward) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the stub server for the id of alice's conversation with the given user.
     */
    private String conv(long other) {
        return standIn.im.conversationOf(String.valueOf(alice), String.valueOf(other));
    }

    /** Sends the text to bob and forwards it from the long-click menu: the contact chooser opens. */
    private SelectContactActivity forwardFromChatWithBob(String text) throws Exception {
        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        // The send button sends the text that was just typed into the input field.
        chat.findViewById(R.id.btn_send).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        // The long-click happens only after the last item reports SEND_SUCCESS, so the menu is
        // built for a sent message.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                return last instanceof ISDPMessage && ((ISDPMessage) last).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        // The row view is inflated from the adapter and long-clicked; idling the main looper lets
        // the posted menu dialog show.
        messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).performLongClick();
        ShadowLooper.idleMainLooper();
        // The menu dialog is a MaterialDialog; its list items are compared by String.valueOf with
        // the chat_forward string, and the last match is used.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        int forward = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (chat.getString(R.string.chat_forward).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                forward = i;
            }
        }
        items.performItemClick(items.getAdapter().getView(forward, null, items), forward, forward);
        // Forward starts the chooser with a plain start, not a start for result.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
    }

    /** Taps carol's row among the chooser's recent contacts. */
    private static void tapCarol(final SelectContactActivity select) throws Exception {
        final RecyclerView recent = (RecyclerView) select.findViewById(R.id.rv_recent_contact);
        // A one-element array carries the found row out of the anonymous Callable, whose captured
        // locals must be final.
        final RecyclerView.ViewHolder[] carolRow = new RecyclerView.ViewHolder[1];
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The looper is idled on every poll so posted work, such as loading the recent
                // contacts, can fill the adapter.
                ShadowLooper.idleMainLooper();
                RecyclerView.Adapter adapter = recent.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Each row is created and bound by hand under a throwaway FrameLayout parent,
                    // so its text can be read without the RecyclerView laying out children.
                    RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(select), adapter.getItemViewType(i));
                    adapter.bindViewHolder(row, i);
                    if (ImUiStandIn.textOf(row.itemView).contains("carol")) {
                        carolRow[0] = row;
                        return true;
                    }
                }
                return false;
            }
        });
        // Clicking the bound row's itemView runs the listener set during binding; idling
        // afterwards lets the confirm dialog show.
        carolRow[0].itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm(int button) {
        // The latest AlertDialog must already be showing before one of its buttons is pressed by
        // constant, such as BUTTON_POSITIVE.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
