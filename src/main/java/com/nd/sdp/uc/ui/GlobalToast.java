/*
 * Holds one static toast. Each call cancels the toast still showing before showing the new text,
 * so quick messages replace each other instead of queuing.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole user centre: a new message replaces the one still showing.
 */
public final class GlobalToast {

    private static Toast sToast;

    private GlobalToast() {
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        // Built on the application context, so the static field never holds an activity after it
        // closes.
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
