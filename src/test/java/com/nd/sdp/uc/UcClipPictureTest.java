/*
 * Drives ClipPictureActivity under Robolectric with a real JPEG written to the app's cache
 * directory. Each test builds a 600x400 red photo, opens the screen with camera-type extras that
 * name the file, then presses a title button or breaks an input. It then checks whether the screen
 * is finishing, its result code and the file on disk. The confirm test reads the file back right
 * after the click, so the clip must already be written by the time the screen finishes. The
 * network test turns connectivity off only after the screen has laid out.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.nd.sdp.uc.ui.activity.ClipPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The clip picture screen: the user frames a square of a photo, which replaces the photo's file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcClipPictureTest {

    /** A photo of w x h at a new file. */
    private static File photo(int w, int h) throws Exception {
        // A uniform red ARGB_8888 fill gives a small picture that decodes reliably; only the
        // clipped size is checked later, never the colour.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        // The stream is closed before the path is returned, so the whole JPEG is on disk before
        // the activity reads it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Opens the screen on a picture taken with the camera, as its caller does, and lets it lay out. */
    private static ClipPictureActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class)
                .putExtra("type", "camera")
                .putExtra(ClipPictureActivity.PRIMARY_BITMAP_PATH, file.getPath())
                .putExtra(ClipPictureActivity.PRIMARY_BITMAP_URI, Uri.fromFile(file).toString());
        ClipPictureActivity page = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
        // Idling the main looper runs the work the activity posted during setup, so its views have
        // sizes before any test clicks a button.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theFramedSquareReplacesThePhoto() throws Exception {
        File file = photo(600, 400);
        ClipPictureActivity page = open(file);
        // The right title button confirms the frame, and the left one (see
        // cancelLeavesThePhotoAlone) cancels.
        page.findViewById(R.id.btnTitleRight).performClick();

        assertTrue(page.isFinishing());
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(file.getPath(), shadow.getResultIntent().getStringExtra(ClipPictureActivity.RESULT_KEY));
        Bitmap clipped = BitmapFactory.decodeFile(file.getPath());
        // The expected side is the screen width times 0.618, truncated by the int cast; for
        // example, a 320-pixel-wide display gives (int) 197.76 = 197 for both width and height.
        int frame = (int) (page.getResources().getDisplayMetrics().widthPixels * 0.618);
        assertEquals(frame, clipped.getWidth());
        assertEquals(frame, clipped.getHeight());
    }

    @Test
    public void cancelLeavesThePhotoAlone() throws Exception {
        File file = photo(600, 400);
        // The length is taken before the screen opens, so an unchanged length after cancelling
        // shows the file was not rewritten; only the length is compared.
        long length = file.length();
        ClipPictureActivity page = open(file);
        page.findViewById(R.id.btnTitleLeft).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(length, file.length());
    }

    @Test
    public void withoutANetworkTheScreenStaysOpen() throws Exception {
        File file = photo(600, 400);
        ClipPictureActivity page = open(file);
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is removed after layout, so only the confirm click runs with no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.btnTitleRight).performClick();

        assertEquals(page.getString(R.string.uc_component_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheScreen() throws Exception {
        File file = photo(600, 400);
        // Deleting the file before the screen opens makes the path point at nothing; the
        // assertTrue guards that the delete really happened.
        assertTrue(file.delete());
        ClipPictureActivity page = open(file);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void aCameraPictureWithoutAPathClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipPictureActivity.class)
                .putExtra("type", "camera")
                .putExtra(ClipPictureActivity.PRIMARY_BITMAP_PATH, "")
                .putExtra(ClipPictureActivity.PRIMARY_BITMAP_URI, "");
        ClipPictureActivity page = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
