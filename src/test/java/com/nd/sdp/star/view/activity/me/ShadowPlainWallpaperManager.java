/*
 * Replaces WallpaperManager's size and bitmap calls with static fields, so a test can read back
 * the last bitmap the app set. The fields belong to the class rather than to any instance, so they
 * outlive each manager and each test in the same JVM, which is why reset must run before a test
 * reads them.
 */
package com.nd.sdp.star.view.activity.me;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper service for the tests: Robolectric's own shadow of WallpaperManager needs a class the SDK 35
 * android-all lacks, so this one keeps the calls the app makes (desired size, set bitmap).
 */
@Implements(WallpaperManager.class)
public class ShadowPlainWallpaperManager {
    private static Bitmap wallpaper;
    private static int desiredWidth;

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        // Only the width is kept and the height is dropped; getDesiredMinimumWidth returns it, or
        // 0 after reset.
        desiredWidth = minimumWidth;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return desiredWidth;
    }

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        // The crop hint, backup flag and target are ignored; only the full image is kept for
        // wallpaper() to return.
        wallpaper = fullImage;
        return 1;
    }

    /** The bitmap last set as wallpaper, or null. */
    public static Bitmap wallpaper() {
        return wallpaper;
    }

    /** Clears the wallpaper; tests call it first (a test's own shadow has no automatic reset). */
    public static void reset() {
        wallpaper = null;
        desiredWidth = 0;
    }
}
