package com.nd.smartcan.core.download;

/**
 * 下载结果
 */
public interface DownloadListener {

    /**
     * @param fileUri 下载好的文件（file:// 地址）
     */
    void onDownloadFinished(String fileUri);

    /**
     * @param errorCode http 状态码，连接失败时为 0
     */
    void onDownloadFailed(int errorCode);
}
