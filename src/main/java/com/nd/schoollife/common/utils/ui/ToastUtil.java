/*
 * Static helpers that show forum toasts; every variant goes through show, which drops a null
 * context or an empty message.
 */
package com.nd.schoollife.common.utils.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 论坛模块的吐司提示.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShortToast(Context context, int resId) {
        if (context != null) {
            // Resolved to a string here, so the empty-message check in show also applies.
            showShortToast(context, context.getString(resId));
        }
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    /** 居中显示的短吐司. */
    public static void showShortCustomToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    /** 仅在调试包中显示的长吐司. */
    public static void showLongToast4Debug(Context context, String msg) {
        // Shows only when the app is built debuggable; release builds drop the message.
        if (context != null && (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(context, msg, Toast.LENGTH_LONG, false);
        }
    }

    private static void show(Context context, String msg, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            // Only showShortCustomToast asks for center gravity.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
