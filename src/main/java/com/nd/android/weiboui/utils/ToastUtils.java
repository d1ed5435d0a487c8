/*
 * Static helpers that show short or long toasts from either text or a string resource id. String
 * overloads skip the toast when the context is null (or, for the context-free variant, when the
 * message is null). Id overloads instead catch any exception, such as a null context or an unknown
 * id, and print it. The context-free overloads use GlobalSetting.applicationContext.
 */
package com.nd.android.weiboui.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.weiboui.GlobalSetting;

public class ToastUtils {
    public static void displayTimeShort(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayTimeLong(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void displayTimeShort(Context context, int strId){
        try {
            Toast.makeText(context, context.getResources().getString(strId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void display(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context context, int strId) {
        try {
            Toast.makeText(context, context.getResources().getString(strId),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the id straight to Toast.makeText, which resolves it.
     */
    public static void display(int strId) {
        try {
            Toast.makeText(GlobalSetting.applicationContext, strId,
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void display(String msg) {
        if (msg != null) {
            Toast.makeText(GlobalSetting.applicationContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
