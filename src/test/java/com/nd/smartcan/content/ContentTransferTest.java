/*
 * Moves files through Dentry and DataTransfer against the content service of a StubServer. setUp
 * starts the server, creates AppDelegate, reports external storage as mounted, points CsManager's
 * upload and download base URLs at the server and initialises the DataTransfer singleton.
 * Transfers run asynchronously and report to an Outcome, whose await pumps the main looper until a
 * finish or a failure arrives. One test uploads, lists and downloads within a server-made session.
 * The other uses a session the server never created and expects a refusal.
 */
package com.nd.smartcan.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Upload and download through Dentry / DentryDao / DataTransfer against the content-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentTransferTest {

    private StubServer server;
    private Application app;

    /** Records the outcome of one transfer. */
    private static final class Outcome implements IDataProcessListener {
        /**
         * The fields are volatile because the callbacks may write them on another thread while the
         * test thread reads them in await.
         */
        volatile Object result;
        volatile Exception failure;
        volatile long progress;
        volatile boolean done;

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long p, long total) {
            // Keeps only the latest value; after a full upload of 3000 bytes it must be 3000.
            progress = p;
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object r) {
            result = r;
            // done is written after result, so a reader that sees done true also sees the result.
            done = true;
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            failure = e;
            // As with success, done is written last, after failure.
            done = true;
        }

        /**
         * At most 1000 rounds of 10 ms looper time plus a 10 ms sleep, about 10 s of real time,
         * before the assertion fails.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            assertTrue("transfer did not finish", done);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        app = RuntimeEnvironment.getApplication();
        new AppDelegate(app);
        // Set before DataTransfer is initialised, so external storage is reported as mounted from
        // the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Upload and download use the same server address.
        CsManager.setContentBaseUrl(server.content.baseUrl(server.port()));
        CsManager.setContentDownBaseUrl(server.content.baseUrl(server.port()));
        // DataTransfer is a singleton that outlives a single test, so it is initialised only once.
        if (!DataTransfer.getInstance().isInited()) {
            DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(app).build());
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadInChunksThenListAndDownload() throws Exception {
        // The server opens a session for "/star"; its id is parsed as a UUID for every call below.
        String session = server.content.newSession("/star");
        byte[] data = new byte[3000];
        // 3000 random bytes from the fixed seed 7, so every run uploads the same content.
        new Random(7).nextBytes(data);
        File local = new File(app.getCacheDir(), "photo.bin");
        Files.write(local.toPath(), data);

        Dentry dentry = new Dentry.DentryBuilder().setName("photo.bin").setScope(1).setPath("/star").build();
        ExtendUploadData extra = new ExtendUploadData();
        extra.setExpireDays(0);
        Outcome up = new Outcome();
        // The upload runs asynchronously, and its outcome arrives through up.
        dentry.upload(local.getAbsolutePath(), extra, app, UUID.fromString(session), up, 1024, 10000, 10000);
        up.await();
        assertNull(up.failure);
        assertEquals(3000, up.progress);
        // The server stores exactly the bytes sent, at the dentry's path plus its name.
        assertArrayEquals(data, server.content.fileAt("/star/photo.bin"));

        // Listing "/star" with the same session must return the one entry just uploaded.
        DentryList list = Dentry.list(new Dentry.DentryBuilder().setPath("/star").build(), null, 10, null,
                UUID.fromString(session));
        assertEquals(1, list.getDentries().size());
        Dentry stored = list.getDentries().get(0);
        assertEquals("photo.bin", stored.getName());
        // The stored entry carries an MD5 in its inode.
        assertNotNull(stored.getINode().getMd5());

        File target = new File(app.getCacheDir(), "copy.bin");
        Outcome down = new Outcome();
        // Downloads the listed entry into a second file; its bytes must match the original data.
        Dentry.download(target.getAbsolutePath(), stored, 0, false, UUID.fromString(session), down);
        down.await();
        assertNull(down.failure);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void unknownSessionIsRefused() throws Exception {
        File local = new File(app.getCacheDir(), "x.bin");
        Files.write(local.toPath(), new byte[] {1, 2, 3});
        Dentry dentry = new Dentry.DentryBuilder().setName("x.bin").setPath("/star").build();
        Outcome up = new Outcome();
        // A random UUID was never made by newSession, so the upload must fail.
        dentry.upload(local.getAbsolutePath(), new ExtendUploadData(), app, UUID.randomUUID(), up);
        up.await();
        assertTrue(up.failure instanceof DaoException);
        // The refusal reaches the listener as a DaoException with status 403.
        assertEquals(403, ((DaoException) up.failure).getStatus().getCode());
    }
}
