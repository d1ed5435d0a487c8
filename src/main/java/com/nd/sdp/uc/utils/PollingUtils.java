/*
 * Schedules and cancels a repeating alarm that starts the given Service class. The first start
 * comes 10 seconds after the call, and later starts come every 24 hours on the elapsed-realtime
 * clock. Both methods build the same Intent and request code, so stopPollingService matches the
 * PendingIntent that startPollingService registered. Both must therefore be called with the same
 * class.
 */
package com.nd.sdp.uc.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 轮询服务打开和关闭工具类
 */
public class PollingUtils {
	private static final String TAG = "PollingUtils";
	/*首次触发的延迟时间**/
	private static final int TRIGGER_DELAY = 10 * 1000;
	/*检测间隔, 一天*/
	private static final int INTERVAL_MILLIS = 24 * 60 * 60 * 1000;
	/*轮询服务的请求码**/
	public static final int REQUEST_CODE = 99;
	/**
	 * 开启轮询服务
	 * @param context
	 * @param cls
	 */
	public static void startPollingService(Context context, Class<?> cls) {
		Logger.d(TAG,"startPollingService:"+cls);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, cls);
		//得到一个延迟触发的Service，但是并没有触发，所以要调用方法
		PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// ELAPSED_REALTIME counts from boot, including deep sleep, but does not wake the device,
		// so a start that falls due during sleep runs on the next wake.
		long triggerAtTime = SystemClock.elapsedRealtime() + TRIGGER_DELAY;

		// 设置每隔INTERVAL_MILLIS毫秒触发pendingIntent所指向的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
        triggerAtTime, INTERVAL_MILLIS, pendingIntent);
	}

    /**
     * 关闭轮询服务
     *
     * @param context
     * @param cls
     */
    public static void stopPollingService(Context context, Class<?> cls) {
    	Logger.d(TAG,"stopPollingService:"+cls);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(context, cls);
        // PendingIntents are matched by request code and Intent component, not by object identity,
        // so this new instance cancels the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
}
