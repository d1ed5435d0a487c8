/*
 * Static helpers with no state: dp-to-pixel conversion, display through the ImageLoader singleton,
 * GIF detection, and preparing a picture for sending. scaleImage checks the source, copies GIFs
 * byte for byte, and otherwise decodes with a power-of-two sample size. It then scales so the
 * longest side is at most MAX_SIDE and writes a JPEG to dst. Every failure is reported as a
 * ScaleException, and opened streams are closed through closeQuietly.
 */
package com.nd.android.sdp.im.common.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small helpers of the IM libraries: sizes, image display, image scaling before upload.
 */
public final class Utils {

    /** Longest side of a picture after scaling for sending. */
    static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0–100 scale used by Bitmap.compress for every non-GIF output.
     */
    static final int JPEG_QUALITY = 85;

    private Utils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 3 dp at density 1.5
        // gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void displayImage(ImageView imageView, String uri, DisplayImageOptions options) {
        // Uses the ImageLoader singleton, which has to be configured before its first use.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(ImageView imageView, String uri, DisplayImageOptions options,
                                    ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener, progressListener);
    }

    /**
     * Whether the file starts with a GIF header.
     */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // True only when the first four bytes are 'G','I','F','8'. A file shorter than four
            // bytes, or one that can't be read, gives false.
            return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes a copy of the picture at src to dst, scaled down so its longest side is at most
     * MAX_SIDE (a GIF is copied as it is, so it keeps moving).
     *
     * @throws ScaleException when the picture cannot be read or written
     */
    public static void scaleImage(Context context, String src, String dst) throws ScaleException {
        if (src == null || !new File(src).exists()) {
            throw new ScaleException("no such file: " + src);
        }
        // GIFs skip decoding and are copied unchanged, keeping all their frames.
        if (isGifFile(src)) {
            copy(src, dst);
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds the call only fills outWidth and outHeight and loads no pixels.
        // Non-positive sizes mean the file could not be read as an image.
        BitmapFactory.decodeFile(src, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ScaleException("not a picture: " + src);
        }
        int sampleSize = 1;
        // Doubles the sample size while the halved longest side still reaches MAX_SIDE. Example:
        // 5000 px gives 2500 ≥ 1280, so 2; then 1250 < 1280, so it stops, and the picture decodes
        // at 2500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(src, options);
        } catch (OutOfMemoryError e) {
            // Out-of-memory is turned into a ScaleException that carries the sample size tried.
            throw new ScaleException(e, sampleSize);
        }
        if (bitmap == null) {
            throw new ScaleException("cannot decode: " + src);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Finishes the scaling that sampling can't do exactly. Example: 2500 px gets ratio 1280 /
        // 2500 = 0.512, so 1280 px.
        if (longest > MAX_SIDE) {
            float ratio = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio),
                    Math.round(bitmap.getHeight() * ratio), true);
            // createScaledBitmap may return the same object, which must not be recycled before
            // being written.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        OutputStream out = null;
        try {
            File dstFile = new File(dst);
            // Creates missing parent folders of dst before it is opened.
            if (dstFile.getParentFile() != null) {
                dstFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dstFile);
            // Every non-GIF picture is written as JPEG whatever its source format, so any
            // transparency is dropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        } finally {
            closeQuietly(out);
            // Runs whether or not the write succeeded, so the bitmap is freed on every path.
            bitmap.recycle();
        }
    }

    private static void copy(String src, String dst) throws ScaleException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // Null is allowed, and errors from close are ignored, so cleanup in finally blocks never
        // throws.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
