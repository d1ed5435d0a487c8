/*
 * Runs file downloads on a three-thread pool, keeps one shared record per url and pushes every
 * change of a record through one Rx subject to a lazily created observer. start fills the record
 * and queues a task. The task fetches into a ".tmp" file beside the target and renames it on
 * success. pause only flips the url's flag, which the task's isCanceled then reports, and the task
 * ends as PAUSING. mCanceled is the switch shared by callers and workers: an entry exists from
 * start until its task ends.
 */
package com.nd.android.sdp.dm;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.exception.DownloadHttpException;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.processor.DataProcessorListener;
import com.nd.android.sdp.dm.processor.DefaultDataProcessor;
import com.nd.android.sdp.dm.state.State;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Downloads files in the background (resuming a partly downloaded file), one record per url;
 * listeners hear about progress, pause, completion and errors.
 */
public enum DownloadManager {
    INSTANCE;

    /**
     * Records outlive their tasks: a later start of the same url reuses and overwrites the same
     * object, and getDownloadInfos reads it.
     */
    private final Map<String, BaseDownloadInfo> mInfos = new ConcurrentHashMap<>();
    /**
     * FALSE lets the task run and TRUE asks it to stop; in isCanceled a missing entry also reads
     * as stopped.
     */
    private final ConcurrentHashMap<String, Boolean> mCanceled = new ConcurrentHashMap<>();
    /**
     * At most three downloads run at once; further starts wait in the pool's queue, already marked
     * DOWNLOADING.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Serialized so that onNext calls from several worker threads reach subscribers one at a time.
     */
    private final Subject<BaseDownloadInfo, BaseDownloadInfo> mUpdates =
            new SerializedSubject<>(PublishSubject.<BaseDownloadInfo>create());
    private DownloadObserver mObserver;

    /**
     * Synchronized so that only one observer is created and subscribed to mUpdates; a second
     * subscription would deliver each update twice.
     */
    private synchronized DownloadObserver getObserver() {
        if (mObserver == null) {
            mObserver = new DownloadObserver();
            mObserver.subscribeDownloadListener(mUpdates);
        }
        return mObserver;
    }

    public void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener) {
        getObserver().addListener(listener);
    }

    public void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener) {
        getObserver().removeListener(listener);
    }

    /**
     * Starts (or resumes) the download of url into the options' folder and file name.
     */
    public void start(Context context, final String url, String md5, final DownloadOptions options) {
        if (url == null || options == null) {
            return;
        }
        // A task still running (or paused but not yet ended) is kept: a pause not yet seen is
        // taken back instead of starting a second task on the same file.
        if (mCanceled.containsKey(url)) {
            mCanceled.replace(url, Boolean.TRUE, Boolean.FALSE);
            return;
        }
        final BaseDownloadInfo info = getInfo(url);
        info.setMd5(md5);
        final File target = new File(options.getParentDirPath(), options.getFileName());
        info.setFilePath(target.getAbsolutePath());
        info.setState(State.DOWNLOADING);
        // The flag is set before the task is queued, so a pause that arrives right after start is
        // already seen by the task.
        mCanceled.put(url, false);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the fetched address carries the query parameters; the record and the flag
                // stay keyed by the bare url, so pause and getDownloadInfos use the url given to
                // start.
                download(url, withParams(url, options.getUrlParams()), target, info);
            }
        });
    }

    void download(final String url, String fullUrl, File target, final BaseDownloadInfo info) {
        // Partial data stays in this file between runs, and the target name only appears once the
        // download is complete.
        File tmp = new File(target.getAbsolutePath() + ".tmp");
        try {
            boolean finished = new DefaultDataProcessor().processData(fullUrl, tmp, null, null, new DataProcessorListener() {
                @Override
                public boolean isCanceled() {
                    // True both when pause set the flag and when the entry is gone.
                    return !Boolean.FALSE.equals(mCanceled.get(url));
                }

                @Override
                public void onNotifyProgress(long current, long total) {
                    info.setCurrentSize(current);
                    info.setTotalSize(total);
                    info.setState(State.DOWNLOADING);
                    mUpdates.onNext(info);
                }
            });
            if (finished) {
                if (target.exists()) {
                    // An older file at the target is removed first so the finished download can
                    // take its name.
                    target.delete();
                }
                if (!tmp.renameTo(target)) {
                    throw new java.io.IOException("cannot move " + tmp + " to " + target);
                }
                // Sizes are taken from the final file, so even a server that gave no length ends
                // with current equal to total.
                info.setCurrentSize(target.length());
                info.setTotalSize(target.length());
                info.setState(State.FINISHED);
            } else {
                // The temporary file is kept, so the next start of this url can resume from it.
                info.setState(State.PAUSING);
            }
        } catch (DownloadHttpException e) {
            // The server's status code is kept for onError; any other failure, including a failed
            // rename, is recorded as -1.
            info.setHttpState(e.getCode());
            info.setState(State.ERROR);
        } catch (Throwable e) {
            info.setHttpState(-1);
            info.setState(State.ERROR);
        }
        // The entry is removed before the last update is sent, so a listener that calls start from
        // onPause or onError queues a fresh task instead of taking the resume branch.
        mCanceled.remove(url);
        mUpdates.onNext(info);
    }

    public void pause(Context context, String url) {
        // Only a queued or running task can be paused, and an unknown url is ignored; the task
        // itself reports PAUSING once it stops.
        if (url != null && mCanceled.containsKey(url)) {
            mCanceled.put(url, true);
        }
    }

    /**
     * The records of the given urls, each as an instance of infoClass.
     */
    public ArrayMap<String, IDownloadInfo> getDownloadInfos(Context context, Class<? extends IDownloadInfo> infoClass,
                                                          String... urls) throws Exception {
        // Each record is copied into a new infoClass instance, so callers never hold the manager's
        // live objects, and urls with no record are left out. infoClass needs a public no-argument
        // constructor, otherwise newInstance throws to the caller.
        ArrayMap<String, IDownloadInfo> result = new ArrayMap<>();
        for (String url : urls) {
            BaseDownloadInfo info = mInfos.get(url);
            if (info != null) {
                IDownloadInfo copy = infoClass.newInstance();
                info.copyTo(copy);
                result.put(url, copy);
            }
        }
        return result;
    }

    private BaseDownloadInfo getInfo(String url) {
        BaseDownloadInfo info = mInfos.get(url);
        if (info == null) {
            info = new BaseDownloadInfo();
            info.setUrl(url);
            mInfos.put(url, info);
        }
        return info;
    }

    static String withParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
