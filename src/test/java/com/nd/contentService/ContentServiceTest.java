/*
 * Runs the content-service library's upload and download against a local StubServer started for
 * each test. setUp points the account and content base URLs at that server's port and marks
 * external storage as mounted. It then initialises the library with a main-looper Handler, so
 * results arrive on the main looper. Recorder captures the outcome, and await pumps that looper
 * until one arrives. An upload's success desc is the id later used to download the file.
 */
package com.nd.contentService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.AppDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Upload and download of the content-service library the modules use, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentServiceTest {

    private StubServer server;
    private Application app;

    /** Records the library's callbacks. */
    static class Recorder implements ContentServiceTransmitListener, ContentServiceExceptionListener {
        /**
         * Volatile because the callbacks write these from other threads while the test thread
         * polls them.
         */
        volatile String success;
        volatile String failure;

        @Override
        public void onSuccess(String src, String desc, String md5) {
            success = desc;
        }

        @Override
        public void onProgressed(String src, long len, long max) {
        }

        @Override
        public void onFail(String src, String desc, int errorCode) {
            failure = desc;
        }

        @Override
        public void onRefreshSession(ContentServiceUploadEntity entity) {
        }

        @Override
        public boolean isCancelled(String src) {
            return false;
        }

        @Override
        public void onException(String url, String path, boolean isDownload, Exception e) {
            // String.valueOf turns a null message into a non-null string, so an exception without
            // a message still ends await.
            failure = String.valueOf(e.getMessage());
        }

        /** Waits for the outcome, up to a minute of wall time (a loaded build machine may need it). */
        void await() throws InterruptedException {
            // Returns quietly at the deadline with both fields possibly null; the assertions after
            // the call then report the timeout.
            long deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline && success == null && failure == null) {
                // Idling the main looper runs the callbacks posted to the Handler given to
                // initDentry; the sleep gives background transfer threads time to progress.
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server starts first because every base URL below needs its port.
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new AppDelegate(app);
        UCManager.getInstance().setBaseUrl(server.uc.baseUrl(server.port()));
        CsManager.setContentBaseUrl(server.content.baseUrl(server.port()));
        CsManager.setContentDownBaseUrl(server.content.baseUrl(server.port()));
        ContentService.instance.initDentry(new Handler(Looper.getMainLooper()), app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ContentServiceUploadEntity entity(File file, String session) {
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.file = file;
        entity.fileName = file.getName();
        // Every upload goes to the same remote directory, so the tests look up stored files under
        // "/star/voice/" plus the file name.
        entity.path = "/star/voice";
        entity.session = session;
        return entity;
    }

    private File fileWith(String name, byte[] data) throws Exception {
        // Files go to the cache directory, and reusing a name overwrites the earlier contents.
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void anUploadedFileDownloadsByItsDentryId() throws Exception {
        byte[] data = "a short voice message".getBytes("UTF-8");
        File file = fileWith("gift.amr", data);
        Recorder up = new Recorder();
        // The session is opened on the server for that directory, so the upload is accepted and
        // stored under the file's name.
        ContentService.instance.doUpload(app, entity(file, server.content.newSession("/star/voice")), up, up);
        up.await();
        assertEquals(null, up.failure);
        assertNotNull(up.success);
        assertArrayEquals(data, server.content.fileAt("/star/voice/gift.amr"));

        File target = new File(app.getCacheDir(), "copy.amr");
        Recorder down = new Recorder();
        // The success desc serves as the dentry id for both the download URL and the download
        // request.
        String url = ContentService.instance.getDownloadFileUrl(up.success);
        ContentService.instance.doDownload(url, up.success, 0, target, down, down);
        down.await();
        assertEquals(null, down.failure);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anUploadWithAnUnknownSessionFailsAndStoresNothing() throws Exception {
        File file = fileWith("gift.amr", new byte[] {1, 2, 3});
        Recorder up = new Recorder();
        // a session the server never opened (or one that expired)
        ContentService.instance.doUpload(app, entity(file, java.util.UUID.randomUUID().toString()), up, up);
        up.await();
        assertNotNull(up.failure);
        assertEquals(null, up.success);
        assertEquals(null, server.content.fileAt("/star/voice/gift.amr"));
        // After the failure the library no longer counts the file as uploading.
        assertTrue(!ContentService.instance.isUploading(file.getAbsolutePath()));
    }

    @Test
    public void eachUploadOnOneUploaderRefreshesItsExpiredSession() throws Exception {
        // One uploader instance is reused, so the loop checks that the session refresh happens on
        // every upload and not only the first.
        ContentService_Upload uploader = new ContentService_Upload();
        for (int i = 0; i < 3; i++) {
            Recorder up = new Recorder() {
                @Override
                public void onRefreshSession(ContentServiceUploadEntity entity) {
                    // Replacing entity.session here gives the upload a session the server knows;
                    // without it the expired session would fail like the unknown-session test.
                    entity.session = server.content.newSession("/star/voice");
                }
            };
            // each upload starts with a session that has expired
            File file = fileWith("gift" + i + ".amr", new byte[] {1, 2, 3});
            uploader.doUpload(app, entity(file, java.util.UUID.randomUUID().toString()), -1, -1, -1, up, up, true);
            up.await();
            // The message carries the loop index, so a failure shows which of the three uploads
            // broke.
            assertEquals("upload " + i, null, up.failure);
            assertNotNull(server.content.fileAt("/star/voice/" + file.getName()));
        }
    }

    @Test(expected = ContentServiceException.class)
    public void anEmptyFileIsRefusedAtOnce() throws Exception {
        File file = fileWith("empty.amr", new byte[0]);
        // This overload refuses the empty file by throwing ContentServiceException straight away
        // instead of reporting through a listener.
        ContentService.instance.doUpload(app, entity(file, "x"), new Recorder());
    }
}
