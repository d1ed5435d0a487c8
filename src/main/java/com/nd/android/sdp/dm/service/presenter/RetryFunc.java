/*
 * Wraps DownloadPresenter's static retry handler as an RxJava Func1. Each instance captures the
 * download options, the task id and a retry counter array, and passes them with the incoming
 * Observable to DownloadPresenter._lambda$retry$8.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.Observable;
import rx.functions.Func1;

final class RetryFunc implements Func1 {
    private final DownloadOptions options;
    private final String taskId;
    /**
     * This is an array reference, so a change made through any holder of the same array is seen
     * here too.
     */
    private final int[] retryCounter;

    private RetryFunc(DownloadOptions options, String taskId, int[] retryCounter){
        this.options = options;
        this.taskId = taskId;
        this.retryCounter = retryCounter;
    }

    public static Func1 create(DownloadOptions options, String taskId, int[] retryCounter) {
        return new RetryFunc(options, taskId, retryCounter);
    }

    @Override
    public Object call(Object o) {
        return DownloadPresenter._lambda$retry$8(options, taskId, retryCounter, (Observable)o);
    }
}
