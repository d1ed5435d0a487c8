/*
 * An Action1 bound to one DownloadObserver: each emitted object is cast to BaseDownloadInfo and
 * handed to that observer's handler, so create makes a new instance for each observer.
 */
package com.nd.android.sdp.dm.observer;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import rx.functions.Action1;

final class DownloadInfoAction implements Action1 {

    private final DownloadObserver observer;

    private DownloadInfoAction(DownloadObserver observer) {

        this.observer = observer;
    }

    public static Action1 create(DownloadObserver observer) {

        return new DownloadInfoAction(observer);
    }

    @Override
    public void call(Object o) {
        observer._lambda$subscribeDownloadListener$0((BaseDownloadInfo) o);
    }
}
