/*
 * Stateless singleton Func2 that casts its arguments to Integer and Throwable and returns what
 * DownloadPresenter._lambda$judgeRetry$10 gives for them.
 */
package com.nd.android.sdp.dm.service.presenter;

import rx.functions.Func2;

final class RetryJudge implements Func2 {
    private static final RetryJudge instance = new RetryJudge();

    private RetryJudge() {}

    public static Func2 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o2) {
        return DownloadPresenter._lambda$judgeRetry$10((Integer)o, (Throwable)o2);
    }
}
