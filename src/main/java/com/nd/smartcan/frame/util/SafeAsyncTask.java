package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 在线程池中执行 {@link #call()}，并在主线程回调 onSuccess / onException / onFinally
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    protected static final Executor DEFAULT_EXECUTOR = Executors.newFixedThreadPool(25);

    protected Handler handler;
    protected Executor executor;
    protected FutureTask<Void> future;

    public SafeAsyncTask() {
        this.executor = DEFAULT_EXECUTOR;
    }

    public SafeAsyncTask(Executor executor) {
        this.executor = executor;
    }

    public SafeAsyncTask<ResultT> executor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public FutureTask<Void> future() {
        future = new FutureTask<Void>(newTask());
        return future;
    }

    public void execute() {
        executor.execute(future());
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (future == null) {
            throw new UnsupportedOperationException("You cannot cancel this task before calling future()");
        }
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * @throws Exception 主线程中回调时抛出的异常会被 onException 接收
     */
    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) throws RuntimeException {
    }

    protected void onThrowable(Throwable t) throws RuntimeException {
    }

    protected void onFinally() throws RuntimeException {
    }

    protected Task<ResultT> newTask() {
        return new Task<ResultT>(this);
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 后台执行的任务
     */
    public static class Task<ResultT> implements Callable<Void> {

        protected final SafeAsyncTask<ResultT> parent;

        public Task(SafeAsyncTask<ResultT> parent) {
            this.parent = parent;
        }

        @Override
        public Void call() throws Exception {
            try {
                doPreExecute();
                doSuccess(doCall());
            } catch (final Exception e) {
                try {
                    doException(e);
                } catch (Exception f) {
                    // 回调本身出错，忽略
                }
            } catch (final Throwable t) {
                try {
                    doThrowable(t);
                } catch (Exception f) {
                    // 回调本身出错，忽略
                }
            } finally {
                doFinally();
            }
            return null;
        }

        protected void doPreExecute() throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    parent.onPreExecute();
                    return null;
                }
            });
        }

        protected ResultT doCall() throws Exception {
            return parent.call();
        }

        protected void doSuccess(final ResultT r) throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    parent.onSuccess(r);
                    return null;
                }
            });
        }

        protected void doException(final Exception e) throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (e instanceof InterruptedException) {
                        parent.onInterrupted(e);
                    } else {
                        parent.onException(e);
                    }
                    return null;
                }
            });
        }

        protected void doThrowable(final Throwable t) throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    parent.onThrowable(t);
                    return null;
                }
            });
        }

        protected void doFinally() throws Exception {
            postToUiThreadAndWait(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    parent.onFinally();
                    return null;
                }
            });
        }

        /**
         * 在主线程中执行 c 并等待其结束；c 抛出的异常在本线程中重新抛出
         */
        protected void postToUiThreadAndWait(final Callable<?> c) throws Exception {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                c.call();
                return;
            }
            final Object lock = new Object();
            final Exception[] exceptions = new Exception[1];
            final boolean[] done = new boolean[1];
            synchronized (lock) {
                parent.handler().post(new Runnable() {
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
                while (!done[0]) {
                    lock.wait();
                }
            }
            if (exceptions[0] != null) {
                throw exceptions[0];
            }
        }
    }
}
