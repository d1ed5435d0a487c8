package com.nd.android.weiboui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.android.cmtirt.CmtIrtConfigManager;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.weibo.IMicroblogConfigInterface;
import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import stubserver.CmtIrtApi;
import stubserver.StubServer;
import stubserver.WeiboApi;

/**
 * Test support: the stand-in server on a free local port, the microblog and comment/interaction SDKs' own config
 * managers pointed at its families, and a wait that runs the main looper until a condition holds.
 */
public final class WeiboStandIn {

    public StubServer server;
    public WeiboApi weibo;
    public CmtIrtApi cmtIrt;
    private volatile long currentUid;

    public WeiboStandIn start(long uid) throws Exception {
        server = new StubServer().start();
        weibo = server.weibo;
        cmtIrt = server.cmtIrt;
        final int port = server.port();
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

    /** The user the stand-in and the SDKs take as signed in. */
    public void signIn(long uid) {
        currentUid = uid;
        weibo.setCurrentUid(uid);
        cmtIrt.setCurrentUid(uid);
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The intent the weibo component starts for a cmp:// page, opened from a host screen as the app does. */
    public static Intent openPage(String cmpUrl) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WeiboComponent().goPage(host, new PageUri(cmpUrl));
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("no screen started for " + cmpUrl);
        }
        return started;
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
