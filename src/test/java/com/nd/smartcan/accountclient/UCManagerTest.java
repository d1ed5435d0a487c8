/*
 * Exercises UCManager and CurrentUser against a StubServer's user-centre routes. setUp points the
 * singleton's base URL at the server and adds "alice", and tearDown clears the login so no session
 * carries into the next test. The tests check that a signed nickname update lands both on the
 * server and in the cached user, and that logout removes the server's tokens. They also check that
 * an expired token is renewed and the call retried, and that a revoked one ends the session with
 * AUTH_INVALID_TOKEN. The last tests cover how error bodies map to exceptions and how org nodes
 * sort.
 */
package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.utils.OrgNodeUtil;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Sign-in against the user-centre stand-in: login, MAC-signed calls, expired and revoked tokens, error bodies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UCManagerTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        // The AppDelegate is built with the Robolectric application before any UCManager call; the
        // instance itself is not kept.
        new AppDelegate(app);
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // addUser returns the new account's uid, which is later compared with the signed-in user's
        // uid.
        uid = server.uc.addUser("alice", "13800000001", "secret");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().clearLogin();
        server.stop();
    }

    private CurrentUser login() {
        // The cast to String selects the login overload that takes a String third argument; that
        // overload returns its LoginResult directly.
        LoginResult result = UCManager.getInstance().login("alice", "secret", (String) null);
        assertNull(result.getException());
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        assertNotNull(user);
        return user;
    }

    @Test
    public void loginThenMacSignedCallChangesTheAccount() throws Exception {
        CurrentUser user = login();
        assertEquals(uid, user.getUser().getUid());

        user.updateUserNickName("Ally");

        assertEquals("Ally", server.uc.user(uid).get("nick_name"));
        assertEquals("Ally", user.getUser().getNickName());

        UCManager.getInstance().logout(RuntimeEnvironment.getApplication());
        assertNull(UCManager.getInstance().getCurrentUser());
        // A zero token count shows that logout revoked the token on the server, not only in local
        // state.
        assertEquals(0, server.uc.tokenCount());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() throws Exception {
        CurrentUser user = login();
        String before = user.getMacToken().getAccessToken();
        // The server now refuses the current token as expired, so the update can only succeed
        // through a refresh; the different access token afterwards shows that the refresh
        // happened.
        server.uc.expireTokens(uid);

        user.updateUserNickName("Renewed");

        assertEquals("Renewed", server.uc.user(uid).get("nick_name"));
        assertNotEquals(before, UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken());
    }

    @Test
    public void revokedTokenClearsLoginAndTellsTheListener() throws Exception {
        CurrentUser user = login();
        // A one-element array lets the anonymous listener set a flag that the test method can read
        // afterwards.
        final boolean[] told = new boolean[1];
        UCManager.getInstance().registerInvalidTokenListener("test", new OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                told[0] = true;
            }
        });
        server.uc.revokeTokens(uid);
        try {
            user.updateUserNickName("Nobody");
            fail("a revoked token must be refused");
        } catch (AccountException e) {
            assertEquals(Code.AUTH_INVALID_TOKEN.getCode(), e.getCode().getCode());
        }
        assertTrue(told[0]);
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void errorBodiesBecomeAccountExceptions() {
        LoginResult wrong = UCManager.getInstance().login("alice", "wrong", (String) null);
        assertEquals(Code.PASSWORD_NOT_CORRECT.getCode(), wrong.getException().getCode().getCode());
        // A wrong password comes back as PASSWORD_NOT_CORRECT, and the exception also carries HTTP
        // status 400.
        assertEquals(400, wrong.getException().getStatus().getCode());

        // failNext makes only the next request fail with 503 and the given code and message; the
        // message surfaces through getErrorInfo, and no user is left signed in.
        server.uc.failNext(503, "UC/SERVICE_UNAVAILABLE", "maintenance");
        LoginResult down = UCManager.getInstance().login("alice", "secret", (String) null);
        assertEquals(503, down.getException().getStatus().getCode());
        assertEquals("maintenance", down.getException().getErrorInfo().getMessage());
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void nodesSortByTheirParentsId() {
        List<OrgNode> nodes = new ArrayList<OrgNode>();
        // The nodes are added with parent ids 20 then 10, so the ascending sort (true) must move
        // the node with parent 10 to the front.
        for (long[] ids : new long[][]{{1, 20}, {2, 10}}) {
            OrgNode node = new OrgNode();
            node.setNodeId(ids[0]);
            node.setParentId(ids[1]);
            nodes.add(node);
        }
        OrgNodeUtil.sortByParentId(nodes, true);
        assertEquals(10, nodes.get(0).getParentId());
    }
}
