package com.nd.android.weiboui;

import android.os.Looper;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.CmtIrtApi;
import stubserver.WeiboApi;

/**
 * Test support: the stand-in server's microblog and comment/interaction families on a free local port (registered
 * as StubServer registers them), the SDKs' own config managers pointed at them, and a wait that runs the main looper
 * until a condition holds.
 */
public final class WeiboStandIn {

    public WeiboApi weibo;
    public CmtIrtApi cmtIrt;
    private HttpServer server;
    private ExecutorService executor;

    public WeiboStandIn start(final long uid) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        cmtIrt = CmtIrtApi.register(server);
        weibo = WeiboApi.register(server, cmtIrt);
        server.start();
        final int port = server.getAddress().getPort();
        signIn(uid);
        MicroblogConfigManager.INSTANCE.setMicroblogConfig(new IMicroblogConfigInterface() {
            public long getCurrentUid() {
                return currentUid;
            }

            public String getMicroblogUrl() {
                return weibo.baseUrl(port);
            }
        });
        CmtIrtConfigManager.INSTANCE.setCmtIrtConfig(new ICmtIrtConfigInterface() {
            public long getCurrentUid() {
                return currentUid;
            }

            public String getCmtIrtUrl() {
                return cmtIrt.baseUrl(port);
            }
        });
        return this;
    }

    private volatile long currentUid;

    public void signIn(long uid) {
        currentUid = uid;
        weibo.setCurrentUid(uid);
        cmtIrt.setCurrentUid(uid);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time");
    }
}
