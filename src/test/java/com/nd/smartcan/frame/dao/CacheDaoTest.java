/*
 * Checks the data layer's cached user lookups and its raw HTTP client against a StubServer, with
 * "bob" signed in by setUp. Calls that may touch the network or the cache go through post. post
 * wraps them in a RequestCommand and pumps the main looper until the callback fires, so results
 * arrive the way they would in the app. The tests cover a cache hit versus a forced fetch, POSTs
 * carrying form fields or a JSON entity, a cached later page of a node's users read again offline,
 * and a 500 surfacing as DaoException.
 */
package com.nd.smartcan.frame.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A cached REST DAO (the user DAO over the data layer) answered by the stand-in, run as a command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDaoTest {

    private StubServer server;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        new AppDelegate(RuntimeEnvironment.getApplication());
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        uid = server.uc.addUser("bob", "13800000002", "pw");
        // The login must succeed here, because every fetch below runs as the current user.
        assertNull(UCManager.getInstance().login("bob", "pw", (String) null).getException());
    }

    @After
    public void tearDown() {
        UCManager.getInstance().clearLogin();
        server.stop();
    }

    private User fetch(final boolean force) throws Exception {
        return post(new Callable<User>() {
            @Override
            public User call() throws Exception {
                // force set to true makes the lookup go to the server; false lets a cached copy
                // answer.
                return UCManager.getInstance().getUserById(uid, "", force);
            }
        });
    }

    @Test
    public void detailComesFromServerThenFromCacheUntilForced() throws Exception {
        assertEquals("bob", fetch(true).getNickName());

        // Only the server's record changes, so an unforced fetch still returning "bob" proves the
        // cache answered, while the forced fetch sees "Robert".
        server.uc.user(uid).put("nick_name", "Robert");
        assertEquals("bob", fetch(false).getNickName());
        assertEquals("Robert", fetch(true).getNickName());
    }

    @Test
    public void aPostThroughTheDataLayersClientCarriesItsFieldsOrEntity() throws Exception {
        // HttpWrapper calls the smses route directly: the first request sends a form field, the
        // second a raw JSON body, and each must make the server issue a code for its own number.
        HttpWrapper http = new HttpWrapper(server.uc.baseUrl(server.port()) + "smses");
        http.setMethod(HttpWrapper.HTTP_Method.POST);
        http.addPostField("mobile", "13800000009");
        assertTrue(http.sendRequest());
        assertNotNull(server.uc.smsCode("13800000009"));

        http = new HttpWrapper(server.uc.baseUrl(server.port()) + "smses");
        http.setMethod(HttpWrapper.HTTP_Method.POST);
        http.setPostEntity(new StringEntity("{\"mobile\":\"13800000008\"}"));
        assertTrue(http.sendRequest());
        assertNotNull(server.uc.smsCode("13800000008"));
    }

    /** Runs the job as a request command and waits for its result, rethrowing its failure. */
    private <T> T post(final Callable<T> job) throws Exception {
        // The single slot holds either the result or the exception, and null means not yet
        // finished; a job that legitimately returns null therefore waits out the whole loop and
        // then returns null.
        final Object[] outcome = new Object[1];
        new RequestCommand<T>() {
            @Override
            public T execute() throws Exception {
                return job.call();
            }
        }.post(new CommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
            }

            @Override
            public void onFail(Exception e) {
                outcome[0] = e;
            }
        });
        // Up to 500 rounds of a 10 ms looper advance plus a 10 ms sleep, so the wait is bounded at
        // roughly 10 seconds. Idling delivers callbacks posted to the main thread, and the sleep
        // gives the command's worker thread real time.
        for (int i = 0; i < 500 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The failure is rethrown unchanged, so callers can catch the specific DaoException.
        if (outcome[0] instanceof Exception) {
            throw (Exception) outcome[0];
        }
        @SuppressWarnings("unchecked")
        T result = (T) outcome[0];
        return result;
    }

    @Test
    public void aLaterPageOfANodesUsersReadOnlineIsReadAgainOfflineFromTheCache() throws Exception {
        // The same org node settings are given to three users, so the node has more than one page
        // of users.
        server.uc.setOrgNodes(uid, 300, 31, "Fans");
        server.uc.setOrgNodes(server.uc.addUser("carol", "13800000003", "pw"), 300, 31, "Fans");
        server.uc.setOrgNodes(server.uc.addUser("dave", "13800000004", "pw"), 300, 31, "Fans");
        final OrgNode node = post(new Callable<OrgNode>() {
            @Override
            public OrgNode call() throws Exception {
                return UCManager.getInstance().getCurrentUser().getUser().getOrgNode();
            }
        });
        // One Callable is reused, so the online and offline reads ask for exactly the same page.
        Callable<List<User>> secondPage = new Callable<List<User>>() {
            @Override
            public List<User> call() throws Exception {
                return node.getUsers(2, 1);
            }
        };

        List<User> online = post(secondPage);
        assertEquals(1, online.size());
        assertEquals("dave", online.get(0).getNickName());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the second read can only be answered from what the first read
        // stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<User> offline = post(secondPage);
        assertEquals(1, offline.size());
        assertEquals("dave", offline.get(0).getNickName());
    }

    @Test
    public void serverErrorReachesTheCallerAsDaoException() throws Exception {
        server.uc.failNext(500, "UC/INTERNAL_SERVER_ERROR", "boom");
        try {
            fetch(true);
            throw new AssertionError("expected a failure");
        } catch (DaoException e) {
            // The exception's message is used as the assertion text, and either code 21 or
            // CLIENT_RESOURCE_EXCEPTION is accepted.
            assertTrue(e.getMessage(), e.getCode() == 21 || e.getCode() == DaoException.CLIENT_RESOURCE_EXCEPTION);
        }
    }
}
