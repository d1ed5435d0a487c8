/*
 * Static trigger entry point with helpers to start a task and list runnable ones; doWork does
 * nothing, startTask returns false and getShouldRunTask returns null.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.smartcan.frame.commonUpFile.Bean.BaseWantUpDataTask;

import java.util.List;

/**
 * 触发器，根据定时器广播接收消息，查询满足条件的任务，并在队列中进行执行
 * 
 */
public class Trigger {

	public static void doWork() {

	}

	private static boolean startTask(BaseWantUpDataTask in) {
		boolean ret = false;

		return ret;
	}

	private static List<BaseWantUpDataTask> getShouldRunTask() {

		return null;
	}
}
