/*
 * Shows short or long toasts from a string or a string resource, using either the caller's Context
 * or GlobalSetting.applicationContext. The String overloads skip a null Context, while the
 * resource overloads instead catch and print any exception, such as a missing resource.
 */
package com.common.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.schoollife.GlobalSetting;

public class ToastUtils {
    public static void displayTimeShort(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void displayTimeLong(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
    
    public static void displayTimeShort(Context context, int resId) {
        try {
            Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void display(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void display(Context context, int resId) {
        try {
            Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Uses the shared application context, so GlobalSetting.applicationContext must be set before
     * this is called; failures are only printed.
     */
    public static void display(int resId) {
        try {
            Toast.makeText(GlobalSetting.applicationContext, resId, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows nothing for null text and uses the shared application context, which must already be
     * set.
     */
    public static void display(String text) {
        if (text != null) {
            Toast.makeText(GlobalSetting.applicationContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
