package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AppFactoryConfig 的默认值
 */
public final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    /**
     * @return 固定大小的线程池，按 type 先进先出或后进先出执行
     */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueProcessingType type) {
        BlockingQueue<Runnable> queue = type == QueueProcessingType.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public boolean offer(Runnable r) {
                        return super.offerFirst(r);
                    }

                    @Override
                    public Runnable remove() {
                        return super.removeFirst();
                    }
                }
                : new LinkedBlockingQueue<Runnable>();
        final AtomicInteger number = new AtomicInteger(1);
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "appfactory-" + number.getAndIncrement());
                t.setPriority(threadPriority);
                return t;
            }
        };
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue, factory);
    }
}
