package com.nd.sdp.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.frame.AppDelegate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Starts the stand-ins and the app framework the way the app does, and waits on background work. */
final class UcTestSupport {

    private UcTestSupport() {
    }

    static StubServer start() throws Exception {
        StubServer server = new StubServer().start();
        Application app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        // a login saved by an earlier test stays in the framework's database: forget it
        UCManager.getInstance().initCurrentUserFromDBIfExisted();
        UCManager.getInstance().clearLogin();
        return server;
    }

    /** Opens a page of the app the way its callers do and returns the screen it starts. */
    static <T extends Activity> T openPage(String url, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(host, url);
        Intent next = shadowOf(host).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("page " + url + " opened " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The user taps into a field: it takes the focus. */
    static void focus(Activity activity, View view) {
        view.requestFocus();
        shadowOf(activity).setCurrentFocus(view);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
