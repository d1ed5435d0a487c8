/*
 * Func1 that captures a retry counter array, download options and a task id. It passes each
 * BaseDownloadInfo it receives, together with these, to
 * DownloadPresenter._lambda$logRetrySuccess$9 and returns that result.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import rx.functions.Func1;

final class RetrySuccessLogger implements Func1 {
    /**
     * This is an array reference, so a count changed through any other holder of the same array,
     * such as a RetryFunc, is what gets passed on.
     */
    private final int[] retryCounter;
    private final DownloadOptions options;
    private final String taskId;

    private RetrySuccessLogger(int[] retryCounter, DownloadOptions options, String taskId){
        this.retryCounter = retryCounter;
        this.options = options;
        this.taskId = taskId;
    }

    public static Func1 create(int[] retryCounter, DownloadOptions options, String taskId) {
        return new RetrySuccessLogger(retryCounter, options, taskId);
    }

    @Override
    public Object call(Object o) {
        return DownloadPresenter._lambda$logRetrySuccess$9(retryCounter, options, taskId, (BaseDownloadInfo)o);
    }
}
