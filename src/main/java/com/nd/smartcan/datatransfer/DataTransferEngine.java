/*
 * Keeps the running upload and download tasks keyed by task id and hands them to the configured
 * executor. Callers can check whether a key is still running, stop or pause a single task, or stop
 * everything. It also hands out one ReentrantLock per key so work on the same target can be
 * serialized. A task stays registered from submit() until removeByKey() is called for it or stop()
 * clears everything.
 */
package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 管理上传/下载任务：按键值登记正在执行的任务并交给线程池
 */
class DataTransferEngine {

    final DataTransferConfiguration configuration;

    private final Map<String, DataTransferTask> mTasks = new ConcurrentHashMap<String, DataTransferTask>();
    /**
     * Created on first request and kept for the engine's lifetime, so every later request for the
     * same key returns the same lock.
     */
    private final Map<String, ReentrantLock> mUriLocks = new ConcurrentHashMap<String, ReentrantLock>();

    DataTransferEngine(DataTransferConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @return 键值对应的任务是否还在执行
     */
    boolean haveExist(String key) {
        return mTasks.containsKey(key);
    }

    ReentrantLock getLockForUri(String key) {
        // The get-then-put pair must be atomic; otherwise two threads asking for a new key could
        // receive different locks.
        synchronized (mUriLocks) {
            ReentrantLock lock = mUriLocks.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                mUriLocks.put(key, lock);
            }
            return lock;
        }
    }

    void submit(DataTransferTask task) {
        // Registered before execution, so haveExist() already reports the task while it is still
        // queued.
        mTasks.put(task.getTaskId(), task);
        configuration.mTaskExecutor.execute(task);
    }

    void removeByKey(String key) {
        mTasks.remove(key);
    }

    /**
     * 终止任务
     * @param isDeleteTempFile 终止的下载是否删除临时文件（否则暂停，保留临时文件以便续传）
     * @return 是否找到该任务
     */
    boolean stopTask(String key, boolean isDeleteTempFile) {
        DataTransferTask task = mTasks.get(key);
        if (task == null) {
            L.w("stopTask: no task " + key);
            return false;
        }
        // true stops the task; false pauses it, which for a download keeps the temporary file so
        // the transfer can resume.
        if (isDeleteTempFile) {
            task.stop();
        } else {
            task.pause();
        }
        return true;
    }

    /**
     * 终止所有任务
     */
    void stop() {
        for (DataTransferTask task : mTasks.values()) {
            task.stop();
        }
        // Cleared after the loop, so every task registered at that moment is stopped before it is
        // dropped.
        mTasks.clear();
        // Only an executor the engine created itself is shut down; a custom executor supplied in
        // the configuration stays usable. shutdownNow also interrupts running tasks and drops
        // queued ones.
        if (!configuration.customExecutor && configuration.mTaskExecutor instanceof ExecutorService) {
            ((ExecutorService) configuration.mTaskExecutor).shutdownNow();
        }
    }
}
