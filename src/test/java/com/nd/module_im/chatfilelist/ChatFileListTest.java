/*
 * Robolectric tests of the chat files screen against the IM harness started in setUp, logged in as
 * the first of two users. The first test sends a file message through the SDK, then reaches the
 * files list the way a user does: from the chat's menu through the partner's detail page. The
 * other tests first make a chat-file upload whose content-service address cannot be reached and
 * then restore the address. They then retry it from the files list, delete it in the chat, or
 * resend it in the chat. Outcomes are checked in the server's conversation history or the SDK's
 * transmit list, polled with waitFor.
 */
package com.nd.module_im.chatfilelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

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

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImState;

/** The files of a chat, opened from the partner's detail page, list the file sent in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatFileListTest {

    private ImUiStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        // addUser returns the numeric user id that the page URIs, conversation lookups and
        // transmit-list queries below take.
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theFileSentInTheChatIsListed() throws Exception {
        // A plain caller activity exists only so goPage has something to start from; the Intent it
        // starts is then built into the real ChatActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        // a file sent in the chat (set-up through the SDK, as the input bar sends it)
        File doc = new File(Environment.getExternalStorageDirectory(), "agenda.txt");
        Files.write(doc.toPath(), "1. budget".getBytes("UTF-8"));
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        IConversation conversation = _IMManager.instance.getConversation(convid);
        // Sending through the SDK bypasses the input bar but produces the same file message. The
        // wait below ends once the server's history holds a message with the file content type.
        conversation.sendMessage(MessageFactory.createFileMessage(doc.getAbsolutePath()));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    if (m.content.startsWith("Content-Type:file/xml")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // the chat's detail page, then its chat files
        shadowOf(chat).clickMenuItem(R.id.chat_menu_detail);
        // Robolectric records started activities without creating them, so each hop reads the next
        // Intent, checks its target class and builds that activity from it.
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.rl_friend_chat_files).performClick();
        Intent filesIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatFileListActivity_P2P.class.getName(), filesIntent.getComponent().getClassName());

        final ChatFileListActivity_P2P files = Robolectric.buildActivity(ChatFileListActivity_P2P.class, filesIntent).setup().get();
        final ListView list = (ListView) files.findViewById(R.id.lv_chat_files);
        // The files list fills asynchronously, so the wait renders each row and looks for the file
        // name in its text; a null adapter counts as not ready.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (ImUiStandIn.textOf(adapter.getView(i, null, list)).contains("agenda.txt")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** An upload of the chat's files (as the files screen starts one) while the content service cannot be reached. */
    private TransmitDentry failedUpload(String name, String convid) throws Exception {
        File doc = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(doc.toPath(), "1. rent".getBytes("UTF-8"));
        // Points uploads at an address that cannot be reached, so the upload started below cannot
        // reach the content service; the wait ends once the upload's state is 3.
        CsManager.setContentBaseUrl("http://127.0.0.1:1/cs");
        // The arguments after the path are the type 1 also passed to getTransmitList in the tests,
        // the partner's id and the conversation id.
        final TransmitDentry upload = ChatFileSdk.instance.getTransmit().upload(doc.getAbsolutePath(), 1, bob, convid);
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return upload.getState() == 3;
            }
        });
        // The address is restored before returning, so a later retry or resend in the test can
        // reach the content service.
        CsManager.setContentBaseUrl(standIn.server.content.baseUrl(standIn.server.port()));
        return upload;
    }

    /** The pair's conversation at the server, then in the app; its id. */
    private String conversationWithBob() throws Exception {
        // The server creates the pair's conversation first, so the app's lookup by the partner's
        // id finds it.
        standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        return _IMManager.instance.getConversationByEntity(String.valueOf(bob)).getConversationId();
    }

    /** Opens the chat with bob as a page link does, and gives the row of the file message of that name. */
    private View chatRowOf(String name) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/chat?id=" + bob);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.list);
        // Waits until some row shows the name, then renders the rows again to return one; getView
        // with a null convertView builds a fresh row whose child views can be clicked.
        ImUiStandIn.waitForARowShowing(messages, name);
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            View row = messages.getAdapter().getView(i, null, messages);
            if (ImUiStandIn.textOf(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void aFailedUploadIsSentInTheChatWhenItsRowIsTapped() throws Exception {
        final String convid = conversationWithBob();
        // The returned entry is not needed here, because the retry is observed only through the
        // server's history.
        failedUpload("budget.txt", convid);

        // its row in the chat's files, whose upload icon retries it
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatFileListActivity_P2P.startPersonChatFileListActivity(caller, bob, convid);
        ChatFileListActivity_P2P files = Robolectric.buildActivity(ChatFileListActivity_P2P.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) files.findViewById(R.id.lv_chat_files);
        ImUiStandIn.waitForARowShowing(list, "budget.txt");
        // Takes the first row after the list's headers, relying on the failed upload being the
        // only file of this conversation.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Tapping the row's download view starts the retry. Success shows as a file message naming
        // the file in the server's history.
        row.findViewById(R.id.download).performClick();
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    if (m.content.startsWith("Content-Type:file/xml") && m.content.contains("budget.txt")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aFailedUploadDeletedInTheChatLeavesTheChatsFiles() throws Exception {
        TransmitDentry upload = failedUpload("draft.txt", conversationWithBob());

        // the failed file message in the chat, deleted from its long-click menu
        View row = chatRowOf("draft.txt");
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        // The long-click menu is the latest dialog; its items are compared with the chat_delete
        // string to find the index to click.
        ListView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        int delete = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (row.getContext().getString(R.string.chat_delete).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                delete = i;
            }
        }
        items.performItemClick(items.getAdapter().getView(delete, null, items), delete, delete);

        // Checked right after the click without waiting: no transmit entry of this chat may still
        // point at the deleted file's local path.
        for (TransmitDentry left : ChatFileSdk.instance.getTransmit().getTransmitList(1, bob)) {
            assertNotEquals(upload.getLocalPath(), left.getLocalPath());
        }
    }

    @Test
    public void aFailedUploadResentInTheChatIsNoLongerAFailedFile() throws Exception {
        final TransmitDentry upload = failedUpload("notes.txt", conversationWithBob());

        // the failed file message in the chat, its failure mark tapped to send it again
        chatRowOf("notes.txt").findViewById(R.id.msg_status_send).performClick();

        // the chat's files hold it as uploaded, not as a failed upload
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (TransmitDentry entry : ChatFileSdk.instance.getTransmit().getTransmitList(1, bob)) {
                    if (entry.getLocalPath().equals(upload.getLocalPath())) {
                        // The wait ends only when the entry with the same local path reaches state
                        // 2; a missing entry keeps it waiting.
                        return entry.getState() == 2;
                    }
                }
                return false;
            }
        });
    }
}
