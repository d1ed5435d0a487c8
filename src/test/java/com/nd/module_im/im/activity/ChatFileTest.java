/*
 * Sends a file end to end. The test writes a small text file into external storage, opens a chat
 * with bob through the chat page, and taps the file function in the input bar. It checks that the
 * explorer is started for a result, then builds the explorer from that intent, clicks the file's
 * row and triggers the send menu item. The explorer's result is handed back to the chat by hand.
 * The test then polls the stub server's history for a file message naming the file, waits for the
 * chat list's last item to reach SEND_SUCCESS, and compares the uploaded bytes with the written
 * ones.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.nd.android.sdp.module_file_explorer.FMLocalFileActivity;
import com.nd.module_im.ImUiStandIn;
import com.nd.module_im.R;
import com.nd.module_im.ShadowRxPlatformIm;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import stubserver.ImState;

/** A file picked from the storage through the input bar is uploaded and sent as a file message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRxPlatformIm.class, instrumentedPackages = "rx.internal.util")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatFileTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets fresh servers and users; its im
     * and server members are read to check what arrived.
     */
    private ImUiStandIn standIn;
    /**
     * User ids from addUser; they are turned into strings with String.valueOf wherever the stub
     * server needs a member id.
     */
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImUiStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
        // Logged in as alice, so alice is the sender of everything the chat sends.
        standIn.login("alice");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aPickedFileIsUploadedAndSent() throws Exception {
        // These exact bytes are compared at the end with what the content server stored.
        byte[] data = "minutes of the meeting".getBytes("UTF-8");
        // The file sits at the root of external storage; the explorer's list is searched for its
        // name rather than by position.
        File doc = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        Files.write(doc.toPath(), data);

        ChatActivity chat = ChatInputBar.openChatWith(bob);
        ChatInputBar.tapFunction(chat, BottomFunction_File.class);
        // The recorded request keeps the intent the chat started; pick.intent is passed back later
        // so the chat can match the result to its request.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(FMLocalFileActivity.class.getName(), pick.intent.getComponent().getClassName());

        FMLocalFileActivity explorer = Robolectric.buildActivity(FMLocalFileActivity.class, pick.intent).setup().get();
        ListView files = (ListView) explorer.findViewById(R.id.lv_local_files);
        // The loop does not stop early, so when several rows contain the name, the last one wins.
        int row = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // Each row view is inflated fresh from the adapter, only to read its text.
            if (ImUiStandIn.textOf(files.getAdapter().getView(i, null, files)).contains("minutes.txt")) {
                row = i;
            }
        }
        // The matching row index is passed as both the position and the id.
        files.performItemClick(files.getAdapter().getView(row, null, files), row, row);
        // The send item is handed straight to onOptionsItemSelected as a RoboMenuItem; no options
        // menu is inflated.
        explorer.onOptionsItemSelected(new RoboMenuItem(R.id.file_explorer_menu_send));
        assertTrue(explorer.isFinishing());
        // receiveResult delivers the explorer's result code and data to the chat's result
        // handling, keyed by the original request intent.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());

        // The id of the alice–bob conversation on the stub IM server, needed to read its history.
        final String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ImState.ConvMessage m : standIn.im.socketServer().getState().history(convid, 0, 100)) {
                    // A file message is recognised by its Content-Type:file/xml prefix, and it
                    // must also carry the file name.
                    if (m.content.startsWith("Content-Type:file/xml") && m.content.contains("minutes.txt")) {
                        return true;
                    }
                }
                return false;
            }
        });
        final ListView messages = (ListView) chat.findViewById(R.id.list);
        // Server arrival alone is not enough; the chat's own last list item must also be a file
        // message whose status has reached SEND_SUCCESS.
        ImUiStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Object last = messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
                return last instanceof IFileMessage && ((ISDPMessage) last).getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        IFileMessage sent = (IFileMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        // The sent message's URL is mapped back to a stored path on the content server, and the
        // bytes there must equal data.
        assertArrayEquals(data, standIn.server.content.fileAt(standIn.server.content.pathOf(sent.getFile().getUrl())));
        // The freshly inflated last row must show the file name.
        assertTrue(ImUiStandIn.textOf(messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages)).contains("minutes.txt"));
    }
}
