/*
 * Reacts to an invalid login token by showing a toast and sending the user to the login screen.
 * getInstance hands out one lazily created instance. With no tracked activity, the application
 * starts login itself; otherwise, unless the top screen is the start or login screen, the top
 * activity starts login and every tracked activity is finished.
 */
package com.nd.sdp.star.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.activity.StartShowActivity;
import com.nd.sdp.star.view.activity.login.LoginUserActivity;
import com.nd.sdp.star.view.base.StarApp;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;

/**
 * SDK提供的接口，登录信息无效时的回调接口
 */
public class InvalidTokenListener implements OnInvalidTokenListener {

    private static InvalidTokenListener mListener = null;

    private InvalidTokenListener() {

    }

    public static InvalidTokenListener getInstance() {
        if (mListener == null) {
            mListener = new InvalidTokenListener();
        }
        return mListener;
    }

    @Override
    public void onInvalidToken() {
        ToastUtil.show("登录信息无效，请重新登录！", ToastUtil.Layout.BOTTOM_LONG);
        // The most recently tracked activity decides how login is started.
        Activity topActivity = ActivityStack.getLast(Activity.class);
        // With no screen open, the login screen is started from the application as a new task.
        if (topActivity == null) {
            Context context = StarApp.getInstance();
            if (context != null) {
                // A context that is not an activity can only start an activity when
                // FLAG_ACTIVITY_NEW_TASK is set.
                context.startActivity(new Intent(context, LoginUserActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        // When the start or login screen is already on top, only the toast is shown, so a second
        // login screen is not opened.
        if (!((topActivity instanceof StartShowActivity) || (topActivity instanceof LoginUserActivity))) {
            topActivity.startActivity(new Intent(topActivity, LoginUserActivity.class));
            // 跳转到登录界面，并关闭其他所有界面
            ActivityStack.finishAll();
        }
    }
}
