package com.nd.sdp.star;

import android.os.Looper;

import com.nd.sdp.star.model.dao.BaseParam;
import com.nd.sdp.star.util.NDConstants;
import com.nd.sdp.star.util.URLConstans;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StarApi;
import stubserver.StubServer;

/**
 * Test side of the star app's jobs: starts the local stand-in server and points the app's own settings
 * (NDConstants.SERVICE_SITE, the URL globals ${_url}/${_userId}, the current user id) at it.
 */
public final class StarStandIn {
    public static final long ME = 10001;

    public final StubServer server;
    public final StarApi star;

    public StarStandIn() throws Exception {
        server = new StubServer().start();
        star = server.star;
        String base = server.baseUrl() + "star";
        NDConstants.SERVICE_SITE = base;
        NDConstants.CURRENT_USER_ID = ME;
        // URLConstans binds the globals once when it loads; bind them again for this server.
        URLConstans.class.getName();
        BaseParam.putGlobal(BaseParam.URL, base);
        BaseParam.putGlobal(BaseParam.USER_ID, ME);
        BaseParam.putGlobal(BaseParam.ORG_NAME, StarApi.ORG);
        star.addUser(ME, "me", 0, 100, 20);
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (commands answer on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
