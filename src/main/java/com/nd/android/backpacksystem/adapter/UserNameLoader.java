package com.nd.android.backpacksystem.adapter;

import android.os.Handler;
import android.os.Message;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fetches user nicknames on a worker thread and caches them by user id.
 */
class UserNameLoader {

	private static UserNameLoader loaderInstance; // singleton

	private HashMap<Integer, String> nameCache = new HashMap<Integer, String>(); // Cache

	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	/**
	 * With an unbounded queue, the pool never grows past one thread, so requests run one at a
	 * time.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, queue);

	private static final int MSG_NAME_FETCHED = 1101; // Message
	
	private UserNameLoader() {
	}

	/**
	 * Not synchronized; it is meant to be called from the UI thread.
	 */
	public static UserNameLoader get() {
		if (loaderInstance == null) {
			loaderInstance = new UserNameLoader();
		}

		return loaderInstance;
	}

	public String load(final int sourceUid, final int iLogId, final FetchNameCallback imageCallback) {
		String userName = "";
		// return the cached name if present
		if (nameCache.containsKey(sourceUid)) {
			userName = nameCache.get(sourceUid);
		} else {
			// Load from the Internet

			// Message from the new Thread is passed here
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Name loaded successfully from the Internet
					if (msg.what == MSG_NAME_FETCHED) {
						imageCallback.afterFetchName((String) msg.obj, sourceUid, iLogId);
					}
				}
			};

			// Start the new Thread to load name from the Internet
			executor.execute(new Runnable() {
				@Override
				public void run() {
					User user = null;
					try {
						user = UCManager.getInstance().getUserById(sourceUid, "nickname");
					} catch (DaoException e) {
						e.printStackTrace();
					}
					// If the fetch fails, no callback fires and the name stays empty.
					if (user != null) {
						// The cache is a plain HashMap, written here from the worker and read on
						// the caller thread.
						nameCache.put(sourceUid, user.getNickName());

						Message msg = handler.obtainMessage(MSG_NAME_FETCHED, user.getNickName());
						// Here obj(Object) is used to pass a Object not
						// integer.
						handler.sendMessage(msg);
					}
				}
			});

		}

		return userName;
	}

	public interface FetchNameCallback {
		void afterFetchName(String userName, int sourceUid, int iLogId);
	}
}
