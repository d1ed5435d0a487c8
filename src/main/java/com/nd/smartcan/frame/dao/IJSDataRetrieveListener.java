package com.nd.smartcan.frame.dao;

import android.os.Handler;

/**
 * 数据获取监听方法
 */
public interface IJSDataRetrieveListener {
    /**
     * 缓存数据获取回调
     *
     * @param key         Key值
     * @param cachedata   缓存数据
     * @param hasservdata 是否由数据服务器获取数据
     */
    void onCacheDataRetrieve(String key, String cachedata, boolean hasservdata);


    /**
     * 服务器数据
     *
     * @param key       K值
     * @param servdData 服务器数据
     */
    void onServerDataRetrieve(String key, String servdData);

    /**
     * 数据获取
     */
    void done();

    /**
     * 异常回调
     *
     * @param exception 异常类
     */
    void onException(Exception exception);

    /**
     * looper handler
     *
     * @return looper handler
     */
    Handler getCallBackLooperHandler();
}
