/*
 * Static helpers for the square screens that read facts about the system: whether the running API
 * level reaches a given value, the status bar height, and the screen height in pixels.
 */
package com.nd.schoollife.ui.square.utils;

import android.content.Context;
import android.os.Build;

/**
 * 广场界面的系统信息工具.
 */
public final class SquareUtils {

    private SquareUtils() {
    }

    /** 当前系统版本是否不低于 level. */
    public static boolean apiLevelIsMore(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    /** 状态栏高度(像素), 取不到时为0. */
    public static int getStateBarHeight(Context context) {
        // Looks up the platform dimension by name; an id of 0 means the name was not found, and 0
        // is then returned instead of reading a missing resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
