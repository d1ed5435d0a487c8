package com.nd.android.weiboui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.weibo.GlobalSetting;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import stubserver.CmtIrtApi;
import stubserver.StubServer;
import stubserver.WeiboApi;

/**
 * Test support (a rule around each test): the stand-in server on a free local port, the microblog and
 * comment/interaction SDKs' own config managers pointed at its families, and a wait that runs the main looper until a
 * condition holds.
 */
public final class WeiboStandIn extends ExternalResource {

    /**
     * Public so that tests can seed and check the server's families directly.
     */
    public StubServer server;
    public WeiboApi weibo;
    public CmtIrtApi cmtIrt;
    /** The user signed in at the user centre, as the app's screens see it, and a second user of it. */
    public long me;
    public long other;

    /** Starts the server, signs "me" in at its user centre and points the SDKs at it. */
    @Override
    protected void before() throws Exception {
        server = new StubServer().start();
        weibo = server.weibo;
        cmtIrt = server.cmtIrt;
        // Read once. It is final so the anonymous config classes below can capture it.
        final int port = server.port();
        // Constructed only for what its constructor sets up; the instance is not kept.
        new AppDelegate(RuntimeEnvironment.getApplication());
        // the components from the AppFactory assets, the weibo component among them (it sets the SDKs' env URLs)
        AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        // The user-centre base URL is set before any user-centre call, so loading users and
        // logging in go to the server.
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(port));
        UCManager.getInstance().initCurrentUserFromDBIfExisted();
        // Any login restored from the database is cleared, so each test starts signed out.
        UCManager.getInstance().clearLogin();
        // Both users get password "pw", which signIn relies on.
        me = server.uc.addUser("me", null, "pw");
        other = server.uc.addUser("other", null, "pw");
        signIn(me);
        // the SDKs' own settings, pointed at the stand-in instead of the env hosts the component set
        MicroblogConfigManager.INSTANCE.setMicroblogConfig(new IMicroblogConfigInterface() {
            public long getCurrentUid() {
                // Read at each call, so a later signIn changes which uid the SDK reports.
                return GlobalSetting.getUid();
            }

            public String getMicroblogUrl() {
                return weibo.baseUrl(port);
            }
        });
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            public long getCurrentUid() {
                return GlobalSetting.getUid();
            }

            public String getCmtIrtUrl() {
                return cmtIrt.baseUrl(port);
            }
        });
    }

    /** Signs the user in through the app's login at the user centre: the SDKs' requests carry its MAC token. */
    public void signIn(long uid) {
        // The uid as text is used as the account name. The null is cast to String to choose that
        // login overload.
        UCManager.getInstance().login(String.valueOf(uid), "pw", (String) null);
    }

    @Override
    protected void after() {
        // Null when before() failed before the server was assigned.
        if (server != null) {
            server.stop();
        }
    }

    /** The intent started for a cmp:// page, opened through AppFactory from a host screen as the app does. */
    public static Intent openPage(String cmpUrl) {
        // A fresh plain Activity acts as the caller each time, and its recorded start is the
        // page's intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, cmpUrl);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        // Fails at once when the URL opened no screen, instead of handing a null intent to the
        // test.
        if (started == null) {
            throw new AssertionError("no screen started for " + cmpUrl);
        }
        return started;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows 60 s overall. Each round idles the main looper so posted results run, checks the
        // condition, then sleeps 20 ms to let background threads progress.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle, so one that already holds returns after
            // a single idle.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }
}
