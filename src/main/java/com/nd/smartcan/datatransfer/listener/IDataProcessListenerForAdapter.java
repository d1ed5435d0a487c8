/*
 * What a running task exposes to its IDataProcessor: a progress sink, the downloader or uploader
 * to use, and stop and pause flags the processor can check to abort.
 */
package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * 处理数据（IDataProcessor）时使用的任务接口
 */
public interface IDataProcessListenerForAdapter {

    void onNotifyProgress(long progress, long total);

    IFileDownloader getDecodeFile();

    IFileUpLoader getEnCodeFile();

    boolean isStop();

    boolean isPause();
}
