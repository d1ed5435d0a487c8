/*
 * Gives empty bodies for the cache and server retrieval callbacks, so a subclass overrides only
 * the callbacks it needs.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.List;

/**
 * 为数据获取回调提供空的默认实现
 */
public abstract class SimpleDataRetrieveListener<T extends IDataObject> implements IDataRetrieveListener<T> {

	@Override
	public void onCacheDataRetrieve(List<T> result, SdkException e) {
		
	}

	@Override
	public void onServerDataRetrieve(List<T> result, SdkException e) {
		
	}
}
