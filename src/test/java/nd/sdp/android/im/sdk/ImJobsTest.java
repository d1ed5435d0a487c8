/*
 * Drives the IM SDK's jobs through _IMManager.instance against a local ImStandIn. Each test starts
 * a fresh server holding alice and bob and logs one of them in through it. It then calls the SDK
 * and checks both what the SDK reports and what the server's state holds. Asynchronous outcomes
 * are awaited with ImStandIn.waitFor on a condition. Recorder is the shared IIMObserver that
 * collects received texts, connection statuses and forced-offline notices, and ImRulesTest uses it
 * too. _IMManager.instance is one shared object, and nothing shown here removes the observers
 * added to it.
 */
package nd.sdp.android.im.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import stubserver.ImState;

/**
 * The IM SDK's jobs through {@code _IMManager}, as the IM component drives it after login, against the IM
 * stand-in (socket server and HTTP family). Two users: alice uses the SDK, bob's side is the stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImJobsTest {

    private ImStandIn standIn;
    /**
     * User ids from addUser; their decimal string form is the IM uri used throughout.
     */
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
        // standIn stays null if starting failed in setUp, so stop runs only on a started server.
        if (standIn != null) {
            standIn.stop();
        }
    }

    /** Sign in, IM logs in over the encrypted socket with the user's MAC token. */
    @Test
    public void loginConnectsWithTheUsersToken() throws Exception {
        standIn.login("alice", alice);
        // No wait comes before this check, so the status must already be RECEIVING when
        // standIn.login returns.
        assertEquals(IMConnectionStatus.RECEIVING, _IMManager.instance.getIMConnectStatus());
        assertTrue(standIn.im.socketServer().isOnline(String.valueOf(alice)));
    }

    /** The P2P conversation comes from /group_p2p; a sent message gets its id and time. */
    @Test
    public void sendMessageToP2pConversationGetsIdAndTime() throws Exception {
        standIn.login("alice", alice);
        // Looking up by bob's uri must give a conversation that the server lists bob as a member
        // of.
        IConversation conv = _IMManager.instance.getConversationByEntity(String.valueOf(bob));
        assertNotNull(conv);
        assertTrue(standIn.im.state().members(conv.getConversationId()).contains(String.valueOf(bob)));

        final ISDPMessage msg = MessageFactory.createTextMessage("hello bob");
        // The send is not complete when this returns; success is awaited through the message
        // status.
        assertTrue(conv.sendMessage(msg));
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return msg.getStatus() == MessageStatus.SEND_SUCCESS;
            }
        });
        // The first message on a fresh server gets id 1.
        assertEquals(1, msg.getMsgId());
        // the server's time: seconds in the upper 32 bits
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - (msg.getTime() >> 32)) < 60);
        // bob has not acknowledged the message, so it waits in his inbox, and its content ends
        // with the text.
        List<ImState.InboxEntry> bobs = standIn.im.state().unacked(String.valueOf(bob));
        assertEquals(1, bobs.size());
        assertTrue(bobs.get(0).message.content.endsWith("hello bob"));
    }

    /** A pushed message arrives online and is acknowledged; one sent while offline comes with the login. */
    @Test
    public void receivePushedAndOfflineMessages() throws Exception {
        standIn.login("alice", alice);
        final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        // Recorder keeps text only from ITextMessage arrivals.
        _IMManager.instance.addIMObserver(new Recorder(texts));
        // bob's side posts to their P2P conversation at the server (the client's own look-up is tested above)
        String convid = standIn.im.conversationOf(String.valueOf(bob), String.valueOf(alice));

        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "online hi");
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the text and the server's ack of alice's inbox entry 1 are needed; the ack
                // shows that the client confirmed receipt.
                return texts.contains("online hi") && standIn.im.state().isAcked(String.valueOf(alice), 1);
            }
        });

        // While alice is logged out, bob's post goes into her inbox as entry 2.
        standIn.logout();
        standIn.im.socketServer().postAs(String.valueOf(bob), convid, "while away");
        // A second Recorder over the same list is added before the new login. Repeated entries in
        // the list do not affect contains.
        _IMManager.instance.addIMObserver(new Recorder(texts));
        standIn.login("alice", alice);
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts.contains("while away") && standIn.im.state().isAcked(String.valueOf(alice), 2);
            }
        });
    }

    /** Add a friend who takes friends without approval, then delete him. */
    @Test
    public void addAndDeleteFriend() throws Exception {
        // bob takes friends without approval, so adding him completes without any action on his
        // side.
        standIn.im.setAcceptsWithoutApproval(String.valueOf(bob));
        standIn.login("alice", alice);
        // the friend service's notice is handled twice: on arrival, and again when the SDK delivers it from its
        // pool of messages from unknown agents; each handling saves the friend, then tells the observers
        final AtomicInteger added = new AtomicInteger();
        _IMManager.instance.getMyFriends().addFriendChangedObserver(new IFriendChangedObserver() {
            public void onFriendDataInit() {
            }

            public void onAddFriend(Friend friend) {
                added.incrementAndGet();
            }

            public void onRemoveFriend(String uri) {
            }

            public void onFriendInfoChanged(Friend friend) {
            }
        });
        FriendRequest request = new FriendRequest();
        request.uri = String.valueOf(bob);
        request.note = "hi";
        assertTrue(_IMManager.instance.getMyFriends().addFriend(request));
        ImStandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until both handlings have told the observer.
                return added.get() == 2;
            }
        });
        assertTrue(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob)));

        // isMyFriend is checked with no wait, so removeFriend must have updated the local state by
        // the time it returns.
        assertTrue(_IMManager.instance.getMyFriends().removeFriend(String.valueOf(bob)));
        assertFalse(_IMManager.instance.getMyFriends().isMyFriend(String.valueOf(bob)));
    }

    /** Create a group, a user joins it (open group), the members are listed. */
    @Test
    public void createJoinAndListGroupMembers() throws Exception {
        // bob creates the group, which makes him its first member.
        standIn.login("bob", bob);
        Group group = _IMManager.instance.getMyGroups().createGroup("hikers", "weekend walks",
                GroupJoinRequestPolicy.AUTOMATIC_GRANT, new ArrayList<String>());
        // A positive gid shows that the server assigned one.
        assertTrue(group.getGid() > 0);
        // bob logs out so alice can log in on the same shared SDK.
        standIn.logout();

        standIn.login("alice", alice);
        // AUTOMATIC_GRANT lets the join be accepted without bob acting.
        assertEquals(GroupJoinResult.GroupJoinAccepted, _IMManager.instance.getMyGroups().joinGroup(group.getGid(), "let me in"));
        List<String> uris = new ArrayList<String>();
        // Members are read from the local group, so joinGroup has to leave the group stored there
        // by the time it returns.
        for (GroupMember m : _IMManager.instance.getMyGroups().getLocalGroupByGid(group.getGid()).getMembersAll()) {
            uris.add(m.getUri());
        }
        // Exactly two members: bob, who created the group, and alice.
        assertEquals(2, uris.size());
        assertTrue(uris.contains(String.valueOf(alice)) && uris.contains(String.valueOf(bob)));
    }

    /** A public account is found by search, followed, and then listed among the user's. */
    @Test
    public void searchAndFollowPublicAccount() throws Exception {
        // Account 7, named 'campus news', is the one the keyword 'news' must find.
        standIn.im.addAccount(7, "campus news", "281474976720001", null);
        standIn.login("alice", alice);
        List<OfficialAccountDetail> found = MyOfficialAccounts.INSTANCE.searchPublicSrvByKeyword("news", 0, 20).getItems();
        assertEquals(1, found.size());
        // Subscribing returns the account, whose psp id must be the 7 registered above.
        assertEquals(7, MyOfficialAccounts.INSTANCE.subscribeOfficialAccount(found.get(0).getPsp_id()).getPsp_id());
        // Following puts alice into the account's conversation on the server.
        assertTrue(standIn.im.state().members(found.get(0).getConv_id()).contains(String.valueOf(alice)));
    }

    /**
     * Observer shared with ImRulesTest. SDK callbacks write statuses and forcedOffline, which
     * tests then read from the test thread; that is why one is a synchronized list and the other
     * is volatile.
     */
    static final class Recorder implements IIMObserver {
        private final List<String> texts;
        /**
         * Every status in order of arrival; waitForStatus looks for one anywhere in the list.
         */
        final List<IMConnectionStatus> statuses = Collections.synchronizedList(new ArrayList<IMConnectionStatus>());
        volatile boolean forcedOffline;

        Recorder(List<String> texts) {
            this.texts = texts;
        }

        /**
         * Messages that are not text are ignored.
         */
        public void onMessageReceived(ISDPMessage message) {
            if (message instanceof ITextMessage) {
                texts.add(((ITextMessage) message).getText());
            }
        }

        public void onMessageSend(ISDPMessage message) {
        }

        public void onMessageDeleted(ISDPMessage message, String conversationId) {
        }

        public void onFileTransmitStatusChanged(ISDPMessage message, ISDPFile file) {
        }

        public void onIMConnectionStatusChanged(IMConnectionStatus status) {
            statuses.add(status);
        }

        public void onForceOffLine() {
            forcedOffline = true;
        }
    }
}
