/*
 * Runs file downloads in the background on startService intents that carry a task id and an order
 * code. A create order builds a Task and queues it on a two-thread pool. Pause and stop orders
 * only set volatile flags, which the download processor reads through isPause and isStop on the
 * worker thread. Each Task reports its status and throttled progress by broadcast, and those
 * broadcasts are the only way callers can follow a download.
 */
package com.nd.smartcan.frame.downservice;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant.DOWNLOAD_STATUS;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台下载服务：按指令开始、暂停、停止任务（断点续传），以任务标识为 action 广播状态和进度
 */
public class CommonDownService extends Service {

    private static final String TAG = "CommonDownService";

    /**
     * Holds the latest Task for each id. Entries stay after a download ends or pauses, so a later
     * create order without a URL can resume with the stored url and file; only a stop order
     * removes them.
     */
    private final Map<String, Task> mTasks = new HashMap<String, Task>();
    /**
     * At most two downloads run at once; further created tasks wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private final class Task implements Runnable, IDataProcessListenerForAdapter {
        final String taskId;
        final String url;
        final String localFile;
        final boolean downInNotWifi;
        final long broadcastInterval;
        /**
         * Set by handle before the task is queued and cleared in run's finally block, so a
         * repeated create order for a queued or running task is ignored.
         */
        volatile boolean running;
        volatile boolean paused;
        volatile boolean stopped;
        private long mLastBroadcast;

        Task(String taskId, String url, String localFile, boolean downInNotWifi, long broadcastInterval) {
            this.taskId = taskId;
            this.url = url;
            this.localFile = localFile;
            this.downInNotWifi = downInNotWifi;
            this.broadcastInterval = broadcastInterval;
        }

        @Override
        public void run() {
            running = true;
            broadcast(DOWNLOAD_STATUS.BEGIN, 0, 0);
            try {
                // A File result is the finished download. Any other result counts as a stop when
                // the stop flag is set, and as a manual pause otherwise.
                Object result = new DefaultDataProcessorForDownFile().processData(url, localFile, this, null,
                        new HashMap<String, Object>(), null);
                if (result instanceof File) {
                    File file = (File) result;
                    broadcast(DOWNLOAD_STATUS.FINISH, file.length(), file.length());
                } else if (stopped) {
                    // 暂停后才收到停止指令时，处理器按暂停保留了临时文件
                    new File(localFile + ".tmp").delete();
                    broadcast(DOWNLOAD_STATUS.STOP, 0, 0);
                } else {
                    broadcast(DOWNLOAD_STATUS.MANUAL_PAUSE, 0, 0);
                }
            } catch (Exception e) {
                Logger.w(TAG, "download " + url + " failed: " + e.getMessage());
                // mLastBroadcast stays 0 until the first progress broadcast, so an exception
                // before any progress reports BEGIN_FAIL and a later one reports FAIL.
                broadcast(mLastBroadcast == 0 ? DOWNLOAD_STATUS.BEGIN_FAIL : DOWNLOAD_STATUS.FAIL, 0, 0);
            } finally {
                running = false;
            }
        }

        @Override
        public void onNotifyProgress(long progress, long total) {
            long now = System.currentTimeMillis();
            // The first call always passes because mLastBroadcast starts at 0. With the default
            // 1000 ms interval, calls at t, t+400 and t+1100 ms broadcast only at t and t+1100; an
            // interval of 0 broadcasts every call.
            if (now - mLastBroadcast >= broadcastInterval) {
                mLastBroadcast = now;
                broadcast(DOWNLOAD_STATUS.DOWNLOADING, progress, total);
            }
        }

        @Override
        public IFileDownloader getDecodeFile() {
            return new BaseFileDownLoader();
        }

        @Override
        public IFileUpLoader getEnCodeFile() {
            return null;
        }

        @Override
        public boolean isStop() {
            return stopped;
        }

        @Override
        public boolean isPause() {
            return paused;
        }

        private void broadcast(DOWNLOAD_STATUS status, long progress, long total) {
            // The action is the task id, so each receiver registers for the one task it follows;
            // setPackage keeps the broadcast inside this app.
            Intent intent = new Intent(taskId);
            intent.setPackage(getPackageName());
            intent.putExtra(CommonDownServiceConstant.BROADCAST_DOWNLOAD_STATUS, status);
            intent.putExtra(CommonDownServiceConstant.BROADCAST_LONG_PROGRESS, progress);
            intent.putExtra(CommonDownServiceConstant.BROADCAST_LONG_TOTAL, total);
            sendBroadcast(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handle(intent);
        }
        return START_NOT_STICKY;
    }

    private synchronized void handle(Intent intent) {
        String taskId = intent.getStringExtra(CommonDownServiceConstant.KEY_DOWN_ORDER_TASK_ID);
        String order = intent.getStringExtra(CommonDownServiceConstant.KEY_DOWN_ORDER_CODE);
        if (TextUtils.isEmpty(taskId) || order == null) {
            return;
        }
        Task task = mTasks.get(taskId);
        if (CommonDownServiceConstant.VALUE_ORDER_CODE_STATUS_CREATE.equals(order)) {
            String url = intent.getStringExtra(CommonDownServiceConstant.KEY_REMOTE_DOWN_URL);
            String file = intent.getStringExtra(CommonDownServiceConstant.KEY_REMOTE_DOWN_FILE_PATH);
            if (task != null && task.running) {
                return;
            }
            // An empty URL resumes the stored task with its old URL and file. A URL given without
            // a file path is rejected by the next check.
            if (task != null && TextUtils.isEmpty(url)) {
                url = task.url;
                file = task.localFile;
            }
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(file)) {
                return;
            }
            boolean notWifi = intent.getBooleanExtra(CommonDownServiceConstant.KEY_IS_DOWN_IN_NOT_WIFI, false);
            long interval = intent.getLongExtra(CommonDownServiceConstant.KEY_BROADCAST_TIME, 1000L);
            task = new Task(taskId, url, file, notWifi, interval);
            mTasks.put(taskId, task);
            // When mobile data is not allowed and the device is off Wi-Fi, the task is only stored
            // and reported as AUTO_PAUSE; a later create order starts it.
            if (!notWifi && !isWifi()) {
                task.broadcast(DOWNLOAD_STATUS.AUTO_PAUSE, 0, 0);
                return;
            }
            task.running = true;
            mExecutor.execute(task);
        } else if (task != null && CommonDownServiceConstant.VALUE_ORDER_CODE_STATUS_PAUSE.equals(order)) {
            // The flag only takes effect inside a running download, which then ends with
            // MANUAL_PAUSE. A pause for an idle task changes nothing, because the next create
            // builds a new Task.
            task.paused = true;
        } else if (task != null && CommonDownServiceConstant.VALUE_ORDER_CODE_STATUS_STOP.equals(order)) {
            task.stopped = true;
            // The entry is removed before the running check, so a later create for this id starts
            // fresh. For a running task, run sees the stop flag and deletes the temp file itself.
            mTasks.remove(taskId);
            // 未在运行的任务（已暂停、自动暂停或失败）由此删除临时文件并广播停止
            if (!task.running) {
                new File(task.localFile + ".tmp").delete();
                task.broadcast(DOWNLOAD_STATUS.STOP, 0, 0);
            }
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onDestroy() {
        for (Task task : mTasks.values()) {
            // Pausing every stored task lets running processors stop at their next flag check
            // before shutdownNow interrupts the pool threads.
            task.paused = true;
        }
        mExecutor.shutdownNow();
        super.onDestroy();
    }
}
