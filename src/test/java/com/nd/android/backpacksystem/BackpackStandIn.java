package com.nd.android.backpacksystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.BackpackApi;
import stubserver.LotteryApi;
import stubserver.StubServer;

/**
 * Runs the stand-in server for a backpack or lottery test. The SDKs address fixed host names
 * (pack.*.example, lottery.*.example), so the JVM's HTTP proxy setting points them at the
 * stand-in on 127.0.0.1.
 */
public final class BackpackStandIn {

    public final StubServer server;
    public final BackpackApi backpack;
    public final LotteryApi lottery;

    public BackpackStandIn() throws Exception {
        server = new StubServer().start();
        backpack = server.backpack;
        lottery = server.lottery;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    public void stop() {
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
