/*
 * Stateless singleton Func1 that casts its argument to List and returns
 * DownloadPresenter._lambda$getTaskStream$5 applied to it.
 */
package com.nd.android.sdp.dm.service.presenter;

import java.util.List;

import rx.functions.Func1;

final class TaskListSelector implements Func1 {
    private static final TaskListSelector instance = new TaskListSelector();

    private TaskListSelector() {}

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return DownloadPresenter._lambda$getTaskStream$5((List)o);
    }
}
