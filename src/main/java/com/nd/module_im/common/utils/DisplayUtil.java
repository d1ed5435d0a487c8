/*
 * Static conversions between dp and pixels using the display density, plus the screen width in
 * pixels.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * dp/px conversions and screen size for the IM screens.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer. For
        // example, 10dp at density 1.5 gives 15.5, which becomes 15, and 3dp gives 4.5 + 0.5 =
        // 5.0, which becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Same rounding in the other direction: 15px at density 1.5 gives 10.5, which becomes 10.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
