/*
 * Runs a background scan of the packets waiting for acknowledgement. Each packet past its time
 * limit gets one more retry counted and is handed to the packet transport observer. The first
 * checkPacketOverTime call schedules the scan on a single-thread scheduler. Later calls only wake
 * the scan thread while it sleeps on an empty pool. shutdown wakes a sleeping scan and cancels the
 * schedule, and callers share the objSync monitor and bWait flag with the scan thread.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 通过scheduler:{@link java.util.concurrent.ScheduledExecutorService#scheduleWithFixedDelay(Runnable, long, long, TimeUnit)}
 * 方法定时循环检查
 */
public class CheckPacketOvertTimeExecutor {
    public static final String TAG = "CheckPacketOvertTimeExecutor";

    /**
     * Seconds between the end of one scan and the start of the next; 1 unless the int constructor
     * sets another value.
     */
    private int nCheckInterval = 1; // 默认间隔1s

    /**
     * One thread, so two scans never overlap; shutdown cancels the schedule but leaves this
     * scheduler running.
     */
    private ScheduledExecutorService executor;
    /**
     * Null means no scan is scheduled, which is how checkPacketOverTime decides whether to start
     * one.
     */
    private ScheduledFuture<?> future; // for cancel
    private CheckTask checkTask;

    private final Object objSync = new Object();
    /**
     * Set by the scan thread just before it may wait; reset only when a schedule is created.
     */
    private boolean bWait = false;

    public CheckPacketOvertTimeExecutor() {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 初始化实例
     *
     * @param nCheckInterval 检查超时消息的间隔时间
     */
    public CheckPacketOvertTimeExecutor(int nCheckInterval) {
        // Zero is rejected too, so the delay given to the scheduler is always positive.
        if (nCheckInterval <= 0) {
            throw new IllegalArgumentException("Check interval can not less than 0");
        }

        executor = Executors.newSingleThreadScheduledExecutor();
        this.nCheckInterval = nCheckInterval;
    }

    private void createCheckTask() {
        if (future != null) {
            future.cancel(true);
            future = null;
        }

        long initialDelay = 0L;
        // Example: an interval of 1 becomes 1,000,000,000 ns.
        long delay = TimeUnit.SECONDS.toNanos(this.nCheckInterval);
        this.bWait = false;

        if (checkTask == null) {
            checkTask = new CheckTask();
        }

        // The first scan runs at once; the fixed delay counts from the end of a run, so time spent
        // blocked in wait postpones the next run.
        future = executor.scheduleWithFixedDelay(checkTask, initialDelay, delay, TimeUnit.NANOSECONDS);
    }

    public synchronized void shutdown() {

        // Wakes a scan blocked on the empty pool before cancelling; cancel(true) also interrupts
        // the running task.
        if(bWait) {
            synchronized (objSync) {
                TransportLogUtils.I("Shutdown Notify");
                objSync.notify();
            }
        }

        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    public void checkPacketOverTime() {
        // The first call only starts the schedule; its immediate first run inspects the pool
        // itself.
        if (future == null) {
            createCheckTask();
            return;
        }

        synchronized (objSync) {
            // Notifies only once the scan thread has marked itself as waiting; there is a single
            // scan thread, so notify is enough to reach it.
            if (bWait) {
                objSync.notify();
            }
        }
    }

    /**
     * 定时扫描Acking包池的线程任务
     */
    private final class CheckTask implements Runnable {
        @Override
        public void run() {
            TransportLogUtils.I("scheduling");

            IAckingPacketPool ackingPacketPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
            // When the pool is empty the scan thread blocks until checkPacketOverTime or shutdown
            // notifies it, instead of polling every interval. The pool is checked again under the
            // lock, so a packet added with its notify just before the wait is not missed.
            if (ackingPacketPool.isEmpty()) {
                try {
                    synchronized (objSync) {
                        bWait = true;
                        if (ackingPacketPool.isEmpty()) {
                            objSync.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt, such as one from cancel(true), is only printed, and the run
                    // still goes on to scan the pool.
                    e.printStackTrace();
                }
            }

            List<SDPBaseSendPacket> listAckingPacket = ackingPacketPool.getPacketPoolCopy();
            TransportLogUtils.UploadLogW(TAG, "Checking AckingPool, size :" + listAckingPacket.size());
            IPacketTransportObserver packetObserver = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
            for (SDPBaseSendPacket baseSendPacket : listAckingPacket) {
                if (baseSendPacket.isOverTime()) {
                    // The retry count is raised before the observer is called, so the observer
                    // sees the new count.
                    baseSendPacket.addRetryTimes();
                    packetObserver.onPacketSendOverTime(baseSendPacket);
                }
            }
        }
    }
}
