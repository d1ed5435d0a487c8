package com.nd.android.backpacksystem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.android.backpacksystem.activity.BackpackComponent;
import com.nd.android.u.tast.lottery.activity.LotteryComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.datalayer.manager.SdkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackpackApi;
import stubserver.LotteryApi;
import stubserver.StubServer;

/**
 * Runs the stand-in server for a backpack or lottery test. The SDKs address fixed host names
 * (pack.*.example, lottery.*.example), so the JVM's HTTP proxy setting points them at the
 * stand-in on 127.0.0.1. Users sign in at the user centre, so the requests carry their MAC token.
 */
public final class BackpackStandIn {

    public final StubServer server;
    public final BackpackApi backpack;
    public final LotteryApi lottery;
    /** The signed-in user. */
    public final long me;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public BackpackStandIn() throws Exception {
        if (!AppFactory.instance().isInited()) {
            // What the application does at start: the framework's app, then AppFactory with the asset
            // components (naming the two components here compiles them with the tests).
            BackpackComponent.class.getName();
            LotteryComponent.class.getName();
            SdkManager.sharedManager().setApp(RuntimeEnvironment.getApplication());
            AppFactory.instance().init(new AppFactoryConfig.Builder(RuntimeEnvironment.getApplication()).build());
        }
        server = new StubServer().start();
        backpack = server.backpack;
        lottery = server.lottery;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the Me tab is reached signed in: the user centre knows the user, the backpack serves its bag
        me = server.uc.addUser("me", "13800000001", "secret1");
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        signIn("me", "secret1");
    }

    /** Signs the account in at the user centre, as the app's login does; later requests carry its token. */
    public void signIn(String name, String password) {
        UCManager.getInstance().login(name, password, (String) null);
    }

    /** Opens a screen from the intent a page or a click started, keeping it to close after the test. */
    public <T extends Activity> T show(Class<T> type, Intent started) {
        ActivityController<T> controller = Robolectric.buildActivity(type, started).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Closes the screens the test opened (their fragments stop listening for events), then the server. */
    public void stop() {
        for (ActivityController<?> controller : screens) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that already finished itself
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (background tasks post
     * their results there).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }
}
