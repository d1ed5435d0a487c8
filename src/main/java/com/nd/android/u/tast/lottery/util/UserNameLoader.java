/*
 * Loads a user's nickname in the background and hands it back on the caller's thread. load sends
 * one task per request to a shared executor. That task asks the account client for the user. Each
 * non-blank nickname it gets, whether from cache or from the server, is posted to a Handler
 * created in load, and that Handler calls the callback. load itself returns the uid as text right
 * away, for use as a placeholder.
 */
package com.nd.android.u.tast.lottery.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserNameLoader {
	
	private static UserNameLoader loaderInstance;
	private static final int MSG_NAME_FETCHED = 1101;
	//线程池队列 用于保持下载任务 
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	//线程池运行的线程，这里最多可以有5个执行线程 
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 5, 10,  TimeUnit.SECONDS, queue);

	private  UserNameLoader() {
		
	}

	/**
	 * Synchronized so that threads calling at the same moment still share a single loader and its
	 * executor.
	 */
	public synchronized static UserNameLoader get() {
		if (loaderInstance == null) {
			loaderInstance = new UserNameLoader();
		}
		return loaderInstance;
	}
	
	/**
	 * 加载用户名的回调
	 * @param uid 内部需要再次判断用户名和uid是否一致 修正显示混乱的问题
	 */
	public interface FetchNameCallback {
		/**
		 * Both uid and dataId are passed back, so the receiver can check that the name still
		 * belongs to the row it is about to update.
		 */
		void afterFetchName(String name, long uid, long dataId);
	}
	
	/**
	 * 加载用户名
	 * @param uid
	 * @param imageCallback
	 */
	public String load(final long uid, final long dataId, final FetchNameCallback imageCallback) {
		// The no-argument Handler binds to the calling thread's Looper, so load must be called
		// from a thread that has one, such as the UI thread. The callback then runs on that
		// thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if(message.what == MSG_NAME_FETCHED) {
					imageCallback.afterFetchName((String)message.obj, uid, dataId);
				}
			}
		};

		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Both the cache callback and the server callback can deliver a name, so the
					// callback may run twice for one request.
					User.getUserInfo(uid, "nickname", false, new IDataRetrieveListener() {
						
						@Override
						public void onCacheDataRetrieve(Object object, boolean hitCache) {
							sendNickName((User) object, hitCache);
						}
						
						@Override
						public void done() {
						}
						
						@Override
						public void onException(Exception exception) {
							exception.printStackTrace();
						}
						
						@Override
						public void onServerDataRetrieve(Object object) {
							sendNickName((User) object);
						}
						
						@Override
						public Handler getCallBackLooperHandler() {
							// Returning null leaves the account client to choose its own callback
							// thread; the name still reaches the caller through the handler.
							return null;
						}
						
						public void sendNickName(User user, boolean hitCache) {
							if(user != null) {
								Log.i("@@", "@@ onCacheDataRetrieve " + dataId);
								
								String name = user.getNickName();
								// Null or blank nicknames are never posted, so the callback only
								// runs with a real name and the uid placeholder stays in place.
								if(name != null && !"".equals(name.trim())) {
									handler.sendMessage(handler.obtainMessage(MSG_NAME_FETCHED, name));
								}
							}
						}
						
						public void sendNickName(User user) {
							if(user != null) {
								Log.i("@@", "@@ onServerDataRetrieve" + dataId);
								
								String name = user.getNickName();
								if(name != null && !"".equals(name.trim())) {
									handler.sendMessage(handler.obtainMessage(MSG_NAME_FETCHED, name));
								}
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// This is returned before any name arrives, so callers can show the uid until the callback
		// replaces it.
		return Long.toString(uid);
	}
}
