/*
 * Stateless helpers for the avatar clip screen, each independent of the others. They cover network
 * and screen queries, loading a picture and finding how far to turn it, fitting it into the view
 * with a matrix, measuring two-finger gestures, and writing the result as a size-capped JPEG.
 */
package com.nd.sdp.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the avatar clip screen: screen size, the shown picture, gestures, and saving.
 */
public final class ClipUtils {

    private ClipUtils() {
    }

    /**
     * Checks isAvailable rather than isConnected, so a network that could connect but is not
     * connected yet still counts. A missing connectivity service gives false.
     */
    public static boolean JudgeNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /** What the window shows now, as a bitmap of the screen's size. */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view that has not been laid out yet gives a 1x1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as JPEG at path; with maxKb above 0 the quality is lowered until the file
     * fits, 0 keeps full quality.
     */
    public static void compressImageAndSave(Bitmap bitmap, String path, int maxKb) throws IOException {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            throw new IOException("nothing to save");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality drops by 10 until the size in whole KB is within maxKb or quality reaches 10.
        // For example, with maxKb 100 a 350 KB result at quality 100 is retried at 90, 80 and so
        // on. Because the division rounds down, 102500 bytes counts as 100 KB and passes.
        while (maxKb > 0 && bos.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created first; if that fails, the failure surfaces as the
        // FileOutputStream's IOException.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // The compressed bytes are already in memory, so they are written in one go, and the
            // file is closed even if the write fails.
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closing a read stream
                }
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Content starts at the top of the visible frame, just below the status bar, so that
        // offset is taken as the bar's height.
        return frame.top;
    }

    /** Screen width (x) and height (y) in pixels. */
    public static Point readDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** How far the picture must be turned to stand upright, from its EXIF orientation. */
    public static int getPirtureDegree(Context context, Uri uri, String path) {
        String file = path;
        // A given path wins. A URI is used only when it is a file URI, so a content URI without a
        // path always gives 0.
        if (TextUtils.isEmpty(file) && uri != null && "file".equals(uri.getScheme())) {
            file = uri.getPath();
        }
        // A missing or unreadable file counts as upright (0), and so does any orientation other
        // than the three plain turns, mirrored ones included.
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Adds to matrix the scale and move that fit the (transformed) bitmap centred in w x h. */
    public static void reSetImageMatrix(Matrix matrix, Bitmap bitmap, int w, int h) {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Mapping through the current matrix first measures the bitmap as it is shown now; for
        // example, a 90 degree turn swaps width and height before the scale is chosen.
        matrix.mapRect(rect);
        // Example: a 200x100 bitmap under an identity matrix in a 1080x1920 view gets scale
        // min(5.4, 19.2) = 5.4. That makes it 1080x540, and the move below is (0, 690).
        float scale = Math.min(w / rect.width(), h / rect.height());
        matrix.postScale(scale, scale);
        // The bounds are measured again after scaling. Subtracting their left and top cancels any
        // earlier offset, so the translation centres the picture exactly.
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        matrix.postTranslate((w - rect.width()) / 2f - rect.left, (h - rect.height()) / 2f - rect.top);
    }

    /** Distance between the first two fingers. */
    public static float spacing(MotionEvent event) {
        // With fewer than two pointers the distance is 0 rather than an error.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Point halfway between the first two fingers. */
    public static void midPoint(PointF point, MotionEvent event) {
        // Reads pointer 1 without checking, so this may only be called while at least two pointers
        // are down.
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }
}
