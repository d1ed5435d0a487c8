/*
 * Drives the app update flow under Robolectric. setUp registers the manifest's download receivers
 * by hand, starts StarStandIn, clears the update handler's cache time and opens a screen. Each
 * test publishes a version on StarStandIn's update server, calls VersionUtil.checkUpdate and then
 * pumps the services the app started through runServices, which builds DownloadService and
 * CommonDownService itself because Robolectric only records startService calls. Started activities
 * are read back from the application's shadow to find the update dialog and then the install
 * intent. The last test sends create and stop orders to CommonDownService directly, then checks
 * the partial file and the final broadcast.
 */
package com.nd.sdp.star.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.nd.sdp.star.R;
import com.nd.sdp.star.StarStandIn;
import com.nd.sdp.star.view.activity.setting.AboutUsActivity;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant;
import com.nd.smartcan.frame.update.AppUpdateHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * App update: the check the start screen runs (VersionUtil.checkUpdate) against the update stand-in, the update
 * dialog, the download through the framework's download service and the install; the rules it rests on (a version
 * ignored today is not offered again, a damaged download is deleted and shown as failed).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    /**
     * Package the receiver query is limited to, and the package each test publishes a version for.
     */
    private static final String PKG = "com.nd.sdp.star";
    /**
     * Bytes the published version carries; the install test compares the downloaded file with them
     * byte for byte.
     */
    private static final byte[] APK = "apk of version 2".getBytes();

    private StarStandIn standIn;
    private Application app;
    /**
     * Created on the first CommonDownService start and then reused, so every order in a test
     * reaches one service instance and its task state.
     */
    private CommonDownService downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the host delivers no broadcast to the manifest's receivers here: register them as the system would
        Intent installAction = new Intent(DownloadReceiver.RECEIVER_ACTION).setPackage(PKG);
        // queryBroadcastReceivers reads the manifest, so each receiver declared for the action is
        // created by class name through its no-argument constructor and registered for that
        // action.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(installAction, 0)) {
            app.registerReceiver((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance(),
                    new IntentFilter(DownloadReceiver.RECEIVER_ACTION));
        }
        // the check asks the release host (update.example): the stand-in's HTTP proxy setting brings it there
        standIn = new StarStandIn().initApp();
        // every check asks the server (no answer kept from an earlier test)
        AppUpdateHandler.getInstance().setExpireTime(0);
        // a screen is open, as after the start screen
        Robolectric.buildActivity(AboutUsActivity.class).setup();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Runs the services the app started: the update steps and the framework's download service. */
    private void runServices() {
        Intent service;
        // getNextStartedService removes each intent as it is read, and services started while one
        // is handled join the same queue, so the loop ends only once nothing is left to run.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (name.equals(DownloadService.class.getName())) {
                // DownloadService runs synchronously: a new instance is built for each intent and
                // onHandleIntent is called on the test thread.
                Robolectric.buildService(DownloadService.class, service).create().get().onHandleIntent(service);
            } else if (name.equals(CommonDownService.class.getName())) {
                if (downloads == null) {
                    downloads = Robolectric.buildService(CommonDownService.class).create().get();
                }
                // Every order reaches onStartCommand with flags 0 and start id 1; intents for any
                // other service are taken off the queue and dropped.
                downloads.onStartCommand(service, 0, 1);
            }
        }
    }

    private Intent runServicesUntilAnActivityStarts(String what) throws Exception {
        // One-element array so the anonymous callable can hand the intent it found back out of the
        // wait.
        final Intent[] started = new Intent[1];
        StarStandIn.waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                runServices();
                // Reading the next started activity also removes it, so a later call only sees
                // activities started after this one.
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Runs the update check, pumps services until an activity starts, and builds the update dialog
     * from that intent; fails if the first started activity is anything else.
     */
    private DownloadActivity checkAndOpenTheDialog() throws Exception {
        VersionUtil.checkUpdate(app);
        Intent dialog = runServicesUntilAnActivityStarts("update dialog");
        assertEquals(DownloadActivity.class.getName(), dialog.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, dialog).setup().get();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        standIn.server.update.publish(PKG, "release", 2, "2.0", false, APK);
        DownloadActivity dialog = checkAndOpenTheDialog();
        dialog.findViewById(R.id.btn_update).performClick();
        // Tapping update closes the dialog at once; the download continues in the services pumped
        // below.
        assertTrue(dialog.isFinishing());

        Intent install = runServicesUntilAnActivityStarts("install");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data points at the downloaded file on disk, so its bytes can be
        // compared with what was published.
        assertArrayEquals(APK, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aVersionIgnoredTodayIsNotOfferedAgain() throws Exception {
        standIn.server.update.publish(PKG, "release", 2, "2.0", false, APK);
        checkAndOpenTheDialog().findViewById(R.id.btn_cancel).performClick();

        VersionUtil.checkUpdate(app);
        // One pump is enough: if the second check offered the version again, the dialog intent
        // would be queued once these services have run.
        runServices();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDamagedDownloadIsDeletedAndShownAsFailed() throws Exception {
        standIn.server.update.publish(PKG, "release", 2, "2.0", true, APK);
        standIn.server.update.damageFile(PKG, 2);
        final DownloadActivity dialog = checkAndOpenTheDialog();
        dialog.findViewById(R.id.btn_update).performClick();
        // Unlike the plain update, this dialog stays open after the tap, which is where the
        // failure tip appears.
        assertFalse(dialog.isFinishing());

        StarStandIn.waitFor("failure shown", new Callable<Boolean>() {
            public Boolean call() {
                runServices();
                return dialog.findViewById(R.id.txt_download_failed_tip).getVisibility() == View.VISIBLE;
            }
        });
        // The damaged file must be gone from the version folder under the external cache.
        assertFalse(new File(new File(app.getExternalCacheDir(), "version"), "whole.apk").exists());
    }

    @Test
    public void aStopOrderForAPausedDownloadDeletesItsPartAndTellsTheStop() throws Exception {
        // The partial download sits beside the target path with a .tmp suffix; the stop order is
        // expected to remove it.
        File part = new File(app.getCacheDir(), "whole.apk.tmp");
        Files.write(part.toPath(), APK);
        // Both orders share the task id, URL and target path, so they address one task; only the
        // order code differs.
        Intent order = new Intent(app, CommonDownService.class).putExtra("key_down_order_task_id", "t")
                .putExtra("key_remote_down_url", "http://update.example/whole.apk")
                .putExtra("key_remote_down_file_path", new File(app.getCacheDir(), "whole.apk").getPath());
        // off wifi, a task that may not download there waits (auto pause); then it is stopped
        app.startService(new Intent(order).putExtra("key_down_order_code", "value_order_code_status_create"));
        app.startService(new Intent(order).putExtra("key_down_order_code", "value_order_code_status_stop"));
        runServices();
        assertFalse(part.exists());
        List<Intent> told = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so status broadcasts sent for the create order do
        // not matter.
        assertEquals(CommonDownServiceConstant.DOWNLOAD_STATUS.STOP,
                told.get(told.size() - 1).getSerializableExtra("broadcast_download_status"));
    }
}
