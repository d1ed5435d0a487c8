/*
 * Keeps one shared NdExecutorService behind a static read-write lock and hands out its pools
 * through static getters that take the read lock. Shutting down swaps in a fresh service under the
 * write lock, parks the old one in mLastNdExecutorService while it is awaited, and then clears
 * that field. Waiters block on quitNotifier, which awaitQuit notifies however it ends.
 */
package com.common.android.utils.concurrent;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NdExecutors {

    private static NdExecutorService mNdExecutorService;

    private static final ReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Volatile because isQuit reads it without the lock; it is non-null only while awaitQuit is
     * draining a replaced service.
     */
    private static volatile NdExecutorService mLastNdExecutorService;
    private final static Object quitNotifier = new Object();

    static {
        mNdExecutorService = new NdExecutorService();
    }

    public void init() {
        mLock.writeLock().lock();
        try {
            if (mNdExecutorService == null)
                mNdExecutorService = new NdExecutorService();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    public static ExecutorService getCachedThreadPool() {
        mLock.readLock().lock();
        try {
            return mNdExecutorService.getCacheThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static ExecutorService getTinyHttpThreadPool() {
        mLock.readLock().lock();
        try {
            return mNdExecutorService.getTinyHttpThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static ExecutorService getBackgroundThreadPool() {
        mLock.readLock().lock();
        try {
            Log.d("NdExecutors", "getBackgroundThreadPool mNdExecutorService:" + mNdExecutorService.toString());
            return mNdExecutorService.getBackgroundThreadPool();
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns at once and drops the result; the shutdown runs on a new max-priority thread with a
     * one-second timeout.
     */
    public static void quit() {
        mLock.readLock().lock();
        try {
            Thread t = new Thread() {

                @Override
                public void run() {
                    awaitQuit(1000);
                }

            };
            t.setPriority(Thread.MAX_PRIORITY);
            t.start();
        } finally {
            mLock.readLock().unlock();
        }
    }

    public static boolean awaitQuit(long timeoutMills) {
        NdExecutorService last = null;
        try {
            mLock.writeLock().lock();
            try {
                mLastNdExecutorService = mNdExecutorService;
                last = mLastNdExecutorService;
                // 防止新任务进入已经马上停掉的线程池内
                mNdExecutorService = new NdExecutorService();
            } finally {
                mLock.writeLock().unlock();
            }
            // The old service is awaited outside the lock, so getters called meanwhile are not
            // blocked and get the new service.
            return last.awaitQuit(timeoutMills);
        } finally {
            // 无论如何都要唤醒等待退出的线程
            synchronized (quitNotifier) {
                quitNotifier.notifyAll();
            }
            // Clears the field only if it still holds this call's service, so a later awaitQuit's
            // pending service is not lost.
            mLock.writeLock().lock();
            try {
                if (mLastNdExecutorService == last)
                    mLastNdExecutorService = null;
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }

    public static boolean isQuit() {
        // Null means nothing is shutting down, which counts as quit.
        // Read once, since awaitQuit may null the field between two reads.
        NdExecutorService last = mLastNdExecutorService;
        return (last == null ? true : last.isQuit());
    }

    /**
     * Class-level synchronization lets one caller wait at a time; whether woken by notifyAll,
     * timeout or spuriously, the result is rechecked through isQuit.
     */
    public static synchronized boolean wait4Quit(long timeoutMillis) {
        boolean ret = false;

        if (isQuit()) {
            ret = true;
        } else {
            synchronized (quitNotifier) {
                try {
                    quitNotifier.wait(timeoutMillis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for callers, then reports the current state.
                    Thread.currentThread().interrupt();
                }
                ret = isQuit();
            }
        }

        return ret;
    }
}
