/*
 * Looks up a user's nickname off the calling thread and hands it back through a callback. One
 * shared instance owns a thread pool. load queues a User.getUserInfo request and returns the uid
 * as text at once, so a caller can show that until the name arrives. Cached and server results
 * both pass through a per-call Handler, so the callback runs on the thread that called load, and
 * it may run twice for one request, once for each source.
 */
package com.nd.android.backpacksystem.helper;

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
    private final static int MSG_NAME_FETCHED = 1101;

    private static UserNameLoader loaderInstance;
    private ThreadPoolExecutor executor;

    private UserNameLoader() {
        // 创建线程池
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        // Core size is 1 with an unbounded queue. The pool adds threads past the core only when
        // the queue rejects a task, which this queue never does, so lookups run one at a time on
        // one worker.
        executor = new ThreadPoolExecutor(1, 5, 10, TimeUnit.SECONDS, workQueue);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UserNameLoader get() {
        if (loaderInstance == null) {
            loaderInstance = new UserNameLoader();
        }
        return loaderInstance;
    }


    public String load(final long uid, final int dataId, final FetchNameCallback imageCallback) {
        // Created inside load, so load must be called on a thread that has a Looper; the callback
        // runs on that thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_NAME_FETCHED) {
                    imageCallback.afterFetchName((String) message.obj, uid, dataId);
                }
            }

        };
        executor.execute(new Runnable() {
            public void run() {

                try {
                    User.getUserInfo(uid, "nickname", false, new IDataRetrieveListener() {
                        @Override
                        public void done() {

                        }

                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onCacheDataRetrieve(Object o, boolean b) {
                            User user =  (User)o;
                            handleCachedUser(user, b);
                        }

                        @Override
                        public void onServerDataRetrieve(Object o) {
                            User user =  (User)o;
                            handleServerUser(user);
                        }

                        @Override
                        public Handler getCallBackLooperHandler() {
                            return null;
                        }

                        public void handleCachedUser(User user, boolean isCache) {
                            if (user != null) {
                                Log.i("@@","@@ onCacheDataRetrieve "+dataId);
                                String name = user.getNickName();
                                // Null, empty or whitespace-only nicknames are dropped, and the
                                // callback is not called for them.
                                if (name != null && ! "".equals(name.trim()))
                                    handler.sendMessage(handler.obtainMessage(MSG_NAME_FETCHED, name));
                            }

                        }

                        public void handleServerUser(User user){
                            if (user != null) {
                                Log.i("@@","@@ onServerDataRetrieve"+ dataId);
                                String name = user.getNickName();
                                if (name != null && ! "".equals(name.trim()))
                                    handler.sendMessage(handler.obtainMessage(MSG_NAME_FETCHED, name));
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Returned before any lookup finishes; uid 42 gives "42".
        return Long.toString(uid);
    }

    /**
     * The nickname arrives in imageName, along with the uid and dataId passed to load, so the
     * caller can match the reply to its request.
     */
    public interface FetchNameCallback {
        public void afterFetchName(String imageName, long uid, int dataId);
    }
}
