/*
 * JUnit rule that prepares the forum module for each test. before() runs initApp, which creates
 * the framework AppDelegate and initializes AppFactory, and then start. start launches a
 * StubServer, points the user centre and content service at it, adds two users, signs in the first
 * and configures the forum and comment URLs to the server's port. after() stops the server. The
 * static openPage and waitFor helpers let the tests open a forum page from a host Activity and run
 * the main looper until a condition holds.
 */
package com.nd.schoollife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.forum.ForumComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.CmtIrtApi;
import stubserver.ForumApi;
import stubserver.StubServer;

/**
 * Test support: starts the stand-in server, signs a user in at its user centre, and points the forum module at the
 * forum and comment/praise families through its own settings (ForumExtendConfig.initConfig, as
 * ForumComponent.afterInit does with the env URLs). As a rule: the app start (initApp), then start, stop after.
 */
public class ForumStandIn extends ExternalResource {

    /**
     * Public so that tests can seed data and read the server's state directly through forum and
     * cmtIrt.
     */
    public StubServer server;
    public ForumApi forum;
    public CmtIrtApi cmtIrt;
    /** uid of the signed-in user and of a second user. */
    public long me;
    public long other;

    /** What the application does at start: the framework's app and AppFactory with the asset components. */
    private static void initApp() {
        // AppFactory loads the component by its name in the assets; naming it here compiles it with the tests.
        ForumComponent.class.getName();
        // AppDelegate is created before AppFactory.init, so the framework app exists when the
        // factory loads its components.
        new AppDelegate(RuntimeEnvironment.getApplication());
        AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /** Call after initApp (its ForumComponent binds the env URLs first). */
    private ForumStandIn start() throws Exception {
        // the device has a writable SD card (uploads check it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The port is known only after start, so every base URL below is built from server.port().
        server = new StubServer().start();
        forum = server.forum;
        cmtIrt = server.cmtIrt;
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        CsManager.setContentBaseUrl(server.content.baseUrl(server.port()));
        CsManager.setContentDownBaseUrl(server.content.baseUrl(server.port()));
        // addUser returns the new user's uid, which becomes me and other.
        me = server.uc.addUser("forum-me", "13800000001", "forum-me-pw");
        other = server.uc.addUser("forum-other", "13800000002", "forum-other-pw");
        // the app's login at the user centre: the forum and comment requests carry the user's MAC token
        UCManager.getInstance().login("forum-me", "forum-me-pw", (String) null);
        // Both getCurrentUid methods read GlobalSetting.getUid() on every call rather than the me
        // field.
        ForumExtendConfig.initConfig(RuntimeEnvironment.getApplication(), new IForumConfig() {
            @Override
            public String getForumUrl() {
                return forum.baseUrl(server.port());
            }

            @Override
            public long getCurrentUid() {
                return GlobalSetting.getUid();
            }
        }, new ICmtIrtConfigInterface() {
            @Override
            public String getCmtIrtUrl() {
                return cmtIrt.baseUrl(server.port());
            }

            @Override
            public long getCurrentUid() {
                return GlobalSetting.getUid();
            }
        });
        return this;
    }

    @Override
    protected void before() throws Throwable {
        // initApp comes first because start relies on the env URLs that ForumComponent binds
        // during app init.
        initApp();
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /** Opens a forum page from a host screen, as the Bar tab and push ads do, and builds the screen it starts. */
    public static <T extends Activity> T openPage(String page, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // goPage only queues the page's intent on the host's shadow, and nothing is built until
        // the code below runs.
        AppFactory.instance().goPage(host, "cmp://com.nd.social.forum/" + page);
        Intent next = shadowOf(host).getNextStartedActivity();
        // Fails with the intent that was started, or null when nothing started, if the page opened
        // a screen other than the expected one.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("page " + page + " opened " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public void stop() {
        // server is still null if stop is called before start has set it.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 seconds of wall time; each round idles the looper for 20 ms and then
        // sleeps 20 ms, so there are at most about 750 checks.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, including results that background work has
            // delivered there.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            // A null from the condition counts as not reached, and a thrown exception ends the
            // wait with that exception.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The real sleep gives background threads time to finish their requests before the
            // next check.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }
}
