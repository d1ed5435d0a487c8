package com.nd.schoollife;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import stubserver.CmtIrtApi;
import stubserver.ForumApi;

/**
 * Starts the forum and comment/praise families of the stand-in server on 127.0.0.1 and points the forum module at
 * them through its own settings (ForumExtendConfig.initConfig, as ForumComponent.afterInit does with the env URLs).
 */
public class ForumStandIn {

    public final ForumApi forum = new ForumApi();
    public final CmtIrtApi cmtIrt = new CmtIrtApi();
    private HttpServer server;

    public ForumStandIn start(final long uid) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        forum.register(server);
        cmtIrt.register(server);
        server.start();
        forum.setCurrentUid(uid);
        cmtIrt.setCurrentUid(uid);
        final int port = server.getAddress().getPort();
        ForumExtendConfig.initConfig(org.robolectric.RuntimeEnvironment.getApplication(), new IForumConfig() {
            @Override
            public String getForumUrl() {
                return forum.baseUrl(port);
            }

            @Override
            public long getCurrentUid() {
                return uid;
            }
        }, new ICmtIrtConfigInterface() {
            @Override
            public String getCmtIrtUrl() {
                return cmtIrt.baseUrl(port);
            }

            @Override
            public long getCurrentUid() {
                return uid;
            }
        });
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("condition not reached in time");
    }
}
