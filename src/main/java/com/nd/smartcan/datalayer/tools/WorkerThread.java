/*
 * Manages named background threads that each run one job repeatedly: run the job, wait up to the
 * interval, and run it again, with a wake-up cutting the wait short. workerWithName hands out one
 * thread per name from a static registry. The setters must be called before startThread(), and
 * appToForeground() wakes every registered worker. A thread removes itself from the registry when
 * its loop ends, either after one successful run in quit-on-finish mode or on interrupt.
 */
package com.nd.smartcan.datalayer.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名字区分的后台工作线程：每隔 timeInterval 秒执行一次任务，网络恢复或应用回到前台时立即执行
 */
public final class WorkerThread extends Thread {

    /**
     * Registry keyed by thread name and guarded by synchronizing on the map itself.
     */
    private static final Map<String, WorkerThread> WORKERS = new HashMap<String, WorkerThread>();

    private final Object mLock = new Object();
    private ActionCallBack mJobEntry;
    private boolean mNeedNetwork;
    private boolean mQuitOnFinished;
    private int mTimeInterval = 60;
    private Map<String, Object> mDefaultParam = new HashMap<String, Object>();
    /**
     * Guarded by mLock. It records a wake-up that arrives while the job is running, so the next
     * wait is skipped instead of the wake-up being lost.
     */
    private boolean mWakeUp;

    private WorkerThread(String name) {
        super(name);
        // Daemon, so a waiting worker does not keep the process alive.
        setDaemon(true);
    }

    /**
     * @return 名字对应的工作线程，已结束或不存在时新建
     */
    public static WorkerThread workerWithName(String name) {
        synchronized (WORKERS) {
            WorkerThread worker = WORKERS.get(name);
            // A thread cannot be started twice, so a terminated worker is replaced by a new one
            // under the same name; none of the old worker's settings carry over.
            if (worker == null || worker.getState() == State.TERMINATED) {
                worker = new WorkerThread(name);
                WORKERS.put(name, worker);
            }
            return worker;
        }
    }

    /**
     * 唤醒所有工作线程立即执行任务
     */
    public static void appToForeground() {
        List<WorkerThread> workers;
        synchronized (WORKERS) {
            // A snapshot, so wakeUp() is never called while the registry lock is held.
            workers = new ArrayList<WorkerThread>(WORKERS.values());
        }
        for (WorkerThread worker : workers) {
            worker.wakeUp();
        }
    }

    public void setJobEntry(ActionCallBack jobEntry) {
        mJobEntry = jobEntry;
    }

    public void setNeedNetwork(boolean needNetwork) {
        mNeedNetwork = needNetwork;
    }

    public void setQuitOnFinished(boolean quitOnFinished) {
        mQuitOnFinished = quitOnFinished;
    }

    /**
     * @param seconds 两次执行之间的秒数
     */
    public void setTimeInterval(int seconds) {
        mTimeInterval = seconds;
    }

    public void setDefaultParam(Map<String, Object> param) {
        mDefaultParam = param == null ? new HashMap<String, Object>() : param;
    }

    /**
     * 启动线程；已在运行时唤醒它
     */
    public void startThread() {
        // Synchronized so two concurrent callers cannot both call start(); whichever finds the
        // thread already started wakes it instead.
        synchronized (this) {
            if (getState() == State.NEW) {
                start();
                return;
            }
        }
        wakeUp();
    }

    private void wakeUp() {
        synchronized (mLock) {
            mWakeUp = true;
            mLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            boolean ran = false;
            // When network is required but absent, the job is skipped and ran stays false. Even a
            // quit-on-finish worker then keeps waiting and retries after the interval or a
            // wake-up.
            if (!mNeedNetwork || SdkEnvironment.isNetworkAvailable()) {
                if (mJobEntry != null) {
                    // Each run gets its own copy, so the job can modify its parameters without
                    // changing the defaults for later runs.
                    mJobEntry.call(new HashMap<String, Object>(mDefaultParam));
                }
                ran = true;
            }
            if (ran && mQuitOnFinished) {
                break;
            }
            synchronized (mLock) {
                // A wake-up that came during the job skips the wait entirely. For example, an
                // interval of 60 waits up to 60000 ms.
                if (!mWakeUp) {
                    try {
                        mLock.wait(mTimeInterval * 1000L);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop, after which the worker unregisters itself.
                        break;
                    }
                }
                // The flag is cleared after every wait, whether it timed out or was woken, so a
                // single wake-up triggers only one extra run.
                mWakeUp = false;
            }
        }
        synchronized (WORKERS) {
            // Removes the entry only if the registry still maps the name to this thread, because
            // workerWithName may already have registered a replacement.
            if (WORKERS.get(getName()) == this) {
                WORKERS.remove(getName());
            }
        }
    }
}
