/*
 * Builds executors by delegating to Universal Image Loader's factory.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;

import java.util.concurrent.Executor;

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
        // The queue type is converted by enum name, so both enums must keep matching constant
        // names, or valueOf throws.
        return com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createExecutor(threadPoolSize,
                threadPriority, com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(type.name()));
    }
}
