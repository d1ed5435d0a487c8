/*
 * Func1 bound to one DownloadPresenter, task id and options. Each String it receives goes with
 * them to that presenter's instance method _lambda$getTaskStream$4, while the sibling function
 * classes call static methods.
 */
package com.nd.android.sdp.dm.service.presenter;

import com.nd.android.sdp.dm.options.DownloadOptions;

import rx.functions.Func1;

final class TaskStreamMapper implements Func1 {
    /**
     * The presenter stays strongly referenced for as long as this function object is reachable.
     */
    private final DownloadPresenter presenter;
    private final String taskId;
    private final DownloadOptions options;

    private TaskStreamMapper(DownloadPresenter presenter, String taskId, DownloadOptions options){
        this.presenter = presenter;
        this.taskId = taskId;
        this.options = options;
    }

    public static Func1 create(DownloadPresenter presenter, String taskId, DownloadOptions options) {
        return new TaskStreamMapper(presenter, taskId, options);
    }

    @Override
    public Object call(Object o) {
        return presenter._lambda$getTaskStream$4(taskId, options, (String)o);
    }
}
