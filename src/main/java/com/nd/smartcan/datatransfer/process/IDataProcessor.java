/*
 * Defines a three-stage transfer step in which onPreExecute prepares a value that processData
 * receives as lastDealWith, and processData's return value is what onPostExecute receives.
 * processData declares Exception, so a failure is reported by throwing.
 */
package com.nd.smartcan.datatransfer.process;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.util.Map;

/**
 * 上传/下载的处理过程：onPreExecute -> processData -> onPostExecute
 */
public interface IDataProcessor {

    Object onPreExecute();

    /**
     * @param remoteUrl 远程地址
     * @param localFilePath 本地文件
     * @param listener 任务
     * @param extra 扩展参数
     * @param requestPropertyHashMap 请求属性
     * @param lastDealWith onPreExecute 的结果
     * @return 处理结果，交给 onPostExecute
     */
    Object processData(String remoteUrl, String localFilePath, IDataProcessListenerForAdapter listener, Object extra,
            Map<String, Object> requestPropertyHashMap, Object lastDealWith) throws Exception;

    Object onPostExecute(Object result);
}
