/*
 * Immutable settings for DataTransfer.init, assembled by the nested Builder. build fills each
 * unset collaborator with a default: an executor made from threadPoolSize, threadPriority and
 * tasksProcessingType, a downloader and an uploader from DefaultConfigurationFactory, and a
 * Handler on the main thread. The fields are package-private so that code in this package, such as
 * DataTransfer reading context, can use them directly.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.datatransfer.utils.L;

import java.util.concurrent.Executor;

/**
 * <b>功能描述：</b>上传、下载设置<br/>
 */
public final class DataTransferConfiguration {

    private static final String ERROR_DOWN_HANDLER_WITH_NULL = "DataTransferConfiguration build() 必须在UI线程中执行，如果不是，需要在UI线程  new Handler() 配置进来 ";

    final Context context;
    /**
     * Never null after build: either the caller's Handler or one bound to the main Looper.
     */
    final Handler handler;
    final IFileDownloader mIFileDownloader;
    final IFileUpLoader mIFileUpLoader;

    final Executor mTaskExecutor;
    /**
     * True only when the caller supplied an executor; build then creates none, so pool size,
     * priority and order are not used for one.
     */
    final boolean customExecutor;
    final QueueProcessingType tasksProcessingType;
    final int threadPoolSize;
    final int threadPriority;

    private DataTransferConfiguration(final Builder builder) {
        this.mIFileDownloader = builder.mIFileDownloader;
        this.mIFileUpLoader = builder.mIFileUpLoader;
        this.mTaskExecutor = builder.mTaskExecutor;
        this.customExecutor = builder.customExecutor;
        this.tasksProcessingType = builder.tasksProcessingType;
        this.threadPoolSize = builder.threadPoolSize;
        this.threadPriority = builder.threadPriority;
        this.context = builder.context;
        this.handler = builder.handler;
    }

    /**
     * Builder для {@link DataTransferConfiguration}
     */
    public static class Builder {

        private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls " + "can overlap taskExecutor()  calls.";

        /**
         * {@value} - 默认线程池数量
         * */
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /**
         *{@value} - 默认线程等级
         * */
        public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
        /**
         *{@value} - 下载队列处理默认规则
         * */
        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;


        private Context context;
        private IFileDownloader mIFileDownloader;
        private IFileUpLoader mIFileUpLoader;

        private Executor mTaskExecutor = null;
        private boolean customExecutor = false;

        /**
         * These defaults apply when the setters are never called. They matter only if no executor
         * is supplied.
         */
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;
        private Handler handler;

        public Builder(Context context){
            // Keeps the application context, not the one passed in. A null context throws
            // NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public Builder handler(Handler handler){
            this.handler  = handler;
            return this;
        }
        
        public Builder fileDownloader(IFileDownloader mIFileDownloader) {
            this.mIFileDownloader = mIFileDownloader;
            return this;
        }
        
        public Builder fileUpLoader(IFileUpLoader mIFileUpLoader) {
            this.mIFileUpLoader = mIFileUpLoader;
            return this;
        }

        /**
         * Setting an executor logs nothing even if threadPoolSize and the others were already
         * called; only those calls made after this one log WARNING_OVERLAP_EXECUTOR.
         */
        public Builder taskExecutor(Executor executor) {
            this.mTaskExecutor  = executor;
            return this;
        }

        /** Sets thread pool size for transfer tasks.
         *   设置执行线程池数量
         * <p/>
         * Default value - {@link #DEFAULT_THREAD_POOL_SIZE this}
         */
        public Builder threadPoolSize(int threadPoolSize) {
            if (mTaskExecutor != null) L.w(WARNING_OVERLAP_EXECUTOR);
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * Sets the priority for transfer threads. 线程优先级<br />
         * Default value - {@link #DEFAULT_THREAD_PRIORITY this}
         */
        public Builder threadPriority(int threadPriority) {
            if (mTaskExecutor != null) L.w(WARNING_OVERLAP_EXECUTOR);
            // Clamps to Thread.MIN_PRIORITY through MAX_PRIORITY, 1 to 10: for example 0 becomes 1
            // and 15 becomes 10. The default, NORM_PRIORITY - 2, is 3.
            if (threadPriority < Thread.MIN_PRIORITY) {
                this.threadPriority = Thread.MIN_PRIORITY;
            } else {
                if (threadPriority > Thread.MAX_PRIORITY) {
                    this.threadPriority = Thread.MAX_PRIORITY;
                } else {
                    this.threadPriority = threadPriority;
                }
            }
            return this;
        }

        /**
         * 设置下载队列处理策略 <br/> 默认 : {@link QueueProcessingType#FIFO}
         */
        public Builder tasksProcessingOrder(QueueProcessingType tasksProcessingType) {
            if (mTaskExecutor != null) L.w(WARNING_OVERLAP_EXECUTOR);
            this.tasksProcessingType = tasksProcessingType;
            return this;
        }

        /** Creates {@link DataTransferConfiguration} configuration object with pre-defined settings */
        public DataTransferConfiguration build() {
            // Defaults must be filled in before the constructor copies the Builder's fields, or
            // the configuration would hold null collaborators.
            initEmptyFieldsWithDefaultValues();
            return new DataTransferConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {

            // customExecutor records which branch ran; it stays false whenever the executor is
            // created here.
            if (mTaskExecutor == null) {
                mTaskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
            } else {
                customExecutor = true;
            }

            if(mIFileDownloader == null){
            	mIFileDownloader = DefaultConfigurationFactory.createIFileDownloader(context);
            }

            if(mIFileUpLoader == null){
                mIFileUpLoader = DefaultConfigurationFactory.createIFileUpLoader(context);
            }

            //处理handler
            if(handler == null && Looper.myLooper() != Looper.getMainLooper()){
                throw new IllegalArgumentException(ERROR_DOWN_HANDLER_WITH_NULL);
            }

            if(handler == null && Looper.myLooper() == Looper.getMainLooper()){
                handler = new Handler();
            }

        }
    }
}
