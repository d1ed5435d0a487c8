/*
 * Scales a bitmap proportionally so its width falls within [minWidth, maxWidth] and keeps the
 * aspect ratio. A null bitmap, a zero-width bitmap, or one whose width is already in range comes
 * back unchanged.
 */
package com.common.android.ui.gif;

import android.graphics.Bitmap;

/**
 * 位图缩放
 */
public final class BitmapToolkit {

    private BitmapToolkit() {
    }

    /**
     * 按比例缩放，使宽度落在 [minWidth, maxWidth] 之间；已在范围内时返回原图
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int minWidth) {
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int target;
        if (maxWidth > 0 && width > maxWidth) {
            target = maxWidth;
        } else if (minWidth > 0 && width < minWidth) {
            target = minWidth;
        } else {
            return bitmap;
        }
        // Height uses the same ratio, rounded, and is never less than 1. For example, 800x600 with
        // maxWidth 400 gives 400x300.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (target / (float) width)));
        return Bitmap.createScaledBitmap(bitmap, target, height, true);
    }
}
