/*
 * Shows short messages through one shared Toast, created lazily from the StarApp application
 * context and then reused. Each new message replaces the text, duration and position of the last
 * one instead of queuing another toast. Every overload ends in the (CharSequence, duration,
 * gravity, yOffset) form. Resource ids are turned into strings first, and Layout presets supply
 * the duration, the gravity and an offset in dp.
 */
package com.nd.sdp.star.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.sdp.star.view.base.StarApp;

/** 封装的弹出提示。
 */
public class ToastUtil {

    /**
     * Set once by createToast and never cleared, so it stays bound to the application context.
     */
    private static Toast mToast;

    /** 显示异常信息。如果异常信息有值，则显示异常信息。否则取提供的资源对应的字符串。
     * @param e 异常。
     * @param resIdForEmpty 异常信息为空时的的默认字符串资源ID。
     */
    public static void show(Exception e,int resIdForEmpty) {
        // e must not be null. A null, empty or whitespace-only message falls back to the resource
        // string.
        String message=e.getMessage();
        if(message==null || message.trim().length()==0) {
            show(resIdForEmpty, Layout.DEFAULT);
        }else {
            show(message,Layout.DEFAULT);
        }
    }

    /** 显示gravity中定义的提示。默认为居中显示。
     * @param resId 字符串资源的id
     */
    public static void show(int resId) {
        show(resId,Layout.DEFAULT);
    }

    /** 显示gravity中定义的提示。默认为居中显示。
     * @param text 字符串
     */
    public static void show(CharSequence text) {
        show(text,Layout.DEFAULT);
    }

    /** 显示提示信息。
     * @param resId 字符串资源的id
     * @param layout 布局设置
     */
    public static void show(int resId, Layout layout) {
        show(resId, layout.duration, layout.gravity, layout.yOffset);
    }

    /** 显示提示信息。
     * @param text 字符串
     * @param layout 布局设置
     */
    public static void show(CharSequence text, Layout layout) {
        show(text, layout.duration, layout.gravity, layout.yOffset);
    }

    /** 显示提示信息。
     * @param resId 字符串资源的id
     * @param duration 显示时长
     * @param gravity 位置
     * @param yOffset y偏移（单位:dp）
     */
    public static void show(int resId, int duration, int gravity, int yOffset) {
        Context context=StarApp.getInstance();
        // Without an application context, nothing is shown.
        if(context != null){
            String text=context.getString(resId);
            show(text, duration, gravity, yOffset);
        }
    }

    /** 显示提示信息。
     * @param text 显示的文字
     * @param duration 显示时长
     * @param gravity 位置
     * @param yOffset y偏移（单位:dp）
     */
    public static void show(CharSequence text, int duration, int gravity, int yOffset) {
        // Null or empty text shows nothing. Gravity is OR-ed with CENTER_HORIZONTAL, so TOP
        // becomes top-center. A nonzero offset is converted from dp to pixels, such as the
        // presets' 64.
        if(text!=null && text.length()>0){
            Toast toast = createToast();
            if(toast != null){
                toast.setText(text);
                toast.setDuration(duration);
                if(yOffset!=0){
                    int yDp = DisplayUtil.dip2px(StarApp.getInstance(), yOffset);
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, yDp);
                }else {
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                toast.show();
            }
        }
    }

    @SuppressLint("ShowToast")
    private static Toast createToast(){
        if(mToast != null){
            return mToast;
        }

        Context context=StarApp.getInstance();
        if(context != null){
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            return mToast;
        }

        return  null;
    }

    /** 显示布局设置。
     */
    public static enum Layout{
        /**
         * The TOP and BOTTOM presets sit 64 dp from their edge and the CENTER ones have no offset.
         * DEFAULT and LONG are aliases for CENTER and CENTER_LONG.
         */
        TOP(Toast.LENGTH_SHORT,Gravity.TOP,64),CENTER(Toast.LENGTH_SHORT,Gravity.CENTER,0),BOTTOM(Toast.LENGTH_SHORT,Gravity.BOTTOM,64)
        ,TOP_LONG(Toast.LENGTH_LONG,Gravity.TOP,64),CENTER_LONG(Toast.LENGTH_LONG,Gravity.CENTER,0),BOTTOM_LONG(Toast.LENGTH_LONG,Gravity.BOTTOM,64);
        public final static Layout DEFAULT =CENTER;public final static Layout LONG =CENTER_LONG;

        /**
         * 显示时长。
         */
        public final int duration;
        /**
         * 位置。
         */
        public final int gravity;
        /**
         * y偏移（单位:dp）
         */
        public final int yOffset;
        Layout(int duration,int gravity,int yOffset)
        {
            this.duration = duration;
            this.gravity=gravity;
            this.yOffset=yOffset;
        }

    }
}
