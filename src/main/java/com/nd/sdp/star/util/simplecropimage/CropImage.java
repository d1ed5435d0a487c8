/*
 * Activity with no layout that does all its work in onCreate: it reads Uris and sizes from extras,
 * runs crop, sets the result and finishes at once. crop opens the source through ContentResolver,
 * decodes it whole, cuts a centered region, optionally scales it, and compresses into the target
 * stream.
 */
package com.nd.sdp.star.util.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片: 从 "source-path" 读取图片, 按 aspectX:aspectY 取中间区域, 缩放到 outputX x outputY
 * (scale 为 true 时), 以JPEG写入 "target-path" 后返回 RESULT_OK; 失败时返回 RESULT_CANCELED
 */
public class CropImage extends Activity {
    private static final String TAG = "CropImage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra("source-path");
        Uri target = intent.getParcelableExtra("target-path");
        // Missing extras default to 0, which turns off both the aspect cut and the scaling, so the
        // whole image is copied.
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        boolean scale = intent.getBooleanExtra("scale", false);
        setResult(crop(source, target, aspectX, aspectY, outputX, outputY, scale) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private boolean crop(Uri source, Uri target, int aspectX, int aspectY, int outputX, int outputY, boolean scale) {
        if (source == null || target == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                // 按比例取中间最大的区域
                if (width * aspectY > height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    // Integer division rounds down: a 1000x1000 image at 16:9 gives height
                    // 1000*9/16 = 562 and a top offset of (1000-562)/2 = 219.
                    height = width * aspectY / aspectX;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            if (scale && outputX > 0 && outputY > 0) {
                // Scaling ignores the aspect, so an outputX:outputY ratio unlike aspectX:aspectY
                // stretches the image.
                cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            }
            out = getContentResolver().openOutputStream(target);
            // Quality is 90; returning inside try still runs finally, so both streams are closed
            // on success, on failure and on exception.
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.w(TAG, "crop failed", e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are swallowed so that the output stream is still closed after closing the input
     * fails.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
