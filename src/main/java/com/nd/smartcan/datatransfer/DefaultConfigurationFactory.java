package com.nd.smartcan.datatransfer;

import android.content.Context;

import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DataTransferConfiguration 的默认值
 */
final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueProcessingType type) {
        BlockingQueue<Runnable> queue = type == QueueProcessingType.LIFO
                ? new LifoBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        final AtomicInteger number = new AtomicInteger(1);
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "datatransfer-" + number.getAndIncrement());
                t.setDaemon(false);
                t.setPriority(threadPriority);
                return t;
            }
        };
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue, factory);
    }

    static IFileDownloader createIFileDownloader(Context context) {
        return new BaseFileDownLoader();
    }

    /**
     * @return 默认的下载处理（断点续传到本地文件）
     */
    static IDataProcessor getDefaultDownFileProcess() {
        return new DefaultDataProcessorForDownFile();
    }

    /**
     * @return null：上传由任务的 IDataProcessor 完成
     */
    static IFileUpLoader createIFileUpLoader(Context context) {
        return null;
    }

    /**
     * 后进先出的队列
     */
    static final class LifoBlockingDeque<T> extends LinkedBlockingDeque<T> {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean offer(T e) {
            return super.offerFirst(e);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }
}
