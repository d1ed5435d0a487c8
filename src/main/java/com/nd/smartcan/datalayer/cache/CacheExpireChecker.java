/*
 * Keeps one process-wide set of expiry-check tasks, keyed by API namespace and name, and runs them
 * on new threads. Building the single instance also registers a callback for the cache-expire
 * notification. When that notification fires, inform picks the tasks whose namespace and name
 * match, ignoring case, and passes each one to CacheProxyInformChecker. It does this as a block
 * that forces the task to retrigger. triggerAll starts one thread per registered task. Every path
 * reads the same task map, which is created on the first registration.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;

import java.util.HashMap;
import java.util.Map;

public class CacheExpireChecker {

	private static CacheExpireChecker mInstance;
	
	/**
	 * The instance is built on the first call, so the notification registration in the constructor
	 * happens exactly then and only once.
	 */
	public static CacheExpireChecker getInstance() {
		if (mInstance == null) {
			synchronized (CacheExpireChecker.class) {
				if (mInstance == null) {
					mInstance = new CacheExpireChecker();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Keyed by apiNs + ":" + apiName, so a second task for the same API replaces the first; null
	 * until the first registerTask.
	 */
	private Map<String, CacheExpireCheckerTask> mTasks;
	
	private CacheExpireChecker() {
		// Notifications carry their parameters as a map in callResult.obj, which is forwarded
		// unchanged to inform.
		ICallbackable cb = new ICallbackable() {

			@Override
			public Object handleCallBack(Message callContext, Message callResult) {
				@SuppressWarnings("unchecked")
				Map<String, Object> param = (Map<String, Object>)callResult.obj;
				CacheExpireChecker.this.inform(param);
				return null;
			}
			
		};
		ActionCallBack action = new ActionCallBack(cb, null);
		NotificationCenter.instance().register(
				CacheProxyInformChecker.kNdNotificationCacheExpire, action);
	}
	
	public void registerTask(final CacheExpireCheckerTask task) {
		registerTask(task, true);
	}
	
	/**
	 * 向所有的注册了过期检测的任务查询
	 * @param param 参数，可以为null
	 * @param force 是否强制请求，true 强制请求服务器
	 */
	public void triggerAll(final Map<String, Object> param, final boolean force) {
		// With nothing registered there is nothing to start.
		if (mTasks == null || mTasks.size() == 0)
			return;
		
		for (Map.Entry<String, CacheExpireCheckerTask> entry : mTasks.entrySet()) {
			final CacheExpireCheckerTask task = entry.getValue();
			new Thread(new Runnable() {
				@Override
				public void run() {
					task.trigger(param, force);
				}
			}).start();
		}
	}
	
	public void registerTask(final CacheExpireCheckerTask task, boolean async) {
		if (mTasks == null)
			mTasks = new HashMap<String, CacheExpireCheckerTask>();
		
		// For example, namespace "user" and name "list" give the key "user:list".
		String key = task.getApiNs() + ":" + task.getApiName();
		mTasks.put(key, task);
		
		// Start-up triggers pass a null parameter map and no force flag, so the task queries
		// through the cache first.
		if (task.isTriggerAtStart()) {
			if (async) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						task.trigger(null);
					}
				}).start();
			} else {
				task.trigger(null);
			}
		}
	}
	
	public void inform(Map<String, Object> param) {
		// Missing keys default to "", which matches only tasks whose proxy reports empty names.
		String apiNs = MapHelper.getStringValueByKey(param, "ApiNs", "");
		String apiName = MapHelper.getStringValueByKey(param, "ApiName", "");
		
		final Api theApi = new Api(apiNs, apiName);
		final Map<String, Object> tmp = 
				MapHelper.getMapByKey(param, "Param");
				
		// A notification can arrive before any task has been registered.
		if (mTasks == null)
			return;
		
		for (CacheExpireCheckerTask task : mTasks.values()) {
			
			// Matching ignores case while map keys do not, so "User:list" and "user:list" are
			// separate entries and both match.
			if (task.getApiNs().equalsIgnoreCase(apiNs) && 
					task.getApiName().equalsIgnoreCase(apiName)) {
				final CacheExpireCheckerTask thetask = task;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The forced trigger is wrapped as a block; dealInformWithApiNs decides
						// when to run it, and the block's return value is the trigger's success
						// flag.
						CacheProxyInformChecker.getDaemonIntance().dealInformWithApiNs(
								theApi, new CacheProxy.VoidBlock() {
									@Override
									public boolean block() {
										return thetask.trigger(tmp, true);
									}
								});
					}
				}).start();
			}
		}
	}
}
