/*
 * A single shared Action1 that casts each received object to Throwable and passes it to
 * DownloadObserver's static error handler.
 */
package com.nd.android.sdp.dm.observer;

import rx.functions.Action1;

final class DownloadErrorAction implements Action1 {

    private final static DownloadErrorAction instance = new DownloadErrorAction();

    private DownloadErrorAction() {

    }

    public static Action1 getInstance() {

        return instance;
    }

    @Override
    public void call(Object o) {
        DownloadObserver._lambda$subscribeDownloadListener$1((Throwable) o);
    }
}
