/*
 * Creates three executors at construction: an unbounded cached pool, a fixed pool of five threads
 * for small HTTP requests, and a single-thread background executor. Callers submit work through
 * the getters. awaitQuit shuts all three down and waits on each in turn under one shared deadline.
 * Only a full, timely termination sets the flag that isQuit reports.
 */
package com.common.android.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 一组线程池：缓存池、小型 http 请求池、后台池；可一起关闭
 */
public class NdExecutorService {

    private static final int TINY_HTTP_THREADS = 5;

    private final ExecutorService mCacheThreadPool = Executors.newCachedThreadPool();
    private final ExecutorService mTinyHttpThreadPool = Executors.newFixedThreadPool(TINY_HTTP_THREADS);
    private final ExecutorService mBackgroundThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Set only after every pool terminates within the timeout. It is volatile so other threads see
     * the change.
     */
    private volatile boolean mQuit;

    public ExecutorService getCacheThreadPool() {
        return mCacheThreadPool;
    }

    public ExecutorService getTinyHttpThreadPool() {
        return mTinyHttpThreadPool;
    }

    public ExecutorService getBackgroundThreadPool() {
        return mBackgroundThreadPool;
    }

    /**
     * 关闭所有线程池并等待其中的任务结束
     * @return 是否在 timeoutMills 毫秒内全部结束
     */
    public boolean awaitQuit(long timeoutMills) {
        mCacheThreadPool.shutdown();
        mTinyHttpThreadPool.shutdown();
        mBackgroundThreadPool.shutdown();
        long deadline = System.currentTimeMillis() + timeoutMills;
        try {
            for (ExecutorService pool : new ExecutorService[] {mCacheThreadPool, mTinyHttpThreadPool,
                    mBackgroundThreadPool}) {
                // Each wait gets whatever is left of the single deadline, not a fresh timeout. For
                // example, with 1000 ms and a first pool that takes 700, the other pools share the
                // remaining 300, and the wait time drops to 0 once the deadline passes.
                long left = Math.max(0, deadline - System.currentTimeMillis());
                if (!pool.awaitTermination(left, TimeUnit.MILLISECONDS)) {
                    return false;
                }
            }
            mQuit = true;
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public boolean isQuit() {
        return mQuit;
    }
}
