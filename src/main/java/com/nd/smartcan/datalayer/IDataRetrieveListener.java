/*
 * Typed list retrieval callbacks: cached rows come through one method and server rows through the
 * other, each with an SdkException that may be set.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.List;

/**
 * 数据获取回调：缓存数据和服务器数据
 */
public interface IDataRetrieveListener<T extends IDataObject> {

    void onCacheDataRetrieve(List<T> result, SdkException e);

    void onServerDataRetrieve(List<T> result, SdkException e);
}
