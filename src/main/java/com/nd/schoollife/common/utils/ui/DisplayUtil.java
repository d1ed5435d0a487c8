/*
 * Converts dp to pixels and reads the screen width from the display metrics.
 */
package com.nd.schoollife.common.utils.ui;

import android.content.Context;

/**
 * 尺寸换算.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
