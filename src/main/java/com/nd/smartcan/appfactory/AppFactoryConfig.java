/*
 * Immutable settings for AppFactory, made through the nested Builder, which collects optional
 * values and fills the gaps in build(). build() must run on the main thread and throws otherwise;
 * the default Handler it creates is bound to that thread, and AppFactory hands it out as the UI
 * handler. Without a supplied executor, one is created from pool size, priority and queue order.
 * Supplying one sets customExecutor, and those three settings then do not shape the executor.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.smartcan.appfactory.html.IShowPage;
import com.nd.smartcan.appfactory.html.IShowPageImp;
import com.nd.smartcan.appfactory.keying.QueueProcessingType;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

/**
 * 类名: AppFactoryConfig
 *
 * 应用工厂的配置，通过 {@link Builder} 创建
 */
public final class AppFactoryConfig {

    //应用程序的上下文
    public final Context context;
    /**
     * Page display implementation, IShowPageImp when none was given.
     */
    public final IShowPage mIShowPageImp;
    //线程池实例
    public final Executor mTaskExecutor;
    /**
     * Kept even with a custom executor, though they only shape the default one.
     */
    final int threadPoolSize;
    final int threadPriority;
    final QueueProcessingType tasksProcessingType;
    final Handler mHandler;
    //是否按照自定义的线程池配置
    final boolean customExecutor;


    /**
     * 应用工厂的配置文件
     * @param builder
     */
    private AppFactoryConfig(Builder builder) {
        // Runs only after initEmptyFieldsWithDefaultValues, so the executor, page implementation
        // and handler are never null here.
        context = builder.mContext;
        mTaskExecutor = builder.mTaskExecutor;
        customExecutor = builder.customExecutor;
        tasksProcessingType = builder.tasksProcessingType;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        mIShowPageImp = builder.mIShowPageImp;
        mHandler = builder.mHandler;

    }
    public final static class Builder {

        /**
         * Logged only when a pool setting is changed after taskExecutor; settings made before
         * taskExecutor give no warning.
         */
        private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
                + "can overlap taskExecutor()  calls.";
        private static final String TAG = "AppFactoryConfig.Builder";
        public static final int DEFAULT_THREAD_POOL_SIZE = 3;
        public static final int DEFAULT_THREAD_PRIORITY = 3;
        public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;
        private IShowPage mIShowPageImp;

        //是否传入自定义的线程池
        private boolean customExecutor = false;
        //线程池的大小
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        //线程的优先级别
        private int threadPriority = DEFAULT_THREAD_PRIORITY;
        //执行任务的方式 FIFO 先进先出
        private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;
        private Executor mTaskExecutor;

        private Context mContext;
        private Handler mHandler;

        public Builder (Context context) {
            // Keeps the application context rather than an Activity; a null context throws here.
            this.mContext = context.getApplicationContext();
        }

        /**
         * 添加异步的执行器
         * @param mExecutor
         * @return
         */
        public Builder taskExecutor(Executor mExecutor) {
            this.mTaskExecutor = mExecutor;
            return this;
        }

        /**
         *    设置线程池的大小
         * @param setThreadPoolSize
         * @return
         */
        public Builder threadPoolSize(int setThreadPoolSize) {
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            this.threadPoolSize = setThreadPoolSize;
            return this;
        }
        public Builder mIShowPageImp(IShowPage setIShowPageImp) {
            this.mIShowPageImp = setIShowPageImp;
            return this;
        }

        /**
         * 设置线程的优先级别
         * @param setThreadPriority  values outside 1 to 10 are clamped to that range.
         * @return
         */
        public Builder threadPriority(int setThreadPriority) {
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            // Clamped to 1..10: 0 becomes 1 and 12 becomes 10.
            if (setThreadPriority < Thread.MIN_PRIORITY) {
                this.threadPriority = Thread.MIN_PRIORITY;
            } else {
                if (setThreadPriority > Thread.MAX_PRIORITY) {
                    this.threadPriority = Thread.MAX_PRIORITY;
                } else {
                    this.threadPriority = setThreadPriority;
                }
            }
            return this;
        }

        public Builder tasksProcessingOrder(QueueProcessingType setTasksProcessingType) {
            if (mTaskExecutor != null) {
                Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
            }
            this.tasksProcessingType = setTasksProcessingType;
            return this;
        }
        public AppFactoryConfig build() {
            // Defaults are filled first, so the constructor copies finished values.
            initEmptyFieldsWithDefaultValues();
            return new AppFactoryConfig(this);
        }
        /** Initialize all empty configuration fields with default values */
        private void initEmptyFieldsWithDefaultValues() {
            // Throws IllegalArgumentException when called off the main thread, before any default
            // is created.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalArgumentException("必须在主线程中对AppFactoryConfig 初始化");
            }

            if (mTaskExecutor == null) {
                mTaskExecutor = DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority,
                        tasksProcessingType);
            } else {
                // Marks that the caller's executor is used as is.
                customExecutor = true;
            }
            if (mIShowPageImp == null) {
                mIShowPageImp = new IShowPageImp();
            }
            if (mHandler == null) {
                // A Handler created without a Looper binds to the current thread, which the check
                // above guarantees is the main one.
                mHandler = new Handler();
            }


    }
}
}
