/*
 * Runs AppUpdateHandler against the update routes of a local StubServer. The singleton is pointed
 * at the server's base URL with the release environment, a version check runs before and after a
 * build is published, and the offered apk is downloaded and compared byte for byte.
 * AppUpdateHandler is a singleton, so setUp sets its parameters again for every test.
 */
package com.nd.smartcan.frame.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Update check against the update stand-in: an unknown package is a request error, a newer version is offered
 * and its apk downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateHandlerTest {

    /**
     * The package under which the build is published and checked.
     */
    private static final String PKG = "com.nd.sdp.star";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        new AppDelegate(RuntimeEnvironment.getApplication());
        // Both keys are set before any check; the environment value 'release' matches the channel
        // given to publish below.
        Map<String, String> param = new HashMap<String, String>();
        param.put(AppUpdateHandler.VERSION_URL, server.update.baseUrl(server.port()));
        param.put(AppUpdateHandler.ENV_CLIENT_KEY, "release");
        AppUpdateHandler.getInstance().setParam(param);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        // With nothing published yet, installed version 10 gets REQUEST_ERROR rather than a
        // no-update answer.
        assertEquals(AppUpdateHandler.UPDATE_STATE.REQUEST_ERROR,
                AppUpdateHandler.getInstance().checkVersionStatus(PKG, 10));

        byte[] apk = "apk-bytes-of-version-20".getBytes("UTF-8");
        // Version code 20 is above the installed 10 and the force flag is false, so the answer is
        // NEED_UNFORCE_UPDATE, and getVersionInfo then holds the fetched info.
        server.update.publish(PKG, "release", 20, "2.0", false, apk);
        assertEquals(AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE,
                AppUpdateHandler.getInstance().checkVersionStatus(PKG, 10));
        assertEquals("2.0", AppUpdateHandler.getInstance().getVersionInfo().version_name);

        // Slot 0 gets the apk path on success and slot 1 the error code on failure; the wait stops
        // as soon as either is set.
        final String[] result = new String[2];
        // update takes an Activity, so a fully set-up one is built for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateHandler.getInstance().update(activity, new AppUpdateHandler.AppUpdateListener() {
            @Override
            public void onAppUpdateSuccess(String apkFilePath) {
                result[0] = apkFilePath;
            }

            @Override
            public void onAppUpdateFailed(String errorCode, String errorMsg) {
                result[1] = errorCode;
            }
        });
        // Waits at most about 5 to 10 seconds, idling the main looper so the listener calls can
        // run.
        for (int i = 0; i < 500 && result[0] == null && result[1] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // On a timeout both slots are null, and the message then reads 'download failed: null'.
        assertNotNull("download failed: " + result[1], result[0]);
        assertTrue(new File(result[0]).isFile());
        // The saved file must hold exactly the bytes that were published.
        assertArrayEquals(apk, Files.readAllBytes(new File(result[0]).toPath()));
    }
}
