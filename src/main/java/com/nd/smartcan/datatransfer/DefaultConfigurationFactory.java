/*
 * Supplies default collaborators for DataTransferConfiguration: a thread pool, a downloader, a
 * download processor and an uploader slot left empty.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;

import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.concurrent.Executor;

/**
 * DataTransferConfiguration 的默认值
 */
final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueProcessingType type) {
        // Delegates to Universal Image Loader's executor factory. The queue type is mapped by
        // constant name, so a constant with no counterpart in that library's enum makes valueOf
        // throw IllegalArgumentException.
        return com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createExecutor(threadPoolSize,
                threadPriority, com.nostra13.universalimageloader.core.assist.QueueProcessingType.valueOf(type.name()));
    }

    static IFileDownloader createIFileDownloader(Context context) {
        // BaseFileDownLoader has no fields, so the returned instance shares no state with any
        // other configuration.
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
}
