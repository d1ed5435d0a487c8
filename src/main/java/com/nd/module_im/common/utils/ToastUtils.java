package com.nd.module_im.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 内容可以传入Text或ResourceId的工具
 */
public class ToastUtils {

    /**
     *
     * @param ctx context of your application
     * @param text 文本
     */
    public static void display(Context ctx, String text) {
        if (ctx == null) {
            return;
        }
        // The application context is used so the toast does not hold on to an Activity.
        Toast.makeText(ctx.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * @param ctx context of your application
     * @param resId 文本ResourceId
     */
    public static void display(Context ctx, int resId) {
        if (ctx == null) {
            return;
        }
        Toast.makeText(ctx.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
