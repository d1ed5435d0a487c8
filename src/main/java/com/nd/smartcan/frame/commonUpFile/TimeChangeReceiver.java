/*
 * Receives broadcasts and, whatever the intent, hands control to the trigger's static doWork
 * without reading the context or the intent.
 */
package com.nd.smartcan.frame.commonUpFile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 触发触发器，同时触发器根据trigger数据管理模块查询可执行的任务

		Trigger.doWork();
	}

}
