/*
 * Runs a subclass's call() on an executor and hands the result to onSuccess, or the exception to
 * onException, on the main thread. The worker thread blocks until that callback has finished.
 * execute wraps the work in a FutureTask stored in future, which cancel then uses, so cancel
 * belongs after execute. The executor can be swapped before execute through the chained executor
 * method.
 */
package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 在线程池中执行 {@link #call()}，并在主线程回调 onSuccess / onException
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    /**
     * A single pool of 25 threads shared by every task that keeps the default executor.
     */
    protected static final Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(25);

    /**
     * Built from the main looper, so posting works whatever thread creates the task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Executor executor = DEFAULT_EXECUTOR;
    /**
     * Set by execute; null until then.
     */
    protected FutureTask<Void> future;

    /**
     * Takes effect only if called before execute; returns this for chaining.
     */
    public SafeAsyncTask<ResultT> executor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public void execute() {
        future = new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    // If the work throws, or onSuccess throws and postToUiThreadAndWait rethrows
                    // it here, the catch below passes that exception to onException.
                    final ResultT r = SafeAsyncTask.this.call();
                    postToUiThreadAndWait(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            onSuccess(r);
                            return null;
                        }
                    });
                } catch (final Exception e) {
                    try {
                        postToUiThreadAndWait(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                onException(e);
                                return null;
                            }
                        });
                    } catch (Exception f) {
                        // 回调本身出错，忽略
                    }
                }
                // The FutureTask's own value is never used; results reach the caller only through
                // the callbacks.
                return null;
            }
        });
        executor.execute(future);
    }

    /**
     * Cancelling before the FutureTask starts means call never runs; with true, a running worker
     * thread is interrupted.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * @throws Exception 主线程中回调时抛出的异常会被 onException 接收
     */
    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
    }

    /**
     * 在主线程中执行 c 并等待其结束；c 抛出的异常在本线程中重新抛出
     */
    private void postToUiThreadAndWait(final Callable<?> c) throws Exception {
        // Already on the main thread, so c runs inline; posting and then waiting would block the
        // very thread that has to run c.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            c.call();
            return;
        }
        final Object lock = new Object();
        // One-element arrays let the posted runnable return its exception and its done flag to
        // this thread.
        final Exception[] exceptions = new Exception[1];
        final boolean[] done = new boolean[1];
        // The lock is held from before the post until wait releases it, so the runnable's
        // notifyAll cannot run before this thread is waiting.
        synchronized (lock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        c.call();
                    } catch (Exception e) {
                        exceptions[0] = e;
                    } finally {
                        synchronized (lock) {
                            done[0] = true;
                            lock.notifyAll();
                        }
                    }
                }
            });
            // Looping on done also covers wakeups that happen before the runnable has finished.
            while (!done[0]) {
                lock.wait();
            }
        }
        // Rethrowing here is how an exception thrown by onSuccess reaches the catch in execute's
        // wrapper and then onException.
        if (exceptions[0] != null) {
            throw exceptions[0];
        }
    }
}
