/*
 * Sets up everything the IM screen tests need: a StubServer with user centre, IM HTTP and IM
 * socket APIs, the app factory with its components, and a signed-in user. start() must run first.
 * It also clears the IM SDK's static context, initialises AppFactory, then points the IM env
 * config at the server's HTTP and socket ports. It sets up the image loader and the content
 * service. Tests then call addUser for each user, login for one of them, and stop in @After.
 * waitFor and waitForARowShowing let tests wait on conditions by pumping the main looper, and
 * textOf gives the text a row shows.
 */
package com.nd.module_im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.datalayer.manager.SdkManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk.ImStandIn;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import stubserver.ImHttpApi;
import stubserver.StubServer;

/**
 * Test support of the IM screens: the stand-in server (user centre, IM HTTP and IM socket), the app factory
 * with its components (the IM component among them), the IM env config pointed at the stand-in, and a user
 * signed in with IM started the way the IM component does at login.
 */
public final class ImUiStandIn {

    /**
     * Exposed so tests can post messages, read history and set server-side rules directly; im is
     * the same object as server.im.
     */
    public StubServer server;
    public ImHttpApi im;

    /**
     * Returns this so callers can write new ImUiStandIn().start(); the env config has to be set
     * after AppFactory.init, because initialisation chooses the configured environment.
     */
    public ImUiStandIn start() throws Exception {
        server = new StubServer().start();
        im = server.im;
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.sharedManager().setApp(app);
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // the SDK keeps the first context it is given for the whole process; each test has a new application
        java.lang.reflect.Field context = IMSDKGlobalVariable.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        // the component picked the configured environment's servers; the test points them at the stand-in
        new ImStandIn.StandInEnv(server.port(), im.socketServer().getPort()).setEnvConfig();
        // the images loader, set up as the application sets it up at its start
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nd.sdp.star.util.ImageLoaderUtils.initImageLoader(app);
        }
        // the content service the chat's pictures and files go to, set up as the components set it up (on a mounted card)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.nd.smartcan.content.CsManager.setContentBaseUrl(server.content.baseUrl(server.port()));
        com.nd.smartcan.content.CsManager.setContentDownBaseUrl(server.content.baseUrl(server.port()));
        com.nd.contentService.ContentService.instance.initDentry(new android.os.Handler(Looper.getMainLooper()), app);
        return this;
    }

    /**
     * The finally block stops the socket server and the stub server even when stopIM throws, so
     * the next test can start its own.
     */
    public void stop() {
        try {
            _IMManager.instance.stopIM();
        } finally {
            im.stop();
            server.stop();
        }
    }

    /**
     * The password is derived from the name, so "alice" gets "alice-pw", which login recomputes;
     * the returned value is the uid the user centre assigned.
     */
    public long addUser(String name) {
        return server.uc.addUser(name, null, name + "-pw");
    }

    /** Signs in at the user centre; the login event makes the IM component start IM; waits for the connection. */
    public void login(String name) throws Exception {
        // The cast selects the login overload whose third parameter is a String.
        UCManager.getInstance().login(name, name + "-pw", (String) null);
        IMGlobalVariable.setUid(0);
        // the app factory makes the component from its class name in announce.json
        IMComponent component = (IMComponent) AppFactory.instance().getComponent("com.nd.social.im");
        component.loginInEvent(null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
                // Both RECEIVING and CONNECT count as connected, so login returns as soon as
                // either state is reached.
                return status == IMConnectionStatus.RECEIVING || status == IMConnectionStatus.CONNECT;
            }
        });
    }

    /** Runs the main looper until the condition holds (the SDK posts its callbacks to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms looper time plus a 10 ms sleep, so about 10 s of looper time
        // and at least 10 s of wall time. The condition is checked after each idle, so one already
        // true returns after one round.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper until a row of the list (a chat's messages, say) shows the text. */
    public static void waitForARowShowing(final android.widget.ListView list, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter counts as not found and lets the wait try again; getView with a
                // null convertView builds a fresh row, independent of what is on screen.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (textOf(list.getAdapter().getView(i, null, list)).contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** All the text a view shows (its own and its children's), for finding a row by what it shows. */
    public static String textOf(android.view.View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            // Each TextView's text ends with a newline so that texts of neighbouring views don't
            // join into false matches for contains.
            sb.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are visited depth-first in child order; views that are neither TextView nor
            // ViewGroup add nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(textOf(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
