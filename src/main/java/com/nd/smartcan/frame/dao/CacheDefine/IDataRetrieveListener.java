/*
 * Listener for one item that arrives from cache, flagged when expired, or from the server, with
 * errors and a final done call.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

/**
 * 单条数据的获取回调
 */
public interface IDataRetrieveListener<T> {

    /**
     * @return 回调所在线程的 Handler，null 时在数据层的线程中回调
     */
    Handler getCallBackLooperHandler();

    void onCacheDataRetrieve(T data, boolean isExpire);

    void onServerDataRetrieve(T data);

    void onException(Exception e);

    void done();
}
