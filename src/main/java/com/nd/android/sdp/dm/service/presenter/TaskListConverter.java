/*
 * Stateless singleton Func1 that casts its argument to List and returns
 * DownloadPresenter._lambda$getTaskStream$6 applied to it.
 */
package com.nd.android.sdp.dm.service.presenter;

import java.util.List;

import rx.functions.Func1;

final class TaskListConverter implements Func1 {
    private static final TaskListConverter instance = new TaskListConverter();

    private TaskListConverter() {}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return DownloadPresenter._lambda$getTaskStream$6((List)o);
    }
}
