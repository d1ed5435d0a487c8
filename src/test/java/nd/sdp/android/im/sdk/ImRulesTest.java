/*
 * Puts the IM SDK through failures and edge cases: a refused token, a kick, a cut connection, a
 * corrupt frame, an inbox already acknowledged elsewhere, the read cursor and recall. Setup and
 * teardown match ImJobsTest, and ImJobsTest's Recorder is reused to watch statuses, texts and the
 * forced-offline flag. Most tests log in through ImStandIn. The token test instead logs in at
 * UCManager and starts IM by hand through start, so the token can be expired between the two
 * steps. waitForStatus waits until a Recorder has seen a given connection status.
 */
package nd.sdp.android.im.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.packet.SDPPacketDecoder;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImState;

/**
 * The rules the IM jobs rest on: token refresh on login, kicked offline, reconnect after a cut, inbox completion
 * on a new device (gap fill with GetInboxMsg), recall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImRulesTest {

    private ImStandIn standIn;
    private long alice;
    private long bob;

    @Before
    public void setUp() throws Exception {
        standIn = new ImStandIn().start();
        alice = standIn.addUser("alice");
        bob = standIn.addUser("bob");
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * An expired token is refused by the IM server (UC/AUTH_TOKEN_EXPIRED); the SDK refreshes it at the user
     * centre, and the next start (as on the next connectivity change) logs in.
     */
    @Test
    public void expiredTokenIsRefreshedForTheNextLogin() throws Exception {
        // Logged in only at the user centre; IM is started later through start, after the token
        // has expired.
        UCManager.getInstance().login("alice", "alice-pw", (String) null);
        // The token before expiry, compared later to detect the refresh.
        final String before = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        // Expired on the server only, so the client still holds the old token when IM first tries
        // it.
        standIn.server.uc.expireTokens(alice);
        // The wait below is for the token to change, not for a status.
        ImJobsTest.Recorder status = start(alice);
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !before.equals(UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
            }
        });
        // The refused login leaves alice offline at the socket server.
        assertTrue(!standIn.im.socketServer().isOnline(String.valueOf(alice)));
        // A second start, like one a connectivity change would trigger, now logs in with the
        // refreshed token.
        _IMManager.instance.startIM();
        waitForStatus(status, IMConnectionStatus.CONNECT);
        assertTrue(standIn.im.socketServer().isOnline(String.valueOf(alice)));
    }

    /** When the account logs in elsewhere the server kicks this session and the user is told. */
    @Test
    public void kickedOfflineTellsTheUser() throws Exception {
        standIn.login("alice", alice);
        final ImJobsTest.Recorder status = new ImJobsTest.Recorder(new ArrayList<String>());
        _IMManager.instance.addIMObserver(status);
        // The kick must reach the SDK as onForceOffLine.
        standIn.im.socketServer().kick(String.valueOf(alice));
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.forcedOffline;
            }
        });
    }

    /** After the connection is cut the SDK connects and logs in again by itself. */
    @Test
    public void reconnectsAfterTheConnectionDrops() throws Exception {
        standIn.login("alice", alice);
        final ImJobsTest.Recorder status = new ImJobsTest.Recorder(new ArrayList<String>());
        _IMManager.instance.addIMObserver(status);
        // No startIM call follows, so the CONNECT status has to come from the SDK reconnecting by
        // itself.
        standIn.im.socketServer().dropConnections(String.valueOf(alice));
        waitForStatus(status, IMConnectionStatus.CONNECT);
        assertTrue(standIn.im.socketServer().isOnline(String.valueOf(alice)));
    }

    /** A corrupt frame from the server does not stop the SDK: afterwards it is connected and receives again. */
    @Test
    public void badFrameDoesNotStopReceiving() throws Exception {
        standIn.login("alice", alice);
        final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        _IMManager.instance.addIMObserver(new ImJobsTest.Recorder(texts));
        // Taken before the bad frame, while the connection is known to be good.
        String convid = _IMManager.instance.getConversationByEntity(String.valueOf(bob)).getConversationId();
        standIn.im.socketServer().sendBadFrame(String.valueOf(alice));
        // bob posts only once the client has read the bad header (its decoder logs it), so the two arrive apart
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SDPPacketDecoder.TAG)) {
                    if (item.msg.startsWith("Invalid Packet Size")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The client may have reconnected after the bad frame, so bob posts only once alice is
        // online.
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.socketServer().isOnline(String.valueOf(alice));
            }
        });
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "after the noise");
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts.contains("after the noise");
            }
        });
    }

    /**
     * On a new device the inbox was already acknowledged elsewhere: nothing comes with the login, and the SDK
     * completes the conversation from the inbox (GetInboxMsg, counting down from the max inbox id).
     */
    @Test
    public void newDeviceCompletesTheInbox() throws Exception {
        // The conversation exists on the server before alice ever logs in.
        String convid = standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob));
        for (String text : new String[]{"one", "two", "three"}) {
            standIn.im.socketServer().postAs(String.valueOf(bob), convid, text);
        }
        // Inbox ids 1 to 3 are the three posts above, in order.
        for (long id = 1; id <= 3; id++) {
            standIn.im.state().ack(String.valueOf(alice), id);
        }
        standIn.login("alice", alice);
        final IConversation[] conv = new IConversation[1];
        // Looked up again on every poll, because the conversation may not exist locally until the
        // inbox has been read.
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                conv[0] = _IMManager.instance.getConversation(standIn.im.conversationOf(String.valueOf(alice), String.valueOf(bob)));
                return conv[0] != null && conv[0].getLatestMessage() instanceof ITextMessage;
            }
        });
        // The latest message must be the last post, 'three'.
        assertEquals("three", ((ITextMessage) conv[0].getLatestMessage()).getText());
    }

    /** Marking a conversation read moves the user's read cursor on the server to the last message. */
    @Test
    public void markAllReadMovesTheReadCursor() throws Exception {
        standIn.login("alice", alice);
        final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        _IMManager.instance.addIMObserver(new ImJobsTest.Recorder(texts));
        final IConversation conv = _IMManager.instance.getConversationByEntity(String.valueOf(bob));
        standIn.im.socketServer().postAs(String.valueOf(bob), conv.getConversationId(), "first");
        // postAs returns the new message's inbox id; last is where the read cursor must end up.
        final long last = standIn.im.socketServer().postAs(String.valueOf(bob), conv.getConversationId(), "second");
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both messages must count as unread before the conversation is marked.
                return texts.contains("second") && conv.getUnreadMessageAmount() == 2;
            }
        });
        conv.setAllMessagesRead();
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return standIn.im.state().readCursor(conv.getConversationId(), String.valueOf(alice)) == last;
            }
        });
        // The local unread count must also drop to zero.
        assertEquals(0, conv.getUnreadMessageAmount());
    }

    /** A message just sent can be recalled; the server marks it and tells the other side. */
    @Test
    public void recallMarksTheMessageRecalled() throws Exception {
        standIn.login("alice", alice);
        IConversation conv = _IMManager.instance.getConversationByEntity(String.valueOf(bob));
        final ISDPMessage msg = MessageFactory.createTextMessage("oops");
        conv.sendMessage(msg);
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return msg.getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        // The recall's effect is awaited on the server, not through a return value.
        conv.recallMessage(msg);
        // bob's first unacked entry is the message just sent; its recalled flag is polled.
        final List<ImState.InboxEntry> bobs = standIn.im.state().unacked(String.valueOf(bob));
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bobs.get(0).message.recalled;
            }
        });
        // bob then has two unacked entries: the original message and the notice of its recall.
        assertEquals(2, standIn.im.state().unacked(String.valueOf(bob)).size());
    }

    /**
     * Sets the SDK up for uid over the Robolectric application and adds a fresh Recorder before
     * startIM, so no early status is missed. It returns that Recorder.
     */
    private static ImJobsTest.Recorder start(long uid) {
        _IMManager.instance.setIMManager(uid, org.robolectric.RuntimeEnvironment.getApplication());
        ImJobsTest.Recorder status = new ImJobsTest.Recorder(Collections.synchronizedList(new ArrayList<String>()));
        _IMManager.instance.addIMObserver(status);
        _IMManager.instance.startIM();
        return status;
    }

    /**
     * Passes once the Recorder has seen expected at any point, even if the status has changed
     * since.
     */
    private static void waitForStatus(final ImJobsTest.Recorder status, final IMConnectionStatus expected) throws Exception {
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return status.statuses.contains(expected);
            }
        });
    }
}
