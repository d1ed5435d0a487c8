package com.nd.android.sdp.dm.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Callback for retry attempts of a download request, reporting each retry and a retry that finally
 * succeeds.
 */
public interface DownloaderLogger {

    /**
     * 当前请求正在重试。 {@param remoteUrl} 为请求的Url，
     * {@param extraForDownloader}
     * 为请求时的自定义数据，{@param throwable} 为本次请求失败的异常， {@param retryCount} 为当前重试次数
     */
    void logRetry(String remoteUrl, Map<String, String> extraForDownloader,
                  Throwable throwable, int retryCount);

    /**
     * 当前请求已经重新请求，并成功。 {@param remoteUrl}, {@param extraForDownloader} 为请求的url和extra，
     * {@param retryCount} 为当前重试次数
     */
    void logRetrySuccess(String remoteUrl, HashMap<String, String> extraForDownloader,
                         int retryCount);

}
