/*
 * List version of the single-item listener: cache and server results also carry a map of global
 * parameters alongside the list, and cached data is flagged when expired.
 */
package com.nd.smartcan.frame.dao.CacheDefine;

import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * 列表数据的获取回调
 */
public interface IListDataRetrieveListener<T> {

    /**
     * @return 回调所在线程的 Handler，null 时在数据层的线程中回调
     */
    Handler getCallBackLooperHandler();

    void onCacheDataRetrieve(List<T> data, Map<String, Object> globalParam, boolean isExpire);

    void onServerDataRetrieve(List<T> data, Map<String, Object> globalParam);

    void onException(Exception e);

    void done();
}
