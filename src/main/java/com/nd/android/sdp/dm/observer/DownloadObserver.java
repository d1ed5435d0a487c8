/*
 * Receives every record update from the download manager's subject, moves it to the Android main
 * thread and fans it out to all registered listeners, choosing the callback from the record's
 * state. The manager creates one instance and subscribes it once, while listeners come and go
 * through the manager from any thread.
 */
package com.nd.android.sdp.dm.observer;

import android.util.Log;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Hands the download manager's state changes to the registered listeners on the main thread.
 */
public class DownloadObserver {

    private static final String TAG = "DownloadObserver";

    /**
     * Told about the downloads, each by its id (the url it was started with).
     */
    public interface OnDownloadLisener {
        void onPause(String moduleId);

        void onError(String moduleId, int code);

        void onComplete(String moduleId);

        void onProgress(String moduleId, long receiveBytes, long totalBytes);

        void onCancel(String moduleId);
    }

    /**
     * Copy-on-write, so a listener may unregister itself inside a callback while the loop goes on
     * over the list as it was.
     */
    private final List<OnDownloadLisener> mListeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public void subscribeDownloadListener(Observable<BaseDownloadInfo> updates) {
        // observeOn moves delivery to the main thread, so listeners may touch views; an error in
        // the stream is logged and, as in Rx generally, ends delivery.
        updates.observeOn(AndroidSchedulers.mainThread())
                .subscribe(DownloadInfoAction.create(this), DownloadErrorAction.getInstance());
    }

    public void addListener(OnDownloadLisener listener) {
        // null and a listener already present are ignored, so registering twice still gives one
        // call per update.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    /**
     * Each listener gets one callback per update: progress with current and total bytes, or pause,
     * complete or cancel. ERROR and any other state go to onError with the record's HTTP state,
     * which is -1 for failures that are not HTTP statuses.
     */
    void _lambda$subscribeDownloadListener$0(BaseDownloadInfo info) {
        for (OnDownloadLisener listener : mListeners) {
            switch (info.getState()) {
                case DOWNLOADING:
                    listener.onProgress(info.getUrl(), info.getCurrentSize(), info.getTotalSize());
                    break;
                case PAUSING:
                    listener.onPause(info.getUrl());
                    break;
                case FINISHED:
                    listener.onComplete(info.getUrl());
                    break;
                case CANCEL:
                    listener.onCancel(info.getUrl());
                    break;
                case ERROR:
                default:
                    listener.onError(info.getUrl(), info.getHttpState());
                    break;
            }
        }
    }

    static void _lambda$subscribeDownloadListener$1(Throwable throwable) {
        Log.e(TAG, "download updates failed", throwable);
    }
}
