/*
 * Owns a StubServer for one run and points the app's static settings at it. The constructor starts
 * the server, sets the NDConstants and BaseParam globals to the server's star base URL and to user
 * ME, registers ME with StarApi, and sends plain HTTP to the server through proxy system
 * properties. initApp must run once the application exists: it resets the process-wide ORM helper
 * and DAO statics, then points the user centre and IM at the server. login adds and signs in a
 * further user, stop clears the proxy properties and stops the server, and waitFor polls a
 * condition while advancing the main looper.
 */
package com.nd.sdp.star;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.sdp.star.command.UCCmd;
import com.nd.sdp.star.model.dao.BaseParam;
import com.nd.sdp.star.model.dao.MeInfoDao;
import com.nd.sdp.star.model.dao.SocialDao;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.URLConstans;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.ImStandIn;
import stubserver.StarApi;
import stubserver.StubServer;

/**
 * Test side of the star app's jobs: starts the local stand-in server and points the app's own settings
 * (NDConstants.SERVICE_SITE, the URL globals ${_url}/${_userId}, the current user id) at it.
 */
public final class StarStandIn {
    /**
     * The default current user, written into NDConstants and BaseParam; login replaces it with the
     * new uid.
     */
    public static final long ME = 10001;

    public final StubServer server;
    public final StarApi star;

    public StarStandIn() throws Exception {
        server = new StubServer().start();
        star = server.star;
        // All star API calls go under the server's star path.
        String base = server.baseUrl() + "star";
        NDConstants.SERVICE_SITE = base;
        NDConstants.CURRENT_USER_ID = ME;
        // URLConstans binds the globals once when it loads; bind them again for this server.
        URLConstans.class.getName();
        // These putGlobal calls run after URLConstans is referenced, so their values replace
        // whatever it bound.
        BaseParam.putGlobal(BaseParam.URL, base);
        BaseParam.putGlobal(BaseParam.USER_ID, ME);
        BaseParam.putGlobal(BaseParam.ORG_NAME, StarApi.ORG);
        // Registers ME with StarApi, so the star endpoints know the current user.
        star.addUser(ME, "me", 0, 100, 20);
        // the modules' fixed hosts (backpack, lottery, voting: *.example) reach the stand-in through the proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the server's own port, so plain HTTP to any host reaches this server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Runs the app's delayed initialisation (what the splash screen starts) and points the user centre and IM at
     * the stand-in.
     */
    public StarStandIn initApp() {
        // Each test gets a new application, but the process-wide ORM helper and the app's static DAOs outlive it
        // and keep the previous test's closed database: start them afresh, as a new process would.
        OrmDatabaseHelper.releaseHelper();
        ((StarApp) RuntimeEnvironment.getApplication()).init();
        // Run after init, so each listed static DAO is a new instance created against the helper
        // that init opened.
        renewStatics(MeInfoDao.class, "pblInfoDao", "userInDao", "rewardDetailDao", "productInfoDao", "goldInfoDao");
        renewStatics(SocialDao.class, "handleLogDao");
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        pointIm(server);
        return this;
    }

    /**
     * The IM component took the configured environment's servers (a fixed IP): IM, which starts once a user signs
     * in, goes to the stand-in instead, as in the IM tests.
     */
    public static void pointIm(StubServer server) {
        // Passes two ports: the server's HTTP port and the port of the IM socket server.
        new ImStandIn.StandInEnv(server.port(), server.im.socketServer().getPort()).setEnvConfig();
    }

    /**
     * Signs a new account in through the app's login command, as the login screen does, and makes it the user the
     * app's URLs name; returns its uid.
     */
    public long login(String mobile, String password) throws Exception {
        // The account is named "fan" plus the mobile number, for example "fan123" for "123";
        // uc.addUser returns its uid.
        long uid = server.uc.addUser("fan" + mobile, mobile, password);
        UCCmd.login(mobile, password).execute();
        NDConstants.CURRENT_USER_ID = uid;
        BaseParam.putGlobal(BaseParam.USER_ID, uid);
        // Registers the new uid with StarApi under the same name, so the star endpoints know the
        // user the globals now name.
        star.addUser(uid, "fan" + mobile, 0, 100, 20);
        return uid;
    }

    /**
     * Sets each named static field to a new instance from its type's no-arg constructor; any
     * failure is rethrown as an unchecked IllegalStateException.
     */
    private static void renewStatics(Class<?> owner, String... fields) {
        try {
            for (String name : fields) {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType().getDeclaredConstructor().newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        // Clearing the properties keeps later code in the same JVM from routing HTTP to a server
        // that has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Runs the main looper until the condition holds (commands answer on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s of real time, checked before every further round.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round advances the looper 20 ms and sleeps 20 ms, so answers from other threads
            // can post back.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One last idle runs tasks that were already due when the condition held, so their
        // callbacks finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
