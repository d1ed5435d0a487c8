/*
 * Wraps the system DownloadManager to enqueue downloads and report each one that finishes
 * successfully to a single DownloadListener. A lazily created singleton holds the context, the
 * listener and a list of pending download ids. startNewDownloadTask enqueues a request, records
 * its id, and registers the completion receiver when the list is empty. The receiver removes each
 * id it recognises, passes the local URI of a successful download to the listener, and unregisters
 * itself once the list is empty. destory unregisters the receiver if ids are still pending and
 * resets the shared state.
 */
package com.nd.sdp.star.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.nd.smartcan.core.download.DownloadListener;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

public class DownloadHandler {
    private DownloadManager manager;
    private Context context;
    private DownloadListener listener;
    private ArrayList<Long> downloadQueue;

    private static DownloadHandler sInstance;

    /**
     * Only the first call's context and listener are kept; later calls return the same instance
     * and ignore their arguments until destory clears it.
     */
    public static DownloadHandler getInstance(Context context, DownloadListener listener) {
        if (sInstance == null) {
            sInstance = new DownloadHandler(context, listener);
        }
        return sInstance;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private DownloadHandler(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void startNewDownloadTask(String url, String noticeTitle) throws ResourceException {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(noticeTitle)) {
            req.setTitle(noticeTitle);
        }
        // The system assigns the id at enqueue; the receiver later uses that id to match
        // completion broadcasts to this handler's tasks.
        long downloadId = manager.enqueue(req);

        //对当前下载的任务的广播接受进行注册
        if (null == downloadQueue) {
            downloadQueue = new ArrayList<Long>();
        }

        // The receiver is registered only when the first id is added. For example, with two
        // downloads started back to back, the second only appends its id, so the receiver is never
        // registered twice.
        if (downloadQueue.size() == 0) {
            context.registerReceiver(downloadReceiver, new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        downloadQueue.add(downloadId);
    }


    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void onReceive(Context context, Intent intent) {
            if (null == downloadQueue) {
                return;
            }
            // A broadcast without the extra yields -1, which is never in the list, so it is
            // ignored.
            long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadQueue.contains(extraDownloadId)) {
                // Boxing with Long.valueOf makes this call remove(Object) rather than remove(int
                // index), which would treat the id as a list position.
                downloadQueue.remove(Long.valueOf(extraDownloadId));
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(extraDownloadId);
                Cursor c = manager.query(query);
                // A download that did not succeed is still removed from the list, but the listener
                // is not told about it.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                        int columnIndex1 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String localUrl = c.getString(columnIndex1);
                        listener.onDownloadFinished(localUrl);
                    }
                }
            }

            // When the last pending id is gone, the receiver unregisters itself through the
            // context it was called with.
            if (downloadQueue.size() == 0) {
                context.unregisterReceiver(this);
            }
        }
    };

    public void destory(Context context) {
        // Unregistering happens only while ids are pending, because an empty list means the
        // receiver has already unregistered itself, and Android throws IllegalArgumentException
        // for a receiver that is not registered.
        if (null != downloadQueue && downloadQueue.size() > 0) {
            context.unregisterReceiver(downloadReceiver);
            downloadQueue.clear();
        }
        // The stored context, the queue and the singleton instance are cleared, so the next
        // getInstance call creates a fresh handler.
        this.context = null;
        sInstance = null;
    }
}
