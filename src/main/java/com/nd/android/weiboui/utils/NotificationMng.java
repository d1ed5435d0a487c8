/*
 * Posts and clears one status-bar notification under a fixed id, so each showNotifyOnBar replaces
 * the previous one and clearNotify removes whichever is showing. The notification uses a custom
 * layout with the message text and an indeterminate progress bar. Tapping it launches the given
 * intent through a pending intent.
 */
package com.nd.android.weiboui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.nd.android.weiboui.R;

import java.util.Date;

public class NotificationMng {
    /**
     * Shared by both methods. Cancelling this id affects only the notification posted here.
     */
    private static final int NOTIFY_ID = 123333333;
    private static NotificationManager mNotificationManager = null;
    private static Date lastNotifyTime;

    /**
     * 清除已显示标题栏提示信息
     * @param context
     */
    public static void clearNotify(Context context){
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFY_ID);

    }
    /**
     * 通知栏提示
     * @param context
     * @param information
     */
    public static void showNotifyOnBar(Context context,String information,
                                       Intent intent) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification(R.drawable.weibo_default_hashtags_avatar, information,
                System.currentTimeMillis());
        // Removes the notification once the user taps it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews mNotifyView;

        mNotifyView = new RemoteViews(context.getPackageName(),
                R.layout.weibo_notification_view);
        mNotifyView.setTextViewText(R.id.message, information);
        // Max 0, progress 0 and indeterminate true draw a spinning bar rather than a fill level.
        mNotifyView.setProgressBar(R.id.progress_bar, 0, 0, true);
        mNotification.contentView = mNotifyView;

        PendingIntent pendingIntent;
        // A null intent becomes an empty one so a PendingIntent can still be built. With request
        // code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for an equal intent has its
        // extras replaced.
        if (intent == null) {
            intent = new Intent();
        }
        pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = pendingIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }
}
