/*
 * Shows one in-app status-bar notification with a custom layout and removes it, either at once or
 * after a delay. Every notification uses the same fixed ID, so a new call replaces the one shown
 * and clearNotify cancels whichever is current. The manager reference is a static field, fetched
 * again from the given context on each show or clear. showNotifyDuration chains the show with a
 * delayed clear.
 */
package com.nd.android.weiboui.utils.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.nd.android.weiboui.R;

/**
 * 应用程序内通知
 * 
 */
public class NotificationMng {

	/**
	 * 用来刷新通知控制的ID
	 */
	private static final int NOTIFY_ID = 123333333;

	/**
	 * 通知栏
	 */
	private static NotificationManager mNotificationManager = null;

	/**
	 * The manager is looked up from this context before cancelling, so the call works even if no
	 * notification was shown before.
	 */
	public static void clearNotify(Context context) {
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(NOTIFY_ID);
	}
	
	/**
	 * 通知焦点延迟消失
	 * @param context
	 * @param time
	 */
	public static void clearNotifyDelay(final Context context, final long time){
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread; the clear runs there after time milliseconds.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NotificationMng.clearNotify(context);
			}
		}, time);
	}
	/**
	 * 在状态栏显示
	 * @param context
	 * @param strMessage
	 * @param intent
	 */
	public static void showNotifyDuration(Context context, String strMessage, Intent intent, long duration){
		showNotifyOnBar(context, strMessage, intent);
		clearNotifyDelay(context, duration);
	}
	
	/**
	 * 在状态栏显示
	 * @param context
	 * @param strMessage
	 */
	public static void showNotifyOnBar(Context context, String strMessage, Intent intent) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the application's icon, shows the message as ticker text and stamps the current
		// time.
		Notification mNotification = new Notification(
				context.getApplicationInfo().icon,
				strMessage, System.currentTimeMillis());
		// Auto-cancel removes the notification when the user taps it.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL; 
		RemoteViews mNotifyView = new RemoteViews(context.getPackageName(),
				R.layout.weibo_notification_view);
		mNotifyView.setTextViewText(R.id.message, strMessage);
		// A maximum and progress of 0 with indeterminate set show a continuously animating bar
		// instead of a percentage.
		mNotifyView.setProgressBar(R.id.progress_bar, 0, 0, true);
		mNotification.contentView = mNotifyView;

		// 需要Intent
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				0,
				intent == null ? new Intent() : intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置它的点击事件
		mNotification.contentIntent = pendingIntent;

		// 发出通知
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
}
