/*
 * Callbacks for a transfer's lifecycle: start, progress as bytes done out of a total, then either
 * success with the result or failure with its exception, each identified by remote URL, local path
 * and direction.
 */
package com.nd.smartcan.datatransfer.listener;

/**
 * 上传/下载任务的进度和结果回调（在配置的 Handler 线程中调用）
 */
public interface IDataProcessListener {

    void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile);

    void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total);

    void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result);

    void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e);
}
