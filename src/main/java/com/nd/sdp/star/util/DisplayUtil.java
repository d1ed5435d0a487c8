/*
 * Static helpers that convert between dp and px using the screen density, and report status bar
 * facts.
 */
package com.nd.sdp.star.util;

import android.content.Context;
import android.os.Build;

/**
 * 屏幕尺寸换算和状态栏工具
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: at
        // density 1.5, 11dp gives 16.5 + 0.5 = 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in reverse: 25px at density 1.5 is 16.67 + 0.5, cast to 17dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 状态栏可以设为透明 (4.4及以上)
     */
    public static boolean statusBarCanBeTranslucent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
