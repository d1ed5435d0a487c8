/*
 * Shows a short toast for either a text string or a string resource id, doing nothing when the
 * context is null; the application context is used so the toast is not tied to the calling
 * activity.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void display(Context context, String content) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int id) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), id, Toast.LENGTH_SHORT).show();
        }
    }
}
