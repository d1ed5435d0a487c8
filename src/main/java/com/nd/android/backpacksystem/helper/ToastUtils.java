/*
 * Shows short or long toasts from text or from a string resource. The text overloads do nothing
 * when the context is null. The resource overloads catch any exception, such as a null context or
 * an unknown id, and print its stack trace instead. display behaves like the short variants.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void displayTimeShort(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayTimeLong(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void displayTimeShort(Context ctx, int resId){
        try{
            Toast.makeText(ctx, ctx.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void display(Context ctx, String msg) {
        if (ctx != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context ctx, int resId){
        try{
            Toast.makeText(ctx, ctx.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
