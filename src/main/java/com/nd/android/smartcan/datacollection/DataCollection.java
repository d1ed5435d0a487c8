package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.nd.android.smartcan.datacollection.help.EventInfo;

/**
 * Entry point for event tracing; every call posts to one background thread, so callers never block
 * on storage.
 */
public final class DataCollection {
	private static Handler handler;
	private static int defaultBatchNumber = 6;

	private DataCollection() {
		
	}
	
	/**
	 * 
	 * @param context  上下文
	 * @param eventName  事件名称
	 * @param eventTitle 事件标题
	 * @param eventContent 事件内容（json格式数据）
	 */
	public static void methodTracing(Context context, String eventName,String eventTitle,String eventContent) {
		// The thread is created lazily on first use, so no setup call is needed before tracing.
		initialLoopThread();
		EventController.postEventInfo(handler, new EventInfo(context, eventName, eventTitle, "middle", eventContent));
	}
	
	/**
	 * 
	 * @param context  上下文
	 * @param eventName  事件名称
	 * @param eventTitle 事件标题
	 * @param eventContent 事件内容（json格式数据）
	 */
	public static void startMethodTracing(Context context, String eventName,String eventTitle,String eventContent) {
		initialLoopThread();
		EventController.postEventInfo(handler, new EventInfo(context, eventName, eventTitle, "begin", eventContent));
	}
	
	/**
	 * 
	 * @param context  上下文
	 * @param eventName  事件名称
	 * @param eventTitle 事件标题
	 * @param eventContent 事件内容（json格式数据）
	 */
	public static void stopMethodTracing(Context context, String eventName,String eventTitle,String eventContent) {
		initialLoopThread();
		EventController.postEventInfo(handler, new EventInfo(context, eventName, eventTitle, "end", eventContent));
	}
	

	
	/**
	 * 强制存储
	 */
	public static void stopAllMethodTracing() {
		// Posts a flush request that drains every queued event, even when fewer than the batch
		// size are waiting.
		initialLoopThread();
		EventController.postAllStop(handler);
	}
	
	/**
	 * 初始化线程
	 */
	private static void initialLoopThread() {
		// Double-checked locking; the handler is started at most once even with concurrent first
		// calls, though the field is not volatile.
		if (handler == null) {
			synchronized (DataCollection.class) {
				if (handler == null) {
					HandlerThread localHandlerThread = new HandlerThread("SmartcanDataCollection");
					localHandlerThread.start();
					// The batch size of 6 is above the minimum of 3, so the handler keeps it.
					handler = new DataCollectionHandler(localHandlerThread.getLooper(), defaultBatchNumber);
				}
			}
		}
	}
	

}
