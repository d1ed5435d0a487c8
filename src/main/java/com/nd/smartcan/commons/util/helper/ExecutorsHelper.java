/*
 * Holds one process-wide helper that lazily creates two separate fixed pools of five threads each.
 * One pool is handed out for network work and the other for everything else. Each getter builds
 * its pool on the first call and returns that same executor afterward.
 */
package com.nd.smartcan.commons.util.helper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorsHelper {

    private Executor mNetworkExecutor;
    private Executor mCommonExecutor;
    /**
     * Created on the first call to instance(); the class lock stops two threads from both
     * constructing it.
     */
    private static ExecutorsHelper mManager;
    private static final int MAX_THREADS = 5;

    private ExecutorsHelper(){}

    public static ExecutorsHelper instance() {
        if ( mManager == null ) {
            synchronized(ExecutorsHelper.class) {
                if ( mManager == null ) {
                    mManager = new ExecutorsHelper();
                }
            }
        }
        return mManager;
    }

    public synchronized Executor getNetworkExecutor() {
        if ( mNetworkExecutor == null ) {
            synchronized(ExecutorsHelper.class) {
                if ( mNetworkExecutor == null ) {
                    // Five threads cap how many tasks run at once, and further submissions wait in
                    // the pool's unbounded queue.
                    mNetworkExecutor = Executors.newFixedThreadPool(MAX_THREADS);
                }
            }
        }
        return mNetworkExecutor;
    }

    public synchronized Executor getCommonExecutor() {
        if ( mCommonExecutor == null ) {
            mCommonExecutor = Executors.newFixedThreadPool(MAX_THREADS);
        }
        return mCommonExecutor;
    }
}
