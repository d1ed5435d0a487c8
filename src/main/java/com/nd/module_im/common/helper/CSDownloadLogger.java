/*
 * Singleton downloader logger that reports download retries to the data-collection event service.
 * init must be called with a context first; until then both log methods return without doing
 * anything. logRetry builds a request map holding the url, headers, retry count, current time and
 * current user id. It adds the throwable's stack trace as the error and sends the result as an
 * error event under this logger's tag.
 */
package com.nd.module_im.common.helper;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.module_im.IMGlobalVariable;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载器日志输出接口
 */

public enum  CSDownloadLogger implements DownloaderLogger {
    INSTANCE;
    private static final String TAG = "IM_DOWNLOADER";
    private Context mContext;

    public void init(Context context){
        // Keeps only the application context, so the singleton never holds on to an activity or
        // other short-lived context.
        mContext = context.getApplicationContext();
    }
    /**
     * 打印重试日志的回调
     *
     * @param url         下载地址
     * @param headerData  头信息
     * @param throwable   抛出的异常
     * @param times       正在重试的次数
     */
    public void logRetry(String url, Map<String, String> headerData, Throwable throwable, int times) {
        if (mContext == null)
            return ;
        Map<String, Object> dataMessage = new HashMap<String, Object>();
        Map<String,Object> headData = new HashMap<String,Object>();
        headData.put("url",url);
        headData.put("headers",headerData);
        headData.put("try_times",times);
        headData.put("date",System.currentTimeMillis());
        headData.put("uid", IMGlobalVariable.getCurrentUid());
        dataMessage.put("request",headData);
        // The stack trace is flattened to a single string, so the event payload carries plain
        // values.
        dataMessage.put("error",Log.getStackTraceString(throwable));
        EventUtil.e(mContext,"appfactoryfile",TAG, dataMessage);
    }

    /**
     * 打印重试成功的日志
     * @param url         下载地址
     * @param headerData  头信息
     * @param times       重试的次数
     */
    public void logRetrySuccess(String url, HashMap<String, String> headerData, int times) {
        if (mContext == null)
            return ;
        Map<String, Object> dataMessage = new HashMap<String, Object>();
        Map<String,Object> headData = new HashMap<String,Object>();
        headData.put("url",url);
        headData.put("headers",headerData);
        headData.put("try_times",times);
        headData.put("lastStatus","success");
        dataMessage.put("request",headData);
    }
}
